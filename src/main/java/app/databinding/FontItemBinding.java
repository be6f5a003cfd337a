/*
 * Wraps an inflated font_item tree, a FrameLayout root holding one TextView, so callers reach the
 * text view through a field instead of a lookup. Both inflate overloads end in bind, which finds
 * the child by ID and either builds the binding or throws an exception naming the missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elrelin.edge.lighting.colors.R;

/** Binds the font_item layout. */
public final class FontItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView fontName;

    private FontItemBinding(@NonNull FrameLayout rootView, @NonNull TextView fontName) {
        this.rootView = rootView;
        this.fontName = fontName;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FontItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FontItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can give root layout params that suit that
        // parent. Attaching is done by hand below, so attachToParent true with a null parent
        // throws at addView.
        View root = inflater.inflate(R.layout.font_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FontItemBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so a break leaves id holding the ID that was not
        // found.
        missingId: {
            id = R.id.fontName;
            TextView fontName = ViewBindings.findChildViewById(rootView, id);
            if (fontName == null) {
                break missingId;
            }
            return new FontItemBinding((FrameLayout) rootView, fontName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
