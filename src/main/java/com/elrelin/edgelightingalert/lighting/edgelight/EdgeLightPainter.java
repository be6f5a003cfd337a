/*
 * Builds one outline path along the view's edges, with curved corners sized by the insets, an
 * optional notch or wave cut into the top edge (the right edge when mirrored) and a separate hole
 * contour. It then strokes that path each frame with a moving colour gradient. The size, hole,
 * wave, notch, inset, pattern and stroke setters store their values, call rebuildPath and mark the
 * pattern dirty. updateShader picks a sweep or linear gradient from animationMode, and animate
 * advances the shared matrix on every draw. In pattern mode a scaled bitmap is stamped along the
 * path into an offscreen bitmap that masks the gradient. draw and setSpeed need gradientShader,
 * which only setSize, setColors or setAnimationMode create.
 */
package com.elrelin.edgelightingalert.lighting.edgelight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;

import com.elrelin.edgelightingalert.lighting.models.HoleShape;
import com.elrelin.edgelightingalert.lighting.models.InfinityShape;

import java.util.Arrays;
import java.util.List;

public class EdgeLightPainter implements EdgeLightRenderer {

    /**
     * Fraction of the way from each end point toward the corner point at which addCurve places its
     * Bézier control points; about 0.5523 makes a cubic close to a quarter circle when the two
     * legs are equal and at right angles.
     */
    private static final float CIRCLE_KAPPA = 0.5523f;
    /**
     * Starting value of halfStroke, half of the default 20 px stroke width.
     */
    private static final float DEFAULT_OFFSET = 10f;

    private final Context context;
    private final Paint paint = new Paint();
    private final Path path;
    /**
     * Measures the outline built by rebuildPath; renderPattern walks it to place pattern stamps.
     */
    private PathMeasure pathMeasure;
    /**
     * Shared transform that animate rewrites on each step; draw and setSpeed apply it to
     * gradientShader as its local matrix.
     */
    private final Matrix matrix;

    // Shader & gradient
    private Shader gradientShader;
    /**
     * Shader over patternBitmap, rebuilt by renderPattern and used in pattern mode to mask the
     * gradient.
     */
    private Shader bitmapShader;
    private int[] colors;
    /**
     * Gap between colour stops, computed once from the six default colours (0.2); setColors does
     * not recompute it.
     */
    private final float colorStep;
    /**
     * Stops filled by updateColorStops, one per colour.
     */
    private float[] gradientPositions;

    // Geometry
    private final float[] position = new float[2];
    /**
     * Together with position, scratch output for PathMeasure.getPosTan, filled for every stamp so
     * the loops in renderPattern allocate no arrays.
     */
    private final float[] tangent = new float[2];
    /**
     * Eight radii, an x and y pair for each corner of the round hole rectangle; getCornerRadii
     * overwrites all of them with one value before each use.
     */
    final float[] cornerRadii = new float[]{
            0, 0,
            0, 0,
            0, 0,
            0, 0
    };
    private List<Point> points;

    // Bitmap
    private Bitmap backgroundBitmap;
    /**
     * Bitmap given to setPattern, kept so setStrokeWidth can rescale it.
     */
    private Bitmap sourceBitmap;
    /**
     * sourceBitmap scaled to a square whose side is the stroke width; half its size, stored in
     * segmentOffsetX and segmentOffsetY, centres each stamp on a path point.
     */
    private Bitmap segmentBitmap;
    /**
     * Offscreen bitmap the size of the view that holds all stamps; reused while the view size is
     * unchanged.
     */
    private Bitmap patternBitmap;
    private int segmentOffsetX;
    private int segmentOffsetY;

    // State / config
    private String drawMode = "line";
    /**
     * When true, the cut-out and hole move to the right edge with the hole's x and y swapped; the
     * flag is read only when the path is rebuilt.
     */
    private boolean mirrored = false;
    /**
     * Set by the geometry setters and cleared by draw, which then redraws the pattern bitmap once
     * instead of on every frame.
     */
    private boolean dirty = false;
    /**
     * Selects both the gradient kind in updateShader and the motion in animate; values 0 to 9 are
     * handled.
     */
    private int animationMode = 0;
    /**
     * Rotation in degrees for modes 0 and 1, changed by speed on every animate call.
     */
    private float rotationAngle = 0f;
    private float speed = 5f;
    /**
     * Translation for modes 2 to 9, changed by ten times speed per animate call and reset to zero
     * beyond ±100000.
     */
    private float offset = 0f;

    // View size
    private int width = 0;
    private int viewHeight = 0;

    // Stroke & paint
    private float strokeWidth = 20f;
    /**
     * Half the stroke width, used to inset the outline so the whole stroke stays inside the view.
     */
    private float halfStroke = DEFAULT_OFFSET;
    private int topInset = 0;
    private int bottomInset = 0;

    // Hole (cut-out) config
    private int holeInset = 0;
    /**
     * A hole contour is added only for the circle and round values; any other value adds none.
     */
    private String holeShapeName = HoleShape.NO_SHAPE.getValue();
    private int holeWidth = 60;
    private int holeHeight = 60;
    private int holeCenterX = 200;
    private int holeCenterY = 200;

