/*
 * Animates an edge-lighting effect by delegating all drawing to an EdgeLightPainter, and loads
 * preset configurations through an EdgeLightListener built around that same painter. The set*
 * methods change the painter directly, while the load* methods let the listener push values into
 * it. Layout sizes the painter, swapping width and height in landscape. onDraw rotates the canvas
 * to match, then schedules the next frame about 30 ms later, which forms a continuous redraw loop.
 * Icons and text become bitmaps that are handed to the painter as its pattern.
 */
package com.elrelin.edgelightingalert.lighting.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.elrelin.edgelightingalert.lighting.edgelight.EdgeLightPainter;
import com.elrelin.edgelightingalert.lighting.listener.EdgeLightListener;
import com.elrelin.edgelightingalert.lighting.models.ColorSet;
import com.elrelin.edgelightingalert.lighting.models.Icon;
import com.elrelin.edgelightingalert.lighting.ultis.IconUtils;
import com.elrelin.edgelightingalert.lighting.ultis.PreferenceUtils;
import com.elrelin.edgelightingalert.lighting.ultis.ScreenUtils;
import com.elrelin.edgelightingalert.notificationalert.utils.ThreadUtils;

import kotlin.Unit;

public class EdgeLightView extends View {
    private EdgeLightPainter edgeLight;
    private EdgeLightListener lightController;
    /**
     * When true, onLayout never enters landscape mode, so the painter always gets the view's own
     * width and height.
     */
    private boolean landscapeLocked = false;
    private boolean landscape = false;
    public EdgeLightView(Context context) {
        super(context);
        initLightComponents();
    }

