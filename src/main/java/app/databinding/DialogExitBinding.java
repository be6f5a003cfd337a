/*
 * Binds the exit dialog layout, whose ConstraintLayout root holds two buttons, a message text and
 * two optional containers. bind resolves the required views in order and throws on the first
 * missing one. llDialog and nativeAds are looked up without a check and may be null in the
 * finished binding. The root is exposed both through getRoot and as main.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.edge.lighting.colors.R;

public final class DialogExitBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnCancel;

    @NonNull
    public final AppCompatButton btnOk;

    /**
     * Null when the inflated layout has no view with ID llDialog, so callers must check before
     * use.
     */
    @Nullable
    public final ConstraintLayout llDialog;

    @NonNull
    public final ConstraintLayout main;

    /**
     * Nullable on the same terms as llDialog: whatever the lookup returns, including null, is
     * kept.
     */
    @Nullable
    public final FrameLayout nativeAds;

    @NonNull
    public final TextView tvMsgExit;

    private DialogExitBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnCancel,
            @NonNull AppCompatButton btnOk, @Nullable ConstraintLayout llDialog,
            @NonNull ConstraintLayout main, @Nullable FrameLayout nativeAds,
            @NonNull TextView tvMsgExit) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnOk = btnOk;
        this.llDialog = llDialog;
        this.main = main;
        this.nativeAds = nativeAds;
        this.tvMsgExit = tvMsgExit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogExitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogExitBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent for layout parameters only. addView below attaches it, which
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_exit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogExitBinding bind(@NonNull View rootView) {
        // A missing required view breaks out of the block and is reported by its ID.
        int id;
        missingId: {
            id = R.id.btnCancel;
            AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnOk;
            AppCompatButton btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            // No null check follows, so a missing llDialog leaves the field null rather than
            // failing. id is overwritten before it could ever be reported.
            id = R.id.llDialog;
            ConstraintLayout llDialog = ViewBindings.findChildViewById(rootView, id);

            // main is the root itself, so it is never null and needs no lookup.
            ConstraintLayout main = (ConstraintLayout) rootView;

            id = R.id.nativeAds;
            FrameLayout nativeAds = ViewBindings.findChildViewById(rootView, id);

            // Reassigning id here makes a missing tvMsgExit be reported under its own ID, not that
            // of an optional view looked up earlier.
            id = R.id.tvMsgExit;
            TextView tvMsgExit = ViewBindings.findChildViewById(rootView, id);
            if (tvMsgExit == null) {
                break missingId;
            }

            // Reached once btnCancel, btnOk and tvMsgExit are found; the two optional views pass
            // through as found or null.
            return new DialogExitBinding((ConstraintLayout) rootView, btnCancel, btnOk, llDialog,
                    main, nativeAds, tvMsgExit);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
