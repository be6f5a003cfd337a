/*
 * Wraps the views of the fragment_edge_lighting layout in one object with a typed field per view,
 * so callers reach each view without repeating lookups. Both inflate methods inflate the layout
 * and pass its root to bind. bind looks up each id in a fixed order inside that root, wraps the
 * included more-app layout in its own binding, and hands every result to the private constructor.
 * Most lookups are checked, and the first one that fails makes bind throw a NullPointerException
 * naming that id. Three lookups are unchecked, and their fields stay null when the layout lacks
 * the view. Apart from the root and the view references, the binding holds no state.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.MyNativeView;
import com.lanbenix.adsmodule.MySmallNativeView;
import com.elrelin.edge.lighting.colors.R;

/**
 * Exposes one public final field per view. ViewBinding itself requires only getRoot. Because every
 * field is final, the references are fixed at construction, though the views they point to can
 * still be changed by callers.
 */
public final class FragmentEdgeLightingBinding implements ViewBinding {
  /**
   * The exact view passed to bind, returned unchanged by getRoot. When inflate attaches to a
   * parent, this is still the inflated layout root, not the parent.
   */
  @NonNull
  private final View rootView;

  /**
   * Every image-view field is non-null, because bind returns a binding only after each of their
   * lookups succeeded. Field order here matches the constructor's parameter order and bind's
   * lookup order. A new view has to be added in all three places, plus the argument list of the
   * final constructor call.
   */
  @NonNull
  public final AppCompatImageView btnInfoChargingColor;

  @NonNull
  public final AppCompatImageView btnInfoDefaultColor;

  @NonNull
  public final AppCompatImageView imageAppSetting;

  @NonNull
  public final AppCompatImageView imageBattery;

  @NonNull
  public final AppCompatImageView imageCall;

  @NonNull
  public final AppCompatImageView imageDNDEnd;

  @NonNull
  public final AppCompatImageView imageDNDStart;

  @NonNull
  public final AppCompatImageView imageEdgeLighting;

  @NonNull
  public final AppCompatImageView imageEnableOverlay;

  @NonNull
  public final AppCompatImageView imageFlash;

  @NonNull
  public final AppCompatImageView imageHideContent;

  @NonNull
  public final AppCompatImageView imageNormal;

  @NonNull
  public final AppCompatImageView imageOtherApps;

  @NonNull
  public final AppCompatImageView imageScreenOff;

  @NonNull
  public final AppCompatImageView imageScreenOn;

  @NonNull
  public final AppCompatImageView imageShakeToSwitch;

  @NonNull
  public final AppCompatImageView imageShowCharging;

  @NonNull
  public final AppCompatImageView imageShowOnLockScreen;

  @NonNull
  public final AppCompatImageView imageSilent;

  @NonNull
  public final AppCompatImageView imageSms;

  @NonNull
  public final AppCompatImageView imageVibration;

  @NonNull
  public final AppCompatImageView imgMore;

  @NonNull
  public final AppCompatImageView imgNotificationTime;

  @NonNull
  public final AppCompatImageView imgShakeToSwitchArrow;

  /**
   * Switch fields found under ids that start with iv. Nothing in this class reads or sets their
   * checked state, so their state at bind time is whatever the layout declares.
   */
  @NonNull
  public final Switch ivAppSetting;

  @NonNull
  public final Switch ivCallOnOff;

  @NonNull
  public final Switch ivDNDTitle;

  @NonNull
  public final Switch ivEnableOverlay;

  @NonNull
  public final Switch ivFlashOnOff;

  @NonNull
  public final Switch ivHideContent;

  @NonNull
  public final Switch ivNormalMode;

  @NonNull
  public final Switch ivSMSOnOff;

  @NonNull
  public final Switch ivScreenOff;

  @NonNull
  public final Switch ivScreenOn;

  @NonNull
  public final Switch ivShowCharging;

  @NonNull
  public final Switch ivShowOnLockScreen;

  @NonNull
  public final Switch ivSilentMode;

  @NonNull
  public final Switch ivVibrateMode;

  /**
   * Holds a nested binding, not a view. bind finds the view with id layout_more_app and wraps it
   * with LayoutMoreAppBinding.bind, so callers reach that included layout's children through this
   * object.
   */
  @NonNull
  public final LayoutMoreAppBinding moreAppLayout;

  /**
   * Comes from the id llDNDSetting; the field name drops the ll prefix, so search the layout by
   * the id used in bind.
   */
  @NonNull
  public final LinearLayout dndSettingLayout;

  /**
   * Nullable because bind never checks the lnAds1 lookup. When the layout has no view with that
   * id, this field is null, and callers must test it before use.
   */
  @Nullable
  public final MyNativeView nativeAdView;

  /**
   * The LinearLayout fields from here to whenChargingLayout come from ids that start with ln. The
   * field names drop that prefix, so a layout edit must keep the ids shown in bind, not the field
   * names.
   */
  @NonNull
  public final LinearLayout appLayout;

  @NonNull
  public final LinearLayout batteryLayout;

  @NonNull
  public final LinearLayout edgeLightingLayout;

  @NonNull
  public final LinearLayout flashLayout;

  @NonNull
  public final LinearLayout modeLayout;

  @NonNull
  public final LinearLayout previewLayout;

  @NonNull
  public final LinearLayout whenChargingLayout;

