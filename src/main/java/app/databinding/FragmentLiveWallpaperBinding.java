/*
 * Maps the fragment_live_wallpaper tree onto twenty-one typed fields under a FrameLayout root.
 * There are two groups of LinearLayout, ImageView, TextView, SwitchCompat and edit LinearLayout
 * with its ImageView, then a preview Button and hint TextView. After those come an included
 * section bound through LayoutMoreAppBinding and a crop group of LinearLayout, CropImageView,
 * ImageView and two Buttons. bind resolves them in field order with the include in the middle. The
 * first gap aborts the whole call with an exception naming that ID, so no binding ever exists with
 * some views missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.canhub.cropper.CropImageView;
import com.elrelin.edge.lighting.colors.R;

/** Binds the fragment_live_wallpaper layout. */
public final class FragmentLiveWallpaperBinding implements ViewBinding {
    /**
     * Exposed only via getRoot and cast to FrameLayout in bind after every child is found.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final LinearLayout wallpaperPanel;
    @NonNull
    public final LinearLayout rlWallpaper;
    @NonNull
    public final ImageView ivWallpaperIcon;
    @NonNull
    public final TextView wallpaperLabel;
    /**
     * The two SwitchCompat fields come from separate IDs. The binding attaches no listeners, so
     * any link between a switch and its edit views is left to the caller.
     */
    @NonNull
    public final SwitchCompat switchWallpaper;
    @NonNull
    public final LinearLayout lnEditWallpaper;
    @NonNull
    public final ImageView ivEditWallpaper;
    @NonNull
    public final LinearLayout rlMagicalLive;
    @NonNull
    public final ImageView ivMagicalIcon;
    @NonNull
    public final TextView magicalLabel;
    @NonNull
    public final SwitchCompat switchMagicalLive;
    @NonNull
    public final LinearLayout rlEditMagicalLive;
    @NonNull
    public final ImageView ivEditMagicalLive;
    @NonNull
    public final Button btnPreview;
    @NonNull
    public final TextView hintView;
    /**
     * A nested binding built from the include's root view, not a plain View.
     */
    @NonNull
    public final LayoutMoreAppBinding layoutMoreApps;
    /**
     * The first of five crop-group views. All five are required just like the rest.
     */
    @NonNull
    public final LinearLayout cropPanel;
    @NonNull
    public final CropImageView cropImageView;
    @NonNull
    public final ImageView previewImage;
    @NonNull
    public final Button cropCancelButton;
    @NonNull
    public final Button cropSaveButton;

