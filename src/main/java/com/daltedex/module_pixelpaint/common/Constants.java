/*
 * Central constants for the pixel painting module: ad slot ids, image unlock and type codes,
 * material file paths, preference keys and key templates. Each ad slot id is a prefix read from
 * the manifest metadata plus a fixed offset. Several fields call the application context from
 * BaseUtil while the class is statically initialized, so the first access to any of them needs
 * that context to be available. Fields ending in a %s placeholder are templates that yield one key
 * per substituted value.
 */
package com.daltedex.module_pixelpaint.common;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.ManifestMetaInfoUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static initializers run in declaration order, so MATRIX_TU_PREFIX is computed before any slot id
 * that adds to it. Every offset used below is distinct, so the slot ids stay distinct for any
 * prefix value.
 */
public class Constants {

    // 动态tu前缀
    public static final int MATRIX_TU_PREFIX = ManifestMetaInfoUtil.getTuPrefix(BaseUtil.getAppContext());
    // 过滤滤镜视频 tu
    public static final int AD_FILTER_REWARD_VIDEO_TU = MATRIX_TU_PREFIX + 201;
    /**
     * Each slot id is prefix plus offset; with a prefix of 1000, this one would be 1202 and the
     * filter slot above 1201.
     */
    public static final int AD_REWARD_PROPERTY_TU = MATRIX_TU_PREFIX + 202;
    public static final int AD_DRAW_FINISH_TU = MATRIX_TU_PREFIX + 5;//只用于 高价值广告
    // 限时画 右侧锁挂件广告tu
    public static final int AD_TIME_LIMIT_REWARD = MATRIX_TU_PREFIX + 20;
    //双倍广告
    public static final int AD_DOUBLE_AWARD_TU = MATRIX_TU_PREFIX + 221;
    //限时画信息流广告
    public static final int AD_IN_DRAW_TU_2 = MATRIX_TU_PREFIX + 222;
    //首页底部开关广告
    public static final int AD_SBML = MATRIX_TU_PREFIX + 223;
    //首页，3连点击广告
    public static final int AD_HOMELIST_3_TIME_CLICK = MATRIX_TU_PREFIX + 27;
    //信息流广告
    public static final int AD_INFOFLOW_TU = MATRIX_TU_PREFIX + 29;
    //抽奖兑换页原生广告
    public static final int AD_LOTTERY_EXCHANGE_TU = MATRIX_TU_PREFIX + 230;
    //抽奖结果弹框广告
    public static final int AD_LOTTERY_PRIZE_DIALOG_TU = MATRIX_TU_PREFIX + 31;
    //抽奖获得vip
    public static final int AD_LOTTERY_VIP_TU = MATRIX_TU_PREFIX + 280;
    //分享画原生广告
    public static final int AD_SHARE_DRAW_TU = MATRIX_TU_PREFIX + 32;
    //过滤故事情节原生广告
    public static final int AD_FILTER_UNLOCK_STORY_LINE_MATERIAL_TU = MATRIX_TU_PREFIX + 33;
    //画详情页line退出广告
    public static final int AD_DRAWDETAILS_EXIT_STORYLINE = MATRIX_TU_PREFIX + 34;
    //画详情页line切换弹插屏广告
    public static final int AD_DRAW_BOTTOM_BANNER_TU = MATRIX_TU_PREFIX + 35;
    //功能开关
    public static final int AD_SWITCH_INFO_FLOW_TU = MATRIX_TU_PREFIX + 93;
    /**
     * Offset 193 is the 93 of the older switch slot plus 100, so both switch ids coexist as
     * separate values.
     */
    public static final int AD_SWITCH_INFO_FLOW_TU_NEW = MATRIX_TU_PREFIX + 193;
    //备用开关
    public static final int AD_BACKUP_INTERACTION_AD = MATRIX_TU_PREFIX + 37;
    //画详情页line切换原生广告
    public static final int AD_DRAW_BOTTOM_BANNER_NATIVE_TU = MATRIX_TU_PREFIX + 41;
    //摇一摇信息流广告
    public static final int AD_SHAKE_BUTT_REWARD_TU = MATRIX_TU_PREFIX + 281;
    //摇一摇信息流广告 新样式
    public static final int AD_SHAKE_BUTT_REWARD_NEW_TU = MATRIX_TU_PREFIX + 295;
    /**
     * A preference key, not a slot id; its string value equals the field name.
     */
    public static final String AD_SHAKE_BUTT_REWARD_NEW_TU_EZ_SHOW_COUNT = "AD_SHAKE_BUTT_REWARD_NEW_TU_EZ_SHOW_COUNT";//记录展示几次
    //摇一摇信息流广告 新样式 ez
    public static final int AD_SHAKE_BUTT_REWARD_NEW_TU_EZ = MATRIX_TU_PREFIX + 78;
    //转盘banner广告,底部广告banner, 点击触发插屏tu
    public static final int AD_LOTTERY_NAGA_ICON_TU = MATRIX_TU_PREFIX + 85;
    //转盘banner广告,底部广告banner, 点击触发插屏tu
    public static final int AD_HOME_NAGA_ICON_TU = MATRIX_TU_PREFIX + 86;

