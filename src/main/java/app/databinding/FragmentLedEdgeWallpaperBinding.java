/*
 * Gives typed access to the fragment_led_edge_wallpaper tree: a TabLayout, a RecyclerView, a
 * LinearLayout, a CropImageView and two TextViews under a FrameLayout root. bind resolves the six
 * children in field order. It either returns a binding whose fields are all non-null or throws
 * naming the first ID it could not find. The inflate overloads only create the root and hand it to
 * bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.canhub.cropper.CropImageView;
import com.elrelin.edge.lighting.colors.R;
import com.google.android.material.tabs.TabLayout;

/** Binds the fragment_led_edge_wallpaper layout. */
public final class FragmentLedEdgeWallpaperBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is the same object bind received, cast to FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final RecyclerView recycleBackgroundList;
    /**
     * Looked up by its own ID like every other field. bind checks no parent-child relation between
     * this panel and the crop views.
     */
    @NonNull
    public final LinearLayout panelInCrop;
    @NonNull
    public final CropImageView cropImageView;
    @NonNull
    public final TextView tvCancelCrop;
    @NonNull
    public final TextView tvDoneCrop;

    /**
     * Private; instances exist only after bind has found all six views.
     */
    private FragmentLedEdgeWallpaperBinding(@NonNull FrameLayout rootView, @NonNull TabLayout tabLayout, @NonNull RecyclerView recycleBackgroundList, @NonNull LinearLayout panelInCrop, @NonNull CropImageView cropImageView, @NonNull TextView tvCancelCrop, @NonNull TextView tvDoneCrop) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.recycleBackgroundList = recycleBackgroundList;
        this.panelInCrop = panelInCrop;
        this.cropImageView = cropImageView;
        this.tvCancelCrop = tvCancelCrop;
        this.tvDoneCrop = tvDoneCrop;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLedEdgeWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached root with no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLedEdgeWallpaperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches. The manual addView below runs only on request and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_led_edge_wallpaper, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLedEdgeWallpaperBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup first records its ID in id, so breaking out of this block reports exactly
        // the view that failed.
        missingId: {
            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.recycleBackgroundList;
            RecyclerView recycleBackgroundList = ViewBindings.findChildViewById(rootView, id);
            if (recycleBackgroundList == null) {
                break missingId;
            }
            id = R.id.panelInCrop;
            LinearLayout panelInCrop = ViewBindings.findChildViewById(rootView, id);
            if (panelInCrop == null) {
                break missingId;
            }
            id = R.id.cropImageView;
            CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
            if (cropImageView == null) {
                break missingId;
            }
            id = R.id.tvCancelCrop;
            TextView tvCancelCrop = ViewBindings.findChildViewById(rootView, id);
            if (tvCancelCrop == null) {
                break missingId;
            }
            id = R.id.tvDoneCrop;
            TextView tvDoneCrop = ViewBindings.findChildViewById(rootView, id);
            if (tvDoneCrop == null) {
                break missingId;
            }
            // The root is cast only after all lookups succeed, so a missing child is reported
            // before a wrong root type would surface as ClassCastException.
            return new FragmentLedEdgeWallpaperBinding((FrameLayout) rootView, tabLayout, recycleBackgroundList, panelInCrop, cropImageView, tvCancelCrop, tvDoneCrop);
        }
        // Reached only by a break. id still holds the last ID tried, which is the missing one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
