/*
 * Ties each widget of the activity_shake_to_switch layout to a typed, final field so callers reach
 * views without repeated id lookups. Both inflate overloads build the view tree from that layout
 * and pass its root to bind, which can also be called on a root inflated elsewhere. bind looks up
 * every required child by id in a fixed order, throws at the first absent one, and otherwise hands
 * all found views to the private constructor in a single positional call. Apart from those
 * references the object keeps no state, and getRoot returns the top-level LinearLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.MyBannerView;
import com.elrelin.edge.lighting.colors.R;

/**
 * The constructor is private, so instances come only from bind (directly or through inflate), and
 * every field is assigned and non-null once an instance exists.
 */
public final class ShakeToSwitchBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to LinearLayout, and getRoot returns it; it is the same
   * object as rootLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by R.id.banner; the view with that id must be a MyBannerView, or the assignment in bind
   * fails with a ClassCastException.
   */
  @NonNull
  public final MyBannerView banner;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgCloseUnsupported;

  @NonNull
  public final AppCompatImageView imgPremium;

  @NonNull
  public final AppCompatImageView imgSensitivityChevron;

  @NonNull
  public final AppCompatImageView imgShakesChevron;

  @NonNull
  public final AppCompatImageView imgSwitchModeChevron;

  @NonNull
  public final LinearLayout lnBannerMinEffects;

  @NonNull
  public final LinearLayout lnBannerUnsupported;

  @NonNull
  public final LinearLayout lnFeature;

  @NonNull
  public final LinearLayout lnMoreSettings;

  @NonNull
  public final LinearLayout lnSelectedEffects;

  @NonNull
  public final LinearLayout lnSelectedHeader;

  @NonNull
  public final LinearLayout lnSensitivityOptions;

  @NonNull
  public final LinearLayout lnShakesOptions;

  @NonNull
  public final LinearLayout lnSwitchModeOptions;

  @NonNull
  public final LinearLayout lnSwitchOptions;

  @NonNull
  public final LinearLayout optInOrder;

  @NonNull
  public final LinearLayout optRandom;

  @NonNull
  public final LinearLayout optSensitivityHigh;

  @NonNull
  public final LinearLayout optSensitivityLow;

  @NonNull
  public final LinearLayout optSensitivityMedium;

  /**
   * The optShakes1 to optShakes3 containers and the tvShakes1 to tvShakes3 labels are separate
   * fields; nothing in this class links an option row to its label.
   */
  @NonNull
  public final LinearLayout optShakes1;

  @NonNull
  public final LinearLayout optShakes2;

  @NonNull
  public final LinearLayout optShakes3;

  /**
   * Not looked up by id: bind assigns the root itself here, so rootLayout and rootView are two
   * names for one LinearLayout.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout rowLockScreen;

  @NonNull
  public final LinearLayout rowSensitivity;

  @NonNull
  public final LinearLayout rowShakes;

  @NonNull
  public final LinearLayout rowSwitchMode;

  @NonNull
  public final LinearLayout rowVibration;

  /**
   * bind only checks that this view exists; nothing in this class configures it.
   */
  @NonNull
  public final RecyclerView rvSelectedEffects;

  @NonNull
  public final NestedScrollView scroll;

  /**
   * The three switch fields use android.widget.Switch, so the views with these ids in the layout
   * must be that class or a subclass of it.
   */
  @NonNull
  public final Switch swLockScreen;

  @NonNull
  public final Switch swShake;

  @NonNull
  public final Switch swVibration;

  /**
   * The TextView fields are only located; bind sets no text, so each shows what the layout defines
   * until a caller changes it.
   */
  @NonNull
  public final TextView tvEffectCount;

  @NonNull
  public final TextView tvFeatureSubtitle;

  @NonNull
  public final TextView tvFeatureTitle;

  @NonNull
  public final TextView tvSensitivityValue;

  @NonNull
  public final TextView tvShakes1;

  @NonNull
  public final TextView tvShakes2;

  @NonNull
  public final TextView tvShakes3;

  @NonNull
  public final TextView tvShakesValue;

  @NonNull
  public final TextView tvSwitchModeValue;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores every argument unchanged and checks nothing; non-null values come from bind having
   * tested each lookup. The argument list at the end of bind is positional, so adding, removing or
   * reordering a view means changing both lists in step.
   */
  private ShakeToSwitchBinding(@NonNull LinearLayout rootView, @NonNull MyBannerView banner,
      @NonNull AppCompatImageView imgBack, @NonNull AppCompatImageView imgCloseUnsupported,
      @NonNull AppCompatImageView imgPremium, @NonNull AppCompatImageView imgSensitivityChevron,
      @NonNull AppCompatImageView imgShakesChevron, @NonNull AppCompatImageView imgSwitchModeChevron,
      @NonNull LinearLayout lnBannerMinEffects, @NonNull LinearLayout lnBannerUnsupported,
      @NonNull LinearLayout lnFeature, @NonNull LinearLayout lnMoreSettings,
      @NonNull LinearLayout lnSelectedEffects, @NonNull LinearLayout lnSelectedHeader,
      @NonNull LinearLayout lnSensitivityOptions, @NonNull LinearLayout lnShakesOptions,
      @NonNull LinearLayout lnSwitchModeOptions, @NonNull LinearLayout lnSwitchOptions,
      @NonNull LinearLayout optInOrder, @NonNull LinearLayout optRandom,
      @NonNull LinearLayout optSensitivityHigh, @NonNull LinearLayout optSensitivityLow,
      @NonNull LinearLayout optSensitivityMedium, @NonNull LinearLayout optShakes1,
      @NonNull LinearLayout optShakes2, @NonNull LinearLayout optShakes3, @NonNull LinearLayout rootLayout,
      @NonNull LinearLayout rowLockScreen, @NonNull LinearLayout rowSensitivity,
      @NonNull LinearLayout rowShakes, @NonNull LinearLayout rowSwitchMode,
      @NonNull LinearLayout rowVibration, @NonNull RecyclerView rvSelectedEffects,
      @NonNull NestedScrollView scroll, @NonNull Switch swLockScreen, @NonNull Switch swShake,
      @NonNull Switch swVibration, @NonNull TextView tvEffectCount, @NonNull TextView tvFeatureSubtitle,
      @NonNull TextView tvFeatureTitle, @NonNull TextView tvSensitivityValue, @NonNull TextView tvShakes1,
      @NonNull TextView tvShakes2, @NonNull TextView tvShakes3, @NonNull TextView tvShakesValue,
      @NonNull TextView tvSwitchModeValue, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.banner = banner;
    this.imgBack = imgBack;
    this.imgCloseUnsupported = imgCloseUnsupported;
    this.imgPremium = imgPremium;
    this.imgSensitivityChevron = imgSensitivityChevron;
    this.imgShakesChevron = imgShakesChevron;
    this.imgSwitchModeChevron = imgSwitchModeChevron;
    this.lnBannerMinEffects = lnBannerMinEffects;
    this.lnBannerUnsupported = lnBannerUnsupported;
    this.lnFeature = lnFeature;
    this.lnMoreSettings = lnMoreSettings;
    this.lnSelectedEffects = lnSelectedEffects;
    this.lnSelectedHeader = lnSelectedHeader;
    this.lnSensitivityOptions = lnSensitivityOptions;
    this.lnShakesOptions = lnShakesOptions;
    this.lnSwitchModeOptions = lnSwitchModeOptions;
    this.lnSwitchOptions = lnSwitchOptions;
    this.optInOrder = optInOrder;
    this.optRandom = optRandom;
    this.optSensitivityHigh = optSensitivityHigh;
    this.optSensitivityLow = optSensitivityLow;
    this.optSensitivityMedium = optSensitivityMedium;
    this.optShakes1 = optShakes1;
    this.optShakes2 = optShakes2;
    this.optShakes3 = optShakes3;
    this.rootLayout = rootLayout;
    this.rowLockScreen = rowLockScreen;
    this.rowSensitivity = rowSensitivity;
    this.rowShakes = rowShakes;
    this.rowSwitchMode = rowSwitchMode;
    this.rowVibration = rowVibration;
    this.rvSelectedEffects = rvSelectedEffects;
    this.scroll = scroll;
    this.swLockScreen = swLockScreen;
    this.swShake = swShake;
    this.swVibration = swVibration;
    this.tvEffectCount = tvEffectCount;
    this.tvFeatureSubtitle = tvFeatureSubtitle;
    this.tvFeatureTitle = tvFeatureTitle;
    this.tvSensitivityValue = tvSensitivityValue;
    this.tvShakes1 = tvShakes1;
    this.tvShakes2 = tvShakes2;
    this.tvShakes3 = tvShakes3;
    this.tvShakesValue = tvShakesValue;
    this.tvSwitchModeValue = tvSwitchModeValue;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the reference stored at construction, the same object on every call.
    return rootView;
  }

  @NonNull
  public static ShakeToSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the layout_ attributes on the layout's top element are not
    // turned into LayoutParams, and the caller must add the returned root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ShakeToSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to LayoutInflater with attach set to false, so it can supply matching layout
    // params for the root without adding it; the add, when wanted, is done separately just below.
    View root = inflater.inflate(R.layout.activity_shake_to_switch, parent, false);
    // Attaching happens before bind runs, so if bind then throws, the root has already been added
    // to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind casts this root to LinearLayout, so the layout's top element must be a LinearLayout.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the layout's ids; rootView itself must be a LinearLayout
   * because it is cast both for rootLayout and for the constructor call.
   */
  @NonNull
  public static ShakeToSwitchBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call straight to the
    // throw below; leaving the block without a break is impossible, since its last statement
    // returns. Lookups run in field order, so if imgBack and tvTitle are both absent, only imgBack
    // is named.
    missingId: {
      // id is reassigned before every lookup, so at the throw it holds the id of the lookup that
      // just failed.
      id = R.id.banner;
      // findChildViewById searches below rootView for the id; a view found with the id but of
      // another class fails the implicit cast at this assignment with a ClassCastException instead
      // of reaching the NullPointerException below.
      MyBannerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgCloseUnsupported;
      AppCompatImageView imgCloseUnsupported = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseUnsupported == null) {
        break missingId;
      }

      id = R.id.imgPremium;
      AppCompatImageView imgPremium = ViewBindings.findChildViewById(rootView, id);
      if (imgPremium == null) {
        break missingId;
      }

      id = R.id.imgSensitivityChevron;
      AppCompatImageView imgSensitivityChevron = ViewBindings.findChildViewById(rootView, id);
      if (imgSensitivityChevron == null) {
        break missingId;
      }

      id = R.id.imgShakesChevron;
      AppCompatImageView imgShakesChevron = ViewBindings.findChildViewById(rootView, id);
      if (imgShakesChevron == null) {
        break missingId;
      }

      id = R.id.imgSwitchModeChevron;
      AppCompatImageView imgSwitchModeChevron = ViewBindings.findChildViewById(rootView, id);
      if (imgSwitchModeChevron == null) {
        break missingId;
      }

      id = R.id.lnBannerMinEffects;
      LinearLayout lnBannerMinEffects = ViewBindings.findChildViewById(rootView, id);
      if (lnBannerMinEffects == null) {
        break missingId;
      }

      id = R.id.lnBannerUnsupported;
      LinearLayout lnBannerUnsupported = ViewBindings.findChildViewById(rootView, id);
      if (lnBannerUnsupported == null) {
        break missingId;
      }

      id = R.id.lnFeature;
      LinearLayout lnFeature = ViewBindings.findChildViewById(rootView, id);
      if (lnFeature == null) {
        break missingId;
      }

      id = R.id.lnMoreSettings;
      LinearLayout lnMoreSettings = ViewBindings.findChildViewById(rootView, id);
      if (lnMoreSettings == null) {
        break missingId;
      }

      id = R.id.lnSelectedEffects;
      LinearLayout lnSelectedEffects = ViewBindings.findChildViewById(rootView, id);
      if (lnSelectedEffects == null) {
        break missingId;
      }

      id = R.id.lnSelectedHeader;
      LinearLayout lnSelectedHeader = ViewBindings.findChildViewById(rootView, id);
      if (lnSelectedHeader == null) {
        break missingId;
      }

      id = R.id.lnSensitivityOptions;
      LinearLayout lnSensitivityOptions = ViewBindings.findChildViewById(rootView, id);
      if (lnSensitivityOptions == null) {
        break missingId;
      }

      id = R.id.lnShakesOptions;
      LinearLayout lnShakesOptions = ViewBindings.findChildViewById(rootView, id);
      if (lnShakesOptions == null) {
        break missingId;
      }

      id = R.id.lnSwitchModeOptions;
      LinearLayout lnSwitchModeOptions = ViewBindings.findChildViewById(rootView, id);
      if (lnSwitchModeOptions == null) {
        break missingId;
      }

      id = R.id.lnSwitchOptions;
      LinearLayout lnSwitchOptions = ViewBindings.findChildViewById(rootView, id);
      if (lnSwitchOptions == null) {
        break missingId;
      }

      id = R.id.optInOrder;
      LinearLayout optInOrder = ViewBindings.findChildViewById(rootView, id);
      if (optInOrder == null) {
        break missingId;
      }

      id = R.id.optRandom;
      LinearLayout optRandom = ViewBindings.findChildViewById(rootView, id);
      if (optRandom == null) {
        break missingId;
      }

      id = R.id.optSensitivityHigh;
      LinearLayout optSensitivityHigh = ViewBindings.findChildViewById(rootView, id);
      if (optSensitivityHigh == null) {
        break missingId;
      }

      id = R.id.optSensitivityLow;
      LinearLayout optSensitivityLow = ViewBindings.findChildViewById(rootView, id);
      if (optSensitivityLow == null) {
        break missingId;
      }

      id = R.id.optSensitivityMedium;
      LinearLayout optSensitivityMedium = ViewBindings.findChildViewById(rootView, id);
      if (optSensitivityMedium == null) {
        break missingId;
      }

      id = R.id.optShakes1;
      LinearLayout optShakes1 = ViewBindings.findChildViewById(rootView, id);
      if (optShakes1 == null) {
        break missingId;
      }

      id = R.id.optShakes2;
      LinearLayout optShakes2 = ViewBindings.findChildViewById(rootView, id);
      if (optShakes2 == null) {
        break missingId;
      }

      id = R.id.optShakes3;
      LinearLayout optShakes3 = ViewBindings.findChildViewById(rootView, id);
      if (optShakes3 == null) {
        break missingId;
      }

      // The root is taken directly instead of being searched for by id; the cast throws
      // ClassCastException if the layout's top element is not a LinearLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.rowLockScreen;
      LinearLayout rowLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (rowLockScreen == null) {
        break missingId;
      }

      id = R.id.rowSensitivity;
      LinearLayout rowSensitivity = ViewBindings.findChildViewById(rootView, id);
      if (rowSensitivity == null) {
        break missingId;
      }

      id = R.id.rowShakes;
      LinearLayout rowShakes = ViewBindings.findChildViewById(rootView, id);
      if (rowShakes == null) {
        break missingId;
      }

      id = R.id.rowSwitchMode;
      LinearLayout rowSwitchMode = ViewBindings.findChildViewById(rootView, id);
      if (rowSwitchMode == null) {
        break missingId;
      }

      id = R.id.rowVibration;
      LinearLayout rowVibration = ViewBindings.findChildViewById(rootView, id);
      if (rowVibration == null) {
        break missingId;
      }

      // The RecyclerView type here is the androidx one, so the layout must declare that class for
      // this id.
      id = R.id.rvSelectedEffects;
      RecyclerView rvSelectedEffects = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectedEffects == null) {
        break missingId;
      }

      // scroll is a descendant of the root like the other views, so it is found by id rather than
      // taken from rootView.
      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.swLockScreen;
      // Same Switch class requirement as the field: a view of another class with this id throws
      // ClassCastException here.
      Switch swLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (swLockScreen == null) {
        break missingId;
      }

      id = R.id.swShake;
      Switch swShake = ViewBindings.findChildViewById(rootView, id);
      if (swShake == null) {
        break missingId;
      }

      id = R.id.swVibration;
      Switch swVibration = ViewBindings.findChildViewById(rootView, id);
      if (swVibration == null) {
        break missingId;
      }

      id = R.id.tvEffectCount;
      TextView tvEffectCount = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectCount == null) {
        break missingId;
      }

      id = R.id.tvFeatureSubtitle;
      TextView tvFeatureSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureSubtitle == null) {
        break missingId;
      }

      id = R.id.tvFeatureTitle;
      TextView tvFeatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureTitle == null) {
        break missingId;
      }

      id = R.id.tvSensitivityValue;
      TextView tvSensitivityValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSensitivityValue == null) {
        break missingId;
      }

      id = R.id.tvShakes1;
      TextView tvShakes1 = ViewBindings.findChildViewById(rootView, id);
      if (tvShakes1 == null) {
        break missingId;
      }

      id = R.id.tvShakes2;
      TextView tvShakes2 = ViewBindings.findChildViewById(rootView, id);
      if (tvShakes2 == null) {
        break missingId;
      }

      id = R.id.tvShakes3;
      TextView tvShakes3 = ViewBindings.findChildViewById(rootView, id);
      if (tvShakes3 == null) {
        break missingId;
      }

      id = R.id.tvShakesValue;
      TextView tvShakesValue = ViewBindings.findChildViewById(rootView, id);
      if (tvShakesValue == null) {
        break missingId;
      }

      id = R.id.tvSwitchModeValue;
      TextView tvSwitchModeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchModeValue == null) {
        break missingId;
      }

      // Last lookup; passing this check means every required view is present and the constructor
      // call below always runs.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments must line up with the constructor's parameter order; rootView is cast again
      // here, and rootLayout already holds the same cast object, so both fields share one
      // reference.
      return new ShakeToSwitchBinding((LinearLayout) rootView, banner, imgBack,
          imgCloseUnsupported, imgPremium, imgSensitivityChevron, imgShakesChevron,
          imgSwitchModeChevron, lnBannerMinEffects, lnBannerUnsupported, lnFeature, lnMoreSettings,
          lnSelectedEffects, lnSelectedHeader, lnSensitivityOptions, lnShakesOptions,
          lnSwitchModeOptions, lnSwitchOptions, optInOrder, optRandom, optSensitivityHigh,
          optSensitivityLow, optSensitivityMedium, optShakes1, optShakes2, optShakes3, rootLayout,
          rowLockScreen, rowSensitivity, rowShakes, rowSwitchMode, rowVibration, rvSelectedEffects,
          scroll, swLockScreen, swShake, swVibration, tvEffectCount, tvFeatureSubtitle,
          tvFeatureTitle, tvSensitivityValue, tvShakes1, tvShakes2, tvShakes3, tvShakesValue,
          tvSwitchModeValue, tvTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name,
    // so the message names the missing view; for example, a failed swShake lookup yields a name
    // ending in id/swShake.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
