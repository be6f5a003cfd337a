/*
 * Resolves the fragment_always_on view tree into typed, non-null fields: a SwitchCompat,
 * LinearLayout rows, a TextView and an included section wrapped in its own LayoutMoreAppBinding.
 * Callers either inflate the layout or pass an existing root to bind. bind looks up the seven
 * children in field order and stops at the first one that is absent. The binding only holds the
 * view references it was given and attaches no behaviour to them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elrelin.edge.lighting.colors.R;

/** Binds the fragment_always_on layout. */
public final class FragmentAlwaysOnBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot. bind casts the root to LinearLayout, so a
     * layout with a different root type fails there with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SwitchCompat switchAlwaysOn;
    @NonNull
    public final LinearLayout layoutMode;
    @NonNull
    public final TextView tvMode;
    @NonNull
    public final LinearLayout layoutEdit;
    @NonNull
    public final LinearLayout layoutOverlayPermission;
    @NonNull
    public final LinearLayout layoutMiuiPermission;
    /**
     * A nested binding rather than a plain view, built from the view found under
     * R.id.layoutMoreApps.
     */
    @NonNull
    public final LayoutMoreAppBinding layoutMoreApps;

    /**
     * Private, so bind is the only way to get an instance, and that is what makes every field
     * non-null.
     */
    private FragmentAlwaysOnBinding(@NonNull LinearLayout rootView, @NonNull SwitchCompat switchAlwaysOn, @NonNull LinearLayout layoutMode, @NonNull TextView tvMode, @NonNull LinearLayout layoutEdit, @NonNull LinearLayout layoutOverlayPermission, @NonNull LinearLayout layoutMiuiPermission, @NonNull LayoutMoreAppBinding layoutMoreApps) {
        this.rootView = rootView;
        this.switchAlwaysOn = switchAlwaysOn;
        this.layoutMode = layoutMode;
        this.tvMode = tvMode;
        this.layoutEdit = layoutEdit;
        this.layoutOverlayPermission = layoutOverlayPermission;
        this.layoutMiuiPermission = layoutMiuiPermission;
        this.layoutMoreApps = layoutMoreApps;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAlwaysOnBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the root gets no parent-derived layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAlwaysOnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached, then adds the root by hand when asked. A null parent with
        // attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.fragment_always_on, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAlwaysOnBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block: a break skips the return and jumps to the error path with id still set
        // to the failed lookup. For example, a layout without tvMode breaks after the third lookup
        // and the exception names tvMode.
        missingId: {
            id = R.id.switchAlwaysOn;
            SwitchCompat switchAlwaysOn = ViewBindings.findChildViewById(rootView, id);
            if (switchAlwaysOn == null) {
                break missingId;
            }
            id = R.id.layoutMode;
            LinearLayout layoutMode = ViewBindings.findChildViewById(rootView, id);
            if (layoutMode == null) {
                break missingId;
            }
            id = R.id.tvMode;
            TextView tvMode = ViewBindings.findChildViewById(rootView, id);
            if (tvMode == null) {
                break missingId;
            }
            id = R.id.layoutEdit;
            LinearLayout layoutEdit = ViewBindings.findChildViewById(rootView, id);
            if (layoutEdit == null) {
                break missingId;
            }
            id = R.id.layoutOverlayPermission;
            LinearLayout layoutOverlayPermission = ViewBindings.findChildViewById(rootView, id);
            if (layoutOverlayPermission == null) {
                break missingId;
            }
            id = R.id.layoutMiuiPermission;
            LinearLayout layoutMiuiPermission = ViewBindings.findChildViewById(rootView, id);
            if (layoutMiuiPermission == null) {
                break missingId;
            }
            id = R.id.layoutMoreApps;
            View layoutMoreAppsView = ViewBindings.findChildViewById(rootView, id);
            if (layoutMoreAppsView == null) {
                break missingId;
            }
            // The included layout's own children are resolved by LayoutMoreAppBinding.bind. id is
            // not updated for this step, so a failure inside that call propagates from there
            // rather than through the message below.
            LayoutMoreAppBinding layoutMoreApps = LayoutMoreAppBinding.bind(layoutMoreAppsView);
            return new FragmentAlwaysOnBinding((LinearLayout) rootView, switchAlwaysOn, layoutMode, tvMode, layoutEdit, layoutOverlayPermission, layoutMiuiPermission, layoutMoreApps);
        }
        // getResourceName turns the numeric ID into its package:type/name form for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
