/*
 * Binds the fragment_new_live_wallpaper tree, a LinearLayout root with two TextViews, a ViewPager2
 * and a FrameLayout, into non-null fields. Inflation and binding are split so the same bind can
 * wrap a root that was inflated elsewhere. bind checks the four IDs in order and throws naming the
 * first that is absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.elrelin.edge.lighting.colors.R;

/** Binds the fragment_new_live_wallpaper layout. */
public final class FragmentNewLiveWallpaperBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvTabOne;
    @NonNull
    public final TextView tvTabTwo;
    @NonNull
    public final ViewPager2 viewPager;
    @NonNull
    public final FrameLayout layoutBanner;

    /**
     * Private; bind guarantees that each argument passed here is non-null.
     */
    private FragmentNewLiveWallpaperBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTabOne, @NonNull TextView tvTabTwo, @NonNull ViewPager2 viewPager, @NonNull FrameLayout layoutBanner) {
        this.rootView = rootView;
        this.tvTabOne = tvTabOne;
        this.tvTabTwo = tvTabTwo;
        this.viewPager = viewPager;
        this.layoutBanner = layoutBanner;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNewLiveWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
        // Root comes back detached and without parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNewLiveWallpaperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater apply suitable layout params. The
        // explicit addView then attaches when requested and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_new_live_wallpaper, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNewLiveWallpaperBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so a break leaves the failing ID in id for the message.
        missingId: {
            id = R.id.tvTabOne;
            TextView tvTabOne = ViewBindings.findChildViewById(rootView, id);
            if (tvTabOne == null) {
                break missingId;
            }
            id = R.id.tvTabTwo;
            TextView tvTabTwo = ViewBindings.findChildViewById(rootView, id);
            if (tvTabTwo == null) {
                break missingId;
            }
            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            id = R.id.layoutBanner;
            FrameLayout layoutBanner = ViewBindings.findChildViewById(rootView, id);
            if (layoutBanner == null) {
                break missingId;
            }
            // The root is cast to LinearLayout only here, once all four children are found.
            return new FragmentNewLiveWallpaperBinding((LinearLayout) rootView, tvTabOne, tvTabTwo, viewPager, layoutBanner);
        }
        // Only reached through a break, so id is the missing view's ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
