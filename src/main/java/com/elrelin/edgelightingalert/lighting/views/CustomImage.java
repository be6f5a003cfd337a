/*
 * Sets an ImageView's picture from one of three sources chosen by an integer type: the system
 * wallpaper, an image file on disk, or a parsed color string. Bitmap sources go through Glide and
 * are decoded at the screen's pixel size, which is read once at construction. Each load is kept in
 * pendingLoad so that the next applyBackground call can cancel it before starting its own. Color
 * fallbacks replace the drawable directly and synchronously.
 */
package com.elrelin.edgelightingalert.lighting.views;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elrelin.edgelightingalert.lighting.listener.EdgeLightListener;

import java.io.File;

@SuppressLint("AppCompatCustomView")
public class CustomImage extends ImageView {

    /**
     * Display size in pixels, captured once when the view is built and used as the override size
     * of every Glide load; later rotation or display changes do not update it.
     */
    private int screenWidth;
    private int screenHeight;
    // The latest bitmap load, cleared when another background is applied so it cannot land later.
    private CustomTarget<Bitmap> pendingLoad;

    // ================= Constructors =================

    public CustomImage(Context context) {
        super(context);
        initScreenSize();
    }

    public CustomImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenSize();
    }

    public CustomImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenSize();
    }

    // ================= Init =================

    private void initScreenSize() {
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
    }

    // ================= Public API =================

    /**
     * Type:
     * 1 = wallpaper
     * 2 = file image
     * else = color
     */
    public void applyBackground(int type, String color, String filePath) {
        // Cancelling first means that a slower earlier load, such as a large file, cannot
        // overwrite a background chosen afterwards.
        if (pendingLoad != null) Glide.with(getContext()).clear(pendingLoad);

        if (type == 1) {
            try {
                // The wallpaper is shown only when READ_EXTERNAL_STORAGE is granted and the
                // wallpaper drawable is non-null; otherwise the view keeps whatever image it
                // already had.
                if (ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && WallpaperManager.getInstance(getContext()).getDrawable() != null) {
                    setBitmapWithGlide(EdgeLightListener.drawableToBitmap(
                            WallpaperManager.getInstance(getContext()).getDrawable()));
                }
            } catch (SecurityException e) {
                // A SecurityException from reading the wallpaper is logged, and the current image
                // is left as it was.
                e.printStackTrace();
            }

        } else if (type == 2) {
            // A null path changes nothing, while a path to a missing file falls back to the color.
            if (filePath != null) {
                if (new File(filePath).exists()) {

                    pendingLoad = Glide.with(getContext())
                            .asBitmap()
                            .load(filePath)
                            .override(screenWidth, screenHeight)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource,
                                                            Transition<? super Bitmap> transition) {
                                    setImageBitmap(resource);
                                }

                                // Nothing is reset when the load is cleared, so the view keeps the
                                // drawable it already holds.
                                @Override
                                public void onLoadCleared(Drawable placeholder) {}
                            });

                } else {
                    setColorBackground(color);
                }
            }

        } else {
            setColorBackground(color);
        }
    }

    // ================= Private Helpers =================

    private void setBitmapWithGlide(Bitmap bitmap) {
        // Routing the converted wallpaper through Glide scales it to the screen size through
        // override and tracks it in pendingLoad, the same way file loads are tracked.
        pendingLoad = Glide.with(getContext())
                .asBitmap()
                .load(bitmap)
                .override(screenWidth, screenHeight)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                Transition<? super Bitmap> transition) {
                        setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {}
                });
    }

    /**
     * A null color gives black. A string that Color.parseColor rejects throws and is caught, which
     * leaves the previous image unchanged; an OutOfMemoryError is caught the same way.
     */
    private void setColorBackground(String color) {
        try {
            if (color == null) {
                setImageDrawable(new ColorDrawable(Color.BLACK));
            } else {
                setImageDrawable(new ColorDrawable(Color.parseColor(color)));
            }
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
        }
    }
}
