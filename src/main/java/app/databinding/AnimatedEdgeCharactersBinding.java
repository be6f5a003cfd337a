/*
 * Inflates or wraps the animated edge-characters screen, a LinearLayout root. Its toolbar row,
 * switch, two lists, loading bar, three direction images, two labelled seek bars and banner frame
 * are exposed as fields. Both inflate overloads end in bind, which checks sixteen views in a fixed
 * order and builds the holder only when every one is found. The first missing view stops the
 * search and is named in a NullPointerException, so a holder never carries a null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elrelin.edge.lighting.colors.R;

/** Binds the animated_edge_characters layout. */
public final class AnimatedEdgeCharactersBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * Here the view under the toolbar id is a plain LinearLayout. A Toolbar placed under this id
     * would fail the typed lookup with ClassCastException.
     */
    @NonNull
    public final LinearLayout toolbar;
    /**
     * Looked up from the root, so the back button need not sit inside the toolbar row.
     */
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final TextView btnPro;
    @NonNull
    public final Button btnSave;
    @NonNull
    public final SwitchCompat switchPet;
    @NonNull
    public final RecyclerView rvCategories;
    @NonNull
    public final RecyclerView rvCharacters;
    @NonNull
    public final ProgressBar progressLoading;
    /**
     * One of three direction images, each a required view; a layout missing any of them fails to
     * bind.
     */
    @NonNull
    public final AppCompatImageView imgClockwise;
    @NonNull
    public final AppCompatImageView imgCounterClockwise;
    @NonNull
    public final AppCompatImageView imgBidirectional;
    @NonNull
    public final TextView tvSpeed;
    @NonNull
    public final SeekBar sbSpeed;
    @NonNull
    public final TextView tvSize;
    @NonNull
    public final SeekBar sbSize;
    /**
     * Required here, so a layout without this frame fails to bind, unlike the optional banner of
     * the main screen.
     */
    @NonNull
    public final FrameLayout bannerContainer;

    /**
     * Private, so instances come only from bind, after all sixteen views have been found.
     */
    private AnimatedEdgeCharactersBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout toolbar, @NonNull ImageView btnBack, @NonNull TextView btnPro, @NonNull Button btnSave, @NonNull SwitchCompat switchPet, @NonNull RecyclerView rvCategories, @NonNull RecyclerView rvCharacters, @NonNull ProgressBar progressLoading, @NonNull AppCompatImageView imgClockwise, @NonNull AppCompatImageView imgCounterClockwise, @NonNull AppCompatImageView imgBidirectional, @NonNull TextView tvSpeed, @NonNull SeekBar sbSpeed, @NonNull TextView tvSize, @NonNull SeekBar sbSize, @NonNull FrameLayout bannerContainer) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.btnBack = btnBack;
        this.btnPro = btnPro;
        this.btnSave = btnSave;
        this.switchPet = switchPet;
        this.rvCategories = rvCategories;
        this.rvCharacters = rvCharacters;
        this.progressLoading = progressLoading;
        this.imgClockwise = imgClockwise;
        this.imgCounterClockwise = imgCounterClockwise;
        this.imgBidirectional = imgBidirectional;
        this.tvSpeed = tvSpeed;
        this.sbSpeed = sbSpeed;
        this.tvSize = tvSize;
        this.sbSize = sbSize;
        this.bannerContainer = bannerContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AnimatedEdgeCharactersBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no container layout params and is attached
        // nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AnimatedEdgeCharactersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. The manual addView below means bind receives the
        // inflated root, not the parent the inflater would return when attaching.
        View root = inflater.inflate(R.layout.animated_edge_characters, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AnimatedEdgeCharactersBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup records its id before searching and breaks out on null. The code after the
        // block can then report the exact view that was missing.
        missingId: {
            // The lookup order decides which id is reported when several views are absent: the
            // earliest in this sequence wins.
            id = R.id.toolbar;
            LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.btnBack;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }
            id = R.id.btnPro;
            TextView btnPro = ViewBindings.findChildViewById(rootView, id);
            if (btnPro == null) {
                break missingId;
            }
            id = R.id.btnSave;
            Button btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }
            id = R.id.switchPet;
            // Cast to SwitchCompat on assignment, so a plain Switch or other view under this id
            // throws ClassCastException rather than the missing-view error.
            SwitchCompat switchPet = ViewBindings.findChildViewById(rootView, id);
            if (switchPet == null) {
                break missingId;
            }
            id = R.id.rvCategories;
            RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
            if (rvCategories == null) {
                break missingId;
            }
            id = R.id.rvCharacters;
            RecyclerView rvCharacters = ViewBindings.findChildViewById(rootView, id);
            if (rvCharacters == null) {
                break missingId;
            }
            id = R.id.progressLoading;
            ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
            if (progressLoading == null) {
                break missingId;
            }
            id = R.id.imgClockwise;
            AppCompatImageView imgClockwise = ViewBindings.findChildViewById(rootView, id);
            if (imgClockwise == null) {
                break missingId;
            }
            id = R.id.imgCounterClockwise;
            AppCompatImageView imgCounterClockwise = ViewBindings.findChildViewById(rootView, id);
            if (imgCounterClockwise == null) {
                break missingId;
            }
            id = R.id.imgBidirectional;
            AppCompatImageView imgBidirectional = ViewBindings.findChildViewById(rootView, id);
            if (imgBidirectional == null) {
                break missingId;
            }
            id = R.id.tvSpeed;
            TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeed == null) {
                break missingId;
            }
            id = R.id.sbSpeed;
            SeekBar sbSpeed = ViewBindings.findChildViewById(rootView, id);
            if (sbSpeed == null) {
                break missingId;
            }
            id = R.id.tvSize;
            TextView tvSize = ViewBindings.findChildViewById(rootView, id);
            if (tvSize == null) {
                break missingId;
            }
            id = R.id.sbSize;
            SeekBar sbSize = ViewBindings.findChildViewById(rootView, id);
            if (sbSize == null) {
                break missingId;
            }
            id = R.id.bannerContainer;
            FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
            if (bannerContainer == null) {
                break missingId;
            }
            // Reached only after all sixteen lookups succeeded. The root cast assumes the layout's
            // top element is a LinearLayout.
            return new AnimatedEdgeCharactersBinding((LinearLayout) rootView, toolbar, btnBack, btnPro, btnSave, switchPet, rvCategories, rvCharacters, progressLoading, imgClockwise, imgCounterClockwise, imgBidirectional, tvSpeed, sbSpeed, tvSize, sbSize, bannerContainer);
        }
        // getResourceName gives the package:type/entry name of the failing id, ending for example
        // in id/bannerContainer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
