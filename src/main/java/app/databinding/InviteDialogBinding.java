/*
 * Wraps the invite_dialog view tree so callers reach its title, its message and three buttons as
 * typed fields instead of repeated lookups. Either inflate overload builds the tree and hands it
 * to bind. bind can also be called on its own for a tree inflated elsewhere. It finds every
 * required child and builds an immutable holder. A missing child stops construction with an
 * exception naming that child's resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elrelin.edge.lighting.colors.R;
import com.google.android.material.button.MaterialButton;

/** Binds the invite_dialog layout. */
public final class InviteDialogBinding implements ViewBinding {
    /**
     * Root of the layout, returned by getRoot so the caller can place it in the view hierarchy.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvMessage;
    @NonNull
    public final Button btnLater;
    @NonNull
    public final Button btnCancel;
    @NonNull
    public final MaterialButton btnInvite;

    /**
     * Private, so instances come only from bind, which has already checked that every field is
     * non-null.
     */
    private InviteDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvMessage, @NonNull Button btnLater, @NonNull Button btnCancel, @NonNull MaterialButton btnInvite) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvMessage = tvMessage;
        this.btnLater = btnLater;
        this.btnCancel = btnCancel;
        this.btnInvite = btnInvite;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InviteDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InviteDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so parent only supplies layout
        // parameters and the returned view stays this layout's root, which bind casts.
        View root = inflater.inflate(R.layout.invite_dialog, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, since it is dereferenced
            // here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InviteDialogBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress so the failure path after the block can name the
        // view that was not found.
        int id;
        // Each failed lookup breaks out of this block, and finishing all lookups returns from
        // inside it, so the code after the block runs only on failure.
        missingId: {
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tvMessage;
            TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }
            id = R.id.btnLater;
            Button btnLater = ViewBindings.findChildViewById(rootView, id);
            if (btnLater == null) {
                break missingId;
            }
            id = R.id.btnCancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }
            id = R.id.btnInvite;
            MaterialButton btnInvite = ViewBindings.findChildViewById(rootView, id);
            if (btnInvite == null) {
                break missingId;
            }
            // The cast assumes the layout's root is a ConstraintLayout; any other root type raises
            // ClassCastException.
            return new InviteDialogBinding((ConstraintLayout) rootView, tvTitle, tvMessage, btnLater, btnCancel, btnInvite);
        }
        // Example: if tvTitle and tvMessage are found but btnLater is not, id still holds
        // R.id.btnLater and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
