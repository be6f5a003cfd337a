/*
 * Typed references to an item layout with a FrameLayout root. Inside it are a badgePro image, a
 * cardIcon container, an icon image, a Lottie loading animation and a name label. The inflate
 * overloads build the tree from R.layout.item_character_icon and pass it to bind. bind resolves
 * the five children in order and returns the binding. If any child is absent, bind throws a
 * NullPointerException naming the first one it missed.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.elrelin.edge.lighting.colors.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code item_character_icon.xml}
 */
public final class ItemCharacterIconBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final FrameLayout rootView;

    @androidx.annotation.NonNull
    public final AppCompatImageView badgePro;

    @androidx.annotation.NonNull
    public final LinearLayout cardIcon;

    @androidx.annotation.NonNull
    public final AppCompatImageView imgIcon;

    /**
     * Typed as the Lottie library's LottieAnimationView, so the layout must use that class, or a
     * subclass, for lottieLoading, or the cast in bind throws ClassCastException.
     */
    @androidx.annotation.NonNull
    public final LottieAnimationView lottieLoading;

    @androidx.annotation.NonNull
    public final TextView tvName;

    /**
     * Private so every instance passes through bind's null checks; all six fields are final.
     */
    private ItemCharacterIconBinding(@androidx.annotation.NonNull FrameLayout rootView,
        @androidx.annotation.NonNull AppCompatImageView badgePro,
        @androidx.annotation.NonNull LinearLayout cardIcon,
        @androidx.annotation.NonNull AppCompatImageView imgIcon,
        @androidx.annotation.NonNull LottieAnimationView lottieLoading,
        @androidx.annotation.NonNull TextView tvName) {
        this.rootView = rootView;
        this.badgePro = badgePro;
        this.cardIcon = cardIcon;
        this.imgIcon = imgIcon;
        this.lottieLoading = lottieLoading;
        this.tvName = tvName;
    }

    /**
     * Returns the FrameLayout bind received, without any further lookup.
     */
    @Override
    @androidx.annotation.NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so layout params from a parent are not applied and the item is left
     * unattached.
     */
    @androidx.annotation.NonNull
    public static ItemCharacterIconBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating against root gives the top view layout params suited to that parent while the
     * inflater leaves it unattached; addView below attaches it only on request and throws a
     * NullPointerException if root is null.
     */
    @androidx.annotation.NonNull
    public static ItemCharacterIconBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
        @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.item_character_icon, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    @androidx.annotation.NonNull
    public static ItemCharacterIconBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Each failed lookup leaves its own id in id and jumps past the return; the checks run
        // badgePro, cardIcon, imgIcon, lottieLoading, tvName, so a missing cardIcon stops before
        // imgIcon is searched.
        missingId: {
            id = R.id.badgePro;
            AppCompatImageView badgePro = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (badgePro == null) {
                break missingId;
            }

            id = R.id.cardIcon;
            LinearLayout cardIcon = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (cardIcon == null) {
                break missingId;
            }

            id = R.id.imgIcon;
            AppCompatImageView imgIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgIcon == null) {
                break missingId;
            }

            id = R.id.lottieLoading;
            LottieAnimationView lottieLoading = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (lottieLoading == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // Requires the layout's top view to be a FrameLayout; any other root type throws
            // ClassCastException here.
            return new ItemCharacterIconBinding((FrameLayout) rootView, badgePro, cardIcon, imgIcon,
                lottieLoading, tvName);
        }
        // The message carries the resource name of the id that failed, such as one ending in
        // id/tvName when only the label is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
