/*
 * Typed handles for the fragment_magical_live tree under a LinearLayout root: a TabLayout, a
 * FrameLayout, a RecyclerView, a ProgressBar, another LinearLayout and a Button. bind resolves
 * these six children in field order and throws on the first missing one, naming its ID. A returned
 * binding therefore has every field set, and the inflate overloads only produce the root that bind
 * works on.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elrelin.edge.lighting.colors.R;
import com.google.android.material.tabs.TabLayout;

/** Binds the fragment_magical_live layout. */
public final class FragmentMagicalLiveBinding implements ViewBinding {
    /**
     * Returned from getRoot and cast to LinearLayout at the end of bind.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TabLayout tabLayout;
    /**
     * containerBackgroundList and recycleBackgroundList are resolved independently, so both IDs
     * must exist even if one view sits inside the other.
     */
    @NonNull
    public final FrameLayout containerBackgroundList;
    @NonNull
    public final RecyclerView recycleBackgroundList;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final LinearLayout clNoInternet;
    @NonNull
    public final Button btnRetry;

    /**
     * Private; only bind constructs this, after all six lookups succeed.
     */
    private FragmentMagicalLiveBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout, @NonNull FrameLayout containerBackgroundList, @NonNull RecyclerView recycleBackgroundList, @NonNull ProgressBar progressBar, @NonNull LinearLayout clNoInternet, @NonNull Button btnRetry) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.containerBackgroundList = containerBackgroundList;
        this.recycleBackgroundList = recycleBackgroundList;
        this.progressBar = progressBar;
        this.clNoInternet = clNoInternet;
        this.btnRetry = btnRetry;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMagicalLiveBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent, so the root is detached and gets no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMagicalLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and adds the root only when asked. attachToParent true requires a
        // non-null parent or addView throws.
        View root = inflater.inflate(R.layout.fragment_magical_live, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMagicalLiveBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block whose breaks skip the return. For example, a layout lacking progressBar
        // breaks at the fourth lookup with id set to R.id.progressBar.
        missingId: {
            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.containerBackgroundList;
            FrameLayout containerBackgroundList = ViewBindings.findChildViewById(rootView, id);
            if (containerBackgroundList == null) {
                break missingId;
            }
            id = R.id.recycleBackgroundList;
            RecyclerView recycleBackgroundList = ViewBindings.findChildViewById(rootView, id);
            if (recycleBackgroundList == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.clNoInternet;
            LinearLayout clNoInternet = ViewBindings.findChildViewById(rootView, id);
            if (clNoInternet == null) {
                break missingId;
            }
            id = R.id.btnRetry;
            Button btnRetry = ViewBindings.findChildViewById(rootView, id);
            if (btnRetry == null) {
                break missingId;
            }
            // The cast comes after every lookup, so a missing child is always reported ahead of
            // any root-type mismatch.
            return new FragmentMagicalLiveBinding((LinearLayout) rootView, tabLayout, containerBackgroundList, recycleBackgroundList, progressBar, clNoInternet, btnRetry);
        }
        // Converts the stored numeric ID into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
