/*
 * Boots the app's subsystems separately in each process, using ProcessManager's main-process and
 * remote-process flags to decide what each process gets. The main process receives the full setup:
 * logging, stats, ads, crash reporting, experiments, HTTP, the pixel-paint module and periodic
 * uploads. The remote process shares only the base utilities, stats, ad platforms, monitoring and
 * activity tracking. attachBaseContext runs before onCreate; it records the dex-install timestamp
 * and installs MultiDex. The nested AppStateTracer works out whether the app is in the foreground
 * from activity resume and pause callbacks, stores that state in PrefEssentialUtil, and waits 1000
 * ms before declaring the app backgrounded.
 */
package com.daltedex.smartdialer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity;
import com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageActivity;
import com.daltedex.ads.platform.Platforms;
import com.daltedex.android.http.DaltedexHttp;
import com.daltedex.android.http.cache.converter.GsonDiskConverter;
import com.daltedex.android.http.cache.entity.CacheType;
import com.daltedex.android.http.interceptor.GzipRequestInterceptor;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.Activator;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.LooopRequestConfig;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.RequestConfig;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.BackgroundTimer;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ubt.TracerLifeCycleDecorator;
import com.daltedex.dialer.base.ubt.TracerWrapper;
import com.daltedex.dialer.commercial.CommercialManager;
import com.daltedex.eden.UploadInBack;
import com.daltedex.eden.mdid.OaidManager;
import com.daltedex.ezalter.EzalterClient;
import com.daltedex.metis.AbsMetisAssist;
import com.daltedex.metis.Metis;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.permission.R;
import com.daltedex.permission.handler.ConfigHandler;
import com.daltedex.permission.utils.Permission;
import com.daltedex.smartdialer.appkit.CrashReportManager;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.commercial.CommercialWrapper;
import com.daltedex.smartdialer.commercial.ManifestMetaInfoUtil;
import com.daltedex.smartdialer.commercial.ots.SplashActivity;
import com.daltedex.smartdialer.devconsole.utils.CpuUtil;
import com.daltedex.smartdialer.listener.AccountListener;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.multiprocess.ProcessManager;
import com.daltedex.smartdialer.performance.MemoryMonitor;
import com.daltedex.smartdialer.performance.PerformanceMonitor;
import com.daltedex.smartdialer.pref.Constants;
import com.daltedex.smartdialer.tools.PermissionWrapper;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.usage.UsageAssist;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.utils.AdLimitUtil;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.daltedex.smartdialer.utils.CustomLogUtil;
import com.daltedex.smartdialer.utils.ExternalStorage;
import com.daltedex.smartdialer.utils.EzalterUtil;
import com.daltedex.smartdialer.utils.PluginUtil;
import com.daltedex.smartdialer.utils.ProcessUtil;
import com.daltedex.smartdialer.utils.TransferPerfEssentialData;
import com.daltedex.smartdialer.utils.debug.MonitorHandler;
import com.daltedex.smartdialer.utils.debug.TAsyncTask;
import com.daltedex.smartdialer.v6.TPDStartupActivity;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.daltedex.usage.UsageRecorder;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimerTask;

public class TPApplication extends Application {
    private static final String TAG = "TPApplication";

    /**
     * Serial key shared by the startup IO task and every AppStateTracer task submitted to
     * BackgroundExecutor, so they all go to the executor under one serial name.
     */
    private static String BACKGROUND_TASK_SERIAL = "TPApplication";

    /**
     * Cached TLog configuration. initBaseUtil builds and installs it only while this is null, so
     * TLog is initialized at most once per process.
     */
    private static TLog.Config sConfig = null;

    /**
     * Application context for static callers and anonymous callbacks. getAppContext returns null
     * until onCreate assigns it.
     */
    private static Context sAppCtx;