    /**
     * Private; bind is the only path to an instance, and it passes only non-null views here.
     */
    private FragmentLiveWallpaperBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout wallpaperPanel, @NonNull LinearLayout rlWallpaper, @NonNull ImageView ivWallpaperIcon, @NonNull TextView wallpaperLabel, @NonNull SwitchCompat switchWallpaper, @NonNull LinearLayout lnEditWallpaper, @NonNull ImageView ivEditWallpaper, @NonNull LinearLayout rlMagicalLive, @NonNull ImageView ivMagicalIcon, @NonNull TextView magicalLabel, @NonNull SwitchCompat switchMagicalLive, @NonNull LinearLayout rlEditMagicalLive, @NonNull ImageView ivEditMagicalLive, @NonNull Button btnPreview, @NonNull TextView hintView, @NonNull LayoutMoreAppBinding layoutMoreApps, @NonNull LinearLayout cropPanel, @NonNull CropImageView cropImageView, @NonNull ImageView previewImage, @NonNull Button cropCancelButton, @NonNull Button cropSaveButton) {
        this.rootView = rootView;
        this.wallpaperPanel = wallpaperPanel;
        this.rlWallpaper = rlWallpaper;
        this.ivWallpaperIcon = ivWallpaperIcon;
        this.wallpaperLabel = wallpaperLabel;
        this.switchWallpaper = switchWallpaper;
        this.lnEditWallpaper = lnEditWallpaper;
        this.ivEditWallpaper = ivEditWallpaper;
        this.rlMagicalLive = rlMagicalLive;
        this.ivMagicalIcon = ivMagicalIcon;
        this.magicalLabel = magicalLabel;
        this.switchMagicalLive = switchMagicalLive;
        this.rlEditMagicalLive = rlEditMagicalLive;
        this.ivEditMagicalLive = ivEditMagicalLive;
        this.btnPreview = btnPreview;
        this.hintView = hintView;
        this.layoutMoreApps = layoutMoreApps;
        this.cropPanel = cropPanel;
        this.cropImageView = cropImageView;
        this.previewImage = previewImage;
        this.cropCancelButton = cropCancelButton;
        this.cropSaveButton = cropSaveButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLiveWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root is inflated detached and without parent-specific layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLiveWallpaperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params during inflation. Attaching happens in the
        // explicit addView below, which throws if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.fragment_live_wallpaper, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLiveWallpaperBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block: each failed lookup breaks out with id still set to the ID just searched,
        // and the code after the block turns that into the exception.
        missingId: {
            id = R.id.wallpaperPanel;
            LinearLayout wallpaperPanel = ViewBindings.findChildViewById(rootView, id);
            if (wallpaperPanel == null) {
                break missingId;
            }
            id = R.id.rlWallpaper;
            LinearLayout rlWallpaper = ViewBindings.findChildViewById(rootView, id);
            if (rlWallpaper == null) {
                break missingId;
            }
            id = R.id.ivWallpaperIcon;
            ImageView ivWallpaperIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivWallpaperIcon == null) {
                break missingId;
            }
            id = R.id.wallpaperLabel;
            TextView wallpaperLabel = ViewBindings.findChildViewById(rootView, id);
            if (wallpaperLabel == null) {
                break missingId;
            }
            id = R.id.switchWallpaper;
            SwitchCompat switchWallpaper = ViewBindings.findChildViewById(rootView, id);
            if (switchWallpaper == null) {
                break missingId;
            }
            id = R.id.lnEditWallpaper;
            LinearLayout lnEditWallpaper = ViewBindings.findChildViewById(rootView, id);
            if (lnEditWallpaper == null) {
                break missingId;
            }
            id = R.id.ivEditWallpaper;
            ImageView ivEditWallpaper = ViewBindings.findChildViewById(rootView, id);
            if (ivEditWallpaper == null) {
                break missingId;
            }
            id = R.id.rlMagicalLive;
            LinearLayout rlMagicalLive = ViewBindings.findChildViewById(rootView, id);
            if (rlMagicalLive == null) {
                break missingId;
            }
            id = R.id.ivMagicalIcon;
            ImageView ivMagicalIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivMagicalIcon == null) {
                break missingId;
            }
            id = R.id.magicalLabel;
            TextView magicalLabel = ViewBindings.findChildViewById(rootView, id);
            if (magicalLabel == null) {
                break missingId;
            }
            id = R.id.switchMagicalLive;
            SwitchCompat switchMagicalLive = ViewBindings.findChildViewById(rootView, id);
            if (switchMagicalLive == null) {
                break missingId;
            }
            id = R.id.rlEditMagicalLive;
            LinearLayout rlEditMagicalLive = ViewBindings.findChildViewById(rootView, id);
            if (rlEditMagicalLive == null) {
                break missingId;
            }
            id = R.id.ivEditMagicalLive;
            ImageView ivEditMagicalLive = ViewBindings.findChildViewById(rootView, id);
            if (ivEditMagicalLive == null) {
                break missingId;
            }
            id = R.id.btnPreview;
            Button btnPreview = ViewBindings.findChildViewById(rootView, id);
            if (btnPreview == null) {
                break missingId;
            }
            id = R.id.hintView;
            TextView hintView = ViewBindings.findChildViewById(rootView, id);
            if (hintView == null) {
                break missingId;
            }
            // Only the include's root is checked here. Its inner views are resolved by the nested
            // bind on the next line.
            id = R.id.layoutMoreApps;
            View layoutMoreAppsView = ViewBindings.findChildViewById(rootView, id);
            if (layoutMoreAppsView == null) {
                break missingId;
            }
            // id is not changed for this call, so a failure inside LayoutMoreAppBinding.bind
            // propagates from that call and does not use this method's missing-ID message.
            LayoutMoreAppBinding layoutMoreApps = LayoutMoreAppBinding.bind(layoutMoreAppsView);
            // The crop lookups run after the include. For example, a layout missing both
            // layoutMoreApps and cropPanel reports only layoutMoreApps.
            id = R.id.cropPanel;
            LinearLayout cropPanel = ViewBindings.findChildViewById(rootView, id);
            if (cropPanel == null) {
                break missingId;
            }
            id = R.id.cropImageView;
            CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
            if (cropImageView == null) {
                break missingId;
            }
            id = R.id.previewImage;
            ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
            if (previewImage == null) {
                break missingId;
            }
            id = R.id.cropCancelButton;
            Button cropCancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cropCancelButton == null) {
                break missingId;
            }
            id = R.id.cropSaveButton;
            Button cropSaveButton = ViewBindings.findChildViewById(rootView, id);
            if (cropSaveButton == null) {
                break missingId;
            }
            // Constructor argument order must match the parameter list exactly. Many parameters
            // share a type, so a swap would still compile.
            return new FragmentLiveWallpaperBinding((FrameLayout) rootView, wallpaperPanel, rlWallpaper, ivWallpaperIcon, wallpaperLabel, switchWallpaper, lnEditWallpaper, ivEditWallpaper, rlMagicalLive, ivMagicalIcon, magicalLabel, switchMagicalLive, rlEditMagicalLive, ivEditMagicalLive, btnPreview, hintView, layoutMoreApps, cropPanel, cropImageView, previewImage, cropCancelButton, cropSaveButton);
        }
        // id is whichever lookup broke out last, the first missing view in field order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
