/*
 * Shows a permission screen with a demo edge-light preview and gradient-filled title text, then
 * hands off to MainActivity. onCreate registers both result launchers and asks for the
 * notification permission on Android 13 and later. It then either opens MainActivity at once or
 * waits for the OK button, which turns off the permission check and opens the overlay settings
 * screen. openMainActivity defers itself while the notification dialog is open, and the permission
 * callback resumes it, so MainActivity starts only after that dialog is answered. openMainActivity
 * clears the task and passes the intro flag on.
 */
package com.elrelin.edgelightingalert.notificationalert.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.SystemBarStyle;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.elrelin.edge.lighting.colors.R;
import com.elrelin.edgelightingalert.App;
import com.elrelin.edgelightingalert.lighting.ultis.ThemeUtils;
import com.elrelin.edgelightingalert.notificationalert.utils.AppSettings;

import app.databinding.PermissionBinding;

public class PermissionActivity extends AppCompatActivity {
    private final static int OVERLAY_REQUEST_CODE = 5469;
    /**
     * Extra keys written into the MainActivity intent. EXTRA_FIRST_FROM_INTRO is also read from
     * this activity's own intent.
     */
    public static final String EXTRA_FIRST_TIME = "first_time";
    public static final String EXTRA_FIRST_FROM_INTRO = "first_from_intro";

    private PermissionBinding binding;
    private ActivityResultLauncher<String> permissionLauncher;
    private ActivityResultLauncher<Intent> overlayLauncher;
    /**
     * Read from the incoming extras, defaulting to false, and passed unchanged to MainActivity.
     */
    private boolean fromIntro = false;
    // Set while the notification permission dialog is open; MainActivity then waits for its answer.
    private boolean notificationRequestOpen = false;
    /**
     * Records that openMainActivity was called while the dialog was open, so the permission
     * callback knows to call it again.
     */
    private boolean openMainOnAnswer = false;

    /**
     * Every loader and setter gets the same key string.
     */
    private void configureDemoWallpaper() {
        binding.edgeLightView.loadShape("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
        binding.edgeLightView.loadColors("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
        binding.edgeLightView.loadNotch("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
        binding.edgeLightView.loadHole("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
        binding.edgeLightView.loadInfinity("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
        binding.edgeLightView.setShapeName("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
        binding.edgeLightView.setRegion("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
        binding.edgeLightView.loadBorder("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
    }

    /**
     * The result is ignored: MainActivity opens whether or not overlay access was granted.
     */
    private void onOverlayResult(ActivityResult result) {
        openMainActivity();
    }

    private void onOverlayButtonClick(View view) {
        // Turning the check off first means later launches of this screen go straight to
        // MainActivity from onCreate.
        AppSettings.getInstance(this).setPermissionCheckEnabled(false);
        requestOverlayPermission();
    }

    private void requestNotificationPermission() {
        // Below Android 13, or when the permission is already granted, nothing is launched and
        // notificationRequestOpen stays false, so openMainActivity goes ahead at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                // Setting the flag after launch is enough because the result arrives
                // asynchronously, after onCreate has finished.
                notificationRequestOpen = true;
            }
        }
    }

    private void openMainActivity() {
        if (notificationRequestOpen) {
            openMainOnAnswer = true;
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK starts MainActivity as the only activity in a fresh
        // task, and finish ends this one as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_FIRST_TIME, true);
        intent.putExtra(EXTRA_FIRST_FROM_INTRO, fromIntro);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        binding = PermissionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this,
                SystemBarStyle.dark(Color.TRANSPARENT),
                SystemBarStyle.dark(Color.TRANSPARENT));
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // The navigation bars stay hidden and reappear only briefly on a swipe.
        windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars());
        windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        // Back navigation is disabled on this screen
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        });
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            fromIntro = bundle.getBoolean(EXTRA_FIRST_FROM_INTRO, false);
        }
        // Activity result launchers must be registered before the activity starts, which is why
        // this happens in onCreate. Whatever the answer, a screen that was going on goes on.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), result -> {
            notificationRequestOpen = false;
            if (openMainOnAnswer) openMainActivity();
        });
        overlayLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onOverlayResult);
        requestNotificationPermission();
        // Example: with the check still enabled, overlay access missing and overlay requests
        // enabled, the screen stays open for the button. In every other case MainActivity opens at
        // once, or after the notification dialog is answered.
        if (!AppSettings.getInstance(this).isPermissionCheckEnabled()) {
            openMainActivity();
        } else if (!Settings.canDrawOverlays(this) &&
                AppSettings.getInstance(this).isOverlayRequestEnabled()) {
            binding.okButton.setOnClickListener(this::onOverlayButtonClick);
        } else {
            openMainActivity();
        }
        // The title gradient runs diagonally from the origin to the text's measured width and text
        // size. Because positions is null, its three colours are spread evenly, and CLAMP keeps
        // the end colours beyond that span.
        float width = binding.ledEdgeLabel.getPaint().measureText(getString(R.string.app_name));
        float height = binding.ledEdgeLabel.getTextSize();
        Shader textShader = new LinearGradient(0, 0, width, height,
                new int[]{
                        Color.parseColor("#03ffea"),
                        Color.parseColor("#ff00ea"),
                        Color.parseColor("#fffe9a"),
                }, null, Shader.TileMode.CLAMP);
        binding.ledEdgeLabel.getPaint().setShader(textShader);
        // The pro label gets a horizontal two-colour gradient across its measured text width.
        float proWidth = binding.proLabel.getPaint().measureText(getString(R.string.pro));
        Shader proTextShader = new LinearGradient(0, 0, proWidth, 0,
                Color.parseColor("#fffe9a"),
                Color.parseColor("#ffffff"),
                Shader.TileMode.CLAMP);
        binding.proLabel.getPaint().setShader(proTextShader);
        ThemeUtils.INSTANCE.saveThemeIfMissing(this);
        configureDemoWallpaper();
        binding.edgeLightView.setVisibility(View.VISIBLE);
    }

    /**
     * When overlay access is already granted (for example in settings while this screen was open),
     * MainActivity opens at once.
     */
    public void requestOverlayPermission() {
        // The package-specific settings URI is tried first. If launching it throws, the general
        // overlay settings screen is tried. If that also throws, the error is logged and a toast
        // is shown.
        if (!Settings.canDrawOverlays(this)) {
            try {
                overlayLauncher.launch(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
            } catch (Exception e) {
                try {
                    overlayLauncher.launch(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(this, R.string.unexpected_error, Toast.LENGTH_SHORT).show();
                }
            }
            // Set on this branch whether or not either launch succeeded.
            App.skipNextStartAd = true;
        } else {
            openMainActivity();
        }
    }
}
