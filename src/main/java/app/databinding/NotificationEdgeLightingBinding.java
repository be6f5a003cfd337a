/*
 * Binds the activity_notification_edge_lighting layout, whose root is a LinearLayout, to twenty
 * typed child views. These include a banner, a search field, a progress bar, an app list, seven
 * switches, three tab labels and a duration row. inflate expands the layout and delegates to bind.
 * bind fetches each view by ID in a fixed sequence and stops at the first one that is absent,
 * throwing an exception that names it. Fields are assigned once in the private constructor and
 * never change afterwards.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.MyBannerView;
import com.elrelin.edge.lighting.colors.R;

public final class NotificationEdgeLightingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyBannerView banner;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final AppCompatImageView premiumImage;

  @NonNull
  public final ProgressBar appsProgress;

  @NonNull
  public final LinearLayout durationContainer;

  @NonNull
  public final RecyclerView appsList;

  /**
   * A child ScrollView inside the root, not the root itself, so scrolling and measuring it do not
   * affect getRoot's LinearLayout directly.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Switch allAppsSwitch;

  @NonNull
  public final Switch flashSwitch;

  @NonNull
  public final Switch hideContentSwitch;

  @NonNull
  public final Switch lockScreenSwitch;

  @NonNull
  public final Switch normalSwitch;

  @NonNull
  public final Switch silentSwitch;

  @NonNull
  public final Switch vibrateSwitch;

  @NonNull
  public final TextView allTab;

  @NonNull
  public final TextView configuredTab;

  @NonNull
  public final TextView enabledTab;

  @NonNull
  public final TextView durationValue;

  /**
   * Called only from bind, after all twenty lookups have succeeded. The argument order must match
   * the field order used at the call site.
   */
  private NotificationEdgeLightingBinding(@NonNull LinearLayout rootView,
      @NonNull MyBannerView banner, @NonNull AppCompatImageView backButton,
      @NonNull EditText searchEdit, @NonNull LinearLayout header,
      @NonNull AppCompatImageView premiumImage, @NonNull ProgressBar appsProgress,
      @NonNull LinearLayout durationContainer, @NonNull RecyclerView appsList,
      @NonNull ScrollView scrollView, @NonNull Switch allAppsSwitch, @NonNull Switch flashSwitch,
      @NonNull Switch hideContentSwitch, @NonNull Switch lockScreenSwitch,
      @NonNull Switch normalSwitch, @NonNull Switch silentSwitch, @NonNull Switch vibrateSwitch,
      @NonNull TextView allTab, @NonNull TextView configuredTab, @NonNull TextView enabledTab,
      @NonNull TextView durationValue) {
    this.rootView = rootView;
    this.banner = banner;
    this.backButton = backButton;
    this.searchEdit = searchEdit;
    this.header = header;
    this.premiumImage = premiumImage;
    this.appsProgress = appsProgress;
    this.durationContainer = durationContainer;
    this.appsList = appsList;
    this.scrollView = scrollView;
    this.allAppsSwitch = allAppsSwitch;
    this.flashSwitch = flashSwitch;
    this.hideContentSwitch = hideContentSwitch;
    this.lockScreenSwitch = lockScreenSwitch;
    this.normalSwitch = normalSwitch;
    this.silentSwitch = silentSwitch;
    this.vibrateSwitch = vibrateSwitch;
    this.allTab = allTab;
    this.configuredTab = configuredTab;
    this.enabledTab = enabledTab;
    this.durationValue = durationValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationEdgeLightingBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and no attaching, so the root is returned detached and without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationEdgeLightingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false unconditionally. The parent, if any, only provides layout
    // params, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.activity_notification_edge_lighting, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    // The root is already attached to the parent before bind can fail on a missing view.
    return bind(root);
  }

  @NonNull
  public static NotificationEdgeLightingBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this block to the error path with id still holding the
    // failing ID. Success returns from inside the block, so the code after it runs only on
    // failure.
    missingId: {
      id = R.id.banner;
      // findChildViewById returns a generic type, so if the view at this ID were of another class,
      // the assignment would throw ClassCastException rather than returning null.
      MyBannerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btnBack;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.edtSearch;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imgPremium;
      AppCompatImageView premiumImage = ViewBindings.findChildViewById(rootView, id);
      if (premiumImage == null) {
        break missingId;
      }

      id = R.id.progressApps;
      ProgressBar appsProgress = ViewBindings.findChildViewById(rootView, id);
      if (appsProgress == null) {
        break missingId;
      }

      id = R.id.rlDuration;
      LinearLayout durationContainer = ViewBindings.findChildViewById(rootView, id);
      if (durationContainer == null) {
        break missingId;
      }

      id = R.id.rvApps;
      // The list is bound only as a view. Its adapter and layout manager are not set here, so
      // callers must provide them before items show.
      RecyclerView appsList = ViewBindings.findChildViewById(rootView, id);
      if (appsList == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.swAllApps;
      // Seven switch lookups follow in sequence. Each is required, so removing any one switch ID
      // from the layout makes bind throw at that step, and later IDs are never checked.
      Switch allAppsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (allAppsSwitch == null) {
        break missingId;
      }

      id = R.id.swFlash;
      Switch flashSwitch = ViewBindings.findChildViewById(rootView, id);
      if (flashSwitch == null) {
        break missingId;
      }

      id = R.id.swHideContent;
      Switch hideContentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hideContentSwitch == null) {
        break missingId;
      }

      id = R.id.swLockScreen;
      Switch lockScreenSwitch = ViewBindings.findChildViewById(rootView, id);
      if (lockScreenSwitch == null) {
        break missingId;
      }

      id = R.id.swNormal;
      Switch normalSwitch = ViewBindings.findChildViewById(rootView, id);
      if (normalSwitch == null) {
        break missingId;
      }

      id = R.id.swSilent;
      Switch silentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (silentSwitch == null) {
        break missingId;
      }

      id = R.id.swVibrate;
      Switch vibrateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (vibrateSwitch == null) {
        break missingId;
      }

      id = R.id.tabAll;
      // The three tab labels are looked up in the order all, configured, enabled. If two are
      // missing, only the earlier one is reported.
      TextView allTab = ViewBindings.findChildViewById(rootView, id);
      if (allTab == null) {
        break missingId;
      }

      id = R.id.tabConfigured;
      TextView configuredTab = ViewBindings.findChildViewById(rootView, id);
      if (configuredTab == null) {
        break missingId;
      }

      id = R.id.tabEnabled;
      TextView enabledTab = ViewBindings.findChildViewById(rootView, id);
      if (enabledTab == null) {
        break missingId;
      }

      id = R.id.tvDurationValue;
      TextView durationValue = ViewBindings.findChildViewById(rootView, id);
      if (durationValue == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a LinearLayout, even though every
      // child lookup succeeded.
      return new NotificationEdgeLightingBinding((LinearLayout) rootView, banner, backButton,
          searchEdit, header, premiumImage, appsProgress, durationContainer, appsList, scrollView,
          allAppsSwitch, flashSwitch, hideContentSwitch, lockScreenSwitch, normalSwitch, silentSwitch,
          vibrateSwitch, allTab, configuredTab, enabledTab, durationValue);
    }
    // Converts the failing numeric ID into its full package:type/entry resource name.
    // Resources.NotFoundException is thrown instead if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails fast with NullPointerException so no binding with a null field is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