    @Override
    public void onCreate() {

        // Assigned first because logKeyPoint, the BaseUtil adapter, the pixel-paint callbacks and
        // doInitBugly all read this static field.
        sAppCtx = this;

        // ProcessManager must be initialized before its process queries are used; every later
        // branch in onCreate depends on these two flags.
        ProcessManager.initialize(this);
        final boolean mainProcess = ProcessManager.getInst().isMainProcess();
        final boolean ctRemoteProcess = ProcessManager.getInst().isCtRemoteProcess();

        // Base utilities and the stat recorder are set up only in the main and remote processes;
        // any other process skips them.
        if (mainProcess || ctRemoteProcess) {
            initBaseUtil();
            StatRecorder.initialize(StatConst.USAGE_TYPE, new UsageAssist(), ChannelCodeUtils.isGoogleChannel());
        }

        if (mainProcess) {
            // Builds the startup log line, including the fixed version code 6669 from
            // getCurVersionCode.
            logKeyPoint(String.format("onCreate.  appVersion=[%4d] buildType=[%s] isDebug=[%b] buildTime=[%s]",
                    getCurVersionCode(), "release", false, "2020-05-06 17:03:14"));
            TLog.i("PerformanceMonitor", "TPApplication.onCreate.begin");

            TransferPerfEssentialData.checkTransferData();
        } else {
            logKeyPoint("onCreate");
        }

        // Runs in every process that enableBugly allows; the actual setup happens inside a
        // TAsyncTask, not on this thread.
        initBugly();

        if (mainProcess || ctRemoteProcess) {
            // Ad platforms are installed before MonitorHandler is initialized, and only in the two
            // processes that show UI.
            initAdPlatforms();
            MonitorHandler.getInst().initialize(this);
        }

        // Clears page-enter timestamps in every process before any activity can record new ones.
        PerformanceMonitor.clearPageEnterTimestamp();
        if (mainProcess) {
            Metis.getInstance()
                    .init(this, TPDStartupActivity.class.getName(), new AbsMetisAssist() {
                        @Override
                        public void onStatisticRecord(String event, String key, Map<String, Object> values) {
                            UsageRecorder.record(event, key, values);
                        }

                    });
        }

        if (mainProcess) {
            // sInstallDexTimestamp is recorded in attachBaseContext.
            if (sInstallDexTimestamp > 0) {
                PerformanceMonitor.recordTimestamp("dexInstall", sInstallDexTimestamp);
            }
        }
        PerformanceMonitor.recordTimestamp("tpApplication", System.currentTimeMillis());
        // super.onCreate is called only after the early timestamps are taken, so those timestamps
        // exclude the framework's own work.
        super.onCreate();
        if (mainProcess) {
            PermissionWrapper.init();
            AndroidOAdapter.bindAllService(this);
            // The receiver registered here is released by AndroidOHandler in onTerminate.
            AndroidOHandler.getInst().init(this);
        }

        // Model and crash-report managers are initialized in every process, not just the main one.
        ModelManager.initialize(this);
        CrashReportManager.getInst().initialize(this);

        // The tracer is created in every process but is registered only for the main and remote
        // processes; initCheck runs only in the main process.
        AppStateTracer tracer = new AppStateTracer();
        if (mainProcess || ctRemoteProcess) {
            registerActivityLifecycleCallbacks(tracer);
        }

        if (mainProcess || ctRemoteProcess) {
            Activator.initialize();
            TAsyncTask.init();

            MonitorHandler.getInst().checkStart();
        }

        if (mainProcess) {
            AccountUtil.registerListener(new AccountListener());
            // Schedules CheckAppInitStatusRunnable to run after MAX_TRANSITION_TIME. If no
            // activity has resumed by then, startup is reported as being in the background.
            tracer.initCheck();
            CommercialManager.load(new CommercialWrapper());

            // IO task that resets the persisted state keys AppStateTracer reads, so values from
            // the previous run do not carry over. It also stores the CPU time of the main and
            // remote processes and the current launch id.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    int pid = android.os.Process.myPid();
                    long cputimeMain = CpuUtil.getProcCpuTime(pid);
                    long cputimeRemote = CpuUtil.getProcCpuTime(ProcessManager.getInst().getRemotePid());
                    TLog.i(TAG, "app.init  cputime_main=[%d] cputime_remote=[%d]", cputimeMain, cputimeRemote);

                    // Resetting this to 0 lets onAppEnterForeground write a fresh time, because it
                    // only writes when the stored value is zero or less.
                    PrefEssentialUtil.setKey("app_enter_foreground_timestamp", 0l);
                    PrefEssentialUtil.setKey("app_status", false);
                    PrefEssentialUtil.setKey("app_status_changed_nanos", System.nanoTime());
                    PrefEssentialUtil.setKey("activity_status", false);
                    PrefEssentialUtil.setKey("app_enter_foreground_nanos", 0l);
                    PrefEssentialUtil.setKey("app_enter_background_nanos", 0l);
                    PrefEssentialUtil.setKey("app_last_cputime_main", cputimeMain);
                    PrefEssentialUtil.setKey("app_last_cputime_remote", cputimeRemote);
                    PrefEssentialUtil.setKey("app_launch_id", PerformanceMonitor.getLaunchId());
                    PrefEssentialUtil.setKey("app_status_change_index", 0);

                    if ("release".equals("debug") || "release".equals("daily")) {
                        PrefEssentialUtil.setKey("internal_user", true);
                        TLog.i(TAG, "internal user!");
                    }
                }
            }, null, BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);
        }

        if (mainProcess) {
            TLog.i("PerformanceMonitor", "TPApplication.onCreate.end");

            // Plugin preparation runs after the end-of-onCreate log line, and only in the main
            // process.
            PluginUtil.prepare();
        }

        PerformanceMonitor.recordTimestamp("tpApplicationEnd", System.currentTimeMillis());

        if (mainProcess) {
            initImageLoader();
        }

        if (mainProcess) {
            Metis.getInstance()
                    .init(this, TPDStartupActivity.class.getName(), new AbsMetisAssist() {
                        @Override
                        public void onStatisticRecord(String event, String key, Map<String, Object> values) {
                            UsageRecorder.record(event, key, values);
                        }

                    });
        }

        // Configures the permission guide: app name, icon, accessibility label, the user-facing
        // hint and dialog texts, and the six permissions to walk the user through.
        ConfigHandler.getInstance().
                setAppName(getString(com.qq.e.R.string.app_name))
                .setIconResId(com.game.matrix_pixelpaint.R.drawable.icon_dialer)
                .setServiceLabel(getString(R.string.accessibility_service_label))
                .setPermissionGuildHint("完成设置即可使用开心图图乐喔～")
                .setQuitDialogTitle("权限开启完成才能使用开心图图乐")
                .setQuitDialogContent("权限未全部开启，会影响开心图图乐完整的体验")
                .setPermissionSuccessHint("非常棒！权限设置完毕")
                .setHalfPermissionTitle("不要手动操作中断哦～")
                .setToastDisplayName("开启蓝光防护")
                .setLockDisplayName("锁屏显示")
                .setPermissionList(
                        Permission.TOAST,
                        Permission.AUTO_BOOT,
                        Permission.BACKGROUND_SHOW,
                        Permission.ALLOW_NOTI,
                        Permission.BACKGROUND_PROTECT,
                        Permission.LOCK_SCREEN_SHOW
                );

        // ezalter初始化
        if (mainProcess) {
            // initEzalter reads the account auth token, so it runs after the AccountListener
            // registration above. AdGateUtil.checkState follows it.
            initEzalter();
            AdGateUtil.checkState();

        }

        if (mainProcess) {
            // Registered after AppStateTracer. Android dispatches lifecycle callbacks in
            // registration order, so this decorator sees each event after the tracer does.
            TracerWrapper.init(this, "main");
            registerActivityLifecycleCallbacks(new TracerLifeCycleDecorator());
            AdLimitUtil.fetchAdDuration();
        }


        if (mainProcess) {
            // The HTTP client is configured before the pixel-paint module is initialized, because
            // the module's entry may issue requests through it.
            initDaltedexHttp();

            // Bridges the pixel-paint module to app services: ad gating, video counts, channel
            // code, web pages and experiment values.
            PixelPaintExpEntry.init(new PixelPaintExpEntry.ExpCallback() {
                @Override
                public boolean canShow(String place) {
                    return Controller.canShow(place);
                }

                @Override
                public int getCriticalVideoCount(String place) {
                    return Controller.getCriticalVideoCount(place);
                }

                @Override
                public String getChannelCode() {
                    return ChannelCodeUtils.getChannelCode(sAppCtx);
                }

                @Override
                public void launchWebView(String url) {
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                    // application context, not from an Activity.
                    Intent intent = new Intent(sAppCtx, BrowserActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("target_forward_url", url);
                    sAppCtx.startActivity(intent);
                }

                @Override
                public boolean shouldShowPolicyDialog() {
                    // The policy dialog is shown only for the channel code "01000P"; every other
                    // channel returns false.
                    return "01000P".equals(ChannelCodeUtils.getChannelCode(sAppCtx));
                }

                @Override
                public boolean shouldShowAd() {
                    return AdGateUtil.isAdOpen();
                }

                @Override
                public void ezTrigger(ArrayList<String> ids) {
                    EzalterUtil.triggerDiv(ids);
                }

                @Override
                public String ezGetValue(String setId, String defaultValue) {
                    return EzalterUtil.getValue(setId, defaultValue);
                }
            });

            OaidManager.init(this);
            // init must come before requestOaid; the false argument is passed straight through to
            // OaidManager.
            OaidManager.requestOaid(this, false);

            // First run after 15000 ms, then every 30000 ms. The auth token is read fresh on each
            // run, so a later login is picked up.
            BackgroundTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    UploadInBack.getInstance().checkAndUpload(AccountUtil.getAuthToken(), false);
                }
            }, 15000, 30000);
        }
    }

    /**
     * Configures TLog once, then installs the BaseUtil adapter, then calls NetHandler.init. The
     * adapter reports false for all three debug flags, returns no loop config, an empty proxy
     * list, an empty SIM number, and a login secret read from the "seattle_tp_secret" preference
     * (defaulting to "").
     */
    private void initBaseUtil() {
        /*
	      实例化TLog并初始化配置
        */
        if (sConfig == null) {
            // Log levels and the maximum file size are passed through as raw numbers; the file
            // path is relative, not absolute.
            sConfig = TLog.createConfig()
                    .setConsoleLogLevel(3)
                    .setFileLogLevel(2)
                    .setConsoleLogLevelMin(4)
                    .setFileLogLevelMin(4)
                    .setFileMaxSize(1L)
                    .setEnableTinyFormat(0b1110) //   14
                    .setFilePath("sdcard/tplog/baseutil.log")
                    .setConsoleUnifiedTag("baseutil");
            TLog.initialize(this, sConfig);
        }

        BaseUtil.init(new BaseUtil.IAdapter() {


            @Override
            public LooopRequestConfig getLooopConfig() {
                return null;
            }

            @Override
            public RequestConfig.RequestConfigBuilder getRequestConfigBuilder() {
                // A new builder is made on every call, so a changed "webview_user_agent"
                // preference takes effect on the next request config; a missing value gives an
                // empty user agent.
                return new RequestConfig.RequestConfigBuilder()
                        .supportGzip(true)
                        .webviewUserAgent(PrefUtil.getKeyString("webview_user_agent", ""));
            }

            @Override
            public String getChannelCode() {
                return ChannelCodeUtils.getChannelCode(TPApplication.this);
            }

            @Override
            public boolean isDebugMode() {
                return false;
            }

            @Override
            public boolean isStrictDebugMode() {
                return false;
            }

            @Override
            public boolean isDebugServer() {
                return false;
            }

            @Override
            public String getSimPhoneNumber() {
                try {
                    return "";
                } catch (Exception e) {
                    return "";
                }
            }

            @Override
            public Context getAppContext() {
                return sAppCtx;
            }

            @Override
            public String getLoginSecret() {
                String appSecret = PrefEssentialUtil.getKeyString("seattle_tp_secret", "");
                return appSecret;
            }

            @Override
            public ArrayList<String> getWS2ProxyAddress() {
                return new ArrayList<>();
            }
        });
        NetHandler.init();
    }

    /**
     * Fixed version code, also written into the onCreate log line.
     */
    public static int getCurVersionCode() {
        return 6669;
    }

    public static Context getAppContext() {
        return sAppCtx;
    }


    public void initImageLoader() {

    }

    private void initAdPlatforms() {
        // Installs the ad platforms using AdsPlatformOptions built from this application.
        Platforms.install(TPApplication.this, new AdsPlatformOptions(this),new String[]{null});
    }

    /**
     * True on API levels below 21 or at 23 and above, in any process. On API 21 and 22 it is true
     * only in the main or remote process; for example, a third process on API 22 gets false and
     * skips Bugly.
     */
    private boolean enableBugly() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ||
                ProcessManager.getInst().isMainProcess() || ProcessManager.getInst().isCtRemoteProcess();
    }

    private void initBugly() {
        if (!enableBugly()) {
            return;
        }

        // Local task that performs the Bugly setup, then calls MonitorHandler.checkStart, both
        // inside doInBackground rather than on the calling thread.
        class BuglyInitAsyncTask extends TAsyncTask {
            @Override
            protected Object doInBackground(Object[] params) {
                doInitBugly(sAppCtx);
                MonitorHandler.getInst().checkStart();

                return null;
            }
        }

        new BuglyInitAsyncTask().execute();
    }

    /**
     * Android does not call onTerminate on production devices, so this unregister step runs only
     * in emulated process environments.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();

        AndroidOHandler.getInst().unregisterReceiver();
    }

    /**
     * Builds the Bugly strategy. Only the main process registers the crash callback, which
     * supplies fixed extra bytes and an empty key-value map. Channel and version are then set, and
     * the user id is added in the main and remote processes.
     */
    private void doInitBugly(Context context) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);

        final boolean mainProcess = ProcessManager.getInst().isMainProcess();
        if (mainProcess) {
            strategy.setUploadProcess(true);
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                @Override
                public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                    byte[] extraData = null;
                    try {
                        extraData = "Extra data.".getBytes("UTF-8");
                    } catch (Exception e) {
                    }
                    return extraData;
                }

                @Override
                public Map onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                    Map<String, String> map = new LinkedHashMap<>();

                    return map;
                }
            });

        }
        // Other processes end up with false here, so crash data is uploaded only from the main
        // process.
        strategy.setUploadProcess(mainProcess);

        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
        CrashReport.setAppChannel(context, ChannelCodeUtils.getChannelCode(context));
        // The version string is a fixed prefix followed by the value ManifestMetaInfoUtil reads
        // from the manifest.
        CrashReport.setAppVersion(context, "6.6.6.9_" + ManifestMetaInfoUtil.getBuglyVersion(context));

        final boolean ctRemoteProcess = ProcessManager.getInst().isCtRemoteProcess();
        if (mainProcess || ctRemoteProcess) {
            String userId = PrefEssentialUtil.getKeyString("account_user_id", "");
            // The user id is set only when the stored "account_user_id" value is non-empty; a
            // missing preference yields "" and is skipped.
            if (!TextUtils.isEmpty(userId)) {
                CrashReport.setUserId(userId);
            }
        }
    }

    /**
     * Wraps the process short name in brackets and right-aligns it to 15 characters. For example,
     * "remote" becomes "[remote]" (8 characters) padded with 7 leading spaces. Requires sAppCtx to
     * be set.
     */
    private static void logKeyPoint(String msg) {

        CustomLogUtil.keyLog(TAG, String.format("%15s ### %s", String.format("[%s]",
                ProcessUtil.getCurrentProcessShortName(sAppCtx)), msg));
    }

    /**
     * Set once per process in attachBaseContext, which runs before onCreate reads it.
     */
    private static long sInstallDexTimestamp;

    @Override
    protected void attachBaseContext(Context base) {

        try {
            // An IllegalStateException from the base call is swallowed so the timestamp and
            // MultiDex install still run.
            super.attachBaseContext(base);
        } catch (IllegalStateException e) {
        }

        // Taken just before MultiDex.install, so the "dexInstall" mark recorded in onCreate is the
        // moment dex installation started.
        sInstallDexTimestamp = System.currentTimeMillis();
        // multidex 安装
        MultiDex.install(this);
    }

    protected static boolean isPopUpActivityAlive() {
        return false;
    }

    private void doInitSmallVideo(Context context) {
        if (ExternalStorage.getTouchPalContactDir() == null) {
            return;
        }
    }

    /**
     * 默认使用 NO_CACHE 模式
     */
    private void initDaltedexHttp() {
        // init must come before getInstance. A Gzip request interceptor is added and debug output
        // is turned off.
        DaltedexHttp.init(this);
        DaltedexHttp.getInstance()
                .setBaseUrl("http://app-api.example/")
                .setCacheMode(CacheType.NO_CACHE)
                .setCacheDiskConverter(new GsonDiskConverter())
                .addInterceptor(new GzipRequestInterceptor())
                .debug("pixelpaintHttp", false);
    }

    /**
     * Initializes the Ezalter client with an empty platform and an empty tag list. A token update
     * is sent only when an auth token exists. The activate type is NEW when the "activate_type"
     * preference is missing or equals "new", and UPGRADE for any other value.
     */
    private void initEzalter() {
        String appName = Constants.MATRIX_APP_NAME;
        String appIdentifier = com.daltedex.smartdialer.tools.Activator.getUniqueIdentifier();
        TLog.d("Ezalter", "app identifier: " + appIdentifier);
        String platform = "";
        ArrayList<String> tags = new ArrayList<>();
        EzalterClient.getInstance().initialize(this, appName, appIdentifier, platform, tags);

        String authToken = AccountUtil.getAuthToken();
        if (!TextUtils.isEmpty(authToken)) {
            final EzalterClient.ActivateRegion activateRegion = EzalterClient.ActivateRegion.CN;
            final String activateTypeStr = PrefUtil.getKeyString("activate_type", "new");
            final EzalterClient.ActivateType activateType = TextUtils.equals(activateTypeStr, "new") ? EzalterClient.ActivateType.NEW : EzalterClient.ActivateType.UPGRADE;
            EzalterClient.getInstance().triggerTokenUpdate(authToken, activateRegion, activateType);
        } else {
            TLog.w("Ezalter", "token is empty now");
        }
    }

    /**
     * Tracks app-level foreground state through two persisted flags: activity_status (an activity
     * is resumed) and app_status (app in foreground). A resume marks the activity flag true and
     * promotes the app to foreground if it was not already. A pause clears the flag and schedules
     * a check 1000 ms later; any resume cancels that check. For example, when activity A pauses at
     * t and B resumes at t+300 ms, the pending check is cancelled and no background event fires.
     */
    static class AppStateTracer implements ActivityLifecycleCallbacks {
        private static final HashSet<String> PASSIVE_HOME_OTS_SET = new HashSet<String>() {{
            this.add(TPDTabActivity.class.getName());
        }};

        /**
         * Holds the resumed activity; cleared on every pause.
         */
        private Activity mCurrentActivity;

        /**
         * Delay in milliseconds before a pause counts as leaving the app; also the delay used by
         * initCheck.
         */
        private final long MAX_TRANSITION_TIME = 1000l;

        private final String CHECK_APP_INIT_STATUS_TASK_ID = "check_app_init_status";
        private final String CHECK_APP_STATUS_TASK_ID = "check_app_status";

        private String mCurrentActivityName;
        /**
         * Set when an activity other than TPDStartupActivity is created, and cleared at the end of
         * the next resume, so that resume can skip the switch ad.
         */
        private boolean mIsOnCreate;
        //标志是否需要检查app初始化调用
        private boolean mShouldCheckInitTask;
        private boolean mNoQuickExit;

        /**
         * Arms the one-time startup check. The first onActivityResumed cancels it and clears
         * mShouldCheckInitTask.
         */
        void initCheck() {
            mShouldCheckInitTask = true;

            Runnable checkAppStatusRunnable = new CheckAppInitStatusRunnable();

            BackgroundExecutor.execute(checkAppStatusRunnable, CHECK_APP_INIT_STATUS_TASK_ID, MAX_TRANSITION_TIME,
                    BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);

        }

        private boolean isInAdActivity(Activity activity) {
            // Matches the two openadsdk landing-page activities and the naga in-app browser.
            return activity instanceof TTLandingPageActivity || activity instanceof TTVideoLandingPageActivity || activity instanceof com.daltedex.ads.naga.browser.BrowserActivity;
        }

        @Override
        public void onActivityResumed(final Activity activity) {
            logKeyPoint(String.format("onActivityResumed  className=[%s]", activity.getClass().getName()));

            mCurrentActivity = activity;
            mCurrentActivityName = activity.getClass().getName();
            if (mShouldCheckInitTask) {
                // Cancelled on the first resume so a normal startup is not reported as being in
                // the background.
                BackgroundExecutor.cancelAll(CHECK_APP_INIT_STATUS_TASK_ID, false);
                mShouldCheckInitTask = false;
            }
            MonitorHandler.getInst().checkStart();

            // Cancelling the pending background check here is what keeps a switch from one
            // activity to the next from counting as leaving the app.
            BackgroundExecutor.cancelAll(CHECK_APP_STATUS_TASK_ID, false);
            // Runs on the shared serial. It sets the activity flag, then returns early if
            // app_status is already true; otherwise it performs the foreground transition.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    setActivityForeground(true);

                    if (isAppForeground()) {
                        return;
                    }

                    onAppEnterForeground();

                }
            }, null, BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);

            // The switch ad is considered only in the main process and only when this resume is
            // not the first one after a fresh activity create.
            if (ProcessManager.getInst().isMainProcess() && !mIsOnCreate) {
                SplashActivity.checkToShowSwitchAd(activity);
            }

            // Clears the back time that onAppEnterBackground stores for the main process.
            PrefUtil.deleteKey("last_back_time");

            mIsOnCreate = false;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            logKeyPoint(String.format("onActivityPaused  className=[%s]", activity.getClass().getName()));

            mCurrentActivity = null;

            if (activity != null) {

                try {
                    if (isInAdActivity(activity) && isPopUpActivityAlive()) {
                        activity.moveTaskToBack(true);
                    }
                } catch (Exception e) {
                    // ignore
                }
            }

            // Clears the activity flag. If the app is already in the background there is nothing
            // to do; otherwise it schedules the delayed background check under a task id that a
            // following resume can cancel.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    setActivityForeground(false);

                    //app已经处于后台, 忽略此callback
                    if (!isAppForeground()) {
                        return;
                    }

                    BackgroundExecutor.execute(mCheckAppBackgroundRunnable, CHECK_APP_STATUS_TASK_ID, MAX_TRANSITION_TIME,
                            BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);
                }
            }, null, BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            logKeyPoint(String.format("onActivityCreated  className=[%s]", activity.getClass().getName()));
            MemoryMonitor.getInst().onActivityCreated(activity);

            // Compares simple class names, so creating TPDStartupActivity leaves mIsOnCreate
            // unchanged.
            if (!TextUtils.equals(activity.getClass().getSimpleName(),
                    TPDStartupActivity.class.getSimpleName())) {
                mIsOnCreate = true;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            logKeyPoint(String.format("onActivityStopped  className=[%s]", activity.getClass().getName()));
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            logKeyPoint(String.format("onActivityDestroyed  className=[%s]", activity.getClass().getName()));

            MemoryMonitor.getInst().onActivityDestroyed(activity);

        }

        private void setActivityForeground(final boolean foreground) {
            PrefEssentialUtil.setKey("activity_status", foreground);
        }


        private boolean isActivityForeground() {
            return PrefEssentialUtil.getKeyBoolean("activity_status", false);
        }

        /**
         * Does nothing if the state is unchanged. Otherwise it records the change time in
         * nanoseconds first, then the new status.
         */
        private void setAppForeground(final boolean foreground) {
            if (isAppForeground() == foreground) {
                return;
            }

            PrefEssentialUtil.setKey("app_status_changed_nanos", System.nanoTime());
            PrefEssentialUtil.setKey("app_status", foreground);
            TLog.i(TAG, "setAppForeground_" + foreground + " mCurrentActivityName : " + mCurrentActivityName);
        }

        private boolean isAppForeground() {
            return PrefEssentialUtil.getKeyBoolean("app_status", false);
        }

        /**
         * While foreground startup is still running, this cancels the pending startup-background
         * timing task. The foreground timestamp is written only when the stored value is zero or
         * less, so the first entry time is kept until onAppEnterBackground resets it.
         */
        private void onAppEnterForeground() {
            logKeyPoint(String.format(" -------------- onAppEnterForeground"));
            setAppForeground(true);

            if (!ProcessManager.getInst().isForegroundStartupFinished()) {
                BackgroundExecutor.cancelAll(ENTER_BG_TIME_TASK_ID, false);
            }

            if (PrefEssentialUtil.getKeyLong("app_enter_foreground_timestamp", 0) <= 0) {
                PrefEssentialUtil.setKey("app_enter_foreground_timestamp", System.currentTimeMillis());
            }

            notifyAppStateForAndes(true);
            ProcessManager.getInst().onAppForeground();
            PerformanceMonitor.onAppForeground();
            CrashReportManager.getInst().onAppForeground();
        }

        private void notifyAppStateForAndes(boolean foreground) {
        }

        //最后记录进入后台的时间
        private long mEnterBackgroudTime;

        /**
         * Marks the app as backgrounded. During an unfinished startup it schedules a check 5000 ms
         * later. It then reports foreground duration in seconds by integer division: entering at
         * 1,000,000 ms and leaving at 1,125,500 ms gives 125. It resets the timestamp and deletes
         * is_passive_active, so the next session reads that flag's default of true.
         */
        private void onAppEnterBackground() {

            logKeyPoint(String.format(" ------ onAppEnterBackground"));
            setAppForeground(false);

            if (!ProcessManager.getInst().isForegroundStartupFinished()) {
                // Captured now so StartupEnterBackgroundRunnable records the actual leave time,
                // not its own delayed run time.
                mEnterBackgroudTime = System.currentTimeMillis();
                BackgroundExecutor.execute(mStartupEnterBackgroundRunnable, ENTER_BG_TIME_TASK_ID,
                        ENTER_BG_TIME_DELAY_CHECK_MILLS, ENTER_BG_TIME_SERIAL_ID,
                        BackgroundExecutor.ThreadType.IO);
            }

            if (ProcessManager.getInst().isMainProcess() && !isAppForeground()) {
                PrefUtil.setKey("last_back_time", System.currentTimeMillis());
            }

            long foregroundStartTime = PrefEssentialUtil.getKeyLong("app_enter_foreground_timestamp", 0);
            if (foregroundStartTime > 0) {
                long runInForegroundTime = (System.currentTimeMillis() - foregroundStartTime) / 1000;
                boolean isPassive = PrefEssentialUtil.getKeyBoolean("is_passive_active", true);
                PrefEssentialUtil.setKey("app_enter_foreground_timestamp", 0L);
                logKeyPoint(String.format("foregroundTime=[%d] passive=[%b]", runInForegroundTime, isPassive));

                Map<String, Object> data = new HashMap<String, Object>();
                data.put("second", runInForegroundTime);
                data.put("passive", isPassive);
                com.daltedex.smartdialer.usage.StatRecorder.record("app_keep_forground_active", data);
            }

            // Records the background path event, then flushes stats in real time before notifying
            // the other monitors.
            com.daltedex.smartdialer.usage.StatRecorder.record("path_usage_sequence", "usage_id", "099");
            com.daltedex.smartdialer.usage.StatRecorder.realTimeSend();

            notifyAppStateForAndes(false);
            ProcessManager.getInst().onAppBackground();
            PerformanceMonitor.onAppBackground();
            PrefEssentialUtil.deleteKey("is_passive_active");

            CrashReportManager.getInst().onAppBackground();
        }

        /**
         * Delay before recording a background entry that happened during startup; the task and
         * serial ids below let onAppEnterForeground cancel it.
         */
        private final long ENTER_BG_TIME_DELAY_CHECK_MILLS = 5000l;
        private final String ENTER_BG_TIME_TASK_ID = "enter_bg_time";
        private final String ENTER_BG_TIME_SERIAL_ID = "enter_bg_time";


        /**
         * Runs after the 5000 ms delay. If foreground startup finished in the meantime, it records
         * nothing; otherwise it stores the time saved in mEnterBackgroudTime.
         */
        private class StartupEnterBackgroundRunnable implements Runnable {
            @Override
            public void run() {
                if (ProcessManager.getInst().isForegroundStartupFinished()) {
                    return;
                }

                PerformanceMonitor.recordTimestamp("startupEnterBackground", mEnterBackgroudTime);
            }
        }

        private Runnable mStartupEnterBackgroundRunnable;

        /**
         * Runs once, 1000 ms after initCheck. If no activity has resumed by then, it tells
         * ProcessManager and PerformanceMonitor the app is in the background, without changing
         * app_status or sending stats.
         */
        private class CheckAppInitStatusRunnable implements Runnable {

            @Override
            public void run() {
                if (!isActivityForeground()) {
                    ProcessManager.getInst().onAppBackground();
                    PerformanceMonitor.onAppBackground();

                }
            }
        }

        /**
         * Re-reads the activity flag when the delay expires; if it is still false, the app has
         * left the foreground.
         */
        private class CheckAppBackgroundRunnable implements Runnable {

            @Override
            public void run() {
                if (!isActivityForeground()) {
                    onAppEnterBackground();
                }
            }
        }

        private Runnable mCheckAppBackgroundRunnable;

        /**
         * The runnables are created once here, so repeated scheduling and cancelling by task id
         * always refers to the same instances.
         */
        AppStateTracer() {
            mCheckAppBackgroundRunnable = new CheckAppBackgroundRunnable();
            mStartupEnterBackgroundRunnable = new StartupEnterBackgroundRunnable();
        }
    }


}
