/*
 * Base for screens that have a navigation drawer: it wires the drawer and its toolbar toggle, the
 * user header, the subscription button, an inline toolbar search and a swipe-refresh layout, and
 * leaves the search, select and refresh hooks empty for subclasses to override. onCreate runs
 * observeData, initDrawer, initSidebar and initSearchView in that order, then asks
 * SidebarViewModel for the subscription; LiveData from the view model fills crUser and the premium
 * button text. The companion holds crUser, the avatar and the menu loader, so every sidebar screen
 * shares them. The flag SidebarMenuLoader.isNeedUpdate causes a menu rebuild on resume, on a full
 * document sync or on updateSidebarMenu. showSidebar decides whether the toolbar navigation button
 * opens the drawer or acts as a back button.
 */
package com.alvorix.lanvilin.core

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.lanvilin.task_manager.billing.data.BillingRepositoryImpl
import com.lanvilin.task_manager.billing.ui.new_subscription.NewSubscriptionPackageActivity
import com.lanvilin.task_manager.core.RefreshLayoutListener
import com.lanvilin.task_manager.core.SelectListener
import com.lanvilin.task_manager.core.search.SearchListener
import com.lanvilin.task_manager.core.sidebar.SideMenuAdapter
import com.lanvilin.task_manager.core.sidebar.SidebarListener
import com.lanvilin.task_manager.core.sidebar.SidebarMenuLoader
import com.lanvilin.task_manager.crop.CropActivity
import com.lanvilin.task_manager.helpers.ShortTextHelper
import com.lanvilin.task_manager.materials.MaterialsActivity
import com.lanvilin.task_manager.profile.screen.ProfileActivity
import com.lanvilin.task_manager.routes.RoutesActivity
import com.lanvilin.task_manager.utils.LetsStartFragment
import com.lanvilin.task_manager.workers.WorkersGlossaryActivity
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.BillingEntity
import com.alvorix.lanvilin.db.entity.UserEntity
import com.alvorix.lanvilin.dialogs.rate_us.RateUsDialog
import com.alvorix.lanvilin.photo.CircleDrawable
import com.alvorix.lanvilin.sidebar.MenuType
import com.alvorix.lanvilin.sidebar.SidebarHelper
import com.alvorix.lanvilin.sidebar.SidebarUpdateListener
import com.alvorix.lanvilin.utils.GooglePlayServicesUtils
import com.alvorix.lanvilin.utils.test.RuntimeTestUtil

import com.alvorix.lanvilin.synchronize.document_sync.SyncCase

/**
 * Base activity class, which contains sidebar navigation drawer.
 * All activities, which is have sidebar, must extends this class
 */

abstract class BaseSidebarActivity : BaseToolBarActivity(), SidebarHelper, SidebarListener, SearchListener, SelectListener, RefreshLayoutListener, DocumentLoaderListener {

    companion object {
        const val MIN_ITEM_FOR_SHOW_RATE_US = 2
        const val MAX_ITEM_FOR_SHOW_RATE_US = 19

        /**
         * Inclusive thresholds: when the days left are at or below them, the premium button gets
         * the red background.
         */
        const val LOW_TRIAL_DAYS = 3
        const val LOW_PREMIUM_DAYS = 7

        /**
         * Current user
         */
        @JvmStatic
        var crUser: UserEntity? = null
            set(value) {
                field = value
                // This reads the value just stored, so assigning null to crUser also clears the
                // shared avatar.
                if (crUser == null) {
                    setAvatar(null)
                }
            }

        /**
         * Current user avatar
         */
        private var avatar: Bitmap? = null

        /**
         * Loader of the sidebar menu items
         */
        var sidebarMenuLoader: SidebarMenuLoader? = null

        /**
         * @return the avatar
         */
        protected fun getAvatar(): Bitmap? {
            return avatar
        }

        /**
         * @param avatar the avatar to set
         */
        protected fun setAvatar(avatar: Bitmap?) {
            // The qualifier is needed because the parameter shadows the companion field of the
            // same name.
            Companion.avatar = avatar
        }

        private fun initDrawerTest(sidebarLayout: View?) {
            RuntimeTestUtil.runPolylineDisplaceTest()
        }
    }

    /**
     * Created lazily on first access and scoped to this activity, so it survives configuration
     * changes.
     */
    private val viewModel: SidebarViewModel by viewModels()

