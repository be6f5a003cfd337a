/*
 * Holds typed references to the views of the always-on edit screen layout, so callers reach them
 * as fields instead of searching by id. The one-argument inflate delegates to the three-argument
 * one, which creates the view tree from R.layout.activity_always_on_edit and hands it to bind.
 * bind looks up each required child in a fixed order. It throws a NullPointerException naming the
 * first absent id, or else builds the binding whose fields never change afterwards. getRoot
 * returns the top ConstraintLayout that bind received.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.elrelin.edge.lighting.colors.R;
import com.elrelin.edgelightingalert.lighting.views.EdgeLightView;
import com.elrelin.edgelightingalert.notificationalert.alwayson.activities.AlwaysOnCustomViewPreview;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code activity_always_on_edit.xml}
 */
public final class ActivityAlwaysOnEditBinding implements ViewBinding {
    /**
     * Top of the inflated tree; it is the view bind was given, so unlike the other fields it is
     * never looked up by id.
     */
    @androidx.annotation.NonNull
    private final ConstraintLayout rootLayout;

    @androidx.annotation.NonNull
    public final ImageView btnBack;

    @androidx.annotation.NonNull
    public final FrameLayout colorExpand;

    /**
     * Declared as the app's own preview view class, so bind's cast succeeds only if the layout
     * declares that class, or a subclass, for customView.
     */
    @androidx.annotation.NonNull
    public final AlwaysOnCustomViewPreview customView;

    @androidx.annotation.NonNull
    public final EdgeLightView elvColorLight;

    @androidx.annotation.NonNull
    public final RecyclerView rvClock;

    @androidx.annotation.NonNull
    public final NestedScrollView scrollView;

    @androidx.annotation.NonNull
    public final SwitchCompat alwaysOnSwitch;

    @androidx.annotation.NonNull
    public final LinearLayout chargeModeLayout;

    @androidx.annotation.NonNull
    public final TextView chargeModeText;

    @androidx.annotation.NonNull
    public final LinearLayout overlayPermissionLayout;

    @androidx.annotation.NonNull
    public final LinearLayout miuiPermissionLayout;

    @androidx.annotation.NonNull
    public final FrameLayout previewLayout;

    /**
     * Private, so instances come only from bind, which calls this only after every lookup returned
     * non-null; each field is final and set exactly once here.
     */
    private ActivityAlwaysOnEditBinding(@androidx.annotation.NonNull ConstraintLayout rootLayout,
        @androidx.annotation.NonNull ImageView btnBack, @androidx.annotation.NonNull FrameLayout colorExpand,
        @androidx.annotation.NonNull AlwaysOnCustomViewPreview customView,
        @androidx.annotation.NonNull EdgeLightView elvColorLight, @androidx.annotation.NonNull RecyclerView rvClock,
        @androidx.annotation.NonNull NestedScrollView scrollView, @androidx.annotation.NonNull SwitchCompat alwaysOnSwitch, @androidx.annotation.NonNull LinearLayout chargeModeLayout, @androidx.annotation.NonNull TextView chargeModeText, @androidx.annotation.NonNull LinearLayout overlayPermissionLayout, @androidx.annotation.NonNull LinearLayout miuiPermissionLayout, @androidx.annotation.NonNull FrameLayout previewLayout) {
        this.rootLayout = rootLayout;
        this.btnBack = btnBack;
        this.colorExpand = colorExpand;
        this.customView = customView;
        this.elvColorLight = elvColorLight;
        this.rvClock = rvClock;
        this.scrollView = scrollView;
        this.alwaysOnSwitch = alwaysOnSwitch;
        this.chargeModeLayout = chargeModeLayout;
        this.chargeModeText = chargeModeText;
        this.overlayPermissionLayout = overlayPermissionLayout;
        this.miuiPermissionLayout = miuiPermissionLayout;
        this.previewLayout = previewLayout;
    }