  /**
   * The two radio buttons and chargingColorGroup are looked up separately. This class does not
   * check that the buttons sit inside that group, and it does not set which one is checked.
   */
  @NonNull
  public final RadioButton chargingColorRadio;

  @NonNull
  public final RadioButton defaultColorRadio;

  @NonNull
  public final RadioGroup chargingColorGroup;

  /**
   * Typed as FrameLayout even though its id, rlAnimatedCharacters, shares the rl prefix with the
   * LinearLayout rows that follow. The prefix therefore says nothing about a view's class; the
   * declared type here is what bind requires.
   */
  @NonNull
  public final FrameLayout animatedCharactersLayout;

  /**
   * Row containers from ids that start with rl. Each is typed LinearLayout, so each layout view
   * under these ids must be a LinearLayout or a subclass of it.
   */
  @NonNull
  public final LinearLayout appSettingRow;

  @NonNull
  public final LinearLayout batteryRow;

  @NonNull
  public final LinearLayout callOnOffRow;

  @NonNull
  public final LinearLayout dndEndRow;

  @NonNull
  public final LinearLayout dndStartRow;

  @NonNull
  public final LinearLayout edgeLightingRow;

  @NonNull
  public final LinearLayout enableOverlayRow;

  @NonNull
  public final LinearLayout flashOnOffRow;

  @NonNull
  public final LinearLayout hideContentRow;

  @NonNull
  public final LinearLayout normalModeRow;

  @NonNull
  public final LinearLayout notificationEdgeRow;

  @NonNull
  public final LinearLayout notificationTimeRow;

  @NonNull
  public final LinearLayout otherAppsRow;

  @NonNull
  public final LinearLayout smsOnOffRow;

  @NonNull
  public final LinearLayout screenOffRow;

  @NonNull
  public final LinearLayout screenOnRow;

  @NonNull
  public final LinearLayout shakeToSwitchRow;

  @NonNull
  public final LinearLayout showChargingRow;

  @NonNull
  public final LinearLayout showOnLockScreenRow;

  @NonNull
  public final LinearLayout silentModeRow;

  @NonNull
  public final LinearLayout vibrateModeRow;

  /**
   * Nullable for the same reason as nativeAdView. The smallNative lookup is never checked, so this
   * field is null when the layout has no such view.
   */
  @Nullable
  public final MySmallNativeView smallNativeAdView;

  /**
   * Text fields from ids that start with tv, all required. This class never sets their text.
   */
  @NonNull
  public final TextView appCountText;

  @NonNull
  public final TextView appSettingText;

  @NonNull
  public final TextView batteryText;

  @NonNull
  public final TextView batteryPercentText;

  @NonNull
  public final TextView batteryTitleText;

  @NonNull
  public final TextView dndEndText;

  @NonNull
  public final TextView dndEndTimeText;

  @NonNull
  public final TextView dndStartText;

  @NonNull
  public final TextView dndStartTimeText;

  @NonNull
  public final TextView dndTitleText;

  @NonNull
  public final TextView edgeLightingText;

  /**
   * Bound from the id tvEdgeLighting_2nd. The suffix is spelled out as Second in the field name,
   * so the two names differ.
   */
  @NonNull
  public final TextView edgeLightingSecondText;

  @NonNull
  public final TextView edgeLightingLabelText;

  @NonNull
  public final TextView flashAlertText;

  @NonNull
  public final TextView modeSettingText;

  @NonNull
  public final TextView notificationTimeText;

  @NonNull
  public final TextView notificationTimeValueText;

  @NonNull
  public final TextView screenOffText;

  @NonNull
  public final TextView screenOnText;

  @NonNull
  public final TextView shakeToSwitchText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView whenChargingText;

  /**
   * Nullable because bind looks up vertical_guideline without any check. It is null when the
   * layout has no such guideline.
   */
  @Nullable
  public final Guideline verticalGuideline;

