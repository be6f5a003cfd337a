/*
 * Wraps the item_icon view tree, exposing a nested FrameLayout named container and an ImageView.
 * inflate builds the tree and defers to bind, which looks up container first and icon second. The
 * first view that is missing ends construction with an exception naming its resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elrelin.edge.lighting.colors.R;

/** Binds the item_icon layout. */
public final class ItemIconBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    /**
     * Separate from rootView: it is found by its own ID below the root, while rootView is whatever
     * view was passed to bind.
     */
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ImageView icon;

    private ItemIconBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container, @NonNull ImageView icon) {
        this.rootView = rootView;
        this.container = container;
        this.icon = icon;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemIconBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout root rather than parent, which
        // the cast in bind needs.
        View root = inflater.inflate(R.layout.item_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemIconBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run in this order, so when both views are missing the error names container.
            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            // The root must be a FrameLayout or this cast throws ClassCastException.
            return new ItemIconBinding((FrameLayout) rootView, container, icon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