    /**
     * Returns the view bind received, already cast to ConstraintLayout, so no lookup or cast
     * happens on this call.
     */
    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent, so no parent's layout parameters are applied to the top view and
     * nothing is attached.
     */
    @androidx.annotation.NonNull
    public static ActivityAlwaysOnEditBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing root lets the inflater build layout params for that parent, while attaching stays a
     * separate step; with attachToRoot true and a null root, the addView call throws a
     * NullPointerException.
     */
    @androidx.annotation.NonNull
    public static ActivityAlwaysOnEditBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
        @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // The inflater's own attach flag is always false, so the addView below is the only place
        // the tree can be attached, and bind always receives the layout's top view rather than
        // root.
        View view = inflater.inflate(R.layout.activity_always_on_edit, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    /**
     * rootView must be the layout's top ConstraintLayout: the lookups search below it, and the
     * final cast throws ClassCastException for any other type.
     */
    @androidx.annotation.NonNull
    public static ActivityAlwaysOnEditBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Twelve views are required. Each step records its id before the lookup, so breaking out on a
        // null reports exactly the view that was missing.
        missingId: {
            id = R.id.btnBack;
            ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.color_expand;
            FrameLayout colorExpand = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (colorExpand == null) {
                break missingId;
            }

            id = R.id.customView;
            AlwaysOnCustomViewPreview customView = (AlwaysOnCustomViewPreview) ViewBindings.findChildViewById(rootView, id);
            if (customView == null) {
                break missingId;
            }

            id = R.id.elvColorLight;
            EdgeLightView elvColorLight = (EdgeLightView) ViewBindings.findChildViewById(rootView, id);
            if (elvColorLight == null) {
                break missingId;
            }

            id = R.id.rvClock;
            RecyclerView rvClock = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvClock == null) {
                break missingId;
            }

            // This id is taken from the Material library's R class, not the app's, so the lookup
            // succeeds only if the layout's scroll view carries that same id value.
            id = com.google.android.material.R.id.scrollView;
            NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.alwaysOnSwitch;
            // With no explicit cast, the generic return type of findChildViewById supplies the
            // SwitchCompat type, so a view of another type fails with ClassCastException at this
            // assignment rather than returning null.
            SwitchCompat alwaysOnSwitch = ViewBindings.findChildViewById(rootView, id);
            if (alwaysOnSwitch == null) {
                break missingId;
            }

            id = R.id.chargeModeLayout;
            LinearLayout chargeModeLayout = ViewBindings.findChildViewById(rootView, id);
            if (chargeModeLayout == null) {
                break missingId;
            }

            id = R.id.chargeModeText;
            TextView chargeModeText = ViewBindings.findChildViewById(rootView, id);
            if (chargeModeText == null) {
                break missingId;
            }

            id = R.id.overlayPermissionLayout;
            LinearLayout overlayPermissionLayout = ViewBindings.findChildViewById(rootView, id);
            if (overlayPermissionLayout == null) {
                break missingId;
            }

            id = R.id.miuiPermissionLayout;
            LinearLayout miuiPermissionLayout = ViewBindings.findChildViewById(rootView, id);
            if (miuiPermissionLayout == null) {
                break missingId;
            }

            id = R.id.previewLayout;
            FrameLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
            if (previewLayout == null) {
                break missingId;
            }

            // Reached only when all twelve lookups returned non-null; rootView is cast here, after
            // the children were found.
            return new ActivityAlwaysOnEditBinding((ConstraintLayout) rootView, btnBack, colorExpand,
                customView, elvColorLight, rvClock, scrollView, alwaysOnSwitch, chargeModeLayout, chargeModeText, overlayPermissionLayout, miuiPermissionLayout, previewLayout);
        }
        // id still holds the failed lookup, and getResourceName renders it as package:type/entry,
        // so a missing chargeModeText gives a message ending in id/chargeModeText; an id unknown
        // to these resources makes getResourceName throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