    // Infinity config
    private String infinityShapeName = InfinityShape.NO_INFINITY.getValue();
    /**
     * Wave settings, used only when infinityShapeName selects the V or U wave and the notch is
     * off.
     */
    private int infinityWaveWidth = 100;
    private int infinityHeight = 150;
    private int infinityDepth = 150;
    private int infinitySpacing = 150;

    // Corner config
    private boolean roundCorners = false;
    /**
     * Notch settings: the start and end insets are distances from the centre on the outer edge and
     * at cornerDepth inward, and radii A and B round the outer and inner bends.
     */
    private int cornerInsetStart = 200;
    private int cornerInsetEnd = 150;
    private int cornerDepth = 100;
    private int cornerRadiusA = 200;
    private int cornerRadiusB = 200;

    /**
     * Stroke style and default colours are set here; the path, the measure and the gradient stay
     * empty until setSize or another setter runs.
     */
    public EdgeLightPainter(Context context) {
        paint.setStrokeWidth(20f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);

        path = new Path();
        matrix = new Matrix();

        this.context = context;
        colors = new int[]{
                Color.parseColor("#ff1600"),
                Color.parseColor("#fef400"),
                Color.parseColor("#22ff01"),
                Color.parseColor("#00fff1"),
                Color.parseColor("#ab00ff"),
                Color.parseColor("#ff008a")
        };

        // With six colours this is 1 / 5 = 0.2.
        colorStep = 1f / (colors.length - 1);
        updateColorStops();
    }

    // ---------- Public config setters ----------

    @Override
    public void setSize(int w, int h) {
        this.width = w;
        this.viewHeight = h;
        // Rebuilds the path for the new size, then recreates the gradient, whose centre or end
        // points come from width and viewHeight.
        rebuildPath(w, h, roundCorners, holeShapeName, infinityShapeName);
        markDirty();
        updateShader();
    }

    @Override
    public void setColors(int[] newColors) {
        // Stores the array itself rather than a copy, then rebuilds the stops and the gradient;
        // the pattern bitmap does not depend on colours, so it is not marked dirty.
        this.colors = newColors;
        updateColorStops();
        updateShader();
    }

    public void setAnimationMode(int mode) {
        // updateShader swaps the gradient kind, then animate moves one step so the matrix follows
        // the new mode; the matrix reaches the shader on the next draw.
        this.animationMode = mode;
        updateShader();
        animate();
    }

    /**
     * Centre, size and inset are given for the unmirrored layout; addHole derives the mirrored
     * placement from them.
     */
    public void setHoleShape(String shape, int centerX, int centerY, int widthHole, int heightHole, int inset) {
        this.holeInset = inset;
        this.holeShapeName = shape;
        this.holeWidth = widthHole;
        this.holeCenterX = centerX;
        this.holeCenterY = centerY;
        this.holeHeight = heightHole;
        // The rebuild uses the shape argument just stored, so it matches holeShapeName.
        rebuildPath(width, viewHeight, roundCorners, shape, infinityShapeName);
        markDirty();
    }

    /**
     * The wave dimensions change the path only when the notch is off and shapeName names the V or
     * U wave.
     */
    public void setInfinityShape(String shapeName, int waveWidth, int height, int spacing, int depth) {
        this.infinityShapeName = shapeName;
        this.infinityWaveWidth = waveWidth;
        this.infinityHeight = height;
        this.infinitySpacing = spacing;
        this.infinityDepth = depth;
        rebuildPath(width, viewHeight, roundCorners, holeShapeName, infinityShapeName);
        markDirty();
    }

    /**
     * round turns the notch on, and buildOutline checks it before any wave, so the notch wins when
     * both are set.
     */
    public void setNotch(boolean round, int insetStart, int insetEnd, int depth, int radiusA, int radiusB) {
        this.cornerInsetStart = insetStart;
        this.cornerRadiusA = radiusA;
        this.cornerRadiusB = radiusB;
        this.cornerInsetEnd = insetEnd;
        this.cornerDepth = depth;
        this.roundCorners = round;
        rebuildPath(width, viewHeight, roundCorners, holeShapeName, infinityShapeName);
        markDirty();
    }

    /**
     * top sets the curve size of both top corners and bottom that of both bottom corners; both
     * also bound where cut-out points are clamped.
     */
    public void setInsets(int top, int bottom) {
        this.topInset = top;
        this.bottomInset = bottom;
        rebuildPath(width, viewHeight, roundCorners, holeShapeName, infinityShapeName);
        markDirty();
    }

    public void setMirrored(boolean mirror) {
        // Only stores the flag; the path follows it on the next call that rebuilds it, such as
        // setSize.
        this.mirrored = mirror;
    }