  private FragmentEdgeLightingBinding(@NonNull View rootView,
      @NonNull AppCompatImageView btnInfoChargingColor,
      @NonNull AppCompatImageView btnInfoDefaultColor,
      @NonNull AppCompatImageView imageAppSetting, @NonNull AppCompatImageView imageBattery,
      @NonNull AppCompatImageView imageCall, @NonNull AppCompatImageView imageDNDEnd,
      @NonNull AppCompatImageView imageDNDStart, @NonNull AppCompatImageView imageEdgeLighting,
      @NonNull AppCompatImageView imageEnableOverlay, @NonNull AppCompatImageView imageFlash,
      @NonNull AppCompatImageView imageHideContent, @NonNull AppCompatImageView imageNormal,
      @NonNull AppCompatImageView imageOtherApps, @NonNull AppCompatImageView imageScreenOff,
      @NonNull AppCompatImageView imageScreenOn, @NonNull AppCompatImageView imageShakeToSwitch,
      @NonNull AppCompatImageView imageShowCharging,
      @NonNull AppCompatImageView imageShowOnLockScreen, @NonNull AppCompatImageView imageSilent,
      @NonNull AppCompatImageView imageSms, @NonNull AppCompatImageView imageVibration,
      @NonNull AppCompatImageView imgMore, @NonNull AppCompatImageView imgNotificationTime,
      @NonNull AppCompatImageView imgShakeToSwitchArrow, @NonNull Switch ivAppSetting,
      @NonNull Switch ivCallOnOff, @NonNull Switch ivDNDTitle, @NonNull Switch ivEnableOverlay,
      @NonNull Switch ivFlashOnOff, @NonNull Switch ivHideContent, @NonNull Switch ivNormalMode,
      @NonNull Switch ivSMSOnOff, @NonNull Switch ivScreenOff, @NonNull Switch ivScreenOn,
      @NonNull Switch ivShowCharging, @NonNull Switch ivShowOnLockScreen,
      @NonNull Switch ivSilentMode, @NonNull Switch ivVibrateMode,
      @NonNull LayoutMoreAppBinding moreAppLayout, @NonNull LinearLayout dndSettingLayout,
      @Nullable MyNativeView nativeAdView, @NonNull LinearLayout appLayout,
      @NonNull LinearLayout batteryLayout, @NonNull LinearLayout edgeLightingLayout,
      @NonNull LinearLayout flashLayout, @NonNull LinearLayout modeLayout,
      @NonNull LinearLayout previewLayout, @NonNull LinearLayout whenChargingLayout,
      @NonNull RadioButton chargingColorRadio, @NonNull RadioButton defaultColorRadio,
      @NonNull RadioGroup chargingColorGroup,
      @NonNull FrameLayout animatedCharactersLayout, @NonNull LinearLayout appSettingRow,
      @NonNull LinearLayout batteryRow, @NonNull LinearLayout callOnOffRow,
      @NonNull LinearLayout dndEndRow, @NonNull LinearLayout dndStartRow,
      @NonNull LinearLayout edgeLightingRow, @NonNull LinearLayout enableOverlayRow,
      @NonNull LinearLayout flashOnOffRow, @NonNull LinearLayout hideContentRow,
      @NonNull LinearLayout normalModeRow, @NonNull LinearLayout notificationEdgeRow,
      @NonNull LinearLayout notificationTimeRow, @NonNull LinearLayout otherAppsRow,
      @NonNull LinearLayout smsOnOffRow, @NonNull LinearLayout screenOffRow,
      @NonNull LinearLayout screenOnRow, @NonNull LinearLayout shakeToSwitchRow,
      @NonNull LinearLayout showChargingRow, @NonNull LinearLayout showOnLockScreenRow,
      @NonNull LinearLayout silentModeRow, @NonNull LinearLayout vibrateModeRow,
      @Nullable MySmallNativeView smallNativeAdView, @NonNull TextView appCountText,
      @NonNull TextView appSettingText, @NonNull TextView batteryText,
      @NonNull TextView batteryPercentText, @NonNull TextView batteryTitleText,
      @NonNull TextView dndEndText, @NonNull TextView dndEndTimeText,
      @NonNull TextView dndStartText, @NonNull TextView dndStartTimeText,
      @NonNull TextView dndTitleText, @NonNull TextView edgeLightingText,
      @NonNull TextView edgeLightingSecondText, @NonNull TextView edgeLightingLabelText,
      @NonNull TextView flashAlertText, @NonNull TextView modeSettingText,
      @NonNull TextView notificationTimeText, @NonNull TextView notificationTimeValueText,
      @NonNull TextView screenOffText, @NonNull TextView screenOnText,
      @NonNull TextView shakeToSwitchText, @NonNull TextView statusText,
      @NonNull TextView whenChargingText, @Nullable Guideline verticalGuideline) {
    // Each assignment stores the reference it was given. Nothing is copied: the fields point at
    // the same views that remain in the hierarchy under rootView.
    this.rootView = rootView;
    this.btnInfoChargingColor = btnInfoChargingColor;
    this.btnInfoDefaultColor = btnInfoDefaultColor;
    this.imageAppSetting = imageAppSetting;
    this.imageBattery = imageBattery;
    this.imageCall = imageCall;
    this.imageDNDEnd = imageDNDEnd;
    this.imageDNDStart = imageDNDStart;
    this.imageEdgeLighting = imageEdgeLighting;
    this.imageEnableOverlay = imageEnableOverlay;
    this.imageFlash = imageFlash;
    this.imageHideContent = imageHideContent;
    this.imageNormal = imageNormal;
    this.imageOtherApps = imageOtherApps;
    this.imageScreenOff = imageScreenOff;
    this.imageScreenOn = imageScreenOn;
    this.imageShakeToSwitch = imageShakeToSwitch;
    this.imageShowCharging = imageShowCharging;
    this.imageShowOnLockScreen = imageShowOnLockScreen;
    this.imageSilent = imageSilent;
    this.imageSms = imageSms;
    this.imageVibration = imageVibration;
    this.imgMore = imgMore;
    this.imgNotificationTime = imgNotificationTime;
    this.imgShakeToSwitchArrow = imgShakeToSwitchArrow;
    this.ivAppSetting = ivAppSetting;
    this.ivCallOnOff = ivCallOnOff;
    this.ivDNDTitle = ivDNDTitle;
    this.ivEnableOverlay = ivEnableOverlay;
    this.ivFlashOnOff = ivFlashOnOff;
    this.ivHideContent = ivHideContent;
    this.ivNormalMode = ivNormalMode;
    this.ivSMSOnOff = ivSMSOnOff;
    this.ivScreenOff = ivScreenOff;
    this.ivScreenOn = ivScreenOn;
    this.ivShowCharging = ivShowCharging;
    this.ivShowOnLockScreen = ivShowOnLockScreen;
    this.ivSilentMode = ivSilentMode;
    this.ivVibrateMode = ivVibrateMode;
    this.moreAppLayout = moreAppLayout;
    this.dndSettingLayout = dndSettingLayout;
    this.nativeAdView = nativeAdView;
    this.appLayout = appLayout;
    this.batteryLayout = batteryLayout;
    this.edgeLightingLayout = edgeLightingLayout;
    this.flashLayout = flashLayout;
    this.modeLayout = modeLayout;
    this.previewLayout = previewLayout;
    this.whenChargingLayout = whenChargingLayout;
    this.chargingColorRadio = chargingColorRadio;
    this.defaultColorRadio = defaultColorRadio;
    this.chargingColorGroup = chargingColorGroup;
    this.animatedCharactersLayout = animatedCharactersLayout;
    this.appSettingRow = appSettingRow;
    this.batteryRow = batteryRow;
    this.callOnOffRow = callOnOffRow;
    this.dndEndRow = dndEndRow;
    this.dndStartRow = dndStartRow;
    this.edgeLightingRow = edgeLightingRow;
    this.enableOverlayRow = enableOverlayRow;
    this.flashOnOffRow = flashOnOffRow;
    this.hideContentRow = hideContentRow;
    this.normalModeRow = normalModeRow;
    this.notificationEdgeRow = notificationEdgeRow;
    this.notificationTimeRow = notificationTimeRow;
    this.otherAppsRow = otherAppsRow;
    this.smsOnOffRow = smsOnOffRow;
    this.screenOffRow = screenOffRow;
    this.screenOnRow = screenOnRow;
    this.shakeToSwitchRow = shakeToSwitchRow;
    this.showChargingRow = showChargingRow;
    this.showOnLockScreenRow = showOnLockScreenRow;
    this.silentModeRow = silentModeRow;
    this.vibrateModeRow = vibrateModeRow;
    this.smallNativeAdView = smallNativeAdView;
    this.appCountText = appCountText;
    this.appSettingText = appSettingText;
    this.batteryText = batteryText;
    this.batteryPercentText = batteryPercentText;
    this.batteryTitleText = batteryTitleText;
    this.dndEndText = dndEndText;
    this.dndEndTimeText = dndEndTimeText;
    this.dndStartText = dndStartText;
    this.dndStartTimeText = dndStartTimeText;
    this.dndTitleText = dndTitleText;
    this.edgeLightingText = edgeLightingText;
    this.edgeLightingSecondText = edgeLightingSecondText;
    this.edgeLightingLabelText = edgeLightingLabelText;
    this.flashAlertText = flashAlertText;
    this.modeSettingText = modeSettingText;
    this.notificationTimeText = notificationTimeText;
    this.notificationTimeValueText = notificationTimeValueText;
    this.screenOffText = screenOffText;
    this.screenOnText = screenOnText;
    this.shakeToSwitchText = shakeToSwitchText;
    this.statusText = statusText;
    this.whenChargingText = whenChargingText;
    this.verticalGuideline = verticalGuideline;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view that was passed to bind. After inflate with attachToParent true, this is
    // the inflated root, already a child of parent, not the parent itself.
    return rootView;
  }

