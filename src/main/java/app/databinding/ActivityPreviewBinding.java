/*
 * Holds a typed reference to every view with an id in the activity_preview layout, so callers
 * reach views as fields instead of repeating lookups. The two inflate methods build the view tree
 * from R.layout.activity_preview and hand its root to bind. bind looks up each required child by
 * its R.id constant in a fixed order, and only when every lookup succeeds does it pass them all to
 * the private constructor. A missing id stops bind with a NullPointerException that names that
 * id's resource, so no instance ever exists with an unset field. The object keeps no state beyond
 * these final references, and getRoot returns the same root that bind received.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.canhub.cropper.CropImageView;
import com.elrelin.edge.lighting.colors.R;
import com.elrelin.edgelightingalert.lighting.views.CustomImage;
import com.elrelin.edgelightingalert.lighting.views.EdgeLightView;
import com.elrelin.edgelightingalert.lighting.views.FullScreenVideoView;
import com.elrelin.edgelightingalert.lighting.views.SquareImageView;

/**
 * Implements the androidx ViewBinding contract, whose single method getRoot lets generic code
 * reach the top view. The class is final and its constructor is private, so bind is the only way
 * an instance is made.
 */
public final class ActivityPreviewBinding implements ViewBinding {
  /**
   * Top of the bound tree. bind fills it by casting the view it was given to RelativeLayout. A
   * tree whose root is another class therefore fails at that cast with a ClassCastException, which
   * happens only after all child lookups have passed.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnEditText;

  /**
   * Typed TextView, the class the layout gives this id. The binding attaches no listeners, so any
   * click handling has to be set on this view by the caller.
   */
  @NonNull
  public final TextView btnSaveTheme;

  /**
   * These CheckBox fields, like every public field here, are final and set once in the
   * constructor. A caller can keep the binding and read the same view objects for as long as the
   * tree exists.
   */
  @NonNull
  public final CheckBox checkCircle;

  @NonNull
  public final CheckBox checkInfinityU;

  @NonNull
  public final CheckBox checkInfinityV;

  @NonNull
  public final CheckBox checkRound;

  /**
   * Declared as the androidx ConstraintLayout, so the layout must use that class or a subclass for
   * this id. A different class under the same id compiles here but fails with a ClassCastException
   * when bind assigns the lookup result.
   */
  @NonNull
  public final ConstraintLayout clNameText;

  /**
   * The binding neither reads nor sets this EditText's text. It only holds the reference that bind
   * found.
   */
  @NonNull
  public final EditText edtThemeName;

  /**
   * Typed by the app's own EdgeLightView. bind handles app-defined view classes exactly like
   * platform widgets: it finds them by id and casts them on assignment.
   */
  @NonNull
  public final EdgeLightView elvColorLight;

  /**
   * GridView is an AdapterView, so its content comes from an adapter that the caller must set.
   * bind only finds the view and does not configure it.
   */
  @NonNull
  public final GridView gvColors;

  /**
   * Typed as the app's CustomImage rather than a plain ImageView. Because of that distinct type,
   * passing it in the wrong position among the ImageView arguments of the constructor call would
   * not compile.
   */
  @NonNull
  public final CustomImage imgBackground;

  /**
   * imgColor1 to imgColor6 are six SquareImageView fields, each bound to its own id.
   * imgSingleColor shares the type, so swapping any two of these seven in the constructor call
   * would still compile and would bind a field to the wrong view.
   */
  @NonNull
  public final SquareImageView imgColor1;

  @NonNull
  public final SquareImageView imgColor2;

  @NonNull
  public final SquareImageView imgColor3;

  @NonNull
  public final SquareImageView imgColor4;

  @NonNull
  public final SquareImageView imgColor5;

  @NonNull
  public final SquareImageView imgColor6;

  /**
   * This ImageView, and imgHole through imgPhotoIcon below, share one type. Only their argument
   * order in bind's return statement ties each one to its id.
   */
  @NonNull
  public final ImageView imgColorBg;

  /**
   * CropImageView comes from the com.canhub.cropper library. The layout can only inflate with that
   * library present, because inflation instantiates the class named for this id.
   */
  @NonNull
  public final CropImageView imgCrop;

  @NonNull
  public final ImageView imgHole;

  @NonNull
  public final ImageView imgInfinity;

  @NonNull
  public final ImageView imgNotch;

  @NonNull
  public final ImageView imgPhotoBg;

  @NonNull
  public final ImageView imgPickerIcon;

  @NonNull
  public final ImageView imgWallpaperIcon;

  @NonNull
  public final ImageView imgPhotoIcon;

  /**
   * Sits between imgPhotoIcon and imgSingleColor, and holds that same slot in the constructor's
   * parameters, its assignments, the lookup sequence and the call in bind. All four orderings must
   * stay in step when views are added or removed.
   */
  @NonNull
  public final LinearLayout lnBottom;

  @NonNull
  public final SquareImageView imgSingleColor;

  /**
   * Bound to R.id.imgWallpaperBG, whose last two letters are upper case, unlike this field's name.
   * A case-sensitive search for the field name will not find the id in bind or in the layout.
   */
  @NonNull
  public final ImageView imgWallpaperBg;

  /**
   * The LinearLayout fields from here to lnThemeName all share one type, so the compiler cannot
   * catch a misordered argument among them. Keep the constructor call in bind aligned with the
   * parameter list by hand.
   */
  @NonNull
  public final LinearLayout lnControl;

  @NonNull
  public final LinearLayout lnControlGradientLinear;

  @NonNull
  public final LinearLayout lnControlGradientSweep;

  @NonNull
  public final LinearLayout lnControlHole;

  @NonNull
  public final LinearLayout lnControlInfinity;

  @NonNull
  public final LinearLayout lnControlNotch;

  @NonNull
  public final LinearLayout lnCrop;

  @NonNull
  public final LinearLayout lnCustomColor;

  @NonNull
  public final LinearLayout lnHole;

  @NonNull
  public final LinearLayout lnInfinity;

  @NonNull
  public final LinearLayout lnNotch;

  @NonNull
  public final LinearLayout lnPreview;

  @NonNull
  public final LinearLayout lnRound;

  @NonNull
  public final LinearLayout lnSingleColor;

  @NonNull
  public final LinearLayout lnThemeName;

  /**
   * RadioButton fields are bound one by one even when they sit inside one of the RadioGroup fields
   * below. bind searches the whole tree from the root, not from each button's group.
   */
  @NonNull
  public final RadioButton rb100Percent;

  @NonNull
  public final RadioButton rb25Percent;

