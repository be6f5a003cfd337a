/*
 * Binds the dialog_sms_setting layout, whose root is a LinearLayout, to its content area, title,
 * three action labels and a row with a seek bar and count. inflate expands the layout and calls
 * bind. bind checks the child views in a fixed order and builds the binding or throws, naming the
 * first absent ID. One field, rootLayout, is the root view itself rather than a looked-up child.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.edge.lighting.colors.R;

public final class SmsSettingDialogBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; rootLayout refers to the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Identical to rootView: bind fills it by casting the root rather than searching for it, so it
   * can never be missing.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView okButton;

  @NonNull
  public final TextView testButton;

  @NonNull
  public final RelativeLayout timesContainer;

  @NonNull
  public final TextView timesCount;

  @NonNull
  public final RelativeLayout timesFirstContainer;

  /**
   * A SeekBar; its range and listener are not set here, so whoever uses the binding must configure
   * them.
   */
  @NonNull
  public final SeekBar timesSeekBar;

  @NonNull
  public final TextView timesTitle;

  @NonNull
  public final TextView titleText;

  /**
   * Called only by bind once all ten lookups have returned views. rootLayout and rootView are
   * passed the same object.
   */
  private SmsSettingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout rootLayout,
      @NonNull TextView cancelButton, @NonNull TextView okButton, @NonNull TextView testButton,
      @NonNull RelativeLayout timesContainer, @NonNull TextView timesCount,
      @NonNull RelativeLayout timesFirstContainer, @NonNull SeekBar timesSeekBar,
      @NonNull TextView timesTitle, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.rootLayout = rootLayout;
    this.cancelButton = cancelButton;
    this.okButton = okButton;
    this.testButton = testButton;
    this.timesContainer = timesContainer;
    this.timesCount = timesCount;
    this.timesFirstContainer = timesFirstContainer;
    this.timesSeekBar = timesSeekBar;
    this.timesTitle = timesTitle;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsSettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmsSettingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false. The parent, if given, only shapes layout params,
    // and attaching is handled below.
    View root = inflater.inflate(R.layout.dialog_sms_setting, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    // Attaching happens first, so a bind failure leaves the root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static SmsSettingDialogBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the error.
    int id;
    // A failed lookup breaks to the error path with id set to that view's ID. Success returns
    // inside the block.
    missingId: {
      id = R.id.llContent;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The child lookup helper searches under rootView, so the root is taken by cast instead. A
      // non-LinearLayout root throws ClassCastException here, after llContent has already been
      // checked.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // The three action labels are checked in the order cancel, ok, test. The first missing one
      // is the one reported.
      id = R.id.sms_setting_bt_cancel;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.sms_setting_bt_ok;
      TextView okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.sms_setting_bt_test;
      TextView testButton = ViewBindings.findChildViewById(rootView, id);
      if (testButton == null) {
        break missingId;
      }

      id = R.id.sms_setting_times_container;
      RelativeLayout timesContainer = ViewBindings.findChildViewById(rootView, id);
      if (timesContainer == null) {
        break missingId;
      }

      id = R.id.sms_setting_times_count;
      TextView timesCount = ViewBindings.findChildViewById(rootView, id);
      if (timesCount == null) {
        break missingId;
      }

      // Two separate RelativeLayout rows are required. Dropping either ID from the layout makes
      // bind throw at its step.
      id = R.id.sms_setting_times_first_container;
      RelativeLayout timesFirstContainer = ViewBindings.findChildViewById(rootView, id);
      if (timesFirstContainer == null) {
        break missingId;
      }

      id = R.id.sms_setting_times_seek_bar;
      SeekBar timesSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (timesSeekBar == null) {
        break missingId;
      }

      id = R.id.sms_setting_times_title;
      TextView timesTitle = ViewBindings.findChildViewById(rootView, id);
      if (timesTitle == null) {
        break missingId;
      }

      id = R.id.sms_setting_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast again here. It cannot fail at this point because the cast at the start of
      // the block already succeeded.
      return new SmsSettingDialogBinding((LinearLayout) rootView, contentLayout, rootLayout,
          cancelButton, okButton, testButton, timesContainer, timesCount, timesFirstContainer,
          timesSeekBar, timesTitle, titleText);
    }
    // Turns the failing ID into its full package:type/entry resource name for the message, or
    // throws Resources.NotFoundException if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
