/*
 * Binds the full-screen-intent permission dialog layout: a ConstraintLayout root with an OK
 * button, a card, an icon and two text views. Both inflate overloads end in bind. bind requires
 * all five children and throws NullPointerException naming the first one missing, in lookup order.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.edge.lighting.colors.R;

public final class DialogFullScreenIntentPermissionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The Java field is btnOk, but bind looks it up under R.id.btnOK. Because the spellings
     * differ, renaming either side means checking the other.
     */
    @NonNull
    public final Button btnOk;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView imgIcon;

    @NonNull
    public final TextView tvAppName;

    @NonNull
    public final TextView tvTitle;

    /**
     * Only bind constructs this, after confirming each view is non-null.
     */
    private DialogFullScreenIntentPermissionBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button btnOk, @NonNull CardView cardView, @NonNull ImageView imgIcon,
            @NonNull TextView tvAppName, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.cardView = cardView;
        this.imgIcon = imgIcon;
        this.tvAppName = tvAppName;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFullScreenIntentPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFullScreenIntentPermissionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, if given, supplies layout parameters. Attaching happens only through addView
        // below, which throws if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.dialog_full_screen_intent_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFullScreenIntentPermissionBinding bind(@NonNull View rootView) {
        // A missing required view breaks out of the block and is reported by its ID.
        int id;
        missingId: {
            // Lookup order decides which view is reported when several are missing: with both
            // btnOK and imgIcon absent, only btnOK appears in the message.
            id = R.id.btnOK;
            Button btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.cardView;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.imgIcon;
            ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgIcon == null) {
                break missingId;
            }

            id = R.id.tvAppName;
            TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
            if (tvAppName == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // All five lookups succeeded. The cast fails with ClassCastException if the root isn't
            // a ConstraintLayout.
            return new DialogFullScreenIntentPermissionBinding((ConstraintLayout) rootView, btnOk,
                    cardView, imgIcon, tvAppName, tvTitle);
        }
        // getResourceName renders the integer ID as its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
