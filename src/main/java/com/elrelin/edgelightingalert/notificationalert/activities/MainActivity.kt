/*
 * Hosts the main screen: a drawer, a bottom navigation bar and a navigation rail that switch
 * between two fragments in one container, plus the upgrade prompts (discount dialog, gift box, pro
 * button and banner). onCreate sets up insets, navigation and the drawer, then observes the
 * app-level pro state. The selected tab lives in MainTabViewModel, so after recreation the
 * fragments are found again by tag and the stored tab is shown. Purchase results, billing state
 * changes, the pro state and every onResume all end in updatePremiumUi, which shows or hides the
 * upgrade UI. onResume and onStop send local broadcasts that stop or run this app's live
 * wallpaper.
 */
package com.elrelin.edgelightingalert.notificationalert.activities

import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.net.toUri
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.databinding.ActivityMainBinding
import androidx.activity.result.contract.ActivityResultContracts
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails
import com.lanbenix.adsmodule.AdsConfig
import com.lanbenix.billing.BillingManager
import com.lanbenix.billing.billing.PurchaseHelper
import com.lanbenix.billing.dialog.DiscountOfferDialog
import com.lanbenix.billing.view.GiftBoxFloatingView
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.App
import com.elrelin.edgelightingalert.lighting.ext.applyInsets
import com.elrelin.edgelightingalert.lighting.ext.bindWindowInsets
import com.elrelin.edgelightingalert.lighting.ultis.ThemeUtils
import com.elrelin.edgelightingalert.notificationalert.datamodel.MainTab
import com.elrelin.edgelightingalert.notificationalert.dialog.ExitDialog
import com.elrelin.edgelightingalert.notificationalert.fragments.EdgeLightingFragment
import com.elrelin.edgelightingalert.notificationalert.fragments.NewLiveWallpaperFragment
import com.elrelin.edgelightingalert.notificationalert.utils.AppSettings
import com.elrelin.edgelightingalert.notificationalert.utils.PremiumUtils
import com.elrelin.edgelightingalert.notificationalert.utils.shouldShowYearlyDiscount
import com.elrelin.edgelightingalert.notificationalert.utils.addFragmentIfAbsent
import com.elrelin.edgelightingalert.notificationalert.utils.scheduleServiceStart
import com.elrelin.edgelightingalert.notificationalert.utils.scheduleServiceStop
import com.elrelin.edgelightingalert.purchase.BaseBillingActivity
import com.elrelin.edgelightingalert.purchase.PurchaseActivity
import com.mobileteam.ratemodule.RateDialogFragment
import com.mobileteam.ratemodule.RateHelper
import com.mobileteam.ratemodule.RatePrefs
import prefs.PremiumPrefs
import promo.PromoConfig

/**
 * Implements RateHelper.RateListener so the rate helper can ask this activity to close its rate
 * dialog; onBillingStateChanged is overridden from BaseBillingActivity.
 */
class MainActivity : BaseBillingActivity(), RateHelper.RateListener {
    /**
     * Discount dialog created by refreshBillingPrompts; kept so updatePremiumUi can dismiss it and
     * isBillingDialogShowing can query it.
     */
    private var proDialog: DiscountOfferDialog? = null
    private var appSettings: AppSettings? = null
    private var rateDialog: RateDialogFragment? = null
    /**
     * Floating gift box placed in contentMain while a yearly discount applies; removeGiftBox sets
     * it to null, and only once the user is premium.
     */
    private var giftBoxView: GiftBoxFloatingView? = null
    /**
     * Read from the first_from_intro extra in onCreate and handed to the edge lighting fragment as
     * its waiting-for-result flag.
     */
    private var fromIntro = false
    /**
     * When true, stops refreshBillingPrompts from replacing a discount dialog that exists but is
     * hidden; every pass through that method sets it back to false.
     */
    private var promoSuppressed = false

