/*
 * Wraps the select_effects view tree, exposing eight children under a LinearLayout root: two
 * ImageViews, a TextView, a LinearLayout, a RecyclerView, a FrameLayout named adsView and two
 * Buttons. inflate builds the tree and passes it to bind, which looks up the children in a fixed
 * order. bind throws on the first one missing, naming its resource. Otherwise it returns a holder
 * whose fields are all non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elrelin.edge.lighting.colors.R;

/** Binds the select_effects layout. */
public final class SelectEffectsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final TextView selectEffectCount;
    @NonNull
    public final ImageView checkIcon;
    @NonNull
    public final LinearLayout lnLimitBanner;
    /**
     * Only located here: this class sets no adapter or layout manager on it, so that is left to
     * whoever holds the binding.
     */
    @NonNull
    public final RecyclerView rvThemes;
    @NonNull
    public final FrameLayout adsView;
    @NonNull
    public final Button btnPreview;
    @NonNull
    public final Button btnOk;

    /**
     * The parameter order must match the call in bind, where the found views are passed by
     * position.
     */
    private SelectEffectsBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull TextView selectEffectCount, @NonNull ImageView checkIcon, @NonNull LinearLayout lnLimitBanner, @NonNull RecyclerView rvThemes, @NonNull FrameLayout adsView, @NonNull Button btnPreview, @NonNull Button btnOk) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.selectEffectCount = selectEffectCount;
        this.checkIcon = checkIcon;
        this.lnLimitBanner = lnLimitBanner;
        this.rvThemes = rvThemes;
        this.adsView = adsView;
        this.btnPreview = btnPreview;
        this.btnOk = btnOk;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectEffectsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent-derived layout parameters and is attached
        // nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectEffectsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the returned view is the LinearLayout root that bind
        // casts. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.select_effects, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectEffectsBinding bind(@NonNull View rootView) {
        int id;
        // A null from any lookup breaks out with id naming that view, and nothing is constructed.
        missingId: {
            id = R.id.btnBack;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }
            id = R.id.selectEffectCount;
            TextView selectEffectCount = ViewBindings.findChildViewById(rootView, id);
            if (selectEffectCount == null) {
                break missingId;
            }
            id = R.id.checkIcon;
            ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
            if (checkIcon == null) {
                break missingId;
            }
            id = R.id.lnLimitBanner;
            LinearLayout lnLimitBanner = ViewBindings.findChildViewById(rootView, id);
            if (lnLimitBanner == null) {
                break missingId;
            }
            id = R.id.rvThemes;
            RecyclerView rvThemes = ViewBindings.findChildViewById(rootView, id);
            if (rvThemes == null) {
                break missingId;
            }
            id = R.id.adsView;
            FrameLayout adsView = ViewBindings.findChildViewById(rootView, id);
            if (adsView == null) {
                break missingId;
            }
            id = R.id.btnPreview;
            Button btnPreview = ViewBindings.findChildViewById(rootView, id);
            if (btnPreview == null) {
                break missingId;
            }
            // Example: with all views present except btnOk, seven lookups pass and this line sets
            // id to R.id.btnOk before the check fails.
            id = R.id.btnOk;
            Button btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }
            // The cast assumes a LinearLayout root; any other root type throws ClassCastException.
            return new SelectEffectsBinding((LinearLayout) rootView, btnBack, selectEffectCount, checkIcon, lnLimitBanner, rvThemes, adsView, btnPreview, btnOk);
        }
        // getResourceName turns the failing ID into its package:type/entry name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