    /**
     * The offset 79 sits next to 78 of the ez shake slot but is its own id.
     */
    public static final int AD_DRAW_NAGA_ICON_TU = MATRIX_TU_PREFIX + 79;
    //首页插屏广告
    public static final int AD_HOME_LIST_TU = MATRIX_TU_PREFIX + 811;
    //抽奖页添加进入画板广告
    public static final int AD_LOTTERY_PAN_TU = MATRIX_TU_PREFIX + 70;
    //自动涂色
    public static final int AD_AUTO_DRAW_TU = MATRIX_TU_PREFIX + 287;
    //插屏广告---------开屏广告备用广告
    public static final int AD_SPECIAL_TU_1 = MATRIX_TU_PREFIX + 290;
    //插屏广告---------每日推荐弹框广告  AD_SPECIAL_TU_2
    public static final int AD_SPECIAL_TU_2 = MATRIX_TU_PREFIX + 291;

    //转盘视频插屏广告
    public static final int AD_LOTTERY_REWARD_TU = MATRIX_TU_PREFIX + 602;

    //抽奖奖励广告
    public static final int AD_LOTTERY_NATIVE_TU = MATRIX_TU_PREFIX + 603;
    //画 tab 切换插屏
    public static final int AD_FULLSCREEN_TAB_CHANGE_TU = MATRIX_TU_PREFIX + 604;

    /**
     * Offsets 113 and 114 give two adjacent ids for the lottery double reward flow.
     */
    public static final int AD_LOTTERY_DOOUBLE_REWARD_TU = MATRIX_TU_PREFIX + 113;

    public static final int AD_LOTTERY_DOOUBLE_COMMERCIAL_TU = MATRIX_TU_PREFIX + 114;

    /**
     * Offsets 137 and 138 pair the full-screen and regular draw-finish play slots.
     */
    public static final int AD_FULLSCREEN_DRAW_FINISH_PLAY_TU = MATRIX_TU_PREFIX + 137;
    public static final int AD_DRAW_FINISH_PLAY_TU = MATRIX_TU_PREFIX + 138;

    /**
     * Unlock types 0, 1 and 2 are compared as plain ints, so each must stay unique among the
     * unlock types.
     */
    public static final int IMAGE_UNLOCK_TYPE_NORMAL = 0;
    public static final int IMAGE_UNLOCK_TYPE_AD = 1;
    public static final int IMAGE_UNLOCK_TYPE_SUBSCRIBE = 2;

    /**
     * Image type codes 3 and 4 do not reuse the unlock type values 0 to 2.
     */
    public static final int IMAGE_TYPE_AD = 3;//广告内容的图的id
    public static final int IMAGE_TYPE_BANNER = 4;

