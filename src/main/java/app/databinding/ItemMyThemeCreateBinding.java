/*
 * Binds the create-theme item layout: a ConstraintLayout root with a LinearLayout and a
 * FrameLayout, both required. inflate builds the tree and routes it through bind. bind looks up
 * the two children in order and throws NullPointerException naming the first missing one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.edge.lighting.colors.R;

public final class ItemMyThemeCreateBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Bound under cardCreate but typed LinearLayout, so the layout must declare it as a
     * LinearLayout or a subclass, or the typed lookup fails with ClassCastException.
     */
    @NonNull
    public final LinearLayout cardCreate;

    @NonNull
    public final FrameLayout flGlow;

    private ItemMyThemeCreateBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout cardCreate, @NonNull FrameLayout flGlow) {
        this.rootView = rootView;
        this.cardCreate = cardCreate;
        this.flGlow = flGlow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMyThemeCreateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMyThemeCreateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses parent only for layout parameters. attachToParent is applied by addView below and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.item_my_theme_create, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMyThemeCreateBinding bind(@NonNull View rootView) {
        // A missing required view breaks out of the block and is reported by its ID.
        int id;
        missingId: {
            // If cardCreate is missing, the exception names it even when flGlow is missing too.
            id = R.id.cardCreate;
            LinearLayout cardCreate = ViewBindings.findChildViewById(rootView, id);
            if (cardCreate == null) {
                break missingId;
            }

            id = R.id.flGlow;
            FrameLayout flGlow = ViewBindings.findChildViewById(rootView, id);
            if (flGlow == null) {
                break missingId;
            }

            // Both children were found; rootView must be a ConstraintLayout for this cast to
            // succeed.
            return new ItemMyThemeCreateBinding((ConstraintLayout) rootView, cardCreate, flGlow);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
