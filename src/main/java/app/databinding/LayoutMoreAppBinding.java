/*
 * Wraps the layout_more_app view tree: a LinearLayout root with four LinearLayout children,
 * containerApps plus three others with their own IDs. inflate builds the tree and passes it to
 * bind. bind looks up the four children in order and throws on the first one missing, naming its
 * resource. The fields are final, so a binding stays tied to the tree it was built from.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elrelin.edge.lighting.colors.R;

/** Binds the layout_more_app layout. */
public final class LayoutMoreAppBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout containerApps;
    /**
     * Typed as LinearLayout. A view of another class under this ID makes bind throw
     * ClassCastException, so the layout and this type must change together.
     */
    @NonNull
    public final LinearLayout rlLedSMS;
    @NonNull
    public final LinearLayout rlFluidWallpaper;
    @NonNull
    public final LinearLayout rlGlitterWallpaper;

    private LayoutMoreAppBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout containerApps, @NonNull LinearLayout rlLedSMS, @NonNull LinearLayout rlFluidWallpaper, @NonNull LinearLayout rlGlitterWallpaper) {
        this.rootView = rootView;
        this.containerApps = containerApps;
        this.rlLedSMS = rlLedSMS;
        this.rlFluidWallpaper = rlFluidWallpaper;
        this.rlGlitterWallpaper = rlGlitterWallpaper;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMoreAppBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMoreAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout parameters. The returned view stays this layout's root,
        // and it is added to parent below only on request.
        View root = inflater.inflate(R.layout.layout_more_app, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMoreAppBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The order of lookups decides which ID the error names when more than one view is
            // missing: containerApps is reported first.
            id = R.id.containerApps;
            LinearLayout containerApps = ViewBindings.findChildViewById(rootView, id);
            if (containerApps == null) {
                break missingId;
            }
            id = R.id.rlLedSMS;
            LinearLayout rlLedSMS = ViewBindings.findChildViewById(rootView, id);
            if (rlLedSMS == null) {
                break missingId;
            }
            id = R.id.rlFluidWallpaper;
            LinearLayout rlFluidWallpaper = ViewBindings.findChildViewById(rootView, id);
            if (rlFluidWallpaper == null) {
                break missingId;
            }
            // Reached only after the other three were found. If it is missing, id names
            // rlGlitterWallpaper in the message.
            id = R.id.rlGlitterWallpaper;
            LinearLayout rlGlitterWallpaper = ViewBindings.findChildViewById(rootView, id);
            if (rlGlitterWallpaper == null) {
                break missingId;
            }
            // The root must be a LinearLayout or this cast throws.
            return new LayoutMoreAppBinding((LinearLayout) rootView, containerApps, rlLedSMS, rlFluidWallpaper, rlGlitterWallpaper);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