    public static final String SERVER_HOST = "http://api.example/";
    public static final String MATERIALS_DIR = "materials";
    /**
     * Concatenating the File with strings uses its path text, and the trailing separator lets a
     * file name be appended directly, giving "<external files dir>/materials/".
     */
    public static final String BASE_PATH = BaseUtil.getAppContext().getExternalFilesDir(null) + File.separator
            + MATERIALS_DIR + File.separator;
    /**
     * These relative paths begin with the same "materials" folder as MATERIALS_DIR.
     */
    public static final String VERSION_PATH = "materials/material_version.json";
    public static final String TABIMAGE_SDCARDPATH = "materials/data/tab_icons/";
    public static final String DATA_PATH = "materials/data.zip";

    //引导页面相关 去视频下一步引导
    public static final String GUIDE_DETAILS = "GUIDE_DETAILS_190816";

    public static final String GUIDE_HOME = "GUIDE_HOME";

    public static final String INIT_JSON_PATH = "materials/material_data_source.json";

    public static final String ALARM_PUSH_ACTION_2 = "pixel.draw.coloring.number.unicorn.art.ACTION_2";

    // 一周（毫秒）
    public static final long SHOW_RATE_INTERVAL = 7 * 24 * 60 * 60 * 1000L;

    public static final String CHECKIN_INFO = "checkin_info";
    //全局
    public static final String FIRST_SHOW_WUDIPENQIANG = "FIRST_SHOW_WUDIPENQIANG";
    public static final String FOREGROUND_ACTIVE = "FOREGROUND_ACTIVE";


    /**
     * A shared static map; ConcurrentHashMap lets threads read and write it without outside
     * locking but rejects null keys and values.
     */
    public static final Map<String, Object> mInfoFlowAdMap = new ConcurrentHashMap<>();

    //隐私协议
    public static final String PRIVACY_POLICY_URL =
            BaseUtil.getAppContext().getString(R.string.separate_privacy_new_link);
    //用户协议
    public static final String USER_AGREEMENT_URL =
            BaseUtil.getAppContext().getString(R.string.separate_policy_new_link);
    //老用户卸载通知栏通知
    public static final String OPEN_APP = "%s_OPEN_APP";

    public static final String KEY_NOTICE = "KEY_NOTICE";
    public static final String KEY_CLICK_NOTICE_CLOSE = "KEY_CLICK_NOTICE_CLOSE";
    //中午12-2点唤醒次数和日期
    public static final String KEY_SHOW_NOTIFY = "KEY_SHOW_NOTIFY";
    public static final String KEY_SHOW_NOTIFY_CLOSE = "KEY_SHOW_NOTIFY_CLOSE";
    /**
     * Filled with String.format; for example, String.format(WAKE_COUNT, "abc") gives
     * "abc_WAKE_COUNT".
     */
    public static final String SHOW_NOTIFICATION_DATE = "%s_SHOW_NOTIFICATION_DATE";
    public static final String WAKE_COUNT = "%s_WAKE_COUNT";

    //抽奖内购
    public static final String KEY_FIRST_OPEN = "KEY_FIRST_OPEN";
    public static final String KEY_FIRST_START = "KEY_FIRST_START";
    public static final String KEY_CLOSE_START_TIME = "KEY_CLOSE_START_TIME";
    public static final String KEY_IMAGE_ID_SHOW_LOTTERY_ENTER = "image_id_show_lottery_enter";//用于记录第一次wifi连接时，传递对应的图片 id
    public static final String KEY_HAS_ENTER_LOTTERY = "has_enter_lottery_page"; //记录是否通过wifi连接入口进入过抽奖页面

    /**
     * Like the other %s templates, each substituted value gives its own "<value>_LOTTERY" key.
     */
    public static final String LOTTERY = "%s_LOTTERY";//按天记录前段抽到的VIP次数，如果超过一定次数了，就触发一次用户反馈提交debug信息

    //画点赞Prefix 记录点赞数量
    public static final String KEY_PAINT_COMPLETE_PREFIX = "paint_complete_prefix";
    //其他
    public static final String KEY_TODAY_COMPLATE_PAINT = "KEY_TODAY_COMPLATE_PAINT";
}
