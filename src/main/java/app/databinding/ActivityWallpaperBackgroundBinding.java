/*
 * Inflates or wraps the wallpaper-background screen, a FrameLayout root holding a toolbar, a tab
 * strip, a wallpaper list and a crop panel with a crop view and cancel and done buttons. All seven
 * views are required. bind checks them in order and throws a NullPointerException naming the first
 * absent one, so the holder it returns never has a null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.canhub.cropper.CropImageView;
import com.elrelin.edge.lighting.colors.R;
import com.google.android.material.tabs.TabLayout;

/** Binds the activity_wallpaper_background layout. */
public final class ActivityWallpaperBackgroundBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final RecyclerView rvWallpaper;
    /**
     * The crop panel's container. The crop view and both buttons are looked up from the root, not
     * from this layout, so they need only sit somewhere under the root.
     */
    @NonNull
    public final LinearLayout layoutCrop;
    @NonNull
    public final CropImageView cropImageView;
    @NonNull
    public final Button btnCancel;
    @NonNull
    public final Button btnDone;

    private ActivityWallpaperBackgroundBinding(@NonNull FrameLayout rootView, @NonNull Toolbar toolbar, @NonNull TabLayout tabLayout, @NonNull RecyclerView rvWallpaper, @NonNull LinearLayout layoutCrop, @NonNull CropImageView cropImageView, @NonNull Button btnCancel, @NonNull Button btnDone) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.tabLayout = tabLayout;
        this.rvWallpaper = rvWallpaper;
        this.layoutCrop = layoutCrop;
        this.cropImageView = cropImageView;
        this.btnCancel = btnCancel;
        this.btnDone = btnDone;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWallpaperBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no container layout params and is attached
        // nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWallpaperBackgroundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_wallpaper_background, parent, false);
        // Added here rather than by the inflater so that bind receives the inflated root itself.
        // Passing attachToParent true to the inflater would return the parent instead.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWallpaperBackgroundBinding bind(@NonNull View rootView) {
        int id;
        // Each id is recorded before its lookup, and the first null breaks out of the block. The
        // error below therefore reports exactly that view.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.rvWallpaper;
            RecyclerView rvWallpaper = ViewBindings.findChildViewById(rootView, id);
            if (rvWallpaper == null) {
                break missingId;
            }
            id = R.id.layoutCrop;
            LinearLayout layoutCrop = ViewBindings.findChildViewById(rootView, id);
            if (layoutCrop == null) {
                break missingId;
            }
            id = R.id.cropImageView;
            // Cast to CropImageView on assignment, so a view under this id of another class throws
            // ClassCastException instead of the missing-view error.
            CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
            if (cropImageView == null) {
                break missingId;
            }
            id = R.id.btnCancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }
            id = R.id.btnDone;
            Button btnDone = ViewBindings.findChildViewById(rootView, id);
            if (btnDone == null) {
                break missingId;
            }
            // The root cast requires the layout's top element to be a FrameLayout.
            return new ActivityWallpaperBackgroundBinding((FrameLayout) rootView, toolbar, tabLayout, rvWallpaper, layoutCrop, cropImageView, btnCancel, btnDone);
        }
        // getResourceName yields the package:type/entry name of the failing id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
