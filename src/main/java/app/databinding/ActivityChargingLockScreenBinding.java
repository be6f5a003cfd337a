/*
 * Binds the charging lock screen layout: a RelativeLayout root holding an EdgeLightView, an arrow
 * image, a time container and five text views. inflate creates the tree and hands it to bind. bind
 * resolves each required child in a fixed order and throws NullPointerException naming the first
 * one it cannot find. The root serves twice: as the private rootView returned by getRoot and as
 * the public field main.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.edge.lighting.colors.R;
import com.elrelin.edgelightingalert.lighting.views.EdgeLightView;

public final class ActivityChargingLockScreenBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Custom edge-light view from the app's views package, bound under edvLightColorWindow and
     * required like the rest.
     */
    @NonNull
    public final EdgeLightView edvLightColorWindow;

    @NonNull
    public final ImageView imgArrow;

    /**
     * Same object as rootView; bind assigns the root itself here instead of searching for a child.
     */
    @NonNull
    public final RelativeLayout main;

    @NonNull
    public final LinearLayout timeLayout;

    @NonNull
    public final TextView txtCharging;

    @NonNull
    public final TextView txtChargingLevel;

    @NonNull
    public final TextView txtDate;

    @NonNull
    public final TextView txtTime;

    @NonNull
    public final TextView txtUnlock;

    /**
     * Private; bind is the only caller and passes only non-null views, with main and rootView
     * being one object.
     */
    private ActivityChargingLockScreenBinding(@NonNull RelativeLayout rootView,
            @NonNull EdgeLightView edvLightColorWindow, @NonNull ImageView imgArrow,
            @NonNull RelativeLayout main, @NonNull LinearLayout timeLayout,
            @NonNull TextView txtCharging, @NonNull TextView txtChargingLevel,
            @NonNull TextView txtDate, @NonNull TextView txtTime, @NonNull TextView txtUnlock) {
        this.rootView = rootView;
        this.edvLightColorWindow = edvLightColorWindow;
        this.imgArrow = imgArrow;
        this.main = main;
        this.timeLayout = timeLayout;
        this.txtCharging = txtCharging;
        this.txtChargingLevel = txtChargingLevel;
        this.txtDate = txtDate;
        this.txtTime = txtTime;
        this.txtUnlock = txtUnlock;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChargingLockScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attachment, so the caller must attach getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChargingLockScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes layout parameters here. Attaching is done by addView below, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_charging_lock_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChargingLockScreenBinding bind(@NonNull View rootView) {
        // A missing required view breaks out of the block and is reported by its ID.
        int id;
        missingId: {
            // Lookups run in this order and stop at the first miss, so if txt_date and txt_time
            // are both absent, only txt_date is reported.
            id = R.id.edvLightColorWindow;
            EdgeLightView edvLightColorWindow = ViewBindings.findChildViewById(rootView, id);
            if (edvLightColorWindow == null) {
                break missingId;
            }

            id = R.id.imgArrow;
            ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
            if (imgArrow == null) {
                break missingId;
            }

            // No lookup and no break follow, so id still holds R.id.imgArrow until time_layout
            // overwrites it. A root that isn't a RelativeLayout throws ClassCastException here.
            RelativeLayout main = (RelativeLayout) rootView;

            id = R.id.time_layout;
            LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
            if (timeLayout == null) {
                break missingId;
            }

            id = R.id.txtCharging;
            TextView txtCharging = ViewBindings.findChildViewById(rootView, id);
            if (txtCharging == null) {
                break missingId;
            }

            id = R.id.txtChargingLevel;
            TextView txtChargingLevel = ViewBindings.findChildViewById(rootView, id);
            if (txtChargingLevel == null) {
                break missingId;
            }

            id = R.id.txt_date;
            TextView txtDate = ViewBindings.findChildViewById(rootView, id);
            if (txtDate == null) {
                break missingId;
            }

            id = R.id.txt_time;
            TextView txtTime = ViewBindings.findChildViewById(rootView, id);
            if (txtTime == null) {
                break missingId;
            }

            id = R.id.txt_unlock;
            TextView txtUnlock = ViewBindings.findChildViewById(rootView, id);
            if (txtUnlock == null) {
                break missingId;
            }

            // All eight lookups succeeded; the root is passed twice, once as rootView and once as
            // main.
            return new ActivityChargingLockScreenBinding((RelativeLayout) rootView,
                    edvLightColorWindow, imgArrow, main, timeLayout, txtCharging,
                    txtChargingLevel, txtDate, txtTime, txtUnlock);
        }
        // Resolves the ID of the first missing view to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
