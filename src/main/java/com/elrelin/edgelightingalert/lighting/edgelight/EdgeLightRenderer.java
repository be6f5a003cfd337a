/*
 * Contract for an edge-light painter: set the colours, view size and background, then draw onto a
 * canvas.
 */
package com.elrelin.edgelightingalert.lighting.edgelight;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public interface EdgeLightRenderer {
    void setColors(int[] colors);
    void setSize(int width, int height);
    void setBackgroundBitmap(Bitmap bitmap);
    void draw(Canvas canvas);
}