    private var rateUsDialog: RateUsDialog? = null
    /**
     * Becomes true after onSaveInstanceState and is reset in onResume; checkRateAs does nothing
     * while it is true, because showing a dialog fragment after state is saved throws.
     */
    private var isSaveInstanceStateDone = false

    private var tvUserName: TextView? = null
    private var tvUserMail: TextView? = null
    var userPhoto: ImageView? = null
    private var tvGetPremium: TextView? = null
    private var flNoAvatar: FrameLayout? = null
    private var tvShortText: TextView? = null

    /**
     * Navigation Drawer layout
     */
    private var drawerLayout: DrawerLayout? = null
    /**
     * ActionBar button toggle button
     */
    private var drawerToggle: ActionBarDrawerToggle? = null
    /**
     * Sidebar layout
     */
    private var sidebarLayout: FrameLayout? = null

    /**
     * [DrawerLayout] mTitle
     */
    private var mTitle: CharSequence? = null
    /**
     * [SwipeRefreshLayout] object
     */
    @JvmField protected var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Called first on a swipe refresh, before refreshListAdapter.
     */
    @JvmField protected var refreshListener: SwipeRefreshLayout.OnRefreshListener? = null

    private var toolbarSearchView: EditText? = null
    private var searchClearButton: ImageView? = null
    private var searchContainer: LinearLayout? = null
    @JvmField protected var isSearch = false
    /**
     * Holds the query after each insertion; any deletion resets it to an empty string.
     */
    protected var searchString=""

    /**
     * True during the 300 ms toolbar icon animation; while it is set, a navigation click does not
     * close the search view.
     */
    private var toolbarHomeButtonAnimating = false

