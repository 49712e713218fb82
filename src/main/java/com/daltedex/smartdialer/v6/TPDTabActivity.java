/*
 * Hosts the app's bottom-tab screen: a ViewPager over three tab fragments (library, my work, user
 * import), with a tab-bar button for each and static helpers that launch it. onCreate calls
 * doCreate, which calls onInit through updateUIOnCreate; onInit builds the fragments and buttons,
 * picks the starting tab from the intent's slide extra or the last saved fragment name, and
 * selects it. selectTab is the single path for switching pages: it updates fragment flags, page
 * start and end callbacks, button selection, the pager position and the saved preferences. The
 * lifecycle methods pair pageStart in doResume with pageEnd in onPause for the current page, and
 * onBackPressed needs two presses within 2000 ms before it moves the task to the back.
 */
package com.daltedex.smartdialer.v6;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.AppUtils;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.data.LotteryHelper;
import com.daltedex.smartdialer.AndroidOAdapter;
import com.daltedex.smartdialer.StartupStuff;
import com.daltedex.smartdialer.TPBaseFragmentActivity;
import com.daltedex.smartdialer.TService;
import com.daltedex.smartdialer.commercial.PrefetchCommercialManager;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.multiprocess.ProcessManager;
import com.daltedex.smartdialer.performance.MemoryMonitor;
import com.daltedex.smartdialer.performance.PerformanceMonitor;
import com.daltedex.smartdialer.rxbus.TPDTabPageChangeEvent;
import com.daltedex.smartdialer.startup.StartupCommercialManager;
import com.daltedex.smartdialer.tools.RxBus;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.CustomLogUtil;
import com.daltedex.smartdialer.widget.CustomViewPager;
import com.game.matrix_pixelpaint.R;
import com.jaeger.library.a;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public class TPDTabActivity extends TPBaseFragmentActivity{

    public static final String TAG = "TPDTabActivity";

    public static final int POST_DELAY = 200;

    public static final String EXTRA_RECREATE = "recreate";

    public static final String EXTRA_SLIDE = "slide";
    public static final int SLIDE_EMPTY = -1;

    public static final String EXTRA_REMAIN = "remain";
    public static final int FRAGMENT_MATRIX = 0x00;

    public static final String EXTRA_DISCOVERY_POSITION = "discovery_position";
    public static final String EXTRA_LIVE_POSITION = "live_position";
    public static final String EXTRA_HOMETOWN_POSITION = "hometown_position";
    public static final String EXTRA_FINISH_TMAIN = "com.daltedex.smartdialer.intent.finish.tmain";

    public static final String EXTRA_DISCOVERY_POSITION_HANDLED = "discovery_position_handled";
    public static final String EXTRA_LIVE_POSITION_HANDLED = "live_position_handled";
    public static final String EXTRA_DISCOVERY_SUB_POSITION = "discovery_sub_position";

    public static final String ACTION_MAIN = "com.daltedex.smartdialer.action.MAIN";

    public static final String EXTRA_DATA = "data";

    public static final String START_FROM_FUWUHAO = "start_from_fuwuhao";
    public static boolean DISCOVERY_BTN_CLICK = false;

    public static final String CLASSNAME_TMAIN = "com.daltedex.smartdialer.v6.TPDTabActivity";
    public static final String CLASSNAME_TWEBSEARCH = "com.daltedex.smartdialer.TWebSearch";
    public static final String CLASSNAME_TPERSONAL = "com.daltedex.smartdialer.TPERSONAL";
    public static final String CLASSNAME_TCONTACT = "com.daltedex.smartdialer.TContact";
    public static final String CLASSNAME_FEEDSWELCOME = "com.daltedex.smartdialer.touchlife.activity.FeedsWelcomeActivity";
    public static final String CLASSNAME_FINDNEWS = "com.daltedex.smartdialer.touchlife.activity.FindNewsListActivity";

    /**
     * Set to true at the start of onCreate; volatile so that reads from other threads see the
     * write.
     */
    public static volatile boolean ALIVE = false;
    public static volatile boolean PRESS_BACK = false;

    private RadioGroup tabBar;
    private CustomViewPager mViewPager;

    private TabBarInfo mLibraryTab;

    private long mCreateTime;

    private long mFirstBackTime = 0L;
    private boolean mPerformAsCreate;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK because the context may be an application or service context,
     * and Android requires that flag when starting an activity from outside an activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TPDTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static final String WALLPAPER_TOP_TAB_INDEX = "WALLPAPER_TOP_TAB_INDEX";
    private static final String WALLPAPER_CATE_NAME = "WALLPAPER_CATE_NAME";

    public static void startFromLamech(Context context, int index, String cateName) {
        Intent intent = new Intent(context, TPDTabActivity.class);
        // setFlags replaces the flags rather than adding to them, so both flags go in one call.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(WALLPAPER_TOP_TAB_INDEX, index);
        intent.putExtra(WALLPAPER_CATE_NAME, cateName);
        context.startActivity(intent);
    }

    /**
     * Builds an implicit intent from the URI alone, so the system resolves the target by the data.
     * NEW_TASK is added only when the caller is not an Activity, because a non-activity context
     * cannot start an activity without it.
     */
    public static void start(Context context, String data) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(data));
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Filled in parallel with tabBarButtons by addTabs, so the same index refers to a tab's
     * fragment and its button; selectTab depends on both lists having the same length.
     */
    public List<TPDTabFragment> fragments = new ArrayList<>();
    public List<TPDTabButton> tabBarButtons = new ArrayList<>();

    public class TabBarInfo {
        public TPDTabButton btn;
        public TPDTabFragment fragment;
    }

    /**
     * Tags each button with its array index so TabClickListener can recover the tab to select. It
     * also links each fragment back to its button. The order of the array is the order of the
     * pages.
     */
    private void addTabs(TabBarInfo[] tabFBtnPairs) {
        for (int i = 0; i < tabFBtnPairs.length; i++) {
            fragments.add(tabFBtnPairs[i].fragment);
            TPDTabButton btn = tabFBtnPairs[i].btn;
            btn.setTag(i);
            btn.setOnClickListener(switchListener);
            tabBarButtons.add(btn);
            tabFBtnPairs[i].fragment.tabBarButton = btn;
        }
    }

    /**
     * Delegates to the two-argument overload and then records a usage stat for the chosen tab.
     * Indices 0, 1 and 2 match the library, my-work and user-import tabs in the order onInit adds
     * them; any other index records nothing here.
     */
    private void selectTab(int index) {
        selectTab(index, 0);
        switch (index) {
            case 0:
                com.daltedex.dialer.base.stat.StatRecorder.record(StatConst.MATRIX_PATH, "key_select_category_tab", 1);
                com.daltedex.dialer.base.stat.StatRecorder.record("path_matrix_pixelpaint_nagaicon", "home_fragment_show", 1);
                break;
            case 1:
                com.daltedex.dialer.base.stat.StatRecorder.record(StatConst.MATRIX_PATH, "tab_my_work", 1);
                break;
            case 2:
                com.daltedex.dialer.base.stat.StatRecorder.record(StatConst.MATRIX_PATH, "tab_user_import", 1);
                break;
        }
    }

    /**
     * Negative indices are clamped to 0. The method returns early if onInit has not yet assigned
     * the pager.
     */
    private void selectTab(int index, int slide) {
        if (index < 0) {
            index = 0;
        }
        if (mViewPager == null) {
            return;
        }
        TLog.i(TAG, "selectTab : tabIndex=[%d], mStartSlide=[%d]", index, mStartSlide);

        Map<String, Object> map = new HashMap<>();
        map.put("path_tab_click", index);
        StatRecorder.record("path_tab", map);

        for (int i = 0; i < fragments.size(); ++i) {
            fragments.get(i).setCurrentPage(i == index);
        }

        // Remembers the last selected index.
        mStartSlide = index;

        // Selecting a tab past index 1 raises the offscreen limit to keep every page alive; with
        // three tabs, index 2 sets the limit to 2.
        if (mStartSlide > 1) {
            mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        }

        // The old item is read before setCurrentItem so that the outgoing fragment gets pageEnd
        // before the incoming one gets pageStart. If the same tab is selected again, that fragment
        // receives both calls.
        int oldIndex = mViewPager.getCurrentItem();
        TLog.i(TAG, "selectTab : oldIndex=[%d], tabIndex=[%d]", oldIndex, index);
        if ((0 <= oldIndex) && (oldIndex < fragments.size())) {
            fragments.get(oldIndex).pageEnd();
        }
        if ((0 <= index) && (index < fragments.size())) {
            fragments.get(index).pageStart();
        }

        // Iterates over the fragment count but indexes tabBarButtons, which relies on addTabs
        // keeping the two lists the same length.
        for (int i = 0; i < fragments.size(); i++) {
            TPDTabButton btn = tabBarButtons.get(i);
            if (i == index) {
                btn.mainImage.setSelected(true);
                if (btn.mainImageWhenHasPush != null) {
                    btn.mainImageWhenHasPush.setSelected(true);
                }
            } else {
                btn.mainImage.setSelected(false);
                if (btn.mainImageWhenHasPush != null) {
                    btn.mainImageWhenHasPush.setSelected(false);
                }
            }
        }
        mViewPager.setCurrentItem(index);

        // Each time the home tab is shown, stores the current date formatted as year-month-day
        // without zero padding.
        if(index == 0) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d");
            String currentTimeStr = formatter.format(System.currentTimeMillis());
            PrefUtil.setKey("matrix_home_page",currentTimeStr);
        }

        PrefUtil.setKey("tab_selected", index);
        // The selected fragment's class name is what onInit restores the last tab by; an index
        // past the fragments stores nothing.
        if (index < fragments.size()) PrefUtil.setKey("tab_selected_fragment_name", fragments.get(index).getClass().getSimpleName());
    }

    /**
     * Always returns true; the work is done in onInit.
     */
    private boolean updateUIOnCreate() {
        onInit();
        return true;
    }

    private static final long RUN_GC_TIMEOUT = 30 * 1000;

    /**
     * Holds Rx subscriptions; onDestroy clears it and sets it to null, so a later call skips the
     * cleanup.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Set by onNewIntent unless the intent carries EXTRA_REMAIN; onRestart reads it and resets it.
     */
    private boolean mOnNewIntent = false;

    boolean signalCenterDestroyedInFinish = false;

    private int mStartSlide;

    /**
     * The tab index onInit starts on: the intent's slide extra, otherwise the restored tab,
     * otherwise 0.
     */
    public int startFromIndex = 0;

    private boolean mUseNewStatusBar;

    /**
     * Guards onWindowFocusChanged so the delayed service start is scheduled only once for each
     * activity instance.
     */
    protected boolean hasEverShown = false;

    /**
     * Becomes true only after onCreate runs to its end; onDestroy skips its cleanup when it is
     * still false.
     */
    private boolean mOnCreateFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mUseNewStatusBar = StatusBarUtil.changeStatusBarV2(this, true);
        ALIVE = true;
        CustomLogUtil.keyEventLog(this, "onCreate");
        TLog.i("PerformanceMonitor", "TPDTabActivity.onCreate.begin");
        // Passes null instead of savedInstanceState, so the fragment manager restores no saved
        // fragments and onInit always builds the tabs afresh.
        super.onCreate(null);
        a.a(this, null);

        PerformanceMonitor.recordTimestamp("startup", System.currentTimeMillis());

        Intent intent = getIntent();

        ProcessManager.getInst().onForegroundStartupStarted();

        StatRecorder.record("path_usage_sequence", "usage_id", "000");

        // The layout must be set before doCreate, because onInit looks up the pager and tab
        // container in it.
        setContentView(R.layout.activity_main);

        doCreate(intent);

        StartupStuff.doInThreadAfterActivityCreate(this);

        mOnCreateFinished = true;

        TLog.i("PerformanceMonitor", "TPDTabActivity.onCreate.end");

    }

    /**
     * Loads the locally cached startup commercial before the decision call that follows. It then
     * builds the UI and records mCreateTime only after the UI is built.
     */
    protected void doCreate(Intent intent) {
        PrefetchCommercialManager.getInstance().loadLocalStartupCommercial();

        StartupCommercialManager.getInstance().decideShowCommercialAdAndCacheInfo(this);

        PerformanceMonitor.monitorMemoryUsage("startup", 10000L);
        TLog.i(TAG, "onCreate");
        TLog.d(TAG, "onCreate updateUIOnCreate");
        updateUIOnCreate();

        mCreateTime = System.currentTimeMillis();
        TLog.d(TAG, "onCreate finish");
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onNewIntent(Intent intent) {
        CustomLogUtil.keyEventLog(this, "onNewIntent");
        super.onNewIntent(intent);
        setIntent(intent);
        TLog.i(TAG, "TPDTabActivity.onNewIntent this=" + this);
        TLog.i("VOIPENGINEPUSH", "onNewIntent");

        if (getIntent().getBooleanExtra(EXTRA_REMAIN, false)) {
            return;
        }

        mOnNewIntent = true;
    }

    /**
     * Returns false for a null intent; otherwise returns whether the intent carries the data or
     * slide extra.
     */
    private boolean newIntentHasImportantExtra(Intent intent) {
        return intent != null && (intent.hasExtra(EXTRA_DATA) || intent.hasExtra(EXTRA_SLIDE));
    }

    @Override
    protected void onRestart() {
        CustomLogUtil.keyEventLog(this, "onRestart");
        super.onRestart();

        // If the memory monitor's popup is alive, the activity finishes instead of restarting.
        // Otherwise it consumes the new-intent flag and clears mPerformAsCreate, which
        // onBackPressed sets when it moves the task to the back.
        if (MemoryMonitor.getInst().isPopupAlive()) {
            finish();
            return;
        } else {
            boolean onNewIntent = mOnNewIntent;
            mOnNewIntent = false;

            if (mPerformAsCreate) {
                mPerformAsCreate = false;
            }
        }

        TLog.i(TAG, "onRestart this=" + this);
    }

    @Override
    protected void onStart() {
        CustomLogUtil.keyEventLog(this, "onStart");
        super.onStart();
    }

    /**
     * Defers raising the offscreen limit until startup has finished, plus 2000 ms. With three tabs
     * the limit of 2 keeps all pages in memory without slowing the first frame.
     */
    void doResume() {
        StatRecorder.recordActive("eden_path_active_in", "page_name", getClass().getName());
        StatRecorder.realTimeSend();

        class ViewPagerSetOffScreenRunnable implements Runnable {

            @Override
            public void run() {
                mViewPager.setOffscreenPageLimit(fragments.size() - 1);
            }
        }
        ProcessManager.getInst().postDelayToRunAfterStartupFinished(new ViewPagerSetOffScreenRunnable(), 2000);

        // Restarts the current page; this pairs with the pageEnd call in onPause. The bounds check
        // covers an empty fragment list.
        int index = mViewPager.getCurrentItem();
        if (0 <= index) {
            if (index < fragments.size()) {
                fragments.get(index).pageStart();
            }
        }
    }

    @Override
    protected void onResume() {
        CustomLogUtil.keyEventLog(this, "onResume");
        TLog.i("PerformanceMonitor", "TPDTabActivity.onResume.begin");
        super.onResume();
        // Drops the window background so it is not drawn beneath the activity's own layout.
        getWindow().setBackgroundDrawable(null);
        doResume();
        TLog.i("PerformanceMonitor", "TPDTabActivity.onResume.end");
    }

    @Override
    protected void onPause() {
        CustomLogUtil.keyEventLog(this, "onPause");
        super.onPause();

        StatRecorder.recordActive("eden_path_active_out", "page_name", getClass().getName());

        int index = mViewPager.getCurrentItem();
        if (0 <= index) {
            if (index < fragments.size()) {
                fragments.get(index).pageEnd();
            }
        }

    }

    @Override
    protected void onStop() {
        CustomLogUtil.keyEventLog(this, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        CustomLogUtil.keyEventLog(this, "onDestroy");
        super.onDestroy();
        // super.onDestroy runs first in every case, but the subscription and input-method cleanup
        // runs only for an activity whose onCreate completed.
        if (!mOnCreateFinished) {
            return;
        }
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
        AppUtils.fixInputMethodManagerLeak(this);
    }

    @Override
    public void finish() {
        // Makes repeated calls harmless; for example processIntent can call finish while onInit is
        // still running, and another call may follow later.
        if (this.isFinishing()) {
            return;
        }
        CustomLogUtil.keyEventLog(this, "finish");

        signalCenterDestroyedInFinish = true;
        super.finish();
    }

    class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            // Ignores taps that AppUtils counts as too fast. The tag is the Integer set in
            // addTabs, parsed back through its string form.
            if (AppUtils.isNotFastClick()) {
                int index = Integer.parseInt(v.getTag().toString());
                getOuterActivity().selectTab(index);
            }
        }

        private TPDTabActivity getOuterActivity() {
            return TPDTabActivity.this;
        }
    }

    public View.OnClickListener switchListener = new TabClickListener();

    /**
     * Needs setContentView to have run first. Assigns mViewPager, which selectTab, doResume and
     * onPause all use without re-fetching it.
     */
    private void onInit() {
        TLog.i(TAG, "onInit");
        View v = findViewById(R.id.tab_activity_main_view);
        mViewPager = v.findViewById(R.id.viewpager);
        mViewPager.setCanScroll(false);
        tabBar = v.findViewById(R.id.tabs_container);

        // The order of these three tabs fixes their indices 0, 1 and 2, which the stats in
        // selectTab and the last-fragment routing in onActivityResult rely on.
        mLibraryTab = new TabBarInfo();
        mLibraryTab.fragment = new TPDMatrixPlaceHolderFragment();
        mLibraryTab.btn = TPDTabButton.libraryTabBtn(tabBar, false, false);

        TabBarInfo myWorkTab = new TabBarInfo();
        myWorkTab.fragment = new TPDMyWorkHolderFragment();
        myWorkTab.btn = TPDTabButton.myWorkTabBtn(tabBar, false, false);

        TabBarInfo userImportTab = new TabBarInfo();
        userImportTab.fragment = new TPDUserImportHolderFragment();
        userImportTab.btn = TPDTabButton.userImportTabBtn(tabBar);

        addTabs(new TabBarInfo[] {mLibraryTab, myWorkTab, userImportTab});

        // The adapter returns the same fragment instances held in the fragments list, so the pages
        // are the objects that selectTab calls pageStart and pageEnd on.
        mViewPager.setAdapter(
            new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }
            }
        );

        mViewPager.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Broadcasts the new position on RxBus so other components can react to tab changes;
            // this fires for programmatic setCurrentItem calls as well as user changes.
            @Override
            public void onPageSelected(int position) {
                TLog.d(TAG, "onPageSelected : position=[%d]", position);

                RxBus.getIns().post(new TPDTabPageChangeEvent(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        int slide = processIntent(getIntent());

        // No tab requested: restore the last selected tab by fragment class name
        if ( slide == SLIDE_EMPTY ) {
            String selected = PrefUtil.getKeyString("tab_selected_fragment_name", "");
            // Example: if the saved name is TPDMyWorkHolderFragment, slide becomes 1; if no class
            // name matches, the next check falls back to tab 0.
            for(int i=0; i<fragments.size(); i++){
                TPDTabFragment fragment = fragments.get(i);
                String className = fragment.getClass().getSimpleName();
                if(className.equals(selected)){
                    slide = i;
                    break;
                }
            }

            if(slide == SLIDE_EMPTY){
                slide = 0;
            }
        }

        // The initial selection goes through the two-argument overload, so opening the screen
        // records no per-tab click stat.
        startFromIndex = slide;
        TLog.i("StartIndex", "set tab index from intent : " + slide);
        selectTab(startFromIndex, 0);

        class InitTMainEndRunnable implements Runnable {

            @Override
            public void run() {
                PerformanceMonitor.recordTimestamp("tmain", System.currentTimeMillis());
                ProcessManager.getInst().onFirstViewShown();
            }
        }
        // Posting to the pager delays the timestamp and the first-view notice until the UI queue
        // has handled the pending layout work.
        mViewPager.post(new InitTMainEndRunnable());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests a garbage collection on every activity result, before any routing.
        System.gc();

        // These two request codes go to the last fragment in the list, which with three tabs is
        // the user-import tab; other codes get only the default handling.
        if (requestCode == 10103 || requestCode == 10104) {
            TLog.i(TAG, "receive qq share callback. notify last fragment to handle it.");

            fragments.get(fragments.size() - 1).onActivityResult(requestCode, resultCode, data);

        }
    }

    @Override
    public void onBackPressed() {
        CustomLogUtil.keyEventLog(this, "onBackPressed");

        // A lottery dialog, if LotteryHelper shows one, consumes the back press.
        if (LotteryHelper.showDialogIfNecessary(getContext(), 2)) {
            return;
        }

        if (PrefUtil.getKeyBoolean("is_first_login", true)) {
            // The first press, or a press more than 2000 ms after the last one, shows a toast and
            // records the time. A second press within 2000 ms resets the timer and sends the task
            // to the back. Example: presses at t and t+1500 send the task back; presses at t and
            // t+2500 show the toast twice.
            if (mFirstBackTime == 0 || (System.currentTimeMillis() - mFirstBackTime) > 2000) {
                ToastUtil.showMessage(this, "再按一次退出应用", Toast.LENGTH_SHORT);
                mFirstBackTime = System.currentTimeMillis();
            } else {
                mFirstBackTime = 0;
                mPerformAsCreate = true;
                moveTaskToBack(true);
            }
        } else {
            if (mFirstBackTime == 0 || (System.currentTimeMillis() - mFirstBackTime) > 2000) {
                ToastUtil.showMessage(this, "再按一次退出应用", Toast.LENGTH_SHORT);
                mFirstBackTime = System.currentTimeMillis();
            } else {
                mFirstBackTime = 0;
                mPerformAsCreate = true;
                moveTaskToBack(true);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // On the first gain of focus, starts TService 2000 ms later through AndroidOAdapter. Any
        // exception from the start is caught and ignored, so a refused service start cannot crash
        // the activity.
        if (hasFocus && !hasEverShown) {
                hasEverShown = true;
            class StartTServiceRunnable implements Runnable {
                @Override
                public void run() {
                    try {
                        AndroidOAdapter.startService(ModelManager.getContext(),
                            new Intent(ModelManager.getContext(), TService.class));
                    } catch (Exception e) {
                    }
                }
            }
            UiThreadExecutor.execute(new StartTServiceRunnable(), 2000);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    private void deinitEnv() {
        TLog.d(TAG, "deinitEnv");
        System.gc();
        System.gc();
    }

    /**
     * Returns SLIDE_EMPTY for a null intent, for a missing slide extra, and after finishing on
     * EXTRA_FINISH_TMAIN; onInit treats that value as a request to restore the last tab.
     */
    private int processIntent(Intent intent) {
        int slide = TPDTabActivity.SLIDE_EMPTY;
        if (intent != null) {
            if (intent.getBooleanExtra(EXTRA_FINISH_TMAIN, false)) {
                finish();
                return slide;
            }
            slide = intent.getIntExtra(EXTRA_SLIDE, SLIDE_EMPTY);
        }
        TLog.i(TAG, "processIntent result %d", slide);

        return slide;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        CustomLogUtil.keyEventLog(this, "onLowMemory");
        super.onLowMemory();
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        try {
            return super.moveTaskToBack(nonRoot);
        } catch (Exception e) {
            TLog.w(TAG, "moveTaskToBack fail with exception=[%s]", e.getMessage());
            return false;
        }
    }

    /**
     * Records memory usage under its own tag and then finishes the activity.
     */
    class RunGCOnInactiveRunnable implements Runnable {
        @Override
        public void run() {
            PerformanceMonitor.monitorMemoryUsage("TPDTabActivity_finish", 0);
            finish();
        }
    }

    private Runnable mRunGCOnInactive = new RunGCOnInactiveRunnable();

    /**
     * Returns the activity itself, used as the context for the lottery dialog check.
     */
    private Context getContext() {
        return this;
    }

}
