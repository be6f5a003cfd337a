package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binds the included layout_more_app block of the edge lighting tab; no code reads its views. */
public final class LayoutMoreAppBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private LayoutMoreAppBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMoreAppBinding bind(@NonNull View rootView) {
        return new LayoutMoreAppBinding((LinearLayout) rootView);
    }
}