    public EdgeLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLightComponents();
    }

    public EdgeLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLightComponents();
    }

    /**
     * Any name starting with "emoji" becomes "line", five fixed names are renamed, and every other
     * name passes through unchanged.
     */
    private String toResourceName(String assetName) {
        if (assetName.startsWith("emoji")) {
            return "line";
        }

        switch (assetName) {
            case "heart":
                return "Default-01";
            case "moon":
                return "Default-07";
            case "sun":
                return "Default-15";
            case "snow":
                return "Default-13";
            case "dot":
                return "Default-05";
            default:
                return assetName;
        }
    }

    /**
     * On API 30 and up the view's own display is asked. Before that, or when the view has no
     * display or the call throws, the WindowManager's default display is used, and 0 is returned
     * if there is no WindowManager.
     */
    private int getDisplayRotation() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (this.getDisplay() != null) {
                    return this.getDisplay().getRotation();
                }
            }
        } catch (Exception ignored) {
        }
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        return wm != null ? wm.getDefaultDisplay().getRotation() : 0;
    }

    /**
     * The listener receives this same painter instance, so the configurations it loads act on what
     * this view draws.
     */
    private void initLightComponents() {
        edgeLight = new EdgeLightPainter(getContext());
        int[] wh = ScreenUtils.getScreenSize(getContext());
        lightController = new EdgeLightListener(edgeLight, getContext(), wh[0], wh[1]);
    }

    private void applyBitmap(String assetName, Bitmap bitmap) {
        edgeLight.setPattern(assetName, bitmap);
    }

    /**
     * Runs on the background thread started by showText, which builds the text bitmap there and
     * applies it through ThreadUtils.post. Returning Unit lets the caller's lambda fit a Kotlin
     * function type.
     */
    private Unit loadTextAsync(Context ctx, String text, int fontStyle) {
        Bitmap bitmap = IconUtils.INSTANCE.createTextBitmap(ctx, text, fontStyle);

        ThreadUtils.INSTANCE.post(() -> applyBitmap(text, bitmap));
        return Unit.INSTANCE;
    }

    public void setInsets(int top, int bottom) {
        edgeLight.setInsets(top, bottom);
    }

    public void setColorsForContext(Context context, int[] colors) {
        setColorsPadded(colors, PreferenceUtils.getOpacityLevel(context));
    }

    public void setColorSet(ColorSet colorSet) {
        lightController.setColorSet(colorSet);
    }

    public void loadColors(String action) {
        lightController.loadColors(action);
    }

    /**
     * Status 1 appends 18 transparent entries, status 2 appends 6, and any other status passes the
     * array unchanged. For example, three colors with status 1 give a 21-entry array whose last 18
     * entries are Color.TRANSPARENT. This method never writes to the input array.
     */
    public void setColorsPadded(int[] colors, int status) {
        switch (status) {
            case 1: {
                int totalLen = colors.length + 18;
                int[] data = new int[totalLen];
                System.arraycopy(colors, 0, data, 0, colors.length);
                for (int i = colors.length; i < totalLen; i++) {
                    data[i] = Color.TRANSPARENT;
                }
                edgeLight.setColors(data);
                break;
            }
            case 2: {
                int totalLen = colors.length + 6;
                int[] data = new int[totalLen];
                System.arraycopy(colors, 0, data, 0, colors.length);
                for (int i = colors.length; i < totalLen; i++) {
                    data[i] = Color.TRANSPARENT;
                }
                edgeLight.setColors(data);
                break;
            }
            default:
                edgeLight.setColors(colors);
                break;
        }
    }

    public void setAnimationMode(int mode) {
        edgeLight.setAnimationMode(mode);
    }

    public void loadInfinity(String action) {
        lightController.loadInfinity(action);
    }

    public void setHoleShape(String shape, int centerX, int centerY, int width, int height, int inset) {
        edgeLight.setHoleShape(shape, centerX, centerY, width, height, inset);
    }

    public void loadNotch(String action) {
        lightController.loadNotch(action);
    }

    public void setInfinityShape(String shapeName, int waveWidth, int height, int spacing, int depth) {
        edgeLight.setInfinityShape(shapeName, waveWidth, height, spacing, depth);
    }

    public void loadHole(String action) {
        lightController.loadHole(action);
    }

    public void setNotch(boolean round, int insetStart, int insetEnd, int depth, int radiusA, int radiusB) {
        edgeLight.setNotch(round, insetStart, insetEnd, depth, radiusA, radiusB);
    }

    public void loadBorder(String action) {
        lightController.loadBorder(action);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (edgeLight != null) {
            if (landscape) {
                // ROTATION_270 turns the drawing by 90 degrees, and every other rotation turns it
                // by -90.
                int angle = (getDisplayRotation() == Surface.ROTATION_270) ? 90 : -90;
                canvas.save();
                // Moving to the centre, rotating, then shifting back by half the swapped size
                // centres the painter's height-by-width area over the view; for a 2400x1080 view,
                // the last translate is (-540, -1200).
                canvas.translate(getWidth() / 2f, getHeight() / 2f);
                canvas.rotate(angle);
                canvas.translate(-getHeight() / 2f, -getWidth() / 2f);
                edgeLight.draw(canvas);
                canvas.restore();
            } else {
                edgeLight.draw(canvas);
            }
            // Requests another frame about 30 ms after each draw, so the animation keeps running
            // for as long as the view is drawn.
            postInvalidateDelayed(30);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (edgeLight != null) {
            // Landscape means the view is wider than tall and portrait is not locked. In that case
            // the painter gets height and width swapped, which onDraw then undoes by rotating.
            landscape = !landscapeLocked && getWidth() > getHeight();
            if (landscape) {
                edgeLight.setSize(getHeight(), getWidth());
            } else {
                edgeLight.setSize(getWidth(), getHeight());
            }
            invalidate();
        }
    }

    public void setPortraitLocked(boolean status) {
        // The lock is set whatever the argument is; the argument only controls the painter's
        // mirroring.
        landscapeLocked = true;
        landscape = false;
        edgeLight.setMirrored(status);
    }

    public void setStrokeWidth(int width) {
        edgeLight.setStrokeWidth(width);
    }

    public void setShapeName(String action) {
        lightController.loadBorder(action);
    }

    public void setSpeed(int speed) {
        edgeLight.setSpeed(speed);
    }

    public void setRegion(String action) {
        lightController.loadBorder(action);
    }

    public void loadShape(String action) {
        lightController.loadShape(action);
    }

    public void showText(Context ctx, String text, int fontStyle) {
        // Text is rendered only when it starts with "text", and other strings are ignored.
        if (text.startsWith("text")) {
            ThreadUtils.INSTANCE.runInBackground(() -> loadTextAsync(ctx, text, fontStyle));
        }
    }

    public void showIcon(Context ctx, String assetName, Icon icon) {
        String resName = toResourceName(assetName);

        // The "line" pattern, which includes every "emoji" asset, uses no bitmap, so no icon is
        // loaded for it.
        if (resName.equals("line")) {
            edgeLight.setPattern(resName, null);
            return;
        }
        IconUtils utils = IconUtils.INSTANCE;
        Drawable drawable = utils.getIconDrawable(ctx, icon);
        Bitmap bitmap = utils.toBitmap(drawable);
        edgeLight.setPattern(resName, bitmap);
    }

    public void resetToLine() {
        edgeLight.setPattern("line", null);
    }
}
