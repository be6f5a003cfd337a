/*
 * Binds the item_background_image layout, a name that differs from this class's, into fourteen
 * required views on a FrameLayout root. The views include a CardView, several ImageViews,
 * TextViews, a LinearLayout and an EdgeLightView. bind checks every ID in field order, so any
 * layout used with this class must contain all fourteen even if a given item shows only some. The
 * binding does no work beyond holding references; callers fill and toggle the views. Missing views
 * surface as an exception naming the first absent ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elrelin.edge.lighting.colors.R;
import com.elrelin.edgelightingalert.lighting.views.EdgeLightView;

/** Binds the item_background_image layout. */
public final class ImageItemBinding implements ViewBinding {
    /**
     * The root is exposed through getRoot and cast to FrameLayout in bind.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final CardView cardBackground;
    @NonNull
    public final ImageView imgThumbnail;
    @NonNull
    public final ImageView image;
    @NonNull
    public final ImageView imageBackground;
    @NonNull
    public final ImageView imageIcon;
    /**
     * The generic lookup result is assigned to EdgeLightView, so another view type using this ID
     * fails with ClassCastException in bind.
     */
    @NonNull
    public final EdgeLightView edgeLightingView;
    @NonNull
    public final LinearLayout layoutTitle;
    @NonNull
    public final TextView textTitle;
    @NonNull
    public final TextView textDescription;
    @NonNull
    public final TextView title;
    /**
     * imgDownload and imageDownload are distinct IDs, and both must be present.
     */
    @NonNull
    public final ImageView imgDownload;
    @NonNull
    public final ImageView imageDownload;
    @NonNull
    public final ImageView imgPlay;
    @NonNull
    public final ImageView badge;

    /**
     * Private; instances come only from bind after all fourteen lookups succeed.
     */
    private ImageItemBinding(@NonNull FrameLayout rootView, @NonNull CardView cardBackground, @NonNull ImageView imgThumbnail, @NonNull ImageView image, @NonNull ImageView imageBackground, @NonNull ImageView imageIcon, @NonNull EdgeLightView edgeLightingView, @NonNull LinearLayout layoutTitle, @NonNull TextView textTitle, @NonNull TextView textDescription, @NonNull TextView title, @NonNull ImageView imgDownload, @NonNull ImageView imageDownload, @NonNull ImageView imgPlay, @NonNull ImageView badge) {
        this.rootView = rootView;
        this.cardBackground = cardBackground;
        this.imgThumbnail = imgThumbnail;
        this.image = image;
        this.imageBackground = imageBackground;
        this.imageIcon = imageIcon;
        this.edgeLightingView = edgeLightingView;
        this.layoutTitle = layoutTitle;
        this.textTitle = textTitle;
        this.textDescription = textDescription;
        this.title = title;
        this.imgDownload = imgDownload;
        this.imageDownload = imageDownload;
        this.imgPlay = imgPlay;
        this.badge = badge;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the item root is detached and has no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent gives the root suitable layout params without attaching it. The
        // addView below attaches only on request and throws if parent is null.
        View root = inflater.inflate(R.layout.item_background_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageItemBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block: each step stores its ID in id before searching, so a break carries the
        // failing ID to the error path.
        missingId: {
            id = R.id.cardBackground;
            CardView cardBackground = ViewBindings.findChildViewById(rootView, id);
            if (cardBackground == null) {
                break missingId;
            }
            id = R.id.imgThumbnail;
            ImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (imgThumbnail == null) {
                break missingId;
            }
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }
            id = R.id.imageBackground;
            ImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
            if (imageBackground == null) {
                break missingId;
            }
            id = R.id.imageIcon;
            ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
            if (imageIcon == null) {
                break missingId;
            }
            id = R.id.edgeLightingView;
            EdgeLightView edgeLightingView = ViewBindings.findChildViewById(rootView, id);
            if (edgeLightingView == null) {
                break missingId;
            }
            id = R.id.layoutTitle;
            LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitle == null) {
                break missingId;
            }
            id = R.id.textTitle;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }
            id = R.id.textDescription;
            TextView textDescription = ViewBindings.findChildViewById(rootView, id);
            if (textDescription == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.imgDownload;
            ImageView imgDownload = ViewBindings.findChildViewById(rootView, id);
            if (imgDownload == null) {
                break missingId;
            }
            id = R.id.imageDownload;
            ImageView imageDownload = ViewBindings.findChildViewById(rootView, id);
            if (imageDownload == null) {
                break missingId;
            }
            id = R.id.imgPlay;
            ImageView imgPlay = ViewBindings.findChildViewById(rootView, id);
            if (imgPlay == null) {
                break missingId;
            }
            // The last lookup. For example, a layout lacking only badge passes thirteen checks and
            // still throws here naming badge.
            id = R.id.badge;
            ImageView badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }
            // Argument order must follow the constructor. Many parameters are ImageView, so a
            // mix-up would compile silently.
            return new ImageItemBinding((FrameLayout) rootView, cardBackground, imgThumbnail, image, imageBackground, imageIcon, edgeLightingView, layoutTitle, textTitle, textDescription, title, imgDownload, imageDownload, imgPlay, badge);
        }
        // id holds the first ID in field order that was not found, converted here to its resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
