/*
 * Wraps the item_selected_effect view tree: a background ImageView, an EdgeLightView from the
 * app's own views package and a FrameLayout named flLocked, all under a FrameLayout root. inflate
 * builds the tree and passes it to bind. bind looks up the three children in order and fails on
 * the first one missing with an exception naming its resource.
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
import com.elrelin.edgelightingalert.lighting.views.EdgeLightView;

/** Binds the item_selected_effect layout. */
public final class ItemSelectedEffectBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ImageView imgEffectBackground;
    /**
     * The layout must declare EdgeLightView or a subclass under this ID, or the assignment in bind
     * throws ClassCastException.
     */
    @NonNull
    public final EdgeLightView elvEffect;
    @NonNull
    public final FrameLayout flLocked;

    private ItemSelectedEffectBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgEffectBackground, @NonNull EdgeLightView elvEffect, @NonNull FrameLayout flLocked) {
        this.rootView = rootView;
        this.imgEffectBackground = imgEffectBackground;
        this.elvEffect = elvEffect;
        this.flLocked = flLocked;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSelectedEffectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSelectedEffectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the returned view is this layout's root, which bind casts.
        // Attaching is done separately below.
        View root = inflater.inflate(R.layout.item_selected_effect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSelectedEffectBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.imgEffectBackground;
            ImageView imgEffectBackground = ViewBindings.findChildViewById(rootView, id);
            if (imgEffectBackground == null) {
                break missingId;
            }
            // Reached only if imgEffectBackground was found; id now points at elvEffect for the
            // failure message.
            id = R.id.elvEffect;
            EdgeLightView elvEffect = ViewBindings.findChildViewById(rootView, id);
            if (elvEffect == null) {
                break missingId;
            }
            id = R.id.flLocked;
            FrameLayout flLocked = ViewBindings.findChildViewById(rootView, id);
            if (flLocked == null) {
                break missingId;
            }
            // The cast requires a FrameLayout root.
            return new ItemSelectedEffectBinding((FrameLayout) rootView, imgEffectBackground, elvEffect, flLocked);
        }
        // Example: if both images are found but flLocked is missing, id holds R.id.flLocked and
        // its resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