    /**
     * True means the navigation button opens the drawer. False means back mode: the next click
     * sets it back to true and calls onBackMenuPress.
     */
    @JvmField
    var showSidebar = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Every creation starts in sidebar mode, and the value is set before the base class runs
        // its own creation steps.
        showSidebar=true
        super.onCreate(savedInstanceState)
        // The observers are registered before initDrawer finds the views, but LiveData delivers
        // values only once the activity is started, so the header views exist by then.
        observeData()
        initDrawer()
        initSidebar()
        GooglePlayServicesUtils.checkGooglePlayServicesAvailable(this)
        initSearchView()
        // The result comes back through billingEntity and is handled by onBillingEntityLoaded.
        viewModel.loadSubscription()
    }

    private fun observeData() {
        // Each emission replaces the shared crUser for all sidebar screens and redraws the header.
        viewModel.crUserData.observe(this) { user ->
            crUser = user
            updateSidebarUserInfo()
        }
        viewModel.billingEntity.observe(this) { entity ->
            onBillingEntityLoaded(entity)
        }
    }

    private fun onBillingEntityLoaded(billingEntity: BillingEntity?) {
        // An active purchase takes precedence over an active trial. If the entity or its
        // servicePackage is null, let yields null and the button text is set to null.
        tvGetPremium?.text = billingEntity?.servicePackage?.let {
            if (it.isPurchasedActive()) {
                getButtonTextForPremium(BillingRepositoryImpl.calculateLeftDays(it.premiumEndDate))
            } else if (it.isTrialActive()) {
                getButtonTextForTrial(BillingRepositoryImpl.calculateLeftDays(it.trialExpirationDate))
            } else {
                getString(R.string.upgrade_my_account)
            }
        }
    }

    private fun getButtonTextForTrial(daysLeft: Int): String {
        // The red background is a side effect of building the text and is not reset here. Example:
        // 3 days left gives red, 4 does not.
        if (daysLeft <= LOW_TRIAL_DAYS) {
            tvGetPremium?.setBackgroundResource(R.drawable.bg_red_button)
        }
        val type = getString(R.string.trial)
        return getDaysString(type, daysLeft)
    }

    /**
     * Per the string it chooses, daysLeft -1 is treated as lifetime premium and the button is
     * disabled. Example: 5 days gives red and "premium (5 …)", while 30 days shows the plain label
     * with no count.
     */
    private fun getButtonTextForPremium(daysLeft: Int): String = when {
        daysLeft == -1 -> {
            tvGetPremium?.isEnabled = false
            getString(R.string.subscription_lifetime_premium)
        }
        daysLeft <= LOW_PREMIUM_DAYS -> {
            tvGetPremium?.setBackgroundResource(R.drawable.bg_red_button)
            val type = getString(R.string.premium_activated)
            getDaysString(type, daysLeft)
        }
        else -> {
            getString(R.string.premium_activated)
        }
    }

    private fun getDaysString(type: String, daysLeft: Int): String {
        // daysLeft picks the plural form of R.plurals.days, that word goes into the days_left
        // format, and the result is appended as "type (N text)".
        val daysLeftString = String.format(getString(R.string.days_left),
                resources.getQuantityString(R.plurals.days, daysLeft))
        return "$type ($daysLeft $daysLeftString)"
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        isSaveInstanceStateDone = true
    }

    override fun onCreateContentView(savedInstanceState: Bundle?) {
        // This layout supplies the drawer, the header, the menu containers and the search views
        // that later code looks up by id.
        setContentView(R.layout.activity_base_sidebar)
    }

    /**
     * If the new extras are rejected, the activity is finished and the method returns, so
     * initData never runs with them.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (!readExtras(intent.extras)) {
            finish()
            return
        }
        // The instance is reused rather than recreated, so initData must run again to apply the
        // new extras.
        initData()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Syncs the toggle icon with the drawer's open or closed state after any restore done
        // during onCreate.
        drawerToggle?.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The toggle needs configuration changes to resize or redraw its icon.
        drawerToggle?.onConfigurationChanged(newConfig)
    }

    override fun onResume() {
        super.onResume()

        // Stores the resumed screen's simple class name in shared loader state; initSidebar
        // filters the menu by the same name.
        SidebarMenuLoader.currClassName = this.javaClass.simpleName

        // The flag is set by updateSidebarMenu, onDocumentsUpdate or other code. initSidebar
        // clears it, so only the first screen to resume after it is set does the rebuild.
        if (SidebarMenuLoader.isNeedUpdate) {
            initData()
            initSidebar()
        }
        loadUserData()
        // Re-enables the rate dialog once the activity is in the foreground again.
        isSaveInstanceStateDone = false
    }

    protected open fun initDrawer() {
        // Saved so that toggleToSidebarMode can restore the title after back mode blanks it.
        mTitle = title

        tvUserName = findViewById(R.id.tv_user_name)
        tvUserMail = findViewById(R.id.tv_user_mail)
        userPhoto = findViewById(R.id.iv_avatar)
        flNoAvatar = findViewById(R.id.fl_no_avatar)
        tvShortText = findViewById(R.id.tv_user_name_short)
        tvGetPremium = findViewById<TextView>(R.id.tv_get_premium)?.apply {
            setDebouncedOnClickListener {
                startActivity(Intent(this@BaseSidebarActivity, NewSubscriptionPackageActivity::class.java))
            }
        }

        // One listener serves both the avatar photo and the placeholder frame, so either opens the
        // profile.
        val listener = View.OnClickListener { ProfileActivity.startActivity(this) }

        userPhoto?.setOnClickListener(listener)
        flNoAvatar?.setOnClickListener(listener)

        drawerLayout = findViewById(R.id.gps_drawer_layout)
        drawerLayout?.isAnimationCacheEnabled = false
        drawerLayout?.setDrawingCacheBackgroundColor(Color.TRANSPARENT)

        sidebarLayout = findViewById(R.id.task_drawer)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // The toggle is bound to the toolbar. Closing the drawer invalidates the options menu,
        // which runs onPrepareOptionsMenu and shows the actions again, and then passes this
        // activity to SideMenuAdapter.startActivity.
        drawerToggle = object : ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.tm_drawer_open, R.string.tm_drawer_close) {

            override fun onDrawerClosed(view: View) {
                invalidateOptionsMenu()
                SideMenuAdapter.startActivity(this@BaseSidebarActivity)
            }

            override fun onDrawerOpened(drawerView: View) {
                invalidateOptionsMenu()
            }
        }

        // The toggle was assigned just above, so the assertion holds.
        drawerLayout?.addDrawerListener(drawerToggle!!)
        drawerLayout?.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START)
    }

    private fun initSidebar() {

        // The loader and the flag both live in shared static state, so one rebuild serves every
        // sidebar screen, and clearing the flag stops later calls from rebuilding again.
        if (SidebarMenuLoader.isNeedUpdate || sidebarMenuLoader==null) {
            sidebarMenuLoader= SidebarMenuLoader.createSidebarMenuLoader()
            SidebarMenuLoader.isNeedUpdate = false
        }

        val menu= findViewById<LinearLayout>(R.id.ll_main_sub_menu)
        val menuExtra= findViewById<LinearLayout>(R.id.ll_extra_menu)

        // Filtering must happen before the adapters build views from the loader.
        sidebarMenuLoader?.filterSidebarMenuList(this.javaClass.simpleName)

        // Both containers are emptied first, so calling this repeatedly does not duplicate
        // entries.
        menu.removeAllViews()
        menuExtra.removeAllViews()

        SideMenuAdapter(this, sidebarMenuLoader,menu).createMenu(MenuType.MAIN)
        SideMenuAdapter(this, sidebarMenuLoader,menuExtra).createMenu(MenuType.EXTRA)

    }

    private fun updateSidebarUserInfo() {
        // A user with foId -1 leaves the header untouched; loadUserData asks for a reload in that
        // case. A null crUser passes this check.
        if (crUser?.foId == -1) {
            return
        }

        // The avatar is decoded from the fixed AVATAR_PATH only when photoUuid is non-empty.
        // Otherwise the cached bitmap is cleared.
        if (crUser?.photoUuid != null && crUser?.photoUuid != "") {
            // decodeFile returns null if the file is missing or cannot be decoded, and the header
            // then falls back to the placeholder below.
            avatar = BitmapFactory.decodeFile(UserEntity.AVATAR_PATH)
        } else {
            avatar = null
        }

        var username = crUser?.login

        // Either name part being non-blank switches to the full name. Example: firstName "Ann" and
        // lastName "" give "Ann ".
        if (!crUser?.firstName.isNullOrBlank() || !crUser?.lastName.isNullOrBlank()) {
            username = "${crUser?.firstName} ${crUser?.lastName}"
        }

        if (avatar != null) {
            userPhoto?.visibility = View.VISIBLE
            flNoAvatar?.visibility = View.GONE
            userPhoto?.setImageDrawable(CircleDrawable(avatar))
        } else {
            userPhoto?.visibility = View.GONE
            flNoAvatar?.visibility = View.VISIBLE
            val shortTextHelper= ShortTextHelper()
            // With no bitmap, the placeholder frame shows short text derived from the chosen
            // username.
            tvShortText?.text = shortTextHelper.getShortText(username)
        }
        tvUserName?.text = username
        tvUserMail?.text = crUser?.email
        tvUserName?.setOnClickListener {
            closeSidebar()
        }
    }

    private fun loadUserData() {

        // With no user, or with foId -1, a reload is requested and the result arrives through the
        // crUserData observer. Otherwise the cached user is just redrawn.
        if (crUser == null) {
            viewModel.loadUserData(this)
        } else if (crUser?.foId == -1) {
            viewModel.loadUserData(this)
        } else {
            updateSidebarUserInfo()
        }

    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        try {
            // The assertion throws if the sidebar view is missing. The catch below then shows the
            // error as a toast and returns false, so the menu is not displayed.
            val drawerOpen = drawerLayout?.isDrawerOpen(sidebarLayout!!) ?: false

            // Subclasses that implement SidebarUpdateListener are told whether the drawer is open.
            if (this is SidebarUpdateListener) {
                this.onSidebarSlide(drawerOpen)
            }

            // Registered actions are hidden while the drawer is open and shown while it is closed.
            hideShowAction(!drawerOpen)
            loadUserData()
            synchronizeStatusViewModel.checkIsQuickStartModeEnabled()
            return super.onPrepareOptionsMenu(menu)
        } catch (e: Exception) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show()
            return false
        }
    }

    private fun hideShowAction(showFlag: Boolean) {
        // Only items registered through addMenu are in this list.
        for (menuItem in activeMenuList) {
            menuItem.isVisible = showFlag
        }
    }

    override fun closeSidebar() {
        try {
            drawerLayout?.closeDrawer(sidebarLayout!!)
        } catch (e: Exception) {
            LOG.d("asd", e.message)
        }
    }

    override fun setupOptionsMenu(menu: Menu) {
        // For these screens only, the search item is registered in activeMenuList, so
        // hideShowAction toggles it along with the drawer and the search state.
        if (this is CropActivity) {
            val menuItem = menu.findItem(R.id.action_search)
            this.addMenu(menuItem)
        }
        
        if (this is RoutesActivity) {
            val menuItem = menu.findItem(R.id.action_search)
            this.addMenu(menuItem)
        } else if (this is MaterialsActivity) {
            val menuItem = menu.findItem(R.id.action_search)
            this.addMenu(menuItem)
        } else if (this is WorkersGlossaryActivity) {
            val menuItem = menu.findItem(R.id.action_search)
            this.addMenu(menuItem)
        }
    }

    override fun addMenu(menuItem: MenuItem) {
        // Registering an item also makes it visible. A filter item is forced to always appear in
        // the bar.
        menuItem.isVisible = true
        activeMenuList.add(menuItem)

        if (menuItem.itemId == R.id.menu_filter) {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_sync_status -> showSyncDataDialog()
            R.id.menu_multi_select -> activateSelect()
            R.id.action_search -> displaySearchView(true)
            else -> {}
        }


        // The return value comes from the drawer toggle even for the items handled above; it is
        // false when no toggle exists.
        return drawerToggle?.onOptionsItemSelected(item) ?: false
    }

    override fun updateSidebarMenu() {
        // Forces initSidebar to create a fresh loader before rebuilding.
        SidebarMenuLoader.isNeedUpdate = true
        initSidebar()
    }

    private fun initSearchView() {
        searchContainer = findViewById(R.id.search_container)
        toolbarSearchView = findViewById(R.id.search_view)
        searchClearButton = findViewById(R.id.search_clear)

        toolbarSearchView?.addTextChangedListener(object : TextWatcher {
            // count > 0 means characters were inserted. count == 0 with before > 0 means a pure
            // deletion: "abc" with one backspace sets searchString to "" but still calls
            // search("ab").
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                searchClearButton?.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                if (count > 0) {
                    searchString = s.toString()
                    search(s.toString())
                }
                if (count == 0 && before > 0) {
                    searchString=""
                    search(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}
        })

        // If the field had text, clearing it fires onTextChanged along the deletion path.
        searchClearButton?.setOnClickListener { toolbarSearchView?.setText("") }
        searchContainer?.visibility = View.GONE

        // This replaces the toggle's default navigation handling. While searching, showSidebar is
        // false, so one tap closes the search, restores sidebar mode and calls onBackMenuPress.
        this.toolbar.setNavigationOnClickListener {
            if (!toolbarHomeButtonAnimating) {
                if (searchContainer?.visibility == View.VISIBLE) {
                    displaySearchView(false)
                }
            }

            if(!showSidebar) {
                showSidebar = true
                onBackMenuPress()
            } else {
                drawerLayout?.openDrawer(sidebarLayout!!)
            }
        }
    }

    private enum class ActionDrawableState {
        BURGER, ARROW
    }

    private fun toggleActionBarIcon(state: ActionDrawableState, toggle: ActionBarDrawerToggle?, animate: Boolean) {
        if (animate) {
            // BURGER animates the offset from 1 to 0, and ARROW from 0 to 1 (end = |start − 1|).
            // Each value is fed to onDrawerSlide to morph the icon.
            var start = if (state == ActionDrawableState.BURGER) 1f else 0f
            var end = Math.abs(start - 1)
            var animator = ValueAnimator.ofFloat(start, end)
            animator.duration = 300
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.addUpdateListener { valueAnimator ->
                val slideOffset = valueAnimator.animatedValue as Float
                drawerLayout?.let {
                    toggle?.onDrawerSlide(it, slideOffset)
                }
            }
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animator: Animator) {
                    toolbarHomeButtonAnimating = false
                }

                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
            // Set before the animation starts and cleared only in onAnimationEnd.
            toolbarHomeButtonAnimating = true
            animator.start()
        } else {
            // Without animation, the opened or closed callbacks jump the icon straight to its
            // final state.
            when (state) {
                ActionDrawableState.ARROW -> drawerLayout?.let { toggle?.onDrawerOpened(it) }
                ActionDrawableState.BURGER -> drawerLayout?.let { toggle?.onDrawerClosed(it) }
                else -> {}
            }
        }
    }

    fun toggleToBackMode(){
        // Locking the drawer closed stops it from being swiped open while the button acts as back.
        // toggleToSidebarMode below reverses each step.
        showSidebar=false
        mTitle=toolbar.title
        toolbar.title = ""

        drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        toggleActionBarIcon(ActionDrawableState.ARROW, drawerToggle, true)
    }

    fun toggleToSidebarMode (){

        showSidebar=true
        toolbar.title = mTitle
        drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        toggleActionBarIcon(ActionDrawableState.BURGER, drawerToggle , true)

    }

    fun displaySearchView(visible: Boolean) {
        if (visible) {
            //Hide nav menu if exist
            showSidebar = false
            // Search mode reuses back mode: the drawer is locked and the actions are hidden, so
            // the navigation button closes the search.
            drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            hideShowAction(false)
            menu.findItem(R.id.action_search).isVisible = false
            searchContainer?.visibility = View.VISIBLE
            toggleActionBarIcon(ActionDrawableState.ARROW, drawerToggle, true)
            toolbarSearchView?.requestFocus()
            toolbarSearchView?.hint = getString(R.string.common_search)

            // After 200 ms, a synthetic down and up touch at (0, 0) is sent to the field, as if
            // the user had tapped it.
            Handler().postDelayed({
                toolbarSearchView?.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0))
                toolbarSearchView?.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0))
            }, 200)

            startSearch()
        } else {
            // Hiding is delayed 200 ms. Clearing the text runs the deletion path, so search
            // receives "". The keyboard is hidden and endSearch is called before this delayed
            // block runs.
            toolbarSearchView?.postDelayed({
                toolbarSearchView?.setText("")
                searchContainer?.visibility = View.GONE
                // If the menu is null, the search item and the actions stay hidden.
                if (menu == null) return@postDelayed
                menu.findItem(R.id.action_search)?.isVisible = true
                hideShowAction(true)
            }, 200)

            toolbarSearchView?.let {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }

            endSearch()
        }
    }

    fun setToolbarVisible(isVisible: Boolean) {
        toolbar.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun startSearch() {
        // endSearch is empty in this class, so clearing isSearch is left to overrides.
        isSearch = true
    }

    /**
     * Updating the refresh list view
     */
    override fun refreshListAdapter() {}

    /**
     * These are empty hooks for subclasses. search receives the current text after every insertion
     * or deletion in the search field.
     */
    override fun search(searchString: String) {

    }

    override fun refreshList() {

    }

    override fun endSearch() {

    }

    override fun onBackMenuPress() {

    }

    override fun onSelect(id: Int) {

    }

    override fun activateSelect() {

    }

    protected fun showLetsStartWorkFragment(iconId: Int, textId: Int) {
        val fragmentManager = supportFragmentManager
        val imgetsStartFragment = LetsStartFragment.newInstance(iconId, textId)
        // Replaces whatever fragment is currently in fl_lets_start.
        fragmentManager.beginTransaction().replace(R.id.fl_lets_start, imgetsStartFragment).commit()
    }

    /**
     * Add a specific SwipeRefreshLayout object for the Actvity<br></br>
     * Set the refresh listener for the SwipeRefreshLayout object
     * @param swipeRefreshLayout SwipeRefreshLayout object
     */
    override fun addSwipeRefreshLayout(swipeRefreshLayout: SwipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout
        // These colors cycle in the refresh spinner.
        this.swipeRefreshLayout?.setColorSchemeColors(
                resources.getColor(R.color.action_bar_color),
                ContextCompat.getColor(this, R.color.tm_track_operation_popup),
                ContextCompat.getColor(this, R.color.tm_tab_indicator_color),
                Color.RED)

        // The external listener runs first, and then refreshListAdapter runs in every case.
        this.swipeRefreshLayout?.setOnRefreshListener {
            if (refreshListener != null) {
                refreshListener!!.onRefresh()
            }
            refreshListAdapter()
        }
    }

    /**
     * Insert [RateUsDialog]
     */
    fun checkRateAs() {
        // Showing a dialog after state is saved would throw, so the call does nothing.
        if (isSaveInstanceStateDone) {
            return
        }

        // A null user counts as false. A new dialog is created only when none exists or the
        // previous one is not visible.
        if (crUser?.isShowRateAs(this) == true) {
            if (rateUsDialog == null || !rateUsDialog!!.isVisible()) {
                rateUsDialog = RateUsDialog()
                rateUsDialog!!.show(supportFragmentManager, null)
            }
        }
    }

    override fun onDocumentsUpdate(syncCase: SyncCase, isNeedUpdate: Boolean) {
        // Only a full sync rebuilds the menu; other sync cases leave it unchanged.
        if (syncCase == SyncCase.ALL) {
            SidebarMenuLoader.isNeedUpdate = true
            LOG.e("onDocumentsUpdate()", SidebarMenuLoader.isNeedUpdate.toString())
            initSidebar()
        }
    }

    override fun onUserAccept(errorMessage: String) {
    }

    override fun onUserDecline() {
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val result = super.onCreateOptionsMenu(menu)
        // Every time the menu is created, the sync item is cached and the sync counts and
        // quick-start state are requested again.
        menuSync = menu.findItem(R.id.menu_sync_status)
        synchronizeStatusViewModel.loadDocumentForSyncCount( this)
        synchronizeStatusViewModel.getTasksMovementCount()
        synchronizeStatusViewModel.checkIsQuickStartModeEnabled()
        return result
    }
}