  @NonNull
  public static FragmentEdgeLightingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching. With a null parent,
    // LayoutInflater does not turn the root's layout_ attributes into LayoutParams. A caller that
    // later adds getRoot to a container may need to supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEdgeLightingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching. With true, LayoutInflater returns
    // the parent rather than the inflated root, and bind would then search the parent. Passing
    // parent still lets the inflater build the root's LayoutParams from the parent's type.
    View root = inflater.inflate(R.layout.fragment_edge_lighting, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and addView is called on parent directly, so such a
      // caller must pass a non-null parent. Adding happens before bind. If bind then throws, the
      // root has already been added to parent.
      parent.addView(root);
    }
    // bind receives the inflated root, so its lookups cover that layout's views and not the other
    // children of parent.
    return bind(root);
  }

  /**
   * Precondition: rootView is the root of a layout that has every required id below, each holding
   * a view of the declared type, such as an inflated fragment_edge_lighting. bind does no
   * inflating, so it can also bind a view that was inflated elsewhere.
   */
  @NonNull
  public static FragmentEdgeLightingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out
    // with its id so the error below can name it.
    int id;
    // Every failed check runs break missingId, which skips the return at the end of the block and
    // falls through to the throw below. That return is the only normal exit. For example, if the
    // first eleven lookups succeed and imageNormal is missing, id holds R.id.imageNormal at the
    // break, and none of the later lookups run.
    missingId: {
      // id is set before each lookup, so at any break it already holds the id of the view that was
      // not found. Setting it after the lookup would make the error name the previous view.
      id = R.id.btnInfoChargingColor;
      // findChildViewById's result type is inferred from this variable, so the cast happens at
      // this assignment. A view with this id but an unrelated class throws ClassCastException
      // here, and that exception bypasses the missingId path and its message.
      AppCompatImageView btnInfoChargingColor = ViewBindings.findChildViewById(rootView, id);
      if (btnInfoChargingColor == null) {
        break missingId;
      }

      id = R.id.btnInfoDefaultColor;
      AppCompatImageView btnInfoDefaultColor = ViewBindings.findChildViewById(rootView, id);
      if (btnInfoDefaultColor == null) {
        break missingId;
      }

      id = R.id.imageAppSetting;
      AppCompatImageView imageAppSetting = ViewBindings.findChildViewById(rootView, id);
      if (imageAppSetting == null) {
        break missingId;
      }

      id = R.id.imageBattery;
      AppCompatImageView imageBattery = ViewBindings.findChildViewById(rootView, id);
      if (imageBattery == null) {
        break missingId;
      }

      id = R.id.imageCall;
      AppCompatImageView imageCall = ViewBindings.findChildViewById(rootView, id);
      if (imageCall == null) {
        break missingId;
      }

      id = R.id.imageDNDEnd;
      AppCompatImageView imageDNDEnd = ViewBindings.findChildViewById(rootView, id);
      if (imageDNDEnd == null) {
        break missingId;
      }

      id = R.id.imageDNDStart;
      AppCompatImageView imageDNDStart = ViewBindings.findChildViewById(rootView, id);
      if (imageDNDStart == null) {
        break missingId;
      }

      id = R.id.imageEdgeLighting;
      AppCompatImageView imageEdgeLighting = ViewBindings.findChildViewById(rootView, id);
      if (imageEdgeLighting == null) {
        break missingId;
      }

      id = R.id.imageEnableOverlay;
      AppCompatImageView imageEnableOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imageEnableOverlay == null) {
        break missingId;
      }

      id = R.id.imageFlash;
      AppCompatImageView imageFlash = ViewBindings.findChildViewById(rootView, id);
      if (imageFlash == null) {
        break missingId;
      }

      id = R.id.imageHideContent;
      AppCompatImageView imageHideContent = ViewBindings.findChildViewById(rootView, id);
      if (imageHideContent == null) {
        break missingId;
      }

      id = R.id.imageNormal;
      AppCompatImageView imageNormal = ViewBindings.findChildViewById(rootView, id);
      if (imageNormal == null) {
        break missingId;
      }

      id = R.id.imageOtherApps;
      AppCompatImageView imageOtherApps = ViewBindings.findChildViewById(rootView, id);
      if (imageOtherApps == null) {
        break missingId;
      }

      id = R.id.imageScreenOff;
      AppCompatImageView imageScreenOff = ViewBindings.findChildViewById(rootView, id);
      if (imageScreenOff == null) {
        break missingId;
      }

      id = R.id.imageScreenOn;
      AppCompatImageView imageScreenOn = ViewBindings.findChildViewById(rootView, id);
      if (imageScreenOn == null) {
        break missingId;
      }

      id = R.id.imageShakeToSwitch;
      AppCompatImageView imageShakeToSwitch = ViewBindings.findChildViewById(rootView, id);
      if (imageShakeToSwitch == null) {
        break missingId;
      }

      id = R.id.imageShowCharging;
      AppCompatImageView imageShowCharging = ViewBindings.findChildViewById(rootView, id);
      if (imageShowCharging == null) {
        break missingId;
      }

      id = R.id.imageShowOnLockScreen;
      AppCompatImageView imageShowOnLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (imageShowOnLockScreen == null) {
        break missingId;
      }

      id = R.id.imageSilent;
      AppCompatImageView imageSilent = ViewBindings.findChildViewById(rootView, id);
      if (imageSilent == null) {
        break missingId;
      }

      id = R.id.imageSms;
      AppCompatImageView imageSms = ViewBindings.findChildViewById(rootView, id);
      if (imageSms == null) {
        break missingId;
      }

      id = R.id.imageVibration;
      AppCompatImageView imageVibration = ViewBindings.findChildViewById(rootView, id);
      if (imageVibration == null) {
        break missingId;
      }

      id = R.id.imgMore;
      AppCompatImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.imgNotificationTime;
      AppCompatImageView imgNotificationTime = ViewBindings.findChildViewById(rootView, id);
      if (imgNotificationTime == null) {
        break missingId;
      }

      id = R.id.imgShakeToSwitchArrow;
      AppCompatImageView imgShakeToSwitchArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgShakeToSwitchArrow == null) {
        break missingId;
      }

      // The fourteen Switch lookups follow the same pattern. The found view must be an
      // android.widget.Switch or a subclass; SwitchCompat does not extend that class and would
      // fail the cast.
      id = R.id.ivAppSetting;
      Switch ivAppSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivAppSetting == null) {
        break missingId;
      }

      id = R.id.ivCallOnOff;
      Switch ivCallOnOff = ViewBindings.findChildViewById(rootView, id);
      if (ivCallOnOff == null) {
        break missingId;
      }

      id = R.id.ivDNDTitle;
      Switch ivDNDTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivDNDTitle == null) {
        break missingId;
      }

      id = R.id.ivEnableOverlay;
      Switch ivEnableOverlay = ViewBindings.findChildViewById(rootView, id);
      if (ivEnableOverlay == null) {
        break missingId;
      }

      id = R.id.ivFlashOnOff;
      Switch ivFlashOnOff = ViewBindings.findChildViewById(rootView, id);
      if (ivFlashOnOff == null) {
        break missingId;
      }

      id = R.id.ivHideContent;
      Switch ivHideContent = ViewBindings.findChildViewById(rootView, id);
      if (ivHideContent == null) {
        break missingId;
      }

      id = R.id.ivNormalMode;
      Switch ivNormalMode = ViewBindings.findChildViewById(rootView, id);
      if (ivNormalMode == null) {
        break missingId;
      }

      id = R.id.ivSMSOnOff;
      Switch ivSMSOnOff = ViewBindings.findChildViewById(rootView, id);
      if (ivSMSOnOff == null) {
        break missingId;
      }

      id = R.id.ivScreenOff;
      Switch ivScreenOff = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenOff == null) {
        break missingId;
      }

      id = R.id.ivScreenOn;
      Switch ivScreenOn = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenOn == null) {
        break missingId;
      }

      id = R.id.ivShowCharging;
      Switch ivShowCharging = ViewBindings.findChildViewById(rootView, id);
      if (ivShowCharging == null) {
        break missingId;
      }

      id = R.id.ivShowOnLockScreen;
      Switch ivShowOnLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivShowOnLockScreen == null) {
        break missingId;
      }

      id = R.id.ivSilentMode;
      Switch ivSilentMode = ViewBindings.findChildViewById(rootView, id);
      if (ivSilentMode == null) {
        break missingId;
      }

      id = R.id.ivVibrateMode;
      Switch ivVibrateMode = ViewBindings.findChildViewById(rootView, id);
      if (ivVibrateMode == null) {
        break missingId;
      }

      id = R.id.layout_more_app;
      // Typed as a plain View because only its presence is checked here. Its children are handled
      // by the nested binding built in the next step.
      View moreAppLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreAppLayout == null) {
        break missingId;
      }
      // Runs only after the null check, so LayoutMoreAppBinding.bind always receives a non-null
      // view. It is this nested binding object, not the raw view, that goes to the constructor.
      LayoutMoreAppBinding binding_moreAppLayout = LayoutMoreAppBinding.bind(moreAppLayout);

      id = R.id.llDNDSetting;
      LinearLayout dndSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (dndSettingLayout == null) {
        break missingId;
      }

      id = R.id.lnAds1;
      // The result is never tested, so a missing lnAds1 leaves nativeAdView null instead of
      // failing. The next lookup overwrites id before any break can use it, so this id can never
      // appear in the error message.
      MyNativeView nativeAdView = ViewBindings.findChildViewById(rootView, id);

      // The ln-prefixed section layouts, from lnApp to lnWhenCharging, are all required and are
      // checked in this order.
      id = R.id.lnApp;
      LinearLayout appLayout = ViewBindings.findChildViewById(rootView, id);
      if (appLayout == null) {
        break missingId;
      }

      id = R.id.lnBattery;
      LinearLayout batteryLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryLayout == null) {
        break missingId;
      }

      id = R.id.lnEdgeLighting;
      LinearLayout edgeLightingLayout = ViewBindings.findChildViewById(rootView, id);
      if (edgeLightingLayout == null) {
        break missingId;
      }

      id = R.id.lnFlash;
      LinearLayout flashLayout = ViewBindings.findChildViewById(rootView, id);
      if (flashLayout == null) {
        break missingId;
      }

      id = R.id.lnMode;
      LinearLayout modeLayout = ViewBindings.findChildViewById(rootView, id);
      if (modeLayout == null) {
        break missingId;
      }

      id = R.id.lnPreview;
      LinearLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.lnWhenCharging;
      LinearLayout whenChargingLayout = ViewBindings.findChildViewById(rootView, id);
      if (whenChargingLayout == null) {
        break missingId;
      }

      id = R.id.rbChargingColor;
      RadioButton chargingColorRadio = ViewBindings.findChildViewById(rootView, id);
      if (chargingColorRadio == null) {
        break missingId;
      }

      id = R.id.rbDefaultColor;
      RadioButton defaultColorRadio = ViewBindings.findChildViewById(rootView, id);
      if (defaultColorRadio == null) {
        break missingId;
      }

      // The group is looked up after its two buttons and independently of them. A layout that
      // places the buttons outside this group still binds.
      id = R.id.rdgChargingColor;
      RadioGroup chargingColorGroup = ViewBindings.findChildViewById(rootView, id);
      if (chargingColorGroup == null) {
        break missingId;
      }

      // The view under rlAnimatedCharacters must be a FrameLayout or a subclass. Any other layout
      // class throws ClassCastException at this assignment rather than the missing-view message.
      id = R.id.rlAnimatedCharacters;
      FrameLayout animatedCharactersLayout = ViewBindings.findChildViewById(rootView, id);
      if (animatedCharactersLayout == null) {
        break missingId;
      }

      id = R.id.rlAppSetting;
      LinearLayout appSettingRow = ViewBindings.findChildViewById(rootView, id);
      if (appSettingRow == null) {
        break missingId;
      }

      id = R.id.rlBattery;
      LinearLayout batteryRow = ViewBindings.findChildViewById(rootView, id);
      if (batteryRow == null) {
        break missingId;
      }

      id = R.id.rlCallOnOff;
      LinearLayout callOnOffRow = ViewBindings.findChildViewById(rootView, id);
      if (callOnOffRow == null) {
        break missingId;
      }

      id = R.id.rlDNDEnd;
      LinearLayout dndEndRow = ViewBindings.findChildViewById(rootView, id);
      if (dndEndRow == null) {
        break missingId;
      }

      id = R.id.rlDNDStart;
      LinearLayout dndStartRow = ViewBindings.findChildViewById(rootView, id);
      if (dndStartRow == null) {
        break missingId;
      }

      id = R.id.rlEdgeLighting;
      LinearLayout edgeLightingRow = ViewBindings.findChildViewById(rootView, id);
      if (edgeLightingRow == null) {
        break missingId;
      }

      id = R.id.rlEnableOverlay;
      LinearLayout enableOverlayRow = ViewBindings.findChildViewById(rootView, id);
      if (enableOverlayRow == null) {
        break missingId;
      }

      // The id is spelled rlFLashOnOff, with two capitals, while the field is flashOnOffRow. The
      // layout must use this exact spelling, or bind reports the view missing.
      id = R.id.rlFLashOnOff;
      LinearLayout flashOnOffRow = ViewBindings.findChildViewById(rootView, id);
      if (flashOnOffRow == null) {
        break missingId;
      }

      id = R.id.rlHideContent;
      LinearLayout hideContentRow = ViewBindings.findChildViewById(rootView, id);
      if (hideContentRow == null) {
        break missingId;
      }

      id = R.id.rlNormalMode;
      LinearLayout normalModeRow = ViewBindings.findChildViewById(rootView, id);
      if (normalModeRow == null) {
        break missingId;
      }

      id = R.id.rlNotificationEdge;
      LinearLayout notificationEdgeRow = ViewBindings.findChildViewById(rootView, id);
      if (notificationEdgeRow == null) {
        break missingId;
      }

      id = R.id.rlNotificationTime;
      LinearLayout notificationTimeRow = ViewBindings.findChildViewById(rootView, id);
      if (notificationTimeRow == null) {
        break missingId;
      }

      id = R.id.rlOtherApps;
      LinearLayout otherAppsRow = ViewBindings.findChildViewById(rootView, id);
      if (otherAppsRow == null) {
        break missingId;
      }

      id = R.id.rlSMSOnOff;
      LinearLayout smsOnOffRow = ViewBindings.findChildViewById(rootView, id);
      if (smsOnOffRow == null) {
        break missingId;
      }

      id = R.id.rlScreenOff;
      LinearLayout screenOffRow = ViewBindings.findChildViewById(rootView, id);
      if (screenOffRow == null) {
        break missingId;
      }

      id = R.id.rlScreenOn;
      LinearLayout screenOnRow = ViewBindings.findChildViewById(rootView, id);
      if (screenOnRow == null) {
        break missingId;
      }

      id = R.id.rlShakeToSwitch;
      LinearLayout shakeToSwitchRow = ViewBindings.findChildViewById(rootView, id);
      if (shakeToSwitchRow == null) {
        break missingId;
      }

      id = R.id.rlShowCharging;
      LinearLayout showChargingRow = ViewBindings.findChildViewById(rootView, id);
      if (showChargingRow == null) {
        break missingId;
      }

      id = R.id.rlShowOnLockScreen;
      LinearLayout showOnLockScreenRow = ViewBindings.findChildViewById(rootView, id);
      if (showOnLockScreenRow == null) {
        break missingId;
      }

      id = R.id.rlSilentMode;
      LinearLayout silentModeRow = ViewBindings.findChildViewById(rootView, id);
      if (silentModeRow == null) {
        break missingId;
      }

      id = R.id.rlVibrateMode;
      LinearLayout vibrateModeRow = ViewBindings.findChildViewById(rootView, id);
      if (vibrateModeRow == null) {
        break missingId;
      }

      id = R.id.smallNative;
      // Unchecked like lnAds1. A missing smallNative leaves the field null, and the next
      // assignment to id replaces this value before any break.
      MySmallNativeView smallNativeAdView = ViewBindings.findChildViewById(rootView, id);

      // The text lookups from tvAppCount to tvWhenCharging are all required. A layout without any
      // one of them fails at that lookup, and the remaining tv ids are not examined.
      id = R.id.tvAppCount;
      TextView appCountText = ViewBindings.findChildViewById(rootView, id);
      if (appCountText == null) {
        break missingId;
      }

      id = R.id.tvAppSetting;
      TextView appSettingText = ViewBindings.findChildViewById(rootView, id);
      if (appSettingText == null) {
        break missingId;
      }

      id = R.id.tvBattery;
      TextView batteryText = ViewBindings.findChildViewById(rootView, id);
      if (batteryText == null) {
        break missingId;
      }

      id = R.id.tvBatteryPercent;
      TextView batteryPercentText = ViewBindings.findChildViewById(rootView, id);
      if (batteryPercentText == null) {
        break missingId;
      }

      id = R.id.tvBatteryTitle;
      TextView batteryTitleText = ViewBindings.findChildViewById(rootView, id);
      if (batteryTitleText == null) {
        break missingId;
      }

      id = R.id.tvDNDEnd;
      TextView dndEndText = ViewBindings.findChildViewById(rootView, id);
      if (dndEndText == null) {
        break missingId;
      }

      id = R.id.tvDNDEndTime;
      TextView dndEndTimeText = ViewBindings.findChildViewById(rootView, id);
      if (dndEndTimeText == null) {
        break missingId;
      }

      id = R.id.tvDNDStart;
      TextView dndStartText = ViewBindings.findChildViewById(rootView, id);
      if (dndStartText == null) {
        break missingId;
      }

      id = R.id.tvDNDStartTime;
      TextView dndStartTimeText = ViewBindings.findChildViewById(rootView, id);
      if (dndStartTimeText == null) {
        break missingId;
      }

      id = R.id.tvDNDTitle;
      TextView dndTitleText = ViewBindings.findChildViewById(rootView, id);
      if (dndTitleText == null) {
        break missingId;
      }

      id = R.id.tvEdgeLighting;
      TextView edgeLightingText = ViewBindings.findChildViewById(rootView, id);
      if (edgeLightingText == null) {
        break missingId;
      }

      // The only id here with an underscore. It is bound to edgeLightingSecondText, so the two
      // names cannot be matched by simple text search.
      id = R.id.tvEdgeLighting_2nd;
      TextView edgeLightingSecondText = ViewBindings.findChildViewById(rootView, id);
      if (edgeLightingSecondText == null) {
        break missingId;
      }

      id = R.id.tvEdgeLightingLabel;
      TextView edgeLightingLabelText = ViewBindings.findChildViewById(rootView, id);
      if (edgeLightingLabelText == null) {
        break missingId;
      }

      id = R.id.tvFlashAlert;
      TextView flashAlertText = ViewBindings.findChildViewById(rootView, id);
      if (flashAlertText == null) {
        break missingId;
      }

      id = R.id.tvModeSetting;
      TextView modeSettingText = ViewBindings.findChildViewById(rootView, id);
      if (modeSettingText == null) {
        break missingId;
      }

      id = R.id.tvNotificationTime;
      TextView notificationTimeText = ViewBindings.findChildViewById(rootView, id);
      if (notificationTimeText == null) {
        break missingId;
      }

      id = R.id.tvNotificationTimeValue;
      TextView notificationTimeValueText = ViewBindings.findChildViewById(rootView, id);
      if (notificationTimeValueText == null) {
        break missingId;
      }

      id = R.id.tvScreenOff;
      TextView screenOffText = ViewBindings.findChildViewById(rootView, id);
      if (screenOffText == null) {
        break missingId;
      }

      id = R.id.tvScreenOn;
      TextView screenOnText = ViewBindings.findChildViewById(rootView, id);
      if (screenOnText == null) {
        break missingId;
      }

      id = R.id.tvShakeToSwitch;
      TextView shakeToSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (shakeToSwitchText == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Last checked lookup. No break follows it, so reaching the next statement means every
      // required view was found.
      id = R.id.tvWhenCharging;
      TextView whenChargingText = ViewBindings.findChildViewById(rootView, id);
      if (whenChargingText == null) {
        break missingId;
      }

      // Passes R.id.vertical_guideline directly without updating id. That is harmless because no
      // break can follow. The result may be null when the layout has no guideline.
      Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, R.id.vertical_guideline);

      // Arguments are positional, and many share a type. Swapping two of the same type still
      // compiles but fills the wrong fields, so this list must stay in the constructor's parameter
      // order. binding_moreAppLayout goes in place of the raw view found earlier.
      return new FragmentEdgeLightingBinding(rootView, btnInfoChargingColor, btnInfoDefaultColor,
          imageAppSetting, imageBattery, imageCall, imageDNDEnd, imageDNDStart, imageEdgeLighting,
          imageEnableOverlay, imageFlash, imageHideContent, imageNormal, imageOtherApps,
          imageScreenOff, imageScreenOn, imageShakeToSwitch, imageShowCharging, imageShowOnLockScreen,
          imageSilent, imageSms, imageVibration, imgMore, imgNotificationTime, imgShakeToSwitchArrow,
          ivAppSetting, ivCallOnOff, ivDNDTitle, ivEnableOverlay, ivFlashOnOff, ivHideContent,
          ivNormalMode, ivSMSOnOff, ivScreenOff, ivScreenOn, ivShowCharging, ivShowOnLockScreen,
          ivSilentMode, ivVibrateMode, binding_moreAppLayout, dndSettingLayout, nativeAdView,
          appLayout, batteryLayout, edgeLightingLayout, flashLayout, modeLayout, previewLayout,
          whenChargingLayout, chargingColorRadio, defaultColorRadio, chargingColorGroup,
          animatedCharactersLayout, appSettingRow, batteryRow, callOnOffRow, dndEndRow, dndStartRow,
          edgeLightingRow, enableOverlayRow, flashOnOffRow, hideContentRow, normalModeRow,
          notificationEdgeRow, notificationTimeRow, otherAppsRow, smsOnOffRow, screenOffRow,
          screenOnRow, shakeToSwitchRow, showChargingRow, showOnLockScreenRow, silentModeRow,
          vibrateModeRow, smallNativeAdView, appCountText, appSettingText, batteryText,
          batteryPercentText, batteryTitleText, dndEndText, dndEndTimeText, dndStartText,
          dndStartTimeText, dndTitleText, edgeLightingText, edgeLightingSecondText,
          edgeLightingLabelText, flashAlertText, modeSettingText, notificationTimeText,
          notificationTimeValueText, screenOffText, screenOnText, shakeToSwitchText, statusText,
          whenChargingText, verticalGuideline);
    }
    // Reached only through a break, so id holds the first missing view's id. getResourceName gives
    // the full package:type/entry name, for example ending in id/rbDefaultColor when that radio
    // button is absent. It throws Resources.NotFoundException for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers see that type when the layout and this class
    // disagree. Only one missing id is named per call, even when several required views are
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
