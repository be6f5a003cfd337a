/*
 * Binds the background-image activity layout's views to typed final fields, so callers reach them
 * without repeated lookups. Both inflate overloads build the tree and pass it to bind; a caller
 * can also hand bind a tree that is already inflated. bind resolves each required child by ID and
 * throws NullPointerException naming the first one it cannot find. The FrameLayout root is kept
 * privately and returned by getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.edge.lighting.colors.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityBackgroundImageBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot. bind casts the supplied view to FrameLayout,
     * so a layout whose root is another type fails there with ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final ConstraintLayout containerBackgroundList;

    /**
     * Image view under the ID imgBackgroundFirebase. Like every public field here, it is set once
     * in the constructor and never reassigned.
     */
    @NonNull
    public final AppCompatImageView imgBackgroundFirebase;

    @NonNull
    public final RecyclerView recycleBackgroundList;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private, so instances come only from bind, which has already checked that every view
     * argument was found.
     */
    private ActivityBackgroundImageBinding(@NonNull FrameLayout rootView,
            @NonNull AppBarLayout appbar, @NonNull ConstraintLayout containerBackgroundList,
            @NonNull AppCompatImageView imgBackgroundFirebase,
            @NonNull RecyclerView recycleBackgroundList, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.containerBackgroundList = containerBackgroundList;
        this.imgBackgroundFirebase = imgBackgroundFirebase;
        this.recycleBackgroundList = recycleBackgroundList;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBackgroundImageBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout parameters are not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBackgroundImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout parameters for it, while addView below
        // does the attaching. When attachToParent is true, parent must be non-null or addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_background_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBackgroundImageBinding bind(@NonNull View rootView) {
        // A missing required view breaks out of the block and is reported by its ID.
        int id;
        missingId: {
            // id is assigned before each lookup so that, at a break, it still holds the failing
            // ID. For example, if appbar is found but container_background_list is not, the
            // exception names container_background_list.
            id = R.id.appbar;
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.container_background_list;
            ConstraintLayout containerBackgroundList = ViewBindings.findChildViewById(rootView, id);
            if (containerBackgroundList == null) {
                break missingId;
            }

            id = R.id.imgBackgroundFirebase;
            AppCompatImageView imgBackgroundFirebase = ViewBindings.findChildViewById(rootView, id);
            if (imgBackgroundFirebase == null) {
                break missingId;
            }

            id = R.id.recycle_background_list;
            RecyclerView recycleBackgroundList = ViewBindings.findChildViewById(rootView, id);
            if (recycleBackgroundList == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only after all five lookups returned views.
            return new ActivityBackgroundImageBinding((FrameLayout) rootView, appbar,
                    containerBackgroundList, imgBackgroundFirebase, recycleBackgroundList, toolbar);
        }
        // getResourceName turns the numeric ID into its resource name, so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
