/*
 * Inflates or wraps the wallpaper-preview screen, a FrameLayout root holding a SurfaceView, a back
 * image and a purchase button. bind requires all three, checked in order, and throws a
 * NullPointerException naming the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.view.SurfaceView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elrelin.edge.lighting.colors.R;

/** Binds the activity_wallpaper_preview layout. */
public final class ActivityWallpaperPreviewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    /**
     * A SurfaceView draws on a separate surface. This field gives access to its holder for that
     * drawing.
     */
    @NonNull
    public final SurfaceView surfaceView;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final Button purchaseButton;

    private ActivityWallpaperPreviewBinding(@NonNull FrameLayout rootView, @NonNull SurfaceView surfaceView, @NonNull ImageView backButton, @NonNull Button purchaseButton) {
        this.rootView = rootView;
        this.surfaceView = surfaceView;
        this.backButton = backButton;
        this.purchaseButton = purchaseButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWallpaperPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWallpaperPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the parent contributes only layout params. The
        // root is attached by hand, and bind gets the inflated root.
        View root = inflater.inflate(R.layout.activity_wallpaper_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWallpaperPreviewBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each lookup. Leaving the block early therefore carries the id of
        // the first missing view to the error below.
        missingId: {
            id = R.id.surfaceView;
            SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
            if (surfaceView == null) {
                break missingId;
            }
            id = R.id.backButton;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.purchaseButton;
            Button purchaseButton = ViewBindings.findChildViewById(rootView, id);
            if (purchaseButton == null) {
                break missingId;
            }
            // Reached only when all three views were found. The root must be a FrameLayout for the
            // cast to succeed.
            return new ActivityWallpaperPreviewBinding((FrameLayout) rootView, surfaceView, backButton, purchaseButton);
        }
        // The resource name in package:type/entry form makes the message name the missing view
        // rather than its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
