/*
 * Wraps the item_wallpaper view tree and exposes ten child views: six ImageViews, an
 * EdgeLightView, a LinearLayout and a TextView for the title, and a ProgressBar. inflate builds
 * the tree and passes it to bind, which looks up all ten in a fixed order. The first one missing
 * ends construction with an exception naming its resource, so a binding never holds a null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elrelin.edge.lighting.colors.R;
import com.elrelin.edgelightingalert.lighting.views.EdgeLightView;

/** Binds the item_wallpaper layout. */
public final class ItemWallpaperBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ImageView imgBackground;
    @NonNull
    public final ImageView imgWallpaper;
    @NonNull
    public final ImageView imgIcon;
    /**
     * Typed as the app's EdgeLightView. The view under this ID must be that class or a subclass,
     * or bind throws ClassCastException when assigning it.
     */
    @NonNull
    public final EdgeLightView borderPreview;
    /**
     * layoutTitle and tvTitle are looked up separately by ID, so tvTitle is found anywhere below
     * the root, not only inside layoutTitle.
     */
    @NonNull
    public final LinearLayout layoutTitle;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final ImageView imgDownload;
    @NonNull
    public final ImageView imgPro;
    @NonNull
    public final ImageView ivGift;
    @NonNull
    public final ProgressBar loadingView;

    /**
     * Private: instances come only from bind, after every lookup has succeeded.
     */
    private ItemWallpaperBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgBackground, @NonNull ImageView imgWallpaper, @NonNull ImageView imgIcon, @NonNull EdgeLightView borderPreview, @NonNull LinearLayout layoutTitle, @NonNull TextView tvTitle, @NonNull ImageView imgDownload, @NonNull ImageView imgPro, @NonNull ImageView ivGift, @NonNull ProgressBar loadingView) {
        this.rootView = rootView;
        this.imgBackground = imgBackground;
        this.imgWallpaper = imgWallpaper;
        this.imgIcon = imgIcon;
        this.borderPreview = borderPreview;
        this.layoutTitle = layoutTitle;
        this.tvTitle = tvTitle;
        this.imgDownload = imgDownload;
        this.imgPro = imgPro;
        this.ivGift = ivGift;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWallpaperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attached at inflate time, so the returned view is this layout's own FrameLayout root
        // rather than parent.
        View root = inflater.inflate(R.layout.item_wallpaper, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWallpaperBinding bind(@NonNull View rootView) {
        int id;
        // The ten lookups share this block. Any null breaks out with id still set to the view that
        // failed.
        missingId: {
            id = R.id.imgBackground;
            ImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
            if (imgBackground == null) {
                break missingId;
            }
            id = R.id.imgWallpaper;
            ImageView imgWallpaper = ViewBindings.findChildViewById(rootView, id);
            if (imgWallpaper == null) {
                break missingId;
            }
            id = R.id.imgIcon;
            ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgIcon == null) {
                break missingId;
            }
            id = R.id.borderPreview;
            EdgeLightView borderPreview = ViewBindings.findChildViewById(rootView, id);
            if (borderPreview == null) {
                break missingId;
            }
            id = R.id.layoutTitle;
            LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitle == null) {
                break missingId;
            }
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.imgDownload;
            ImageView imgDownload = ViewBindings.findChildViewById(rootView, id);
            if (imgDownload == null) {
                break missingId;
            }
            id = R.id.imgPro;
            ImageView imgPro = ViewBindings.findChildViewById(rootView, id);
            if (imgPro == null) {
                break missingId;
            }
            id = R.id.ivGift;
            ImageView ivGift = ViewBindings.findChildViewById(rootView, id);
            if (ivGift == null) {
                break missingId;
            }
            // Example: if every view but loadingView is present, nine lookups succeed, this one
            // returns null, and the message names loadingView's resource.
            id = R.id.loadingView;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }
            // The cast assumes a FrameLayout root; any other root type throws ClassCastException.
            return new ItemWallpaperBinding((FrameLayout) rootView, imgBackground, imgWallpaper, imgIcon, borderPreview, layoutTitle, tvTitle, imgDownload, imgPro, ivGift, loadingView);
        }
        // getResourceName turns the numeric ID into its full package:type/entry name so the
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
