/*
 * Shows a native ad supplied by the NativeAdManager singleton instead of holding its own. On
 * construction it checks connectivity, inflates its frame, reads button, rating and card styling
 * from XML, then runs refreshAd. refreshAd asks the manager to load and then either inflates the
 * ready ad at once, subscribes a callback while a load is running, or hides the view; onAdLoaded
 * repeats that decision when the callback fires. After an ad is placed the callback is
 * unregistered, and a pendingShow flag triggers one further loadAd with true. show() lets callers
 * clear the container and repeat the whole cycle.
 */
package com.lanbenix.adsmodule;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class MyNativeView extends FrameLayout {

    private static final String TAG = "MyNativeView";
    /**
     * Every instance uses the same manager, so load state is shared between views.
     */
    private final NativeAdManager adManager = NativeAdManager.getInstance();
    private FrameLayout adContainer;
    private Drawable buttonBackground;
    private int buttonTextColor = Color.WHITE;
    private int starRatingTint;
        /**
         * Set from XML; when true, one extra loadAd(getContext(), true) is issued after an ad is
         * shown, or when none is ready or loading. The flag is then cleared, so it fires at most
         * once per instance.
         */
        private boolean pendingShow = false;
    /**
     * Kept in a field because each evaluation of a method reference makes a new object; reusing
     * this one lets removeCallback in inflateAd match the object added in refreshAd.
     */
    private final NativeAdManager.NativeAdCallback adCallback = this::onAdLoaded;

    public MyNativeView(Context context) {
        super(context);
        init(null);
    }

    public MyNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MyNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Returns before inflation when offline, leaving adContainer null; show() relies on that
        // null to keep such a view hidden.
        if (!AdGate.networkCheck.isConnected(getContext())) {
            setVisibility(GONE);
            return;
        }

        inflate(getContext(), AdResources.LayoutIds.NATIVE_LAYOUT, this);
        adContainer = findViewById(AdResources.ResourceIds.AD_CONTAINER);

        if (attrs != null && getContext() != null) {
            try {
                TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                        AdResources.StyleableIds.NATIVE_STYLEABLE);
                buttonBackground = typedArray.getDrawable(
                        AdResources.StyleableIds.NATIVE_BUTTON_BACKGROUND);
                buttonTextColor = typedArray.getColor(
                        AdResources.StyleableIds.NATIVE_BUTTON_TEXT_COLOR, Color.WHITE);
                starRatingTint = typedArray.getColor(
                        AdResources.StyleableIds.NATIVE_STAR_RATING_TINT, 0);
                pendingShow = typedArray.getBoolean(
                        AdResources.StyleableIds.NATIVE_PENDING_SHOW, false);

                // Each card attribute is applied only when explicitly set, so the hasValue guards
                // keep the layout's own elevation, radius and background otherwise.
                CardView cardView = findViewById(AdResources.ResourceIds.CARD_VIEW);
                if (cardView != null) {
                    if (typedArray.hasValue(AdResources.StyleableIds.NATIVE_CARD_ELEVATION)) {
                        float elevation = typedArray.getDimension(
                                AdResources.StyleableIds.NATIVE_CARD_ELEVATION, 0);
                        cardView.setCardElevation(elevation);
                    }
                    if (typedArray.hasValue(AdResources.StyleableIds.NATIVE_CARD_RADIUS)) {
                        float radius = typedArray.getDimension(
                                AdResources.StyleableIds.NATIVE_CARD_RADIUS, 0);
                        cardView.setRadius(radius);
                    }
                    if (typedArray.hasValue(AdResources.StyleableIds.NATIVE_CARD_BACKGROUND)) {
                        int bgColor = typedArray.getColor(
                                AdResources.StyleableIds.NATIVE_CARD_BACKGROUND, 0);
                        cardView.setCardBackgroundColor(bgColor);
                    }
                }

                typedArray.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        refreshAd();
    }

    /**
     * Requests a load first and only then inspects manager state, so the checks see whatever that
     * request changed. Ready means show now, loading means wait for adCallback, and anything else
     * hides the view.
     */
    private void refreshAd() {
        adManager.loadAd(getContext(), false);
        if (adManager.isAdReady()) {
            inflateAd();
        } else if (adManager.isAdLoading()) {
            adManager.addCallback(adCallback);
        } else {
            setVisibility(GONE);
            // Nothing is ready or loading here, so a pending show asks for one more load with
            // true; clearing the flag first keeps this to a single request.
            if (pendingShow) {
                pendingShow = false;
                adManager.loadAd(getContext(), true);
            }
        }
    }

    /**
     * Callback target: hides the view if the finished load left no ad ready. The callback is
     * removed only in inflateAd, not on this path.
     */
    private void onAdLoaded() {
        if (adManager.isAdReady()) {
            inflateAd();
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Manually populates AdMob native ad views (MediaView, Headline, CTA, etc.).
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView nativeAdView) {
        MediaView mediaView = nativeAdView.findViewById(
                AdResources.ResourceIds.MEDIA_VIEW);
        // A failure to set the media view is logged and skipped so the text assets are still
        // filled.
        try {
            nativeAdView.setMediaView(mediaView);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            nativeAdView.setHeadlineView(nativeAdView.findViewById(
                    AdResources.ResourceIds.HEADLINE));
            nativeAdView.setBodyView(nativeAdView.findViewById(
                    AdResources.ResourceIds.BODY));
            nativeAdView.setCallToActionView(nativeAdView.findViewById(
                    AdResources.ResourceIds.CALL_TO_ACTION));
            nativeAdView.setIconView(nativeAdView.findViewById(
                    AdResources.ResourceIds.ICON));
            nativeAdView.setPriceView(nativeAdView.findViewById(
                    AdResources.ResourceIds.PRICE));
            nativeAdView.setStarRatingView(nativeAdView.findViewById(
                    AdResources.ResourceIds.STAR_RATING));
            nativeAdView.setStoreView(nativeAdView.findViewById(
                    AdResources.ResourceIds.STORE));
            nativeAdView.setAdvertiserView(nativeAdView.findViewById(
                    AdResources.ResourceIds.ADVERTISER));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Populate the ad views with data from the ad object
        try {
            ((TextView) nativeAdView.getHeadlineView()).setText(
                    nativeAd.getHeadline());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Text assets the ad lacks turn INVISIBLE so they keep layout space; a missing icon below
        // turns GONE instead.
        if (nativeAdView.getBodyView() != null) {
            if (nativeAd.getBody() == null) {
                nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                nativeAdView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
            }
        }

        if (nativeAdView.getCallToActionView() != null) {
            if (nativeAd.getCallToAction() == null) {
                nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
                AppCompatButton btnCallToAction =
                        (AppCompatButton) nativeAdView.getCallToActionView();
                btnCallToAction.setText(nativeAd.getCallToAction());

                // Without a configured drawable the layout's button background stays; the text
                // color is always set, and is white when no attributes were given.
                if (buttonBackground != null) {
                    btnCallToAction.setBackground(buttonBackground);
                }
                btnCallToAction.setTextColor(buttonTextColor);
            }
        }

        if (nativeAdView.getIconView() != null) {
            if (nativeAd.getIcon() == null) {
                nativeAdView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) nativeAdView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                nativeAdView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        if (nativeAdView.getPriceView() != null) {
            if (nativeAd.getPrice() == null) {
                nativeAdView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                nativeAdView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) nativeAdView.getPriceView()).setText(nativeAd.getPrice());
            }
        }

        if (nativeAdView.getStoreView() != null) {
            if (nativeAd.getStore() == null) {
                nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                nativeAdView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) nativeAdView.getStoreView()).setText(nativeAd.getStore());
            }
        }

        if (nativeAdView.getStarRatingView() != null) {
            if (nativeAd.getStarRating() == null) {
                nativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) nativeAdView.getStarRatingView()).setRating(
                        nativeAd.getStarRating().floatValue());
                // A tint of 0 counts as unset, so an explicitly transparent tint is ignored.
                if (starRatingTint != 0) {
                    ((RatingBar) nativeAdView.getStarRatingView()).setProgressTintList(
                            ColorStateList.valueOf(starRatingTint));
                    ((RatingBar) nativeAdView.getStarRatingView()).
                            setSecondaryProgressTintList(
                                    ColorStateList.valueOf(starRatingTint));
                }
                nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        }

        if (nativeAdView.getAdvertiserView() != null) {
            if (nativeAd.getAdvertiser() == null) {
                nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) nativeAdView.getAdvertiserView()).setText(
                        nativeAd.getAdvertiser());
                nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
        }

        // Finally, register the native ad object with the view
        nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Inflate a native ad from the manager and show it to the user.
     */
    private void inflateAd() {
        // With no container nothing is inflated and visibility is left unchanged.
        if (adContainer != null) {
            NativeAdView adView = (NativeAdView) LayoutInflater.from(getContext())
                    .inflate(AdResources.LayoutIds.NATIVE_AD_LAYOUT, adContainer, false);
            if (adView != null) {
                // The container is cleared before population, so if population throws the previous
                // ad is gone and the container stays empty.
                adContainer.removeAllViews();
                try {
                    // Read from the manager on every inflation rather than cached, so each display
                    // uses whatever ad the manager holds now.
                    NativeAd nativeAd = adManager.getAd();
                    populateNativeAdView(nativeAd, adView);
                    adContainer.addView(adView);
                    // Unsubscribes only after a successful add, so a failed population leaves the
                    // callback registered.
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
     * Public entry point for redisplay: hides at once while AdHelper.adsDisabled is set; otherwise
     * it clears the container, makes the view visible and reruns refreshAd.
     */
    public void show() {
        if (AdHelper.adsDisabled)
            setVisibility(GONE);
        else {
            try {
                // After an offline init adContainer is null; the NullPointerException is thrown
                // before setVisibility(VISIBLE) and caught, so such a view stays GONE.
                adContainer.removeAllViews();
                setVisibility(VISIBLE);
                refreshAd();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
