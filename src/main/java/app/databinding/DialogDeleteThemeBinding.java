/*
 * Gives typed access to the cancel and delete text views of the delete-theme dialog layout, whose
 * top view is a ScrollView. The inflate overloads build the tree from R.layout.dialog_delete_theme
 * and pass it to bind. bind finds both children in order and builds the binding, or throws a
 * NullPointerException naming the first absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elrelin.edge.lighting.colors.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code dialog_delete_theme.xml}
 */
public final class DialogDeleteThemeBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ScrollView rootView;

    @androidx.annotation.NonNull
    public final TextView btnCancel;

    @androidx.annotation.NonNull
    public final TextView btnDelete;

    /**
     * Private, so only bind creates instances, and only after both lookups succeed.
     */
    private DialogDeleteThemeBinding(@androidx.annotation.NonNull ScrollView rootView,
        @androidx.annotation.NonNull TextView btnCancel, @androidx.annotation.NonNull TextView btnDelete) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnDelete = btnDelete;
    }

    @Override
    @androidx.annotation.NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static DialogDeleteThemeBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    /**
     * root only supplies layout params to the inflater; attaching happens below, and only when
     * asked, and it throws a NullPointerException if root is null.
     */
    @androidx.annotation.NonNull
    public static DialogDeleteThemeBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
        @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.dialog_delete_theme, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    @androidx.annotation.NonNull
    public static DialogDeleteThemeBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // A null lookup breaks out of this block with id still set to that lookup and skips the
        // return; if btnCancel is missing, btnDelete is never searched.
        missingId: {
            id = R.id.btnCancel;
            TextView btnCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnDelete;
            TextView btnDelete = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }

            // The cast requires the layout's top view to be a ScrollView, otherwise it throws
            // ClassCastException.
            return new DialogDeleteThemeBinding((ScrollView) rootView, btnCancel, btnDelete);
        }
        // Turns the failed id into its package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
