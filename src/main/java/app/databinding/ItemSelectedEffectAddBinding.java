/*
 * Wraps the item_select_effect_add layout, whose root FrameLayout is the only view exposed.
 * inflate builds the tree, and bind simply wraps the root because there are no child views to look
 * up.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.elrelin.edge.lighting.colors.R;

/** Binds the item_selected_effect_add layout. */
public final class ItemSelectedEffectAddBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private ItemSelectedEffectAddBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSelectedEffectAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent supplies layout parameters. The root is added to it only when attachToParent is
     * true, which then requires a non-null parent.
     */
    @NonNull
    public static ItemSelectedEffectAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_selected_effect_add, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSelectedEffectAddBinding bind(@NonNull View rootView) {
        // There are no lookups, so the only failure here is a ClassCastException when the root is
        // not a FrameLayout.
        return new ItemSelectedEffectAddBinding((FrameLayout) rootView);
    }
}
