/*
 * Gives typed access to the discard-theme dialog's two button text views, its image and its
 * message text, all inside a ScrollView root. The inflate overloads create the tree from
 * R.layout.dialog_discard_theme and pass it to bind. bind searches for the four children in a
 * fixed order and throws a NullPointerException for the first one missing, or else wraps them in a
 * binding whose fields do not change.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.elrelin.edge.lighting.colors.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code dialog_discard_theme.xml}
 */
public final class DialogDiscardThemeBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ScrollView rootView;

    @androidx.annotation.NonNull
    public final TextView btnDiscard;

    @androidx.annotation.NonNull
    public final TextView btnKeepEditing;

    /**
     * Typed as AppCompatImageView, so bind's cast passes only if the layout's imgDiscard is that
     * class or a subclass.
     */
    @androidx.annotation.NonNull
    public final AppCompatImageView imgDiscard;

    @androidx.annotation.NonNull
    public final TextView tvMessage;

    /**
     * Private; bind is the only caller and passes views it has already checked for null.
     */
    private DialogDiscardThemeBinding(@androidx.annotation.NonNull ScrollView rootView,
        @androidx.annotation.NonNull TextView btnDiscard, @androidx.annotation.NonNull TextView btnKeepEditing,
        @androidx.annotation.NonNull AppCompatImageView imgDiscard, @androidx.annotation.NonNull TextView tvMessage) {
        this.rootView = rootView;
        this.btnDiscard = btnDiscard;
        this.btnKeepEditing = btnKeepEditing;
        this.imgDiscard = imgDiscard;
        this.tvMessage = tvMessage;
    }

    @Override
    @androidx.annotation.NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the top view gets no parent-specific layout params and is not
     * attached anywhere.
     */
    @androidx.annotation.NonNull
    public static DialogDiscardThemeBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches by itself; the manual addView runs only when attachToRoot is
     * true, and with a null root that call throws a NullPointerException.
     */
    @androidx.annotation.NonNull
    public static DialogDiscardThemeBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
        @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.dialog_discard_theme, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    @androidx.annotation.NonNull
    public static DialogDiscardThemeBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Lookups run in declaration order and stop at the first null, so only the first missing
        // view is reported; for example, if btnKeepEditing and tvMessage are both absent, the
        // message names btnKeepEditing.
        missingId: {
            id = R.id.btnDiscard;
            TextView btnDiscard = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnDiscard == null) {
                break missingId;
            }

            id = R.id.btnKeepEditing;
            TextView btnKeepEditing = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnKeepEditing == null) {
                break missingId;
            }

            id = R.id.imgDiscard;
            AppCompatImageView imgDiscard = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgDiscard == null) {
                break missingId;
            }

            id = R.id.tvMessage;
            TextView tvMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            // Casting rootView last means a wrong root type surfaces as ClassCastException only
            // after all four children were found.
            return new DialogDiscardThemeBinding((ScrollView) rootView, btnDiscard, btnKeepEditing,
                imgDiscard, tvMessage);
        }
        // id is the lookup that broke out of the block, rendered as package:type/entry for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
