/*
 * Binds the clock item layout: a ConstraintLayout root holding one ImageView. inflate creates the
 * tree from R.layout.item_clock and bind looks up clockView, throwing a NullPointerException if it
 * is absent, or else returns the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elrelin.edge.lighting.colors.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code item_clock.xml}
 */
public final class ItemClockBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout rootLayout;

    @androidx.annotation.NonNull
    public final ImageView clockView;

    /**
     * Private; only bind creates instances, after clockView was found.
     */
    private ItemClockBinding(@androidx.annotation.NonNull ConstraintLayout rootLayout,
        @androidx.annotation.NonNull ImageView clockView) {
        this.rootLayout = rootLayout;
        this.clockView = clockView;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @androidx.annotation.NonNull
    public static ItemClockBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches the view; it is added to root only when attachToRoot is true,
     * and then root must be non-null.
     */
    @androidx.annotation.NonNull
    public static ItemClockBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
        @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.item_clock, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    @androidx.annotation.NonNull
    public static ItemClockBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Only one view is looked up, so a failure here always names clockView's id.
        missingId: {
            id = R.id.clockView;
            ImageView clockView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (clockView == null) {
                break missingId;
            }

            // rootView must be the layout's top ConstraintLayout; another root type throws
            // ClassCastException.
            return new ItemClockBinding((ConstraintLayout) rootView, clockView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