    /**
     * Looks up the fragment by the tag used in setupNavigation before creating one, so after
     * recreation the instance restored by the FragmentManager is reused rather than added twice.
     */
    private val edgeLightingFragment: EdgeLightingFragment by lazy {
        supportFragmentManager.findFragmentByTag("EdgeLightingFragment") as? EdgeLightingFragment
            ?: EdgeLightingFragment()
    }
    /**
     * Same tag-first lookup; the tag must match the one passed to addFragmentIfAbsent.
     */
    private val liveWallpaperFragment: NewLiveWallpaperFragment by lazy {
        supportFragmentManager.findFragmentByTag("NewLiveWallpaperFragment") as? NewLiveWallpaperFragment
            ?: NewLiveWallpaperFragment()
    }

    /**
     * Lazy, so createContentView and every later access share one binding instance.
     */
    private val viewBinding: ActivityMainBinding by lazy {
        ActivityMainBinding.inflate(layoutInflater)
    }

    /**
     * The first call here is what inflates the binding.
     */
    override fun createContentView(): View {
        return viewBinding.root
    }

    /**
     * Survives configuration changes; switchFragment writes it and setupNavigation and
     * alwaysOnLauncher read it to restore the tab.
     */
    private val mainViewModel: MainTabViewModel by viewModels()

    /**
     * May return null before refreshBillingPrompts has created a dialog.
     */
    fun getProDialog(): DiscountOfferDialog? = proDialog