  @NonNull
  public final RadioButton rb50Percent;

  @NonNull
  public final RadioButton rbBottomLeftToTopRight;

  @NonNull
  public final RadioButton rbBottomRightToTopLeft;

  @NonNull
  public final RadioButton rbBottomToTop;

  @NonNull
  public final RadioButton rbLeftToRight;

  @NonNull
  public final RadioButton rbLinear;

  @NonNull
  public final RadioButton rbRightToLeft;

  @NonNull
  public final RadioButton rbSweep;

  @NonNull
  public final RadioButton rbTopLeftToBottomRight;

  @NonNull
  public final RadioButton rbTopRightToBottomLeft;

  @NonNull
  public final RadioButton rbTopToBottom;

  @NonNull
  public final RadioButton rdb1Color;

  @NonNull
  public final RadioButton rdb2Color;

  @NonNull
  public final RadioButton rdb3Color;

  @NonNull
  public final RadioButton rdb4Color;

  @NonNull
  public final RadioButton rdbCustomColor;

  @NonNull
  public final RadioButton rdbMultiColor;

  /**
   * RadioGroup extends LinearLayout on the platform, yet each group here has its own typed field.
   * Callers therefore get group methods such as check and getCheckedRadioButtonId without casting.
   */
  @NonNull
  public final RadioGroup rdgColors;

  @NonNull
  public final RadioGroup rdgCustomColors;

  @NonNull
  public final RadioGroup rdgGradient;

  @NonNull
  public final RadioGroup rdgLinearLeft;

  @NonNull
  public final RadioGroup rdgLinearRight;

  @NonNull
  public final RadioGroup rdgPercent;

  /**
   * These RecyclerView fields come from androidx. The binding only finds them, so the caller must
   * supply a layout manager and an adapter before they can show items.
   */
  @NonNull
  public final RecyclerView rvFont;

  @NonNull
  public final RecyclerView rvIcon;

  @NonNull
  public final RecyclerView rvIconCategory;

  /**
   * The eighteen SeekBar fields from sbCenterX to sbWidthTop share one type, so a misplaced
   * argument among them compiles. They rely on argument order alone, like the LinearLayout run.
   */
  @NonNull
  public final SeekBar sbCenterX;

  @NonNull
  public final SeekBar sbCenterY;

  @NonNull
  public final SeekBar sbHeightNotch;

  @NonNull
  public final SeekBar sbHoleCorner;

  @NonNull
  public final SeekBar sbHoleRadius;

  @NonNull
  public final SeekBar sbHoleRadiusY;

  @NonNull
  public final SeekBar sbInfinityHeight;

  @NonNull
  public final SeekBar sbInfinityRadius;

  @NonNull
  public final SeekBar sbInfinityRadiusB;

  @NonNull
  public final SeekBar sbInfinityWidth;

  @NonNull
  public final SeekBar sbNotchRadiusBottom;

  @NonNull
  public final SeekBar sbNotchRadiusTop;

  @NonNull
  public final SeekBar sbRadiusBottom;

  @NonNull
  public final SeekBar sbRadiusTop;

  @NonNull
  public final SeekBar sbSize;

  @NonNull
  public final SeekBar sbSpeed;

  @NonNull
  public final SeekBar sbWidthBottom;

  @NonNull
  public final SeekBar sbWidthTop;

  /**
   * Typed exactly as ScrollView. If the layout gave R.id.svControl a class that is not a
   * ScrollView, bind would fail on the cast at assignment, not through its missing-view path.
   */
  @NonNull
  public final ScrollView svControl;

  /**
   * android.widget.Switch, the platform class. The layout must declare it, or a subclass of it,
   * for swHole, swInfinity, swNotch and swSweepReverse, or the assignment in bind throws.
   */
  @NonNull
  public final Switch swHole;

  @NonNull
  public final Switch swInfinity;

  @NonNull
  public final Switch swNotch;

  @NonNull
  public final Switch swSweepReverse;

  /**
   * Named after its id, R.id.textView, as every field here is named after its id. The binding adds
   * no names of its own.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvNameText;

  @NonNull
  public final TextView tvScreenTitle;

  @NonNull
  public final TextView txtBorderSize;

  @NonNull
  public final TextView txtCenterX;

  @NonNull
  public final TextView txtCenterY;

  @NonNull
  public final TextView txtCorner;

  @NonNull
  public final TextView txtHoleCorner;

  @NonNull
  public final TextView txtHoleRadius;

  @NonNull
  public final TextView txtHoleRadiusY;

  @NonNull
  public final TextView txtInfinityHeight;

  @NonNull
  public final TextView txtInfinityRadius;

  @NonNull
  public final TextView txtInfinityRadiusB;

  @NonNull
  public final TextView txtInfinityRadiusBValue;

  @NonNull
  public final TextView txtInfinityWidth;

  @NonNull
  public final TextView txtNoCrop;

  @NonNull
  public final TextView txtNotchHeight;

  @NonNull
  public final TextView txtNotchRadiusBottom;

  @NonNull
  public final TextView txtNotchRadiusTop;

  @NonNull
  public final TextView txtNotchWidthBottom;

  @NonNull
  public final TextView txtNotchWidthTop;

  @NonNull
  public final TextView txtRadiusBottom;

  @NonNull
  public final TextView txtRadiusTop;

  @NonNull
  public final TextView txtRadiusX;

  @NonNull
  public final TextView txtSpeed;

  @NonNull
  public final TextView txtYesCrop;

  /**
   * Typed by the app's FullScreenVideoView and looked up last in bind. That makes it the final id
   * a missing-view error can name.
   */
  @NonNull
  public final FullScreenVideoView videoView;

