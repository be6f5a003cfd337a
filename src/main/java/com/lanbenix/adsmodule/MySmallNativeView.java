/*
 * Shows a compact native ad from the SmallNativeAdManager singleton, following the same cycle as
 * the full-size view: connectivity check, styling read, load, then wait or inflate. The compact
 * layout has one secondary line, which shows either a star rating or a store or advertiser name. A
 * pendingShow request triggers the extra loadAd with true after an ad is shown, or when the
 * callback fires with no ad ready. It does not trigger when refreshAd finds nothing ready or
 * loading.
 */
package com.lanbenix.adsmodule;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class MySmallNativeView extends FrameLayout {

    private static final String TAG = "MySmallNativeView";
    private final SmallNativeAdManager adManager = SmallNativeAdManager.getInstance();
    private FrameLayout adContainer;
    private Drawable buttonBackground;
    private int buttonTextColor = Color.WHITE;
    private int starRatingTint;
    private boolean pendingShow = false;

    /**
     * Held in a field so the same object is passed to addCallback and removeCallback.
     */
    private final SmallNativeAdManager.SmallNativeAdCallback adCallback = this::onAdLoaded;

    public MySmallNativeView(Context context) {
        super(context);
        init(null);
    }

    public MySmallNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MySmallNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * True only when the store is non-empty and the advertiser is empty. For example, a set store
     * with a null advertiser gives true, but when both are set it gives false and the advertiser
     * is used.
     */
    private boolean isStoreOnly(NativeAd ad) {
        String store = ad.getStore();
        String advertiser = ad.getAdvertiser();
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
    }

    private void init(AttributeSet attrs) {
        if (!AdGate.networkCheck.isConnected(getContext())) {
            setVisibility(GONE);
            return;
        }
        // Inflate the layout
        inflate(getContext(), AdResources.LayoutIds.SMALL_LAYOUT, this);
        adContainer = findViewById(AdResources.ResourceIds.AD_CONTAINER);
        if (attrs != null && getContext() != null) {
            try {
                TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AdResources.StyleableIds.SMALL_STYLEABLE);
                buttonBackground = typedArray.getDrawable(AdResources.StyleableIds.SMALL_BUTTON_BACKGROUND);
                buttonTextColor = typedArray.getColor(AdResources.StyleableIds.SMALL_BUTTON_TEXT_COLOR, Color.WHITE);
                starRatingTint = typedArray.getColor(AdResources.StyleableIds.SMALL_STAR_RATING_TINT, 0);
                pendingShow = typedArray.getBoolean(AdResources.StyleableIds.SMALL_PENDING_SHOW, false);
                typedArray.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        refreshAd();
    }

    /**
     * Loads first, then checks state; when nothing is ready or loading the view only hides,
     * without the pendingShow load.
     */
    private void refreshAd() {
        adManager.loadAd(getContext(), false);
        if (adManager.isAdReady()) {
            inflateAd();
        } else if (adManager.isAdLoading()) {
            adManager.addCallback(adCallback);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Callback target: with no ad ready after the load, the view hides and a pending show requests
     * one more load with true, clearing the flag first.
     */
    private void onAdLoaded() {
        if (adManager.isAdReady()) {
            inflateAd();
        } else {
            setVisibility(GONE);
            if (pendingShow) {
                pendingShow = false;
                adManager.loadAd(getContext(), true);
            }
        }
    }

    /**
     * Looks up views without null checks, so a layout missing any of them throws, and inflateAd
     * logs it with the container already emptied.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        TextView headLineView = (TextView) adView.findViewById(AdResources.ResourceIds.SMALL_HEADLINE);
        TextView bodyView = (TextView) adView.findViewById(AdResources.ResourceIds.SMALL_SECONDARY_TEXT);
        AppCompatRatingBar ratingView = (AppCompatRatingBar) adView.findViewById(AdResources.ResourceIds.SMALL_STAR_RATING);
        // Disabled so the displayed rating cannot be changed by touch.
        ratingView.setEnabled(false);
        AppCompatButton callToActionView = (AppCompatButton) adView.findViewById(AdResources.ResourceIds.SMALL_CALL_TO_ACTION);
        ImageView iconView = (ImageView) adView.findViewById(AdResources.ResourceIds.SMALL_ICON);
        ConstraintLayout container = (ConstraintLayout) adView.findViewById(AdResources.ResourceIds.SMALL_LAYOUT_CONTAINER);

        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        String headline = nativeAd.getHeadline();
        String bodyText = nativeAd.getBody();
        String cta = nativeAd.getCallToAction();
        Double starRating = nativeAd.getStarRating();
        NativeAd.Image icon = nativeAd.getIcon();

        adView.setCallToActionView(callToActionView);
        adView.setHeadlineView(headLineView);
        adView.setVisibility(VISIBLE);
        String text;

        // The secondary text uses the store name only for store-only ads, otherwise the advertiser
        // if present, otherwise an empty string. Whichever source is chosen is registered on the
        // shared bodyView.
        if (isStoreOnly(nativeAd)) {
            text = store;
            adView.setStoreView(bodyView);
        } else if (!TextUtils.isEmpty(advertiser)) {
            text = advertiser;
            adView.setAdvertiserView(bodyView);
        } else {
            text = "";
        }

        headLineView.setText(headline);
        callToActionView.setText(cta);

        if (buttonBackground != null) {
            callToActionView.setBackground(buttonBackground);
        }

        callToActionView.setTextColor(buttonTextColor);

        // A positive rating replaces the secondary text: 4.5 hides bodyView and shows 4.5 stars,
        // while null or 0 shows the text chosen above and hides the rating.
        if (starRating != null && starRating > 0) {
            bodyView.setVisibility(GONE);
            ratingView.setVisibility(VISIBLE);
            new StringBuilder().append("populateUnifiedNativeAdView: ").append(starRating.floatValue());
            ratingView.setRating(starRating.floatValue());
            adView.setStarRatingView(ratingView);
            if (starRatingTint != 0) {
                ratingView.setProgressTintList(ColorStateList.valueOf(starRatingTint));
                ratingView.setSecondaryProgressTintList(ColorStateList.valueOf(starRatingTint));
            }
        } else {
            bodyView.setText(text);
            bodyView.setVisibility(VISIBLE);
            ratingView.setVisibility(GONE);
        }

        // The icon collapses with GONE when the ad has none.
        if (icon != null) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(icon.getDrawable());
        } else {
            iconView.setVisibility(GONE);
        }

        // Binds the ad after the headline, call-to-action and any rating or text view are
        // registered.
        adView.setNativeAd(nativeAd);
    }

    private void inflateAd() {
        if (adContainer != null) {
            NativeAdView adView = (NativeAdView) LayoutInflater.from(getContext())
                    .inflate(AdResources.LayoutIds.SMALL_AD_LAYOUT, adContainer, false);
            if (adView != null) {
                // Cleared before population, so a throw leaves the container empty and the
                // callback still registered.
                adContainer.removeAllViews();
                try {
                    NativeAd nativeAd = adManager.getAd();
                    populateNativeAdView(nativeAd, adView);
                    adContainer.addView(adView);
                    adManager.removeCallback(adCallback);
                    if (pendingShow) {
                        pendingShow = false;
                        adManager.loadAd(getContext(), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Hides while ads are disabled; otherwise clears the container, shows the view and reruns
     * refreshAd. A view initialized offline has a null adContainer, and the caught
     * NullPointerException keeps it GONE.
     */
    public void show() {
        if (AdHelper.adsDisabled)
            setVisibility(GONE);
        else {
            try {
                adContainer.removeAllViews();
                setVisibility(VISIBLE);
                refreshAd();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