    public void setPattern(String mode, Bitmap bitmap) {
        // Any mode other than "line" makes draw use the stamped pattern.
        drawMode = mode;
        sourceBitmap = bitmap;

        // The stamp is scaled to a square as wide as the stroke, for example 20 × 20 by default; a
        // null bitmap keeps the previous stamp.
        if (paint.getStrokeWidth() > 0 && bitmap != null) {
            segmentBitmap = Bitmap.createScaledBitmap(
                    bitmap,
                    (int) paint.getStrokeWidth(),
                    (int) paint.getStrokeWidth(),
                    false
            );
            segmentOffsetX = segmentBitmap.getWidth() / 2;
            segmentOffsetY = segmentBitmap.getHeight() / 2;
        }

        rebuildPath(width, viewHeight, roundCorners, holeShapeName, infinityShapeName);
        markDirty();
    }

    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
        // Integer division: a width of 25 gives halfStroke 12, not 12.5.
        this.halfStroke = width / 2;
        paint.setStrokeWidth(this.strokeWidth);
        // this.width is the view width here, because the parameter named width is the stroke.
        rebuildPath(this.width, viewHeight, roundCorners, holeShapeName, infinityShapeName);

        // Rescales the stored pattern source to the new stroke so the stamps keep matching the
        // line.
        if (width > 0 && sourceBitmap != null) {
            segmentBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, width, false);
            segmentOffsetX = segmentBitmap.getWidth() / 2;
            segmentOffsetY = segmentBitmap.getHeight() / 2;
        }

        markDirty();
    }

    public void setSpeed(float value) {
        // Advances one step at the new speed and applies the matrix at once; gradientShader must
        // already exist.
        this.speed = value;
        animate();
        gradientShader.setLocalMatrix(matrix);
    }

    public boolean isDrawMode(String mode) {
        // True only when the mode matches and a pattern source bitmap has been given.
        return drawMode.equals(mode) && sourceBitmap != null;
    }

    @Override
    public void setBackgroundBitmap(Bitmap bitmap) {
        backgroundBitmap = bitmap;
    }

    // ---------- Rendering ----------

    @SuppressLint("DrawAllocation")
    @Override
    public void draw(Canvas canvas) {
        // Moving the matrix before each paint is what animates the gradient, one step per draw
        // call.
        animate();
        gradientShader.setLocalMatrix(matrix);

        // Background
        if (backgroundBitmap != null) {
            // The bitmap is scaled to the view once and replaces the field, so later frames skip
            // scaling; if memory runs out, the unscaled bitmap is drawn.
            if (width > 0 && viewHeight > 0 &&
                    (backgroundBitmap.getWidth() != width || backgroundBitmap.getHeight() != viewHeight)) {
                try {
                    backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, width, viewHeight, false);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
            canvas.save();
            canvas.drawBitmap(backgroundBitmap, 0, 0, null);
            canvas.restore();
        }

        // Main drawing
        if (drawMode.equals("line")) {
            paint.setShader(gradientShader);
            // The stroke width is set again before stroking.
            paint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, paint);
        } else {
            // The flag is cleared before rendering, so if renderPattern returns early the pattern
            // is not retried until another setter marks it dirty.
            if (dirty) {
                dirty = false;
                renderPattern();
            }
            if (patternBitmap != null && bitmapShader != null) {
                // DST_IN keeps the gradient's colour only where the pattern bitmap is opaque, so
                // the stamps show in the moving gradient colours, and the stroked path limits the
                // result further to the line.
                Shader composeShader = new ComposeShader(
                        gradientShader,
                        bitmapShader,
                        PorterDuff.Mode.DST_IN
                );
                paint.setShader(composeShader);
                canvas.drawPath(path, paint);
            }
        }
    }

    private void markDirty() {
        dirty = true;
    }

    // ---------- Geometry helpers ----------

    private float[] getCornerRadii() {
        // All eight radii get holeInset + halfStroke, for example 10 + 10 = 20, and the shared
        // array is returned.
        Arrays.fill(cornerRadii, holeInset + halfStroke);
        return cornerRadii;
    }

    private static float clamp(float value, float min, float max) {
        // When min exceeds max, the result is min: clamp(5, 10, 0) gives 10, which pins cut-out
        // points to the edge bound on narrow views.
        return Math.max(min, Math.min(max, value));
    }

    private void addCurve(float sx, float sy, float c1x, float c1y, float ex, float ey) {
        // Each control point sits CIRCLE_KAPPA of the way from its end point toward the corner
        // (c1x, c1y). For start (0,0), corner (10,0) and end (10,10), the controls are (5.523, 0)
        // and (10, 4.477), close to a quarter circle.
        float c2x = ex + (c1x - ex) * CIRCLE_KAPPA;
        float c2y = ey + (c1y - ey) * CIRCLE_KAPPA;
        c1x = sx + (c1x - sx) * CIRCLE_KAPPA;
        c1y = sy + (c1y - sy) * CIRCLE_KAPPA;
        path.cubicTo(c1x, c1y, c2x, c2y, ex, ey);
    }

    private static float computeRadius(int cornerRadius, float segmentLength, float distanceX) {
        // The radius is the smallest of the requested radius, half the slanted segment and the
        // free distance, and never below zero; for example 200, a 111.8 px segment and 330 px give
        // 55.9.
        float halfLen = segmentLength / 2f;
        float bounded = Math.min(distanceX, halfLen);
        bounded = Math.min(cornerRadius, bounded);
        return Math.max(0f, bounded);
    }

    private void addHole(Path targetPath, int w, String shape) {
        // The half extents grow by halfStroke so the stroke's inner edge, not its centre, meets
        // the requested size; a circle uses only sizeX as its radius.
        float sizeX = holeWidth + halfStroke;
        float sizeY = holeHeight + halfStroke;

        if (!mirrored) {
            // Normal orientation
            if (shape.equals(HoleShape.CIRCLE.getValue())) {
                targetPath.addCircle(holeCenterX, holeCenterY, sizeX, Path.Direction.CW);
            } else if (shape.equals(HoleShape.ROUND.getValue())) {
                RectF rect = new RectF(
                        holeCenterX - sizeX,
                        holeCenterY - sizeY,
                        holeCenterX + sizeX,
                        holeCenterY + sizeY
                );
                targetPath.addRoundRect(rect, getCornerRadii(), Path.Direction.CW);
            }
        } else {
            // Mirrored orientation (rotate 90 deg)
            if (shape.equals(HoleShape.CIRCLE.getValue())) {
                // Mirroring swaps the axes, so the centre maps to (w − holeCenterY, holeCenterX);
                // for example w 1080 and centre (200, 50) give (1030, 200). The rectangle likewise
                // takes sizeY horizontally.
                targetPath.addCircle(w - holeCenterY, holeCenterX, sizeX, Path.Direction.CW);
            } else if (shape.equals(HoleShape.ROUND.getValue())) {
                RectF rect = new RectF(
                        w - holeCenterY - sizeY,
                        holeCenterX - sizeX,
                        w - holeCenterY + sizeY,
                        holeCenterX + sizeX
                );
                targetPath.addRoundRect(rect, getCornerRadii(), Path.Direction.CW);
            }
        }
    }

    /**
     * The three offsets shape the U wave from spacing and height; with the defaults 150 and 150
     * they give A 290, B 110 and C 200.
     */
    private float getInfinityOffsetA() {
        return infinitySpacing + infinityHeight - 10f;
    }

    private float getInfinityOffsetB() {
        return infinitySpacing - 40f;
    }

    private float getInfinityOffsetC() {
        return infinitySpacing + infinityHeight - 100f;
    }

    /**
     * Main path builder.
     */
    private void buildOutline(int w, int h, boolean isRound, String infinityShapeName) {
        // Continues from the start point set by rebuildPath and runs clockwise: first the top edge
        // with any cut-out, then the right, bottom and left edges, each corner a cubic curve sized
        // by topInset or bottomInset, ending back at the start.
        if (!mirrored) {
            // Horizontal layout
            float centerX = w / 2f;

            // left and right bound the top edge between the two top corners, and every cut-out
            // point is clamped to them.
            float left = halfStroke + topInset;
            float right = w - halfStroke - topInset;

            if (isRound) {
                // Worked case for a view 1080 wide with halfStroke 10, insets 0 and default notch
                // values: y2 = 110, the starts fall at 340 and 740 and the ends at 390 and 690.
                float y2 = halfStroke + cornerDepth;
                float xLeftStart = clamp(centerX - cornerInsetStart, left, centerX);
                float xRightStart = clamp(centerX + cornerInsetStart, centerX, right);
                float xLeftEnd = clamp(centerX - cornerInsetEnd, left, centerX);
                float xRightEnd = clamp(centerX + cornerInsetEnd, centerX, right);

                // Length and unit direction of the left slant from (xLeftStart, top) down to
                // (xLeftEnd, y2); above, len ≈ 111.8 and the direction ≈ (0.447, 0.894). A zero
                // length gives a zero direction instead of a division by zero.
                float len = (float) Math.hypot(xLeftEnd - xLeftStart, y2 - halfStroke);
                float dirX = len > 0 ? (xLeftEnd - xLeftStart) / len : 0f;
                float dirY = len > 0 ? (y2 - halfStroke) / len : 0f;

                // r1 rounds the bends on the top line and is limited by the room to the left
                // corner; r2 rounds the bends at depth and is limited by half the notch floor;
                // both come out at 55.9 above.
                float r1 = computeRadius(cornerRadiusA, len, xLeftStart - left);
                float r2 = computeRadius(cornerRadiusB, len, (xRightEnd - xLeftEnd) / 2f);

                // Top rounded corners
                path.lineTo(xLeftStart - r1, halfStroke);
                // Each bend stops r short along the incoming line, curves through the corner point
                // and resumes r along the outgoing line; the right side negates dirX to mirror the
                // left slant.
                addCurve(
                        xLeftStart - r1, halfStroke,
                        xLeftStart, halfStroke,
                        xLeftStart + r1 * dirX, halfStroke + r1 * dirY
                );
                path.lineTo(xLeftEnd - r2 * dirX, y2 - r2 * dirY);
                addCurve(
                        xLeftEnd - r2 * dirX, y2 - r2 * dirY,
                        xLeftEnd, y2,
                        xLeftEnd + r2, y2
                );
                path.lineTo(xRightEnd - r2, y2);
                addCurve(
                        xRightEnd - r2, y2,
                        xRightEnd, y2,
                        xRightEnd + r2 * dirX, y2 - r2 * dirY
                );
                path.lineTo(xRightStart - r1 * dirX, halfStroke + r1 * dirY);
                addCurve(
                        xRightStart - r1 * dirX, halfStroke + r1 * dirY,
                        xRightStart, halfStroke,
                        xRightStart + r1, halfStroke
                );
                // Finishes the top edge where the top-right corner starts.
                path.lineTo(right, halfStroke);

            } else if (infinityShapeName.equals(InfinityShape.INFINITY_V.getValue())) {
                // V-shaped infinity wave
                float waveTopLeft = clamp(centerX - infinityWaveWidth, left, centerX);
                // Clamping each outer point between the edge bound and its inner point keeps the
                // wave points in order even when the wave is wider than the view.
                float waveBottomLeft = clamp(centerX - infinityWaveWidth - infinitySpacing, left, waveTopLeft);
                float waveTopRight = clamp(centerX + infinityWaveWidth, centerX, right);
                float waveBottomRight = clamp(centerX + infinityWaveWidth + infinitySpacing, waveTopRight, right);

                path.lineTo(waveBottomLeft, halfStroke);
                // Integer arithmetic: w / 2 - infinityWaveWidth / 2 with w 1080 and width 100
                // gives 490; with spacing 150 and height 150, the wave shoulders sit at y 10 + 150
                // + 75 = 235.
                path.cubicTo(
                        waveBottomLeft, halfStroke,
                        waveTopLeft, halfStroke,
                        w / 2 - infinityWaveWidth / 2,
                        halfStroke + infinitySpacing + infinityHeight / 2
                );
                // The middle curve's control point at halfStroke + spacing + depth + height (460
                // with the defaults) pulls the join down into the V tip.
                path.cubicTo(
                        w / 2 - infinityWaveWidth / 2,
                        halfStroke + infinitySpacing + infinityHeight / 2,
                        w / 2,
                        halfStroke + infinitySpacing + infinityDepth + infinityHeight,
                        w / 2 + infinityWaveWidth / 2,
                        halfStroke + infinitySpacing + infinityHeight / 2
                );
                path.cubicTo(
                        w / 2 + infinityWaveWidth / 2,
                        halfStroke + infinitySpacing + infinityHeight / 2,
                        waveTopRight,
                        halfStroke,
                        waveBottomRight,
                        halfStroke
                );
                path.lineTo(right, halfStroke);

            } else if (infinityShapeName.equals(InfinityShape.INFINITY_U.getValue())) {
                // U-shaped infinity wave
                float waveLeftTop = clamp(centerX - infinityWaveWidth, left, centerX);
                float waveLeftBottom = clamp(centerX - infinityWaveWidth - infinitySpacing, left, waveLeftTop);
                float waveRightTop = clamp(centerX + infinityWaveWidth, centerX, right);
                float waveRightBottom = clamp(centerX + infinityWaveWidth + infinitySpacing, waveRightTop, right);

                // With the defaults and halfStroke 10: bottomY 300, rightBottomY 120 and rightTopY
                // 210. The clamps keep halfStroke ≤ rightBottomY ≤ rightTopY ≤ bottomY, so the
                // sides of the U never cross.
                float bottomY = Math.max(halfStroke, getInfinityOffsetA() + halfStroke);
                float rightBottomY = clamp(halfStroke + getInfinityOffsetB(), halfStroke, bottomY);
                float rightTopY = clamp(halfStroke + getInfinityOffsetC(), rightBottomY, bottomY);

                path.lineTo(waveLeftBottom, halfStroke);
                // Goes down the left side of the U, curving from the top line to rightBottomY and
                // running straight to rightTopY, then rounds the bottom through centerX and climbs
                // the right side in reverse.
                path.cubicTo(
                        waveLeftBottom, halfStroke,
                        waveLeftTop, halfStroke,
                        waveLeftTop, rightBottomY
                );
                path.lineTo(waveLeftTop, rightTopY);
                path.cubicTo(
                        waveLeftTop, rightTopY,
                        waveLeftTop, bottomY,
                        centerX, bottomY
                );
                path.cubicTo(
                        centerX, bottomY,
                        waveRightTop, bottomY,
                        waveRightTop, rightTopY
                );
                path.lineTo(waveRightTop, rightBottomY);
                path.cubicTo(
                        waveRightTop, rightBottomY,
                        waveRightTop, halfStroke,
                        waveRightBottom, halfStroke
                );
                path.lineTo(right, halfStroke);

            } else {
                // Straight line
                path.lineTo(right, halfStroke);
            }

            // Right edge
            path.cubicTo(
                    right, halfStroke,
                    w - halfStroke, halfStroke,
                    w - halfStroke, topInset + halfStroke
            );
            // After the top-right corner curve, which uses the true corner as its control point,
            // the right edge runs down to bottomInset above the bottom, followed by the
            // bottom-right corner curve.
            path.lineTo(w - halfStroke, h - halfStroke - bottomInset);
            path.cubicTo(
                    w - halfStroke, h - halfStroke - bottomInset,
                    w - halfStroke, h - halfStroke,
                    w - halfStroke - bottomInset, h - halfStroke
            );
            // Bottom edge, bottom-left corner, then up the left edge.
            path.lineTo(bottomInset + halfStroke, h - halfStroke);
            path.cubicTo(
                    halfStroke + bottomInset, h - halfStroke,
                    halfStroke, h - halfStroke,
                    halfStroke, h - halfStroke - bottomInset
            );
            // The left edge ends topInset below the top; the last curve returns to the start point
            // (halfStroke + topInset, halfStroke) set in rebuildPath.
            path.lineTo(halfStroke, halfStroke + topInset);
            path.cubicTo(
                    halfStroke, halfStroke + topInset,
                    halfStroke, halfStroke,
                    halfStroke + topInset, halfStroke
            );

        } else {
            // Mirrored layout (vertical edges)
            float centerY = h / 2f;

            // In this layout the cut-out runs down the right edge around centerY, and top and
            // bottom are its clamp limits.
            float top = halfStroke + topInset;
            float bottom = h - halfStroke - bottomInset;

            // Top edge
            path.lineTo(w - topInset - halfStroke, halfStroke);
            // The plain top edge and the top-right corner come first, because the cut-out lies on
            // the right edge.
            path.cubicTo(
                    w - topInset - halfStroke, halfStroke,
                    w - halfStroke, halfStroke,
                    w - halfStroke, topInset + halfStroke
            );

            if (isRound) {
                // xStart is the right edge line and x2 lies cornerDepth inward. This is the same
                // notch as in the top layout with x and y swapped, so dirX is negative and points
                // inward.
                float xStart = w - halfStroke;
                float x2 = xStart - cornerDepth;

                float yTopStart = clamp(centerY - cornerInsetStart, top, centerY);
                float yBottomStart = clamp(centerY + cornerInsetStart, centerY, bottom);
                float yTopEnd = clamp(centerY - cornerInsetEnd, top, centerY);
                float yBottomEnd = clamp(centerY + cornerInsetEnd, centerY, bottom);

                float len = (float) Math.hypot(x2 - xStart, yTopEnd - yTopStart);
                float dirX = len > 0 ? (x2 - xStart) / len : 0f;
                float dirY = len > 0 ? (yTopEnd - yTopStart) / len : 0f;

                // r1 is limited by the room up to the top bound, r2 by half the height of the
                // notch floor.
                float r1 = computeRadius(cornerRadiusA, len, yTopStart - top);
                float r2 = computeRadius(cornerRadiusB, len, (yBottomEnd - yTopEnd) / 2f);

                path.lineTo(xStart, yTopStart - r1);
                addCurve(
                        xStart, yTopStart - r1,
                        xStart, yTopStart,
                        xStart + r1 * dirX, yTopStart + r1 * dirY
                );
                path.lineTo(x2 - r2 * dirX, yTopEnd - r2 * dirY);
                addCurve(
                        x2 - r2 * dirX, yTopEnd - r2 * dirY,
                        x2, yTopEnd,
                        x2, yTopEnd + r2
                );
                path.lineTo(x2, yBottomEnd - r2);
                addCurve(
                        x2, yBottomEnd - r2,
                        x2, yBottomEnd,
                        x2 - r2 * dirX, yBottomEnd + r2 * dirY
                );
                path.lineTo(xStart + r1 * dirX, yBottomStart - r1 * dirY);
                addCurve(
                        xStart + r1 * dirX, yBottomStart - r1 * dirY,
                        xStart, yBottomStart,
                        xStart, yBottomStart + r1
                );
                path.lineTo(xStart, bottom);

            } else if (infinityShapeName.equals(InfinityShape.INFINITY_V.getValue())) {
                // V-shaped wave on right edge
                float waveTop = clamp(centerY - infinityWaveWidth, top, centerY);
                float waveInnerTop = clamp(centerY - infinityWaveWidth - infinitySpacing, top, waveTop);
                float waveBottom = clamp(centerY + infinityWaveWidth, centerY, bottom);
                float waveOuterBottom = clamp(centerY + infinityWaveWidth + infinitySpacing, waveBottom, bottom);

                // The wave is mirrored onto the right edge: the vertical offsets of the top layout
                // become inward x offsets, and the width offsets become y offsets around h / 2,
                // computed in integer division.
                path.lineTo(w - halfStroke, waveInnerTop);
                path.cubicTo(
                        w - halfStroke, waveInnerTop,
                        w - halfStroke, waveTop,
                        w - halfStroke - infinitySpacing - infinityHeight / 2,
                        h / 2 - infinityWaveWidth / 2
                );
                path.cubicTo(
                        w - halfStroke - infinitySpacing - infinityHeight / 2,
                        h / 2 - infinityWaveWidth / 2,
                        w - halfStroke - infinitySpacing - infinityDepth - infinityHeight,
                        h / 2,
                        w - halfStroke - infinitySpacing - infinityHeight / 2,
                        h / 2 + infinityWaveWidth / 2
                );
                path.cubicTo(
                        w - halfStroke - infinitySpacing - infinityHeight / 2,
                        h / 2 + infinityWaveWidth / 2,
                        w - halfStroke,
                        waveBottom,
                        w - halfStroke,
                        waveOuterBottom
                );
                path.lineTo(w - halfStroke, bottom);

            } else if (infinityShapeName.equals(InfinityShape.INFINITY_U.getValue())) {
                // U-shaped wave on right edge
                float waveTop = clamp(centerY - infinityWaveWidth, top, centerY);
                float waveInnerTop = clamp(centerY - infinityWaveWidth - infinitySpacing, top, waveTop);
                float waveBottom = clamp(centerY + infinityWaveWidth, centerY, bottom);
                float waveOuterBottom = clamp(centerY + infinityWaveWidth + infinitySpacing, waveBottom, bottom);

                float rightX = w - halfStroke;
                // Inner x positions subtract the same three offsets from the right edge and are
                // clamped so that outerX ≤ topInnerX ≤ bottomInnerX ≤ rightX; with the defaults, w
                // 1080 and halfStroke 10 they are 780, 870, 960 and 1070.
                float outerX = Math.min(rightX, rightX - getInfinityOffsetA());
                float bottomInnerX = clamp(rightX - getInfinityOffsetB(), outerX, rightX);
                float topInnerX = clamp(rightX - getInfinityOffsetC(), outerX, bottomInnerX);

                path.lineTo(rightX, waveInnerTop);
                path.cubicTo(
                        rightX, waveInnerTop,
                        rightX, waveTop,
                        bottomInnerX, waveTop
                );
                path.lineTo(topInnerX, waveTop);
                path.cubicTo(
                        topInnerX, waveTop,
                        outerX, waveTop,
                        outerX, centerY
                );
                path.cubicTo(
                        outerX, centerY,
                        outerX, waveBottom,
                        topInnerX, waveBottom
                );
                path.lineTo(bottomInnerX, waveBottom);
                path.cubicTo(
                        bottomInnerX, waveBottom,
                        rightX, waveBottom,
                        rightX, waveOuterBottom
                );
                path.lineTo(rightX, bottom);

            } else {
                // Straight
                path.lineTo(w - halfStroke, bottom);
            }

            // Bottom edge
            path.cubicTo(
                    w - halfStroke, h - halfStroke - bottomInset,
                    w - halfStroke, h - halfStroke,
                    w - halfStroke - bottomInset, h - halfStroke
            );
            // Bottom-right corner from the end of the right edge, then the bottom edge, the
            // bottom-left corner and the left edge, as in the top layout.
            path.lineTo(bottomInset + halfStroke, h - halfStroke);
            path.cubicTo(
                    halfStroke + bottomInset, h - halfStroke,
                    halfStroke, h - halfStroke,
                    halfStroke, h - halfStroke - bottomInset
            );
            path.lineTo(halfStroke, halfStroke + topInset);
            path.cubicTo(
                    halfStroke, halfStroke + topInset,
                    halfStroke, halfStroke,
                    halfStroke + topInset, halfStroke
            );
        }
    }

    /**
     * Resets the shared path and rebuilds it whole from the current fields, starting just right of
     * the top-left corner and adding the hole as its own contour after the outline.
     */
    private void rebuildPath(int w, int h, boolean isRound, String holeShapeName, String infinityShapeName) {
        path.reset();
        path.moveTo(halfStroke + topInset, halfStroke);
        buildOutline(w, h, isRound, infinityShapeName);
        addHole(path, w, holeShapeName);
        path.close();
        // PathMeasure starts at the first contour, so getLength in renderPattern covers only the
        // outer outline; the hole is measured separately there.
        pathMeasure = new PathMeasure(path, false);
    }

    // ---------- Shader handling ----------

    private void updateColorStops() {
        // The first stop sits half a step in, each middle stop one step further and the last at 1;
        // six colours give 0.1, 0.3, 0.5, 0.7, 0.9 and 1.0. An empty array gives no stops.
        gradientPositions = new float[colors.length];
        for (int i = 0; i < colors.length; i++) {
            if (i == 0) {
                gradientPositions[0] = colorStep / 2f;
            } else if (i == colors.length - 1) {
                gradientPositions[colors.length - 1] = 1f;
            } else {
                gradientPositions[i] = gradientPositions[i - 1] + colorStep;
            }
        }
    }

    private void updateShader() {
        // Gradients are built with null positions, which spreads the colours evenly. Modes 0 and 1
        // sweep around the view centre; modes 2 to 9 use a mirrored linear gradient. Any other
        // mode keeps the previous shader.
        switch (animationMode) {
            case 0:
            case 1:
                gradientShader = new SweepGradient(
                        width / 2f,
                        viewHeight / 2f,
                        colors,
                        null
                );
                break;
            case 2:
                // Modes 2 to 5 run corner to corner (2 from top-left to bottom-right), 6 and 7
                // vertically and 8 and 9 horizontally, each pair in opposite directions.
                gradientShader = new LinearGradient(
                        0, 0, width, viewHeight,
                        colors,
                        null,
                        Shader.TileMode.MIRROR
                );
                break;
            case 3:
                gradientShader = new LinearGradient(
                        width, 0, 0, viewHeight,
                        colors,
                        null,
                        Shader.TileMode.MIRROR
                );
                break;
            case 4:
                gradientShader = new LinearGradient(
                        width, viewHeight, 0, 0,
                        colors,
                        null,
                        Shader.TileMode.MIRROR
                );
                break;
            case 5:
                gradientShader = new LinearGradient(
                        0, viewHeight, width, 0,
                        colors,
                        null,
                        Shader.TileMode.MIRROR
                );
                break;
            case 6:
                gradientShader = new LinearGradient(
                        width / 2f, 0, width / 2f, viewHeight,
                        colors,
                        null,
                        Shader.TileMode.MIRROR
                );
                break;
            case 7:
                gradientShader = new LinearGradient(
                        width / 2f, viewHeight, width / 2f, 0,
                        colors,
                        null,
                        Shader.TileMode.MIRROR
                );
                break;
            case 8:
                gradientShader = new LinearGradient(
                        0, viewHeight / 2f, width, viewHeight / 2f,
                        colors,
                        null,
                        Shader.TileMode.MIRROR
                );
                break;
            case 9:
                gradientShader = new LinearGradient(
                        width, viewHeight / 2f, 0, viewHeight / 2f,
                        colors,
                        null,
                        Shader.TileMode.MIRROR
                );
                break;
        }
    }

    // ---------- Animation ----------

    private void animate() {
        // Each call first sets the matrix from the current value and then advances that value: the
        // rotation modes turn about the view centre by speed degrees per step, and the other modes
        // translate by ten times speed.
        switch (animationMode) {
            case 0:
                matrix.setRotate(rotationAngle, width / 2f, viewHeight / 2f);
                rotationAngle += speed;
                break;
            case 1:
                matrix.setRotate(rotationAngle, width / 2f, viewHeight / 2f);
                rotationAngle -= speed;
                break;
            // Modes 2, 3 and 6 slide down, 4, 5 and 7 slide up, 8 slides right and 9 left; the
            // corner-to-corner modes also slide only vertically, and MIRROR tiling keeps the
            // gradient continuous as it moves.
            case 2:
            case 3:
            case 6:
                matrix.setTranslate(0f, offset);
                offset += speed * 10f;
                break;
            case 4:
            case 5:
            case 7:
                matrix.setTranslate(0f, offset);
                offset -= speed * 10f;
                break;
            case 8:
                matrix.setTranslate(offset, 0f);
                offset += speed * 10f;
                break;
            case 9:
                matrix.setTranslate(offset, 0f);
                offset -= speed * 10f;
                break;
        }

        // Keeps offset bounded: at speed 5 it grows by 50 per step and resets after about 2000
        // steps.
        if (Math.abs(offset) > 100_000) {
            offset = 0f;
        }
    }

    // ---------- Pattern rendering ----------

    private void renderPattern() {
        // Without a size or a stamp there is nothing to draw, and the old patternBitmap and shader
        // stay.
        if (width <= 0 || viewHeight <= 0 || segmentBitmap == null) {
            return;
        }

        if (pathMeasure != null) {
            Canvas offscreen;
            try {
                // Reuses the bitmap while the view size holds and clears it so old stamps vanish;
                // it reallocates when the size changes. On OutOfMemoryError the previous bitmap
                // and shader are kept.
                if (patternBitmap == null ||
                        patternBitmap.getWidth() != width ||
                        patternBitmap.getHeight() != viewHeight) {
                    patternBitmap = Bitmap.createBitmap(width, viewHeight, Bitmap.Config.ARGB_8888);
                } else {
                    patternBitmap.eraseColor(Color.TRANSPARENT);
                }

                offscreen = new Canvas(patternBitmap);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return;
            }

            // Outer outline as repeated segments
            int count = (int) (
                    pathMeasure.getLength() /
                            segmentBitmap.getWidth() /
                            1.5
            );
            // Stamps sit 1.5 stamp widths apart from distance 1: a 6000 px outline with 20 px
            // stamps gives 6000 / 20 / 1.5 = 200 stamps at 1, 31, 61 and so on. The int cast drops
            // any remainder.
            float distance = 1f;
            for (int i = 0; i < count; i++) {
                pathMeasure.getPosTan(distance, position, tangent);
                offscreen.save();
                // Subtracting half the stamp size centres the stamp on the path point; stamps are
                // not rotated along the path.
                offscreen.translate(position[0] - segmentOffsetX, position[1] - segmentOffsetY);
                offscreen.drawBitmap(segmentBitmap, 0, 0, null);
                offscreen.restore();
                distance += segmentBitmap.getWidth() * 1.5;
            }

            // Inner hole ring (if circle or round)
            if (holeShapeName.equals(HoleShape.CIRCLE.getValue()) ||
                    holeShapeName.equals(HoleShape.ROUND.getValue())) {

                // The hole is built again as a separate path because the shared PathMeasure only
                // measures the outline contour.
                Path holePath = new Path();
                addHole(holePath, width, holeShapeName);
                holePath.close();

                PathMeasure holeMeasure = new PathMeasure(holePath, false);
                int innerCount = (int) (
                        holeMeasure.getLength() /
                                segmentBitmap.getWidth() /
                                1.5
                );

                float holeDistance = 1f;
                for (int i = 0; i < innerCount; i++) {
                    holeMeasure.getPosTan(holeDistance, position, tangent);
                    offscreen.save();
                    offscreen.translate(position[0] - segmentOffsetX, position[1] - segmentOffsetY);
                    offscreen.drawBitmap(segmentBitmap, 0, 0, null);
                    offscreen.restore();
                    holeDistance += segmentBitmap.getWidth() * 1.5;
                }
            }
        }

        if (patternBitmap != null) {
            // The shader wraps patternBitmap, which has the view's size; this also runs when
            // pathMeasure is null, reusing any earlier bitmap.
            bitmapShader = new BitmapShader(
                    patternBitmap,
                    Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP
            );
        }
    }
}