  /**
   * Only bind calls this constructor, passing views it has already checked for null. The
   * constructor stores each argument in the same-named field without further checks, so argument
   * position is the only link between a view and its field.
   */
  private ActivityPreviewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnEditText,
      @NonNull TextView btnSaveTheme, @NonNull CheckBox checkCircle,
      @NonNull CheckBox checkInfinityU, @NonNull CheckBox checkInfinityV,
      @NonNull CheckBox checkRound, @NonNull ConstraintLayout clNameText,
      @NonNull EditText edtThemeName, @NonNull EdgeLightView elvColorLight,
      @NonNull GridView gvColors, @NonNull CustomImage imgBackground,
      @NonNull SquareImageView imgColor1, @NonNull SquareImageView imgColor2,
      @NonNull SquareImageView imgColor3, @NonNull SquareImageView imgColor4,
      @NonNull SquareImageView imgColor5, @NonNull SquareImageView imgColor6,
      @NonNull ImageView imgColorBg, @NonNull CropImageView imgCrop, @NonNull ImageView imgHole,
      @NonNull ImageView imgInfinity, @NonNull ImageView imgNotch, @NonNull ImageView imgPhotoBg, @NonNull ImageView imgPickerIcon, @NonNull ImageView imgWallpaperIcon, @NonNull ImageView imgPhotoIcon, @NonNull LinearLayout lnBottom,
      @NonNull SquareImageView imgSingleColor, @NonNull ImageView imgWallpaperBg,
      @NonNull LinearLayout lnControl, @NonNull LinearLayout lnControlGradientLinear,
      @NonNull LinearLayout lnControlGradientSweep, @NonNull LinearLayout lnControlHole,
      @NonNull LinearLayout lnControlInfinity, @NonNull LinearLayout lnControlNotch,
      @NonNull LinearLayout lnCrop, @NonNull LinearLayout lnCustomColor,
      @NonNull LinearLayout lnHole, @NonNull LinearLayout lnInfinity,
      @NonNull LinearLayout lnNotch, @NonNull LinearLayout lnPreview,
      @NonNull LinearLayout lnRound, @NonNull LinearLayout lnSingleColor,
      @NonNull LinearLayout lnThemeName, @NonNull RadioButton rb100Percent,
      @NonNull RadioButton rb25Percent, @NonNull RadioButton rb50Percent,
      @NonNull RadioButton rbBottomLeftToTopRight, @NonNull RadioButton rbBottomRightToTopLeft,
      @NonNull RadioButton rbBottomToTop, @NonNull RadioButton rbLeftToRight,
      @NonNull RadioButton rbLinear, @NonNull RadioButton rbRightToLeft,
      @NonNull RadioButton rbSweep, @NonNull RadioButton rbTopLeftToBottomRight,
      @NonNull RadioButton rbTopRightToBottomLeft, @NonNull RadioButton rbTopToBottom,
      @NonNull RadioButton rdb1Color, @NonNull RadioButton rdb2Color,
      @NonNull RadioButton rdb3Color, @NonNull RadioButton rdb4Color,
      @NonNull RadioButton rdbCustomColor, @NonNull RadioButton rdbMultiColor,
      @NonNull RadioGroup rdgColors, @NonNull RadioGroup rdgCustomColors,
      @NonNull RadioGroup rdgGradient, @NonNull RadioGroup rdgLinearLeft,
      @NonNull RadioGroup rdgLinearRight, @NonNull RadioGroup rdgPercent,
      @NonNull RecyclerView rvFont, @NonNull RecyclerView rvIcon,
      @NonNull RecyclerView rvIconCategory, @NonNull SeekBar sbCenterX, @NonNull SeekBar sbCenterY,
      @NonNull SeekBar sbHeightNotch, @NonNull SeekBar sbHoleCorner, @NonNull SeekBar sbHoleRadius,
      @NonNull SeekBar sbHoleRadiusY, @NonNull SeekBar sbInfinityHeight,
      @NonNull SeekBar sbInfinityRadius, @NonNull SeekBar sbInfinityRadiusB,
      @NonNull SeekBar sbInfinityWidth, @NonNull SeekBar sbNotchRadiusBottom,
      @NonNull SeekBar sbNotchRadiusTop, @NonNull SeekBar sbRadiusBottom,
      @NonNull SeekBar sbRadiusTop, @NonNull SeekBar sbSize, @NonNull SeekBar sbSpeed,
      @NonNull SeekBar sbWidthBottom, @NonNull SeekBar sbWidthTop, @NonNull ScrollView svControl,
      @NonNull Switch swHole, @NonNull Switch swInfinity, @NonNull Switch swNotch,
      @NonNull Switch swSweepReverse, @NonNull TextView textView, @NonNull TextView tvNameText,
      @NonNull TextView tvScreenTitle, @NonNull TextView txtBorderSize, @NonNull TextView txtCenterX,
      @NonNull TextView txtCenterY, @NonNull TextView txtCorner,
      @NonNull TextView txtHoleCorner, @NonNull TextView txtHoleRadius,
      @NonNull TextView txtHoleRadiusY, @NonNull TextView txtInfinityHeight,
      @NonNull TextView txtInfinityRadius, @NonNull TextView txtInfinityRadiusB,
      @NonNull TextView txtInfinityRadiusBValue, @NonNull TextView txtInfinityWidth,
      @NonNull TextView txtNoCrop, @NonNull TextView txtNotchHeight,
      @NonNull TextView txtNotchRadiusBottom, @NonNull TextView txtNotchRadiusTop,
      @NonNull TextView txtNotchWidthBottom, @NonNull TextView txtNotchWidthTop,
      @NonNull TextView txtRadiusBottom, @NonNull TextView txtRadiusTop,
      @NonNull TextView txtRadiusX, @NonNull TextView txtSpeed, @NonNull TextView txtYesCrop,
      @NonNull FullScreenVideoView videoView) {
    // Each line stores a reference to the view object that bind found, so the binding points at
    // the live views in the tree. Changes made through a field show in the UI.
    this.rootView = rootView;
    this.btnEditText = btnEditText;
    this.btnSaveTheme = btnSaveTheme;
    this.checkCircle = checkCircle;
    this.checkInfinityU = checkInfinityU;
    this.checkInfinityV = checkInfinityV;
    this.checkRound = checkRound;
    this.clNameText = clNameText;
    this.edtThemeName = edtThemeName;
    this.elvColorLight = elvColorLight;
    this.gvColors = gvColors;
    this.imgBackground = imgBackground;
    this.imgColor1 = imgColor1;
    this.imgColor2 = imgColor2;
    this.imgColor3 = imgColor3;
    this.imgColor4 = imgColor4;
    this.imgColor5 = imgColor5;
    this.imgColor6 = imgColor6;
    this.imgColorBg = imgColorBg;
    this.imgCrop = imgCrop;
    this.imgHole = imgHole;
    this.imgInfinity = imgInfinity;
    this.imgNotch = imgNotch;
    this.imgPhotoBg = imgPhotoBg;
    this.imgPickerIcon = imgPickerIcon;
    this.imgWallpaperIcon = imgWallpaperIcon;
    this.imgPhotoIcon = imgPhotoIcon;
    this.lnBottom = lnBottom;
    this.imgSingleColor = imgSingleColor;
    this.imgWallpaperBg = imgWallpaperBg;
    this.lnControl = lnControl;
    this.lnControlGradientLinear = lnControlGradientLinear;
    this.lnControlGradientSweep = lnControlGradientSweep;
    this.lnControlHole = lnControlHole;
    this.lnControlInfinity = lnControlInfinity;
    this.lnControlNotch = lnControlNotch;
    this.lnCrop = lnCrop;
    this.lnCustomColor = lnCustomColor;
    this.lnHole = lnHole;
    this.lnInfinity = lnInfinity;
    this.lnNotch = lnNotch;
    this.lnPreview = lnPreview;
    this.lnRound = lnRound;
    this.lnSingleColor = lnSingleColor;
    this.lnThemeName = lnThemeName;
    this.rb100Percent = rb100Percent;
    this.rb25Percent = rb25Percent;
    this.rb50Percent = rb50Percent;
    this.rbBottomLeftToTopRight = rbBottomLeftToTopRight;
    this.rbBottomRightToTopLeft = rbBottomRightToTopLeft;
    this.rbBottomToTop = rbBottomToTop;
    this.rbLeftToRight = rbLeftToRight;
    this.rbLinear = rbLinear;
    this.rbRightToLeft = rbRightToLeft;
    this.rbSweep = rbSweep;
    this.rbTopLeftToBottomRight = rbTopLeftToBottomRight;
    this.rbTopRightToBottomLeft = rbTopRightToBottomLeft;
    this.rbTopToBottom = rbTopToBottom;
    this.rdb1Color = rdb1Color;
    this.rdb2Color = rdb2Color;
    this.rdb3Color = rdb3Color;
    this.rdb4Color = rdb4Color;
    this.rdbCustomColor = rdbCustomColor;
    this.rdbMultiColor = rdbMultiColor;
    this.rdgColors = rdgColors;
    this.rdgCustomColors = rdgCustomColors;
    this.rdgGradient = rdgGradient;
    this.rdgLinearLeft = rdgLinearLeft;
    this.rdgLinearRight = rdgLinearRight;
    this.rdgPercent = rdgPercent;
    this.rvFont = rvFont;
    this.rvIcon = rvIcon;
    this.rvIconCategory = rvIconCategory;
    this.sbCenterX = sbCenterX;
    this.sbCenterY = sbCenterY;
    this.sbHeightNotch = sbHeightNotch;
    this.sbHoleCorner = sbHoleCorner;
    this.sbHoleRadius = sbHoleRadius;
    this.sbHoleRadiusY = sbHoleRadiusY;
    this.sbInfinityHeight = sbInfinityHeight;
    this.sbInfinityRadius = sbInfinityRadius;
    this.sbInfinityRadiusB = sbInfinityRadiusB;
    this.sbInfinityWidth = sbInfinityWidth;
    this.sbNotchRadiusBottom = sbNotchRadiusBottom;
    this.sbNotchRadiusTop = sbNotchRadiusTop;
    this.sbRadiusBottom = sbRadiusBottom;
    this.sbRadiusTop = sbRadiusTop;
    this.sbSize = sbSize;
    this.sbSpeed = sbSpeed;
    this.sbWidthBottom = sbWidthBottom;
    this.sbWidthTop = sbWidthTop;
    this.svControl = svControl;
    this.swHole = swHole;
    this.swInfinity = swInfinity;
    this.swNotch = swNotch;
    this.swSweepReverse = swSweepReverse;
    this.textView = textView;
    this.tvNameText = tvNameText;
    this.tvScreenTitle = tvScreenTitle;
    this.txtBorderSize = txtBorderSize;
    this.txtCenterX = txtCenterX;
    this.txtCenterY = txtCenterY;
    this.txtCorner = txtCorner;
    this.txtHoleCorner = txtHoleCorner;
    this.txtHoleRadius = txtHoleRadius;
    this.txtHoleRadiusY = txtHoleRadiusY;
    this.txtInfinityHeight = txtInfinityHeight;
    this.txtInfinityRadius = txtInfinityRadius;
    this.txtInfinityRadiusB = txtInfinityRadiusB;
    this.txtInfinityRadiusBValue = txtInfinityRadiusBValue;
    this.txtInfinityWidth = txtInfinityWidth;
    this.txtNoCrop = txtNoCrop;
    this.txtNotchHeight = txtNotchHeight;
    this.txtNotchRadiusBottom = txtNotchRadiusBottom;
    this.txtNotchRadiusTop = txtNotchRadiusTop;
    this.txtNotchWidthBottom = txtNotchWidthBottom;
    this.txtNotchWidthTop = txtNotchWidthTop;
    this.txtRadiusBottom = txtRadiusBottom;
    this.txtRadiusTop = txtRadiusTop;
    this.txtRadiusX = txtRadiusX;
    this.txtSpeed = txtSpeed;
    this.txtYesCrop = txtYesCrop;
    this.videoView = videoView;
  }

  /**
   * Returns the same RelativeLayout that bind received. The return type narrows ViewBinding's View
   * to RelativeLayout, so callers get the concrete layout class without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent. With a null parent the inflater cannot build LayoutParams for the root,
   * so the root's layout_ attributes from the XML are not applied, and nothing is attached.
   */
  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, the inflater uses it to build the root's LayoutParams from the XML.
   * Attaching is left to the step below, so the view handed to bind is always the layout's own
   * root and never parent.
   */
  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed whatever attachToParent says. With true the inflater would return parent
    // instead of the inflated root, and bind would then cast and search the wrong view.
    View root = inflater.inflate(R.layout.activity_preview, parent, false);
    // If attachToParent is true, parent must be non-null. Otherwise the call on parent below
    // throws a NullPointerException before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. If a view is missing, the exception leaves the root already
    // added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree came from this layout, including one inflated elsewhere. It does
   * no inflation and keeps rootView only by passing it to the constructor.
   */
  @NonNull
  public static ActivityPreviewBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the constant of the
    // lookup that failed. The error path below the block reads it.
    int id;
    // missingId labels a plain block, not a loop. A break from it jumps past the return to the
    // code after the block, giving every lookup one shared failure path without flags. Java keeps
    // labels apart from variables, so the String named missingId later does not clash with this
    // label.
    missingId: {
      // Each step stores the id before looking it up. If the order were reversed, a failure would
      // report the previous view's id. For example, if R.id.btnSaveTheme were absent, id would
      // hold that constant at the break and the message would end with its resource name.
      id = R.id.btnEditText;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and returns null when no view has the id. Its generic result is cast to the
      // local's declared type on assignment, so a view of the wrong class throws
      // ClassCastException here instead of taking the break.
      ImageView btnEditText = ViewBindings.findChildViewById(rootView, id);
      // A null ends the whole bind at the first missing view. Later views are not looked up, so
      // each call reports only one missing id even when several are absent.
      if (btnEditText == null) {
        break missingId;
      }

      id = R.id.btnSaveTheme;
      TextView btnSaveTheme = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveTheme == null) {
        break missingId;
      }

      id = R.id.checkCircle;
      CheckBox checkCircle = ViewBindings.findChildViewById(rootView, id);
      if (checkCircle == null) {
        break missingId;
      }

      id = R.id.checkInfinityU;
      CheckBox checkInfinityU = ViewBindings.findChildViewById(rootView, id);
      if (checkInfinityU == null) {
        break missingId;
      }

      id = R.id.checkInfinityV;
      CheckBox checkInfinityV = ViewBindings.findChildViewById(rootView, id);
      if (checkInfinityV == null) {
        break missingId;
      }

      id = R.id.checkRound;
      CheckBox checkRound = ViewBindings.findChildViewById(rootView, id);
      if (checkRound == null) {
        break missingId;
      }

      id = R.id.clNameText;
      ConstraintLayout clNameText = ViewBindings.findChildViewById(rootView, id);
      if (clNameText == null) {
        break missingId;
      }

      id = R.id.edtThemeName;
      EditText edtThemeName = ViewBindings.findChildViewById(rootView, id);
      if (edtThemeName == null) {
        break missingId;
      }

      id = R.id.elvColorLight;
      EdgeLightView elvColorLight = ViewBindings.findChildViewById(rootView, id);
      if (elvColorLight == null) {
        break missingId;
      }

      id = R.id.gvColors;
      GridView gvColors = ViewBindings.findChildViewById(rootView, id);
      if (gvColors == null) {
        break missingId;
      }

      id = R.id.imgBackground;
      CustomImage imgBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgBackground == null) {
        break missingId;
      }

      id = R.id.imgColor1;
      SquareImageView imgColor1 = ViewBindings.findChildViewById(rootView, id);
      if (imgColor1 == null) {
        break missingId;
      }

      id = R.id.imgColor2;
      SquareImageView imgColor2 = ViewBindings.findChildViewById(rootView, id);
      if (imgColor2 == null) {
        break missingId;
      }

      id = R.id.imgColor3;
      SquareImageView imgColor3 = ViewBindings.findChildViewById(rootView, id);
      if (imgColor3 == null) {
        break missingId;
      }

      id = R.id.imgColor4;
      SquareImageView imgColor4 = ViewBindings.findChildViewById(rootView, id);
      if (imgColor4 == null) {
        break missingId;
      }

      id = R.id.imgColor5;
      SquareImageView imgColor5 = ViewBindings.findChildViewById(rootView, id);
      if (imgColor5 == null) {
        break missingId;
      }

      id = R.id.imgColor6;
      SquareImageView imgColor6 = ViewBindings.findChildViewById(rootView, id);
      if (imgColor6 == null) {
        break missingId;
      }

      id = R.id.imgColorBg;
      ImageView imgColorBg = ViewBindings.findChildViewById(rootView, id);
      if (imgColorBg == null) {
        break missingId;
      }

      id = R.id.imgCrop;
      CropImageView imgCrop = ViewBindings.findChildViewById(rootView, id);
      if (imgCrop == null) {
        break missingId;
      }

      id = R.id.imgHole;
      ImageView imgHole = ViewBindings.findChildViewById(rootView, id);
      if (imgHole == null) {
        break missingId;
      }

      id = R.id.imgInfinity;
      ImageView imgInfinity = ViewBindings.findChildViewById(rootView, id);
      if (imgInfinity == null) {
        break missingId;
      }

      id = R.id.imgNotch;
      ImageView imgNotch = ViewBindings.findChildViewById(rootView, id);
      if (imgNotch == null) {
        break missingId;
      }

      id = R.id.imgPhotoBg;
      ImageView imgPhotoBg = ViewBindings.findChildViewById(rootView, id);
      if (imgPhotoBg == null) {
        break missingId;
      }

      id = R.id.imgPickerIcon;
      ImageView imgPickerIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgPickerIcon == null) {
        break missingId;
      }

      id = R.id.imgWallpaperIcon;
      ImageView imgWallpaperIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgWallpaperIcon == null) {
        break missingId;
      }

      id = R.id.imgPhotoIcon;
      ImageView imgPhotoIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgPhotoIcon == null) {
        break missingId;
      }

      // lnBottom is looked up between imgPhotoIcon and imgSingleColor, the same slot it has in the
      // field list, the constructor and the return call.
      id = R.id.lnBottom;
      LinearLayout lnBottom = ViewBindings.findChildViewById(rootView, id);
      if (lnBottom == null) {
        break missingId;
      }

      id = R.id.imgSingleColor;
      SquareImageView imgSingleColor = ViewBindings.findChildViewById(rootView, id);
      if (imgSingleColor == null) {
        break missingId;
      }

      // The resource id and the local name differ only in case here. A missing-view error at this
      // step would spell it imgWallpaperBG.
      id = R.id.imgWallpaperBG;
      ImageView imgWallpaperBg = ViewBindings.findChildViewById(rootView, id);
      if (imgWallpaperBg == null) {
        break missingId;
      }

      id = R.id.lnControl;
      LinearLayout lnControl = ViewBindings.findChildViewById(rootView, id);
      if (lnControl == null) {
        break missingId;
      }

      id = R.id.lnControlGradientLinear;
      LinearLayout lnControlGradientLinear = ViewBindings.findChildViewById(rootView, id);
      if (lnControlGradientLinear == null) {
        break missingId;
      }

      id = R.id.lnControlGradientSweep;
      LinearLayout lnControlGradientSweep = ViewBindings.findChildViewById(rootView, id);
      if (lnControlGradientSweep == null) {
        break missingId;
      }

      id = R.id.lnControlHole;
      LinearLayout lnControlHole = ViewBindings.findChildViewById(rootView, id);
      if (lnControlHole == null) {
        break missingId;
      }

      id = R.id.lnControlInfinity;
      LinearLayout lnControlInfinity = ViewBindings.findChildViewById(rootView, id);
      if (lnControlInfinity == null) {
        break missingId;
      }

      id = R.id.lnControlNotch;
      LinearLayout lnControlNotch = ViewBindings.findChildViewById(rootView, id);
      if (lnControlNotch == null) {
        break missingId;
      }

      id = R.id.lnCrop;
      LinearLayout lnCrop = ViewBindings.findChildViewById(rootView, id);
      if (lnCrop == null) {
        break missingId;
      }

      id = R.id.lnCustomColor;
      LinearLayout lnCustomColor = ViewBindings.findChildViewById(rootView, id);
      if (lnCustomColor == null) {
        break missingId;
      }

      id = R.id.lnHole;
      LinearLayout lnHole = ViewBindings.findChildViewById(rootView, id);
      if (lnHole == null) {
        break missingId;
      }

      id = R.id.lnInfinity;
      LinearLayout lnInfinity = ViewBindings.findChildViewById(rootView, id);
      if (lnInfinity == null) {
        break missingId;
      }

      id = R.id.lnNotch;
      LinearLayout lnNotch = ViewBindings.findChildViewById(rootView, id);
      if (lnNotch == null) {
        break missingId;
      }

      id = R.id.lnPreview;
      LinearLayout lnPreview = ViewBindings.findChildViewById(rootView, id);
      if (lnPreview == null) {
        break missingId;
      }

      id = R.id.lnRound;
      LinearLayout lnRound = ViewBindings.findChildViewById(rootView, id);
      if (lnRound == null) {
        break missingId;
      }

      id = R.id.lnSingleColor;
      LinearLayout lnSingleColor = ViewBindings.findChildViewById(rootView, id);
      if (lnSingleColor == null) {
        break missingId;
      }

      id = R.id.lnThemeName;
      LinearLayout lnThemeName = ViewBindings.findChildViewById(rootView, id);
      if (lnThemeName == null) {
        break missingId;
      }

      // Found from the root like every other view. A button nested in a RadioGroup is reached
      // directly, without going through the group's own lookup.
      id = R.id.rb100Percent;
      RadioButton rb100Percent = ViewBindings.findChildViewById(rootView, id);
      if (rb100Percent == null) {
        break missingId;
      }

      id = R.id.rb25Percent;
      RadioButton rb25Percent = ViewBindings.findChildViewById(rootView, id);
      if (rb25Percent == null) {
        break missingId;
      }

      id = R.id.rb50Percent;
      RadioButton rb50Percent = ViewBindings.findChildViewById(rootView, id);
      if (rb50Percent == null) {
        break missingId;
      }

      id = R.id.rbBottomLeftToTopRight;
      RadioButton rbBottomLeftToTopRight = ViewBindings.findChildViewById(rootView, id);
      if (rbBottomLeftToTopRight == null) {
        break missingId;
      }

      id = R.id.rbBottomRightToTopLeft;
      RadioButton rbBottomRightToTopLeft = ViewBindings.findChildViewById(rootView, id);
      if (rbBottomRightToTopLeft == null) {
        break missingId;
      }

      id = R.id.rbBottomToTop;
      RadioButton rbBottomToTop = ViewBindings.findChildViewById(rootView, id);
      if (rbBottomToTop == null) {
        break missingId;
      }

      id = R.id.rbLeftToRight;
      RadioButton rbLeftToRight = ViewBindings.findChildViewById(rootView, id);
      if (rbLeftToRight == null) {
        break missingId;
      }

      id = R.id.rbLinear;
      RadioButton rbLinear = ViewBindings.findChildViewById(rootView, id);
      if (rbLinear == null) {
        break missingId;
      }

      id = R.id.rbRightToLeft;
      RadioButton rbRightToLeft = ViewBindings.findChildViewById(rootView, id);
      if (rbRightToLeft == null) {
        break missingId;
      }

      id = R.id.rbSweep;
      RadioButton rbSweep = ViewBindings.findChildViewById(rootView, id);
      if (rbSweep == null) {
        break missingId;
      }

      id = R.id.rbTopLeftToBottomRight;
      RadioButton rbTopLeftToBottomRight = ViewBindings.findChildViewById(rootView, id);
      if (rbTopLeftToBottomRight == null) {
        break missingId;
      }

      id = R.id.rbTopRightToBottomLeft;
      RadioButton rbTopRightToBottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (rbTopRightToBottomLeft == null) {
        break missingId;
      }

      id = R.id.rbTopToBottom;
      RadioButton rbTopToBottom = ViewBindings.findChildViewById(rootView, id);
      if (rbTopToBottom == null) {
        break missingId;
      }

      id = R.id.rdb1Color;
      RadioButton rdb1Color = ViewBindings.findChildViewById(rootView, id);
      if (rdb1Color == null) {
        break missingId;
      }

      id = R.id.rdb2Color;
      RadioButton rdb2Color = ViewBindings.findChildViewById(rootView, id);
      if (rdb2Color == null) {
        break missingId;
      }

      id = R.id.rdb3Color;
      RadioButton rdb3Color = ViewBindings.findChildViewById(rootView, id);
      if (rdb3Color == null) {
        break missingId;
      }

      id = R.id.rdb4Color;
      RadioButton rdb4Color = ViewBindings.findChildViewById(rootView, id);
      if (rdb4Color == null) {
        break missingId;
      }

      id = R.id.rdbCustomColor;
      RadioButton rdbCustomColor = ViewBindings.findChildViewById(rootView, id);
      if (rdbCustomColor == null) {
        break missingId;
      }

      id = R.id.rdbMultiColor;
      RadioButton rdbMultiColor = ViewBindings.findChildViewById(rootView, id);
      if (rdbMultiColor == null) {
        break missingId;
      }

      id = R.id.rdgColors;
      RadioGroup rdgColors = ViewBindings.findChildViewById(rootView, id);
      if (rdgColors == null) {
        break missingId;
      }

      id = R.id.rdgCustomColors;
      RadioGroup rdgCustomColors = ViewBindings.findChildViewById(rootView, id);
      if (rdgCustomColors == null) {
        break missingId;
      }

      id = R.id.rdgGradient;
      RadioGroup rdgGradient = ViewBindings.findChildViewById(rootView, id);
      if (rdgGradient == null) {
        break missingId;
      }

      id = R.id.rdgLinearLeft;
      RadioGroup rdgLinearLeft = ViewBindings.findChildViewById(rootView, id);
      if (rdgLinearLeft == null) {
        break missingId;
      }

      id = R.id.rdgLinearRight;
      RadioGroup rdgLinearRight = ViewBindings.findChildViewById(rootView, id);
      if (rdgLinearRight == null) {
        break missingId;
      }

      id = R.id.rdgPercent;
      RadioGroup rdgPercent = ViewBindings.findChildViewById(rootView, id);
      if (rdgPercent == null) {
        break missingId;
      }

      id = R.id.rvFont;
      RecyclerView rvFont = ViewBindings.findChildViewById(rootView, id);
      if (rvFont == null) {
        break missingId;
      }

      id = R.id.rvIcon;
      RecyclerView rvIcon = ViewBindings.findChildViewById(rootView, id);
      if (rvIcon == null) {
        break missingId;
      }

      id = R.id.rvIconCategory;
      RecyclerView rvIconCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvIconCategory == null) {
        break missingId;
      }

      id = R.id.sbCenterX;
      SeekBar sbCenterX = ViewBindings.findChildViewById(rootView, id);
      if (sbCenterX == null) {
        break missingId;
      }

      id = R.id.sbCenterY;
      SeekBar sbCenterY = ViewBindings.findChildViewById(rootView, id);
      if (sbCenterY == null) {
        break missingId;
      }

      id = R.id.sbHeightNotch;
      SeekBar sbHeightNotch = ViewBindings.findChildViewById(rootView, id);
      if (sbHeightNotch == null) {
        break missingId;
      }

      id = R.id.sbHoleCorner;
      SeekBar sbHoleCorner = ViewBindings.findChildViewById(rootView, id);
      if (sbHoleCorner == null) {
        break missingId;
      }

      id = R.id.sbHoleRadius;
      SeekBar sbHoleRadius = ViewBindings.findChildViewById(rootView, id);
      if (sbHoleRadius == null) {
        break missingId;
      }

      id = R.id.sbHoleRadiusY;
      SeekBar sbHoleRadiusY = ViewBindings.findChildViewById(rootView, id);
      if (sbHoleRadiusY == null) {
        break missingId;
      }

      id = R.id.sbInfinityHeight;
      SeekBar sbInfinityHeight = ViewBindings.findChildViewById(rootView, id);
      if (sbInfinityHeight == null) {
        break missingId;
      }

      id = R.id.sbInfinityRadius;
      SeekBar sbInfinityRadius = ViewBindings.findChildViewById(rootView, id);
      if (sbInfinityRadius == null) {
        break missingId;
      }

      id = R.id.sbInfinityRadiusB;
      SeekBar sbInfinityRadiusB = ViewBindings.findChildViewById(rootView, id);
      if (sbInfinityRadiusB == null) {
        break missingId;
      }

      id = R.id.sbInfinityWidth;
      SeekBar sbInfinityWidth = ViewBindings.findChildViewById(rootView, id);
      if (sbInfinityWidth == null) {
        break missingId;
      }

      id = R.id.sbNotchRadiusBottom;
      SeekBar sbNotchRadiusBottom = ViewBindings.findChildViewById(rootView, id);
      if (sbNotchRadiusBottom == null) {
        break missingId;
      }

      id = R.id.sbNotchRadiusTop;
      SeekBar sbNotchRadiusTop = ViewBindings.findChildViewById(rootView, id);
      if (sbNotchRadiusTop == null) {
        break missingId;
      }

      id = R.id.sbRadiusBottom;
      SeekBar sbRadiusBottom = ViewBindings.findChildViewById(rootView, id);
      if (sbRadiusBottom == null) {
        break missingId;
      }

      id = R.id.sbRadiusTop;
      SeekBar sbRadiusTop = ViewBindings.findChildViewById(rootView, id);
      if (sbRadiusTop == null) {
        break missingId;
      }

      id = R.id.sbSize;
      SeekBar sbSize = ViewBindings.findChildViewById(rootView, id);
      if (sbSize == null) {
        break missingId;
      }

      id = R.id.sbSpeed;
      SeekBar sbSpeed = ViewBindings.findChildViewById(rootView, id);
      if (sbSpeed == null) {
        break missingId;
      }

      id = R.id.sbWidthBottom;
      SeekBar sbWidthBottom = ViewBindings.findChildViewById(rootView, id);
      if (sbWidthBottom == null) {
        break missingId;
      }

      id = R.id.sbWidthTop;
      SeekBar sbWidthTop = ViewBindings.findChildViewById(rootView, id);
      if (sbWidthTop == null) {
        break missingId;
      }

      // svControl and the controls are each found directly from rootView. Moving a control into or
      // out of this scroll view in the layout therefore needs no change to bind, as long as its id
      // and class stay the same.
      id = R.id.svControl;
      ScrollView svControl = ViewBindings.findChildViewById(rootView, id);
      if (svControl == null) {
        break missingId;
      }

      id = R.id.swHole;
      Switch swHole = ViewBindings.findChildViewById(rootView, id);
      if (swHole == null) {
        break missingId;
      }

      id = R.id.swInfinity;
      Switch swInfinity = ViewBindings.findChildViewById(rootView, id);
      if (swInfinity == null) {
        break missingId;
      }

      id = R.id.swNotch;
      Switch swNotch = ViewBindings.findChildViewById(rootView, id);
      if (swNotch == null) {
        break missingId;
      }

      id = R.id.swSweepReverse;
      Switch swSweepReverse = ViewBindings.findChildViewById(rootView, id);
      if (swSweepReverse == null) {
        break missingId;
      }

      // If an id appeared more than once in the tree, the lookup would return the first match in
      // its child-by-child, depth-first search. Only that one view would be bound here.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tvNameText;
      TextView tvNameText = ViewBindings.findChildViewById(rootView, id);
      if (tvNameText == null) {
        break missingId;
      }

      id = R.id.tvScreenTitle;
      TextView tvScreenTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenTitle == null) {
        break missingId;
      }

      id = R.id.txtBorderSize;
      TextView txtBorderSize = ViewBindings.findChildViewById(rootView, id);
      if (txtBorderSize == null) {
        break missingId;
      }

      id = R.id.txtCenterX;
      TextView txtCenterX = ViewBindings.findChildViewById(rootView, id);
      if (txtCenterX == null) {
        break missingId;
      }

      id = R.id.txtCenterY;
      TextView txtCenterY = ViewBindings.findChildViewById(rootView, id);
      if (txtCenterY == null) {
        break missingId;
      }

      id = R.id.txtCorner;
      TextView txtCorner = ViewBindings.findChildViewById(rootView, id);
      if (txtCorner == null) {
        break missingId;
      }

      id = R.id.txtHoleCorner;
      TextView txtHoleCorner = ViewBindings.findChildViewById(rootView, id);
      if (txtHoleCorner == null) {
        break missingId;
      }

      id = R.id.txtHoleRadius;
      TextView txtHoleRadius = ViewBindings.findChildViewById(rootView, id);
      if (txtHoleRadius == null) {
        break missingId;
      }

      id = R.id.txtHoleRadiusY;
      TextView txtHoleRadiusY = ViewBindings.findChildViewById(rootView, id);
      if (txtHoleRadiusY == null) {
        break missingId;
      }

      id = R.id.txtInfinityHeight;
      TextView txtInfinityHeight = ViewBindings.findChildViewById(rootView, id);
      if (txtInfinityHeight == null) {
        break missingId;
      }

      id = R.id.txtInfinityRadius;
      TextView txtInfinityRadius = ViewBindings.findChildViewById(rootView, id);
      if (txtInfinityRadius == null) {
        break missingId;
      }

      id = R.id.txtInfinityRadiusB;
      TextView txtInfinityRadiusB = ViewBindings.findChildViewById(rootView, id);
      if (txtInfinityRadiusB == null) {
        break missingId;
      }

      id = R.id.txtInfinityRadiusBValue;
      TextView txtInfinityRadiusBValue = ViewBindings.findChildViewById(rootView, id);
      if (txtInfinityRadiusBValue == null) {
        break missingId;
      }

      id = R.id.txtInfinityWidth;
      TextView txtInfinityWidth = ViewBindings.findChildViewById(rootView, id);
      if (txtInfinityWidth == null) {
        break missingId;
      }

      id = R.id.txtNoCrop;
      TextView txtNoCrop = ViewBindings.findChildViewById(rootView, id);
      if (txtNoCrop == null) {
        break missingId;
      }

      id = R.id.txtNotchHeight;
      TextView txtNotchHeight = ViewBindings.findChildViewById(rootView, id);
      if (txtNotchHeight == null) {
        break missingId;
      }

      id = R.id.txtNotchRadiusBottom;
      TextView txtNotchRadiusBottom = ViewBindings.findChildViewById(rootView, id);
      if (txtNotchRadiusBottom == null) {
        break missingId;
      }

      id = R.id.txtNotchRadiusTop;
      TextView txtNotchRadiusTop = ViewBindings.findChildViewById(rootView, id);
      if (txtNotchRadiusTop == null) {
        break missingId;
      }

      id = R.id.txtNotchWidthBottom;
      TextView txtNotchWidthBottom = ViewBindings.findChildViewById(rootView, id);
      if (txtNotchWidthBottom == null) {
        break missingId;
      }

      id = R.id.txtNotchWidthTop;
      TextView txtNotchWidthTop = ViewBindings.findChildViewById(rootView, id);
      if (txtNotchWidthTop == null) {
        break missingId;
      }

      id = R.id.txtRadiusBottom;
      TextView txtRadiusBottom = ViewBindings.findChildViewById(rootView, id);
      if (txtRadiusBottom == null) {
        break missingId;
      }

      id = R.id.txtRadiusTop;
      TextView txtRadiusTop = ViewBindings.findChildViewById(rootView, id);
      if (txtRadiusTop == null) {
        break missingId;
      }

      id = R.id.txtRadiusX;
      TextView txtRadiusX = ViewBindings.findChildViewById(rootView, id);
      if (txtRadiusX == null) {
        break missingId;
      }

      id = R.id.txtSpeed;
      TextView txtSpeed = ViewBindings.findChildViewById(rootView, id);
      if (txtSpeed == null) {
        break missingId;
      }

      id = R.id.txtYesCrop;
      TextView txtYesCrop = ViewBindings.findChildViewById(rootView, id);
      if (txtYesCrop == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means every preceding lookup found a non-null view.
      id = R.id.videoView;
      FullScreenVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Many neighbours share a
      // type, such as the SeekBar run or the imgColor1 to imgColor6 run, so a swap compiles and
      // silently binds a field to the wrong view. The RelativeLayout cast of rootView happens only
      // here, after all lookups.
      return new ActivityPreviewBinding((RelativeLayout) rootView, btnEditText, btnSaveTheme,
          checkCircle, checkInfinityU, checkInfinityV, checkRound, clNameText, edtThemeName,
          elvColorLight, gvColors, imgBackground, imgColor1, imgColor2, imgColor3, imgColor4,
          imgColor5, imgColor6, imgColorBg, imgCrop, imgHole, imgInfinity, imgNotch, imgPhotoBg, imgPickerIcon, imgWallpaperIcon, imgPhotoIcon, lnBottom,
          imgSingleColor, imgWallpaperBg, lnControl, lnControlGradientLinear, lnControlGradientSweep,
          lnControlHole, lnControlInfinity, lnControlNotch, lnCrop, lnCustomColor, lnHole,
          lnInfinity, lnNotch, lnPreview, lnRound, lnSingleColor, lnThemeName, rb100Percent,
          rb25Percent, rb50Percent, rbBottomLeftToTopRight, rbBottomRightToTopLeft, rbBottomToTop,
          rbLeftToRight, rbLinear, rbRightToLeft, rbSweep, rbTopLeftToBottomRight,
          rbTopRightToBottomLeft, rbTopToBottom, rdb1Color, rdb2Color, rdb3Color, rdb4Color,
          rdbCustomColor, rdbMultiColor, rdgColors, rdgCustomColors, rdgGradient, rdgLinearLeft,
          rdgLinearRight, rdgPercent, rvFont, rvIcon, rvIconCategory, sbCenterX, sbCenterY,
          sbHeightNotch, sbHoleCorner, sbHoleRadius, sbHoleRadiusY, sbInfinityHeight,
          sbInfinityRadius, sbInfinityRadiusB, sbInfinityWidth, sbNotchRadiusBottom,
          sbNotchRadiusTop, sbRadiusBottom, sbRadiusTop, sbSize, sbSpeed, sbWidthBottom, sbWidthTop,
          svControl, swHole, swInfinity, swNotch, swSweepReverse, textView, tvNameText,
          tvScreenTitle, txtBorderSize, txtCenterX, txtCenterY, txtCorner, txtHoleCorner,
          txtHoleRadius, txtHoleRadiusY, txtInfinityHeight, txtInfinityRadius, txtInfinityRadiusB,
          txtInfinityRadiusBValue, txtInfinityWidth, txtNoCrop, txtNotchHeight, txtNotchRadiusBottom,
          txtNotchRadiusTop, txtNotchWidthBottom, txtNotchWidthTop, txtRadiusBottom, txtRadiusTop,
          txtRadiusX, txtSpeed, txtYesCrop, videoView);
    }
    // Reached only through a break, with id set to the failing lookup's constant. getResourceName
    // turns it into the package:type/entry form, so a missing txtSpeed gives a name ending in
    // id/txtSpeed. If the resources do not know the id at all, getResourceName throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as a NullPointerException, in keeping with the @NonNull
    // fields. bind has no optional path, so a caller that must cope with a partial layout has to
    // catch this itself.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
