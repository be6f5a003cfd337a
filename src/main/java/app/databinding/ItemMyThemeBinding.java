/*
 * Binds one theme item layout: a ConstraintLayout root with a MaterialCardView, an EdgeLightView,
 * two frame layouts, three images and a name text. Either inflate overload builds the tree and
 * forwards it to bind. bind checks all eight children in a fixed order and throws
 * NullPointerException naming the first absent one. The three-argument inflate lets a caller
 * inflate against a parent container without attaching, while still getting layout parameters made
 * for that parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.edge.lighting.colors.R;
import com.elrelin.edgelightingalert.lighting.views.EdgeLightView;
import com.google.android.material.card.MaterialCardView;

public final class ItemMyThemeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Card view bound under cardTheme; required.
     */
    @NonNull
    public final MaterialCardView cardTheme;

    /**
     * EdgeLightView from the app's views package, bound under elvPreview and required like every
     * other field.
     */
    @NonNull
    public final EdgeLightView elvPreview;

    @NonNull
    public final FrameLayout flFrame;

    /**
     * flFrame and flPremium are both FrameLayout, so IDs swapped in the layout would still bind
     * without a type error.
     */
    @NonNull
    public final FrameLayout flPremium;

    /**
     * The three image fields share the type AppCompatImageView; bind tells them apart only by ID.
     */
    @NonNull
    public final AppCompatImageView imgMenu;

    @NonNull
    public final AppCompatImageView imgSelected;

    @NonNull
    public final AppCompatImageView imgThemeBackground;

    @NonNull
    public final TextView tvThemeName;

    /**
     * Private; bind passes eight non-null views plus the root.
     */
    private ItemMyThemeBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView cardTheme,
            @NonNull EdgeLightView elvPreview, @NonNull FrameLayout flFrame,
            @NonNull FrameLayout flPremium, @NonNull AppCompatImageView imgMenu,
            @NonNull AppCompatImageView imgSelected, @NonNull AppCompatImageView imgThemeBackground,
            @NonNull TextView tvThemeName) {
        this.rootView = rootView;
        this.cardTheme = cardTheme;
        this.elvPreview = elvPreview;
        this.flFrame = flFrame;
        this.flPremium = flPremium;
        this.imgMenu = imgMenu;
        this.imgSelected = imgSelected;
        this.imgThemeBackground = imgThemeBackground;
        this.tvThemeName = tvThemeName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMyThemeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout attributes on the root are not turned into layout parameters
        // for any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMyThemeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout parameters come from it. addView below
        // attaches when asked and throws NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.item_my_theme, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMyThemeBinding bind(@NonNull View rootView) {
        // A missing required view breaks out of the block and is reported by its ID.
        int id;
        missingId: {
            // Order matters for reporting: with cardTheme present but elvPreview and imgMenu
            // missing, the exception names elvPreview.
            id = R.id.cardTheme;
            MaterialCardView cardTheme = ViewBindings.findChildViewById(rootView, id);
            if (cardTheme == null) {
                break missingId;
            }

            id = R.id.elvPreview;
            EdgeLightView elvPreview = ViewBindings.findChildViewById(rootView, id);
            if (elvPreview == null) {
                break missingId;
            }

            id = R.id.flFrame;
            FrameLayout flFrame = ViewBindings.findChildViewById(rootView, id);
            if (flFrame == null) {
                break missingId;
            }

            id = R.id.flPremium;
            FrameLayout flPremium = ViewBindings.findChildViewById(rootView, id);
            if (flPremium == null) {
                break missingId;
            }

            id = R.id.imgMenu;
            AppCompatImageView imgMenu = ViewBindings.findChildViewById(rootView, id);
            if (imgMenu == null) {
                break missingId;
            }

            id = R.id.imgSelected;
            AppCompatImageView imgSelected = ViewBindings.findChildViewById(rootView, id);
            if (imgSelected == null) {
                break missingId;
            }

            id = R.id.imgThemeBackground;
            AppCompatImageView imgThemeBackground = ViewBindings.findChildViewById(rootView, id);
            if (imgThemeBackground == null) {
                break missingId;
            }

            id = R.id.tvThemeName;
            TextView tvThemeName = ViewBindings.findChildViewById(rootView, id);
            if (tvThemeName == null) {
                break missingId;
            }

            // All eight lookups succeeded. The root cast fails with ClassCastException if the
            // layout root is not a ConstraintLayout.
            return new ItemMyThemeBinding((ConstraintLayout) rootView, cardTheme, elvPreview, flFrame,
                    flPremium, imgMenu, imgSelected, imgThemeBackground, tvThemeName);
        }
        // Converts the failing numeric ID to its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
