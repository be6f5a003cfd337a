/*
 * Binds the drawer_view layout to typed view fields. inflate expands the layout and passes its
 * root to bind. bind looks up eleven child views by ID in a fixed order, then either builds the
 * binding or throws an exception that names the first absent view. The root must be a ScrollView,
 * because bind casts it. Every field is final and set once by the private constructor, so callers
 * can only get a binding through inflate or bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.edge.lighting.colors.R;

public final class DrawerViewBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final ImageView moreAppsIcon;

  @NonNull
  public final ImageView premiumIcon;

  @NonNull
  public final ImageView rateIcon;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final LinearLayout navContainer;

  @NonNull
  public final LinearLayout moreAppContainer;

  @NonNull
  public final LinearLayout premiumContainer;

  @NonNull
  public final LinearLayout rateContainer;

  @NonNull
  public final LinearLayout shareContainer;

  @NonNull
  public final TextView aboutTitle;

  private DrawerViewBinding(@NonNull ScrollView rootView, @NonNull AppCompatImageView closeButton,
      @NonNull ImageView moreAppsIcon, @NonNull ImageView premiumIcon, @NonNull ImageView rateIcon,
      @NonNull ImageView shareIcon, @NonNull LinearLayout navContainer,
      @NonNull LinearLayout moreAppContainer, @NonNull LinearLayout premiumContainer,
      @NonNull LinearLayout rateContainer, @NonNull LinearLayout shareContainer,
      @NonNull TextView aboutTitle) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.moreAppsIcon = moreAppsIcon;
    this.premiumIcon = premiumIcon;
    this.rateIcon = rateIcon;
    this.shareIcon = shareIcon;
    this.navContainer = navContainer;
    this.moreAppContainer = moreAppContainer;
    this.premiumContainer = premiumContainer;
    this.rateContainer = rateContainer;
    this.shareContainer = shareContainer;
    this.aboutTitle = aboutTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A non-null parent only supplies layout params for the
    // root, and attaching is done separately below.
    View root = inflater.inflate(R.layout.drawer_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after the root has been added, so a missing view throws with the root already
    // attached to the parent.
    return bind(root);
  }

  @NonNull
  public static DrawerViewBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the error.
    int id;
    // The labeled block works as a jump: any failed lookup breaks out to the error path below with
    // id still set, while full success returns from inside the block.
    missingId: {
      id = R.id.btnClose;
      // The lookup order decides which ID is reported when several are absent. For example, if
      // both imageRate and share are missing, only imageRate is named.
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.imageMoreApps;
      ImageView moreAppsIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreAppsIcon == null) {
        break missingId;
      }

      id = R.id.imagePremium;
      ImageView premiumIcon = ViewBindings.findChildViewById(rootView, id);
      if (premiumIcon == null) {
        break missingId;
      }

      id = R.id.imageRate;
      ImageView rateIcon = ViewBindings.findChildViewById(rootView, id);
      if (rateIcon == null) {
        break missingId;
      }

      id = R.id.imageShare;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.llContainerNav;
      LinearLayout navContainer = ViewBindings.findChildViewById(rootView, id);
      if (navContainer == null) {
        break missingId;
      }

      id = R.id.more_app;
      LinearLayout moreAppContainer = ViewBindings.findChildViewById(rootView, id);
      if (moreAppContainer == null) {
        break missingId;
      }

      id = R.id.premium;
      LinearLayout premiumContainer = ViewBindings.findChildViewById(rootView, id);
      if (premiumContainer == null) {
        break missingId;
      }

      id = R.id.rate;
      LinearLayout rateContainer = ViewBindings.findChildViewById(rootView, id);
      if (rateContainer == null) {
        break missingId;
      }

      id = R.id.share;
      LinearLayout shareContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareContainer == null) {
        break missingId;
      }

      id = R.id.tvAboutTitle;
      TextView aboutTitle = ViewBindings.findChildViewById(rootView, id);
      if (aboutTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a ScrollView.
      return new DrawerViewBinding((ScrollView) rootView, closeButton, moreAppsIcon, premiumIcon,
          rateIcon, shareIcon, navContainer, moreAppContainer, premiumContainer, rateContainer,
          shareContainer, aboutTitle);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    // It throws Resources.NotFoundException if the resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means bind and inflate never hand back a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
