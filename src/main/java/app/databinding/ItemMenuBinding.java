/*
 * Wraps the item_menu view tree, a LinearLayout holding two TextViews exposed as btnEdit and
 * btnDelete. inflate builds the tree and passes it to bind, which looks up btnEdit, then
 * btnDelete. It stops at the first one missing with an exception naming that resource. The fields
 * are final and set once, so a binding always points at one tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elrelin.edge.lighting.colors.R;

/** Binds the item_menu layout. */
public final class ItemMenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * Declared as TextView to match the assignment in bind. A view of an unrelated class under
     * this ID would throw ClassCastException there.
     */
    @NonNull
    public final TextView btnEdit;
    @NonNull
    public final TextView btnDelete;

    private ItemMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView btnEdit, @NonNull TextView btnDelete) {
        this.rootView = rootView;
        this.btnEdit = btnEdit;
        this.btnDelete = btnDelete;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_menu, parent, false);
        // The parent is given to inflate only for layout parameters. A null parent with
        // attachToParent true fails here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMenuBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btnEdit;
            TextView btnEdit = ViewBindings.findChildViewById(rootView, id);
            if (btnEdit == null) {
                break missingId;
            }
            // Reached only after btnEdit was found. If btnDelete is missing, id now names it in
            // the message.
            id = R.id.btnDelete;
            TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }
            // The root must be a LinearLayout or this cast throws.
            return new ItemMenuBinding((LinearLayout) rootView, btnEdit, btnDelete);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
