/*
 * Renders icon path data into a white ARGB bitmap of the requested size and wraps it as a
 * BitmapDrawable. Each path string is parsed by PathParser, scaled from viewport units to pixels
 * by one shared matrix, and drawn in list order with its own opacity, so later paths paint over
 * earlier ones.
 */
package com.elrelin.edgelightingalert.lighting.ultis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.PathParser;

import com.elrelin.edgelightingalert.lighting.models.Paths;

import java.util.List;

/** Draws an icon's SVG path data (from icon_data.json) into a drawable of the given size. */
public final class VectorDrawableFactory {
    private VectorDrawableFactory() {
    }

    public static Drawable getVectorDrawable(Context context, int width, int height,
                                             int viewportWidth, int viewportHeight, List<Paths> paths) {
        // Bitmap.createBitmap rejects a zero width or height, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = new Matrix();
        // Maps viewport units to pixels: a 24-unit viewport drawn at 96 px is scaled by 4. A
        // viewport size of zero is treated as 1.
        matrix.setScale(width / (float) Math.max(viewportWidth, 1), height / (float) Math.max(viewportHeight, 1));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        if (paths != null) {
            for (Paths p : paths) {
                if (p.getData() == null) {
                    continue;
                }
                Path path = PathParser.createPathFromPathData(p.getData());
                path.transform(matrix);
                // An opacity of "0.5" gives Math.round(127.5) = 128.
                paint.setAlpha(Math.round(255 * parseOpacity(p.getOpacity())));
                canvas.drawPath(path, paint);
            }
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * A missing or unparseable opacity draws the path fully opaque.
     */
    private static float parseOpacity(String opacity) {
        try {
            return opacity == null ? 1f : Float.parseFloat(opacity);
        } catch (NumberFormatException e) {
            return 1f;
        }
    }
}
