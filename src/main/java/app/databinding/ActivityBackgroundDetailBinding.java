/*
 * Inflates or wraps the background-detail screen, whose root is a LinearLayout holding a toolbar
 * and a list. Both inflate overloads end in bind, which looks up the two views by id in order. It
 * builds the holder only when both are found; otherwise it throws, naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elrelin.edge.lighting.colors.R;

/** Binds the activity_background_detail layout. */
public final class ActivityBackgroundDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final RecyclerView recycleBackgroundList;

    private ActivityBackgroundDetailBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull RecyclerView recycleBackgroundList) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.recycleBackgroundList = recycleBackgroundList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBackgroundDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBackgroundDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false, so the parent only supplies layout params. The root
        // is added by hand below, which lets bind work on the layout's own root rather than on the
        // parent.
        View root = inflater.inflate(R.layout.activity_background_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBackgroundDetailBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so breaking out of this block leaves id set
        // to the first view not found.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.recycleBackgroundList;
            RecyclerView recycleBackgroundList = ViewBindings.findChildViewById(rootView, id);
            if (recycleBackgroundList == null) {
                break missingId;
            }
            // The cast throws ClassCastException if bind is handed a view that is not a
            // LinearLayout.
            return new ActivityBackgroundDetailBinding((LinearLayout) rootView, toolbar, recycleBackgroundList);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // names the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