    // 1. Khai báo trình nghe kết quả từ PurchaseActivity
    private val purchaseLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Runs for any result code, so a purchase made in PurchaseActivity shows up in the UI
            // as soon as the user returns.
            viewBinding.drawerLayout.closeDrawer(GravityCompat.START)
            updatePremiumUi()
        }

    private val alwaysOnLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Choosing the always-on item does not change mainTab, so on return the stored tab is
            // reselected on both views; setting selectedItemId goes through the item-selected
            // listeners and shows the matching fragment again.
            if (mainViewModel.mainTab == MainTab.EDGE_LIGHTING) {
                viewBinding.bottomNavigationView.selectedItemId = R.id.nav_edge_lighting
                viewBinding.navigationRail.selectedItemId = R.id.nav_edge_lighting
            } else if (mainViewModel.mainTab == MainTab.LIVE_WALLPAPER) {
                viewBinding.bottomNavigationView.selectedItemId = R.id.nav_live_wallpaper
                viewBinding.navigationRail.selectedItemId = R.id.nav_live_wallpaper
            }
        }

    companion object {
        const val REQUEST_CODE_PURCHASE = 111
        /**
         * Tag under which showRateDialog adds the rate dialog.
         */
        const val RATE_DIALOG_TAG = "rate_dialog_tag"
        const val REQUEST_CODE_STORAGE = 5469
        const val REQUEST_CODE_OVERLAY = 222
        const val FIVE = 5
        const val EIGHT = 8
        const val NINE = 9
    }

    // --- Lifecycle ---

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Done right after super.onCreate so non-premium users see the banner and pro button at
        // once; banner is null-safe because the binding allows it to be absent.
        viewBinding.banner?.visibility = if (!isPremium()) View.VISIBLE else View.GONE
        viewBinding.btnPro.visibility = if (!isPremium()) View.VISIBLE else View.GONE

        appSettings = AppSettings.getInstance(this)

        setSupportActionBar(viewBinding.toolbar)

        // Bật tràn viền (Edge-to-Edge)
        enableEdgeToEdge(SystemBarStyle.dark(Color.TRANSPARENT), SystemBarStyle.dark(Color.TRANSPARENT))

        // Xử lý Insets cho toàn bộ màn hình
        val root = viewBinding.drawerLayout.rootView ?: return
        // A fresh insets pass is requested after edge-to-edge is enabled so the listeners set
        // below get current values; if the root view is null, the rest of onCreate is skipped.
        ViewCompat.requestApplyInsets(root)

        // Xử lý Insets riêng cho Toolbar
        bindWindowInsets(viewBinding.toolbar)

        // Xử lý Insets cho vùng chứa điều hướng trong drawer
        viewBinding.drawerContent.navContainer.applyInsets(true)

        // Gỡ listener insets mặc định của NavigationRail
        viewBinding.navigationRail.setOnApplyWindowInsetsListener(null)

        // Replaces the default rail listener so only horizontal padding is cleared while top and
        // bottom stay; the insets are returned unchanged for the views below it.
        viewBinding.navigationRail.setOnApplyWindowInsetsListener { view, insets ->
            // Bỏ padding ngang, giữ nguyên padding trên và dưới
            view.setPadding(
                0,
                view.paddingTop,
                0,
                view.paddingBottom
            )

            insets
        }

        // setupNavigation adds both fragments and restores the stored tab; setupDrawer wires the
        // toolbar toggle and the drawer menu.
        setupNavigation()
        setupDrawer()
        ThemeUtils.saveThemeIfMissing(this)

        fromIntro = intent.getBooleanExtra("first_from_intro", false)
        // This gift box is forced visible, and closing it clears suppression and reruns
        // refreshBillingPrompts, which can then show the discount dialog.
        if (shouldShowYearlyDiscount()) {
            giftBoxView = GiftBoxFloatingView(
                activity = this,
                container = viewBinding.contentMain,
                extraBottomMarginPx = 200,
                forceShow = true,
                onClosed = { resetPromoAndRefresh() },
            )
            viewBinding.contentMain.addView(giftBoxView)
        }

        // The intro flag is set before the overlay state is refreshed, so the refresh sees it.
        edgeLightingFragment.setWaitingForResult(fromIntro)
        edgeLightingFragment.refreshOverlayState()
        // Registered with the activity as lifecycle owner, so the callback is dropped when the
        // activity is destroyed.
        setupBackPressHandler()
        (application as? App)?.proStateLiveData?.observe(this) {
            updatePremiumUi()
        }
    }

    private fun setupBackPressHandler() {
        val backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back first closes an open drawer; otherwise it asks to exit through ExitDialog,
                // and if showing the dialog throws, the activity finishes directly.
                if (viewBinding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    viewBinding.drawerLayout.closeDrawer(GravityCompat.START)
                } else {
                    val exitDialog = ExitDialog(this@MainActivity, R.style.CustomTransparentDialog)
                    try {
                        exitDialog.show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        finish()
                    }
                }
            }
        }
        onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onResume() {
        super.onResume()
        (application as? App)?.recheckPurchases()

        // The rate entry is only ever hidden here, never shown again.
        if (RatePrefs.getInstance(this).isRated()) {
            viewBinding.drawerContent.rateContainer.visibility = View.GONE
        }
        updatePremiumUi()
        // The stop signal is sent only when the active wallpaper belongs to this package.
        sendLiveWallpaperStop()
    }

    override fun onStop() {
        super.onStop()
        // Counterpart of sendLiveWallpaperStop: on leaving the screen it sends the same action
        // with the value run, without checking which wallpaper is active.
        val broadcastIntent = Intent("com.elrelin.edge.lighting.colors.actionSetLiveWallpaper")
        broadcastIntent.putExtra("com.elrelin.edge.lighting.colors.actionStopLiveWallpaper", "run")
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent)
    }

    // --- UI Setup ---

    private fun setupNavigation() {

        val navRail = viewBinding.navigationRail
        val bottomNav = viewBinding.bottomNavigationView

        // Lắng nghe chọn mục cho BottomNavigation
        bottomNav.setOnNavigationItemSelectedListener { item ->
            onBottomNavItemSelected(item)
        }
        // Lắng nghe chọn mục cho NavigationRail
        navRail.setOnItemSelectedListener { item ->
            onNavRailItemSelected(item)
        }

        // Posted so the marquee is applied after the navigation views have built their item label
        // views.
        bottomNav.post { initBottomNavMarquee() }
        navRail.post { initNavRailMarquee() }

        // Setup Fragments
        supportFragmentManager
            .beginTransaction()
            .addFragmentIfAbsent(
                activity = this,
                idContainer = R.id.main_container,
                fragment = liveWallpaperFragment,
                tag = "NewLiveWallpaperFragment"
            )
            .addFragmentIfAbsent(
                activity = this,
                idContainer = R.id.main_container,
                fragment = edgeLightingFragment,
                tag = "EdgeLightingFragment"
            )
            .commit()

        // Restore state
        if (mainViewModel.mainTab == MainTab.EDGE_LIGHTING) {
            // Shows the stored tab's fragment and hides the other; on first launch the view
            // model's initial value decides which.
            switchFragment(edgeLightingFragment)
        } else if (mainViewModel.mainTab == MainTab.LIVE_WALLPAPER) {
            switchFragment(liveWallpaperFragment)
        }

        // Posted to the main looper so the check marks are set after the current setup pass,
        // matching the highlighted item to the restored tab.
        Handler(Looper.getMainLooper()).post {
            if (mainViewModel.mainTab == MainTab.EDGE_LIGHTING) {
                bottomNav.menu.findItem(R.id.nav_edge_lighting).isChecked = true
                navRail.menu.findItem(R.id.nav_edge_lighting).isChecked = true
            } else if (mainViewModel.mainTab == MainTab.LIVE_WALLPAPER) {
                bottomNav.menu.findItem(R.id.nav_live_wallpaper).isChecked = true
                navRail.menu.findItem(R.id.nav_live_wallpaper).isChecked = true
            }
        }
    }

    private fun setupDrawer() {
        val toggle = ActionBarDrawerToggle(
            this, viewBinding.drawerLayout, viewBinding.toolbar,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close,
        )
        // The toggle's own indicator is turned off and ic_drawer is shown instead; its navigation
        // click goes to toggleDrawer below.
        toggle.isDrawerIndicatorEnabled = false
        toggle.setHomeAsUpIndicator(R.drawable.ic_drawer)
        viewBinding.drawerLayout.addDrawerListener(toggle)
        viewBinding.drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // Moves mainLayout with the drawer: a 300 px wide drawer half open (offset 0.5)
                // shifts the content by 150 px.
                viewBinding.mainLayout?.translationX = slideOffset * drawerView.width
            }

            override fun onDrawerOpened(drawerView: View) {}
            override fun onDrawerClosed(drawerView: View) {}
            override fun onDrawerStateChanged(newState: Int) {}
        })
        // Called after the listeners are attached so the indicator matches the drawer's current
        // open state.
        toggle.syncState()

        toggle.setToolbarNavigationClickListener { toggleDrawer() }

        // All drawer entries share menuClickListener, which dispatches on the clicked view's id.
        viewBinding.drawerContent.closeButton.setOnClickListener(menuClickListener)
        viewBinding.drawerContent.moreAppContainer.setOnClickListener(menuClickListener)
        viewBinding.drawerContent.rateContainer.setOnClickListener(menuClickListener)
        viewBinding.drawerContent.shareContainer.setOnClickListener(menuClickListener)
        viewBinding.drawerContent.premiumContainer.setOnClickListener(menuClickListener)
        viewBinding.btnPro.setOnClickListener { openPurchase() }
    }

    // Tìm TextView và ép nó chạy ngang
    private fun enableMarquee(view: View) {
        // Recursive: each TextView gets an endless marquee (limit -1) and each group passes its
        // children down; other views are left alone. isSelected is set because a marquee only
        // scrolls on selected or focused views.
        if (view is TextView) {
            view.ellipsize = TextUtils.TruncateAt.MARQUEE
            view.marqueeRepeatLimit = -1
            view.isSingleLine = true
            view.isSelected = true // Tín hiệu để Marquee bắt đầu chạy
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                enableMarquee(view.getChildAt(i))
            }
        }
    }

    // --- Navigation Logic ---
    private fun switchFragment(fragment: Fragment) {
        // Committing a transaction after state is saved throws IllegalStateException, so the
        // switch is skipped, including the mainTab update.
        if (supportFragmentManager.isStateSaved) return

        // Any fragment other than the live wallpaper one selects the edge lighting tab.
        when (fragment) {
            is NewLiveWallpaperFragment -> {
                supportFragmentManager.beginTransaction()
                    .hide(edgeLightingFragment)
                    .show(liveWallpaperFragment)
                    .commit()
                mainViewModel.mainTab = MainTab.LIVE_WALLPAPER
            }

            else -> {
                supportFragmentManager.beginTransaction()
                    .hide(liveWallpaperFragment)
                    .show(edgeLightingFragment)
                    .commit()
                mainViewModel.mainTab = MainTab.EDGE_LIGHTING
            }
        }
    }

    // --- Logic Billing & UI ---

    private fun updatePremiumUi() {
        // The only place that maps premium state to visibility; when premium it also closes the
        // discount dialog and removes the gift box, and in both states lets each added fragment
        // adjust its own views.
        val isPremium = isPremium()
        val visibility =
            if (isPremium) View.GONE else View.VISIBLE

        viewBinding.banner?.visibility = visibility
        viewBinding.btnPro.visibility = visibility
        viewBinding.drawerContent.premiumContainer.visibility = visibility

        if (isPremium) {
            dismissBillingDialog()
            removeGiftBox()
        }
        // isAdded guards the lazy fragments, which may not be attached yet.
        if (edgeLightingFragment.isAdded) edgeLightingFragment.hideViews()
        if (liveWallpaperFragment.isAdded) liveWallpaperFragment.hideBannerIfNeeded()
    }

    private fun dismissBillingDialog() {
        val d = proDialog
        // Dismisses only a visible dialog and only while the activity is neither finishing nor
        // destroyed.
        if (d != null && d.isShowing() && !isFinishing && !isDestroyed) {
            d.dismiss()
        }
    }

    /**
     * Does nothing unless a yearly discount applies. It shows a new discount dialog when none
     * exists, or when the current one is hidden and prompts are not suppressed, then clears
     * suppression. If PromoConfig reports the promo inactive, the dialog is closed and the gift
     * box leaves contentMain; while active, a new gift box is added only if one existed and is
     * detached.
     */
    private fun refreshBillingPrompts() {
        if (shouldShowYearlyDiscount()) {
            if (proDialog == null || proDialog?.isShowing() != true && !promoSuppressed) {
                val dialog = DiscountOfferDialog(
                    activity = this,
                    productId = "pro_yearly_discount_2",
                    onUpgradeClick = { purchaseYearlyDiscount() },
                    onDismiss = { onPromoClosed() }
                )
                proDialog = dialog
                dialog.show()

            }
            promoSuppressed = false

            if (!PromoConfig.isPromoActive(this)) {
                if (proDialog?.isShowing() == true && !isFinishing && !isDestroyed) proDialog?.dismiss()
                viewBinding.contentMain.removeView(giftBoxView)
            } else {
                // With no gift box at all the method returns here, so the service stop below is
                // skipped.
                val currentGiftBox = giftBoxView ?: return
                if (viewBinding.contentMain.indexOfChild(currentGiftBox) == -1) {

                    giftBoxView = GiftBoxFloatingView(
                        activity = this,
                        container = viewBinding.contentMain,
                        extraBottomMarginPx = 200,
                        onClosed = { onGiftBoxClosed() },
                    )
                    viewBinding.contentMain.addView(giftBoxView)
                }
            }

            // While the dialog is visible the service is scheduled to stop; onPromoClosed
            // schedules it to start again when enabled.
            if (proDialog?.isShowing() == true) scheduleServiceStop()
        }
    }

    /**
     * Close callback of the gift box built in onCreate; same steps as onGiftBoxClosed.
     */
    private fun resetPromoAndRefresh() {
        promoSuppressed = false
        refreshBillingPrompts()
    }

    private fun onBottomNavItemSelected(item: MenuItem): Boolean =
        handleNavigationSelection(item.itemId)

    private fun onNavRailItemSelected(item: MenuItem): Boolean =
        handleNavigationSelection(item.itemId)

    /**
     * Reapplies the marquee on both views after each selection, posted so it runs after the
     * selection redraw. Live wallpaper and edge lighting switch fragments in place; always-on
     * opens a separate editor, and alwaysOnLauncher restores the tab afterwards.
     * App.isMainScreenSuppressed is true only for the live wallpaper tab. True marks the item
     * selected; unknown ids give false.
     */
    private fun handleNavigationSelection(itemId: Int): Boolean {
        // 1. Thực hiện Marquee sau một nhịp nhỏ để hệ thống xử lý xong UI Selected
        viewBinding.bottomNavigationView.post { applyMarqueeToBottomNav() }
        viewBinding.navigationRail.post { applyMarqueeToNavRail() }

        return when (itemId) {
            R.id.nav_live_wallpaper -> {
                switchFragment(liveWallpaperFragment)
                App.isMainScreenSuppressed = true
                true
            }

            R.id.nav_always_on -> {
                alwaysOnLauncher.launch(Intent(this, NewAlwaysOnEditActivity::class.java))
                App.isMainScreenSuppressed = false
                true
            }

            R.id.nav_edge_lighting -> {
                switchFragment(edgeLightingFragment)
                App.isMainScreenSuppressed = false
                true
            }

            else -> false
        }
    }

    // Hàm kích hoạt Marquee cho BottomNavigationView
    private fun applyMarqueeToBottomNav() {
        val navView = viewBinding.bottomNavigationView
        enableMarquee(navView)
    }

    // Hàm kích hoạt Marquee cho NavigationRail
    private fun applyMarqueeToNavRail() {
        val navRail = viewBinding.navigationRail
        enableMarquee(navRail)
    }

    /**
     * Removes the gift box only when it is attached and the user is premium; in every other case
     * the view and field stay as they are.
     */
    fun removeGiftBox() {
        giftBoxView?.let {
            if (viewBinding.contentMain.indexOfChild(it) != -1) {
                if (isPremium()) {
                    viewBinding.contentMain.removeView(it)
                    giftBoxView = null
                }
            }
        }
    }

    // --- Purchase Logic ---
    private fun checkPurchases(productDetails: ProductDetails?) {
        // With null details no purchase flow starts and nothing changes.
        productDetails?.let {
            launchPurchaseFlow(it, object : PurchaseHelper.PurchaseListener {
                override fun onPurchaseFailed() {
                    // Không cần xử lý
                }

                override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
                    // As soon as an update holds a pro purchase, premium is recorded in AdsConfig
                    // and PremiumPrefs, the UI refreshes and a toast confirms; updates without one
                    // change nothing.
                    if (PremiumUtils.hasProPurchase(purchases?.toList())) {
                        AdsConfig.isPremium = true
                        PremiumPrefs.setPremium(this@MainActivity, true)
                        updatePremiumUi()
                        Toast.makeText(
                            this@MainActivity,
                            R.string.you_are_premium_now,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
        }
    }

    /**
     * Keeps the ads flag in step with the billing state before refreshing the premium UI.
     */
    override fun onBillingStateChanged() {
        AdsConfig.isPremium = isPremium()
        updatePremiumUi()
    }

    // --- Listeners Menu ---
    private val menuClickListener = View.OnClickListener { v ->
        when (v.id) {
            // Shares a plain-text store link built from this app's own package name.
            R.id.share -> {
                val appPackageName = packageName
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(
                        Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=$appPackageName"
                    )
                    type = "text/plain"
                }
                startActivity(shareIntent)
            }

            R.id.more_app -> {
                viewBinding.drawerLayout.closeDrawers()
                // Tries the store app first; if no activity handles that URI, it opens the same
                // developer page over https.
                try {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        "market://dev?id=0000000000000000000".toUri()
                    )
                    intent.setPackage("com.android.vending")
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        "https://play.google.com/store/apps/dev?id=0000000000000000000".toUri()
                    )
                    startActivity(intent)
                }
            }

            R.id.rate -> {
                viewBinding.drawerLayout.closeDrawers()
                showRateDialog()
            }

            // Same flow as the pro button; the launcher callback refreshes premium UI on return.
            R.id.premium -> {
                viewBinding.drawerLayout.closeDrawers()
                purchaseLauncher.launch(Intent(this, PurchaseActivity::class.java))
            }

            R.id.btnClose -> viewBinding.drawerLayout.closeDrawers()
        }
    }

    fun isBillingDialogShowing(): Boolean {
        return proDialog?.isShowing() == true
    }

    private fun openPurchase() {
        purchaseLauncher.launch(Intent(this, PurchaseActivity::class.java))
    }

    /**
     * Uses the same product id the discount dialog was created with; if getProductDetails returns
     * null, checkPurchases does nothing.
     */
    private fun purchaseYearlyDiscount() {
        val productDetails =
            BillingManager.getInstance().getProductDetails("pro_yearly_discount_2")
        checkPurchases(productDetails)
    }

    private fun toggleDrawer() {
        if (viewBinding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            viewBinding.drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            viewBinding.drawerLayout.openDrawer(GravityCompat.START)
        }
    }

    private fun initBottomNavMarquee() {
        val navView = viewBinding.bottomNavigationView
        enableMarquee(navView)
    }

    private fun initNavRailMarquee() {
        val navRail = viewBinding.navigationRail
        enableMarquee(navRail)
    }

    // --- Services/Utils ---

    private fun sendLiveWallpaperStop() {
        // Any failure while reading the current wallpaper is printed and ignored, so onResume
        // carries on.
        try {
            val wallpaperManager = WallpaperManager.getInstance(this)
            val wpInfo = wallpaperManager.wallpaperInfo
            if (wpInfo != null && wpInfo.packageName == packageName) {
                val broadcastIntent = Intent("com.elrelin.edge.lighting.colors.actionSetLiveWallpaper")
                broadcastIntent.putExtra("com.elrelin.edge.lighting.colors.actionStopLiveWallpaper", "stop")
                LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showRateDialog() {
        // Rated users never see the dialog. One instance is kept and reused, and show is tried
        // only while it has no tag; show gives it RATE_DIALOG_TAG. An IllegalStateException from
        // show, such as after state is saved, is logged instead of thrown.
        if (RatePrefs.getInstance(this).isRated()) return
        if (rateDialog == null) {
            rateDialog = RateDialogFragment.newInstance()
        }
        if (rateDialog?.tag == null) {
            try {
                rateDialog?.show(supportFragmentManager, RATE_DIALOG_TAG)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                Log.e("rate", e.toString())
            }
        }
    }

    /**
     * Called by the rate helper; an error while dismissing is logged rather than thrown.
     */
    override fun onRateDialogDismissed() {
        if (rateDialog != null) {
            try {
                rateDialog?.dismiss()
            } catch (e: Exception) {
                Log.e("rate", "$e")
            }
        }
    }

    /**
     * Dismiss callback of the discount dialog: refreshes the overlay state and, when settings
     * enable the service, schedules it to start again, undoing the stop scheduled while the dialog
     * was visible.
     */
    private fun onPromoClosed() {
        edgeLightingFragment.refreshOverlayState()

        if (AppSettings.getInstance(this).isServiceEnabled()) {
            scheduleServiceStart()
        }
    }

    /**
     * Close callback for gift boxes that refreshBillingPrompts adds back; clearing suppression
     * first lets that refresh show a new dialog.
     */
    private fun onGiftBoxClosed() {
        promoSuppressed = false
        refreshBillingPrompts()
    }
}
