/*
 * Binds the text-input dialog layout: a ConstraintLayout root with cancel and OK buttons, an inner
 * ConstraintLayout, an edit field, a title and a warning text. inflate creates the tree and passes
 * it to bind. bind looks up all six children in order and throws NullPointerException with the
 * first missing ID; no field here is optional. getRoot returns the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.edge.lighting.colors.R;

public final class DialogInputTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Both buttons are plain Button views; btnOk is found under the ID btnOK, not under its field
     * name.
     */
    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnOk;

    /**
     * Inner container with ID constraintLayout2, required even though the root is also a
     * ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout constraintLayout2;

    /**
     * Edit field; bind requires it, so it is never null once the binding exists.
     */
    @NonNull
    public final AppCompatEditText edtInputText;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvWarning;

    /**
     * Private, reached only through bind with six located views.
     */
    private DialogInputTextBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel,
            @NonNull Button btnOk, @NonNull ConstraintLayout constraintLayout2,
            @NonNull AppCompatEditText edtInputText, @NonNull TextView tvTitle,
            @NonNull TextView tvWarning) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnOk = btnOk;
        this.constraintLayout2 = constraintLayout2;
        this.edtInputText = edtInputText;
        this.tvTitle = tvTitle;
        this.tvWarning = tvWarning;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogInputTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogInputTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded to the inflater; addView below does the attaching and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_input_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogInputTextBinding bind(@NonNull View rootView) {
        // A missing required view breaks out of the block and is reported by its ID.
        int id;
        missingId: {
            id = R.id.btnCancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            // The ID is btnOK while the field is btnOk, so a missing OK button is reported as
            // btnOK.
            id = R.id.btnOK;
            Button btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.constraintLayout2;
            ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout2 == null) {
                break missingId;
            }

            id = R.id.edtInputText;
            AppCompatEditText edtInputText = ViewBindings.findChildViewById(rootView, id);
            if (edtInputText == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvWarning;
            TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
            if (tvWarning == null) {
                break missingId;
            }

            // All six children were found; the root is cast to ConstraintLayout and kept as
            // rootView.
            return new DialogInputTextBinding((ConstraintLayout) rootView, btnCancel, btnOk,
                    constraintLayout2, edtInputText, tvTitle, tvWarning);
        }
        // Names the first missing view in lookup order, e.g. constraintLayout2 when both it and
        // tvWarning are absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
