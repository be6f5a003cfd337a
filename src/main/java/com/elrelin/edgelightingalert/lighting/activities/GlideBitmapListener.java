/*
 * Receives Glide's bitmap load result for PreviewActivity and shows a ready bitmap in that
 * activity's imgCrop view on the UI thread.
 */
package com.elrelin.edgelightingalert.lighting.activities;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class GlideBitmapListener implements RequestListener<Bitmap> {
    final PreviewActivity previewActivity;

    GlideBitmapListener(PreviewActivity activity) {
        this.previewActivity = activity;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(final Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        this.previewActivity.runOnUiThread(() -> setPreviewBitmap(bitmap));
        return false;
    }

    private void setPreviewBitmap(Bitmap bitmap) {
        this.previewActivity.binding.imgCrop.setImageBitmap(bitmap);
    }
}
