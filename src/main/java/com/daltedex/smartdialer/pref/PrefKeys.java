/*
 * Holds the string names under which settings and cached values are stored and read, so callers
 * share one spelling per entry. Each value is the stored name itself, so changing a value leaves
 * anything saved under the old string unreachable rather than renamed. Constant names and values
 * do not always match word for word, so search by the value when tracing where an entry is used.
 */
package com.daltedex.smartdialer.pref;

/**
 * 这个类用来统一管理所有的小key
 */
public class PrefKeys {
    public static final String TAB_SELECTED = "tab_selected";
    public static final String TAB_SELECTED_FRAGMENT_NAME = "tab_selected_fragment_name";
    public static final String TIME_STYLE_24 = "time_style_24";
    /**
     * Read by NetHandler.getUserAgent, which falls back to an empty string when nothing has been
     * saved under this name.
     */
    public static final String WEBVIEW_USER_AGENT = "webview_user_agent";

    public static final String RECENT_API_CALL = "recent_api_call";
    public static final String RECENT_API_RESPONSE = "recent_api_response";
    public static final String RECENT_API_TOKEN = "recent_api_token";
    public static final String RECENT_API_RESULT = "recent_api_result";

    public static final String SERVER_AD_DURATION = "server_ad_duration";
    public static final String LAST_FETCH_AD_DURATION = "last_fetch_ad_duration";

    /**
     * These four values end in an underscore, unlike the others, the same shape as the
     * exposure-time name in StartupCommercialManager, which has a type number appended.
     */
    public static final String PREFETCH_ADS_ETIME = "prefetch_ads_etime_";
    public static final String PREFETCH_ADS_CK = "prefetch_ads_ck_";
    public static final String PREFETCH_ADS_BACKUP_LIST = "prefetch_ads_backup_list_";
    public static final String PREFETCH_ADS_RESPONSE_STRING = "prefetch_ads_response_string_";
    public static final String PREFETCH_SYS_VER = "prefetch_sys_ver";
    public static final String PREFETCH_RETRY_URL = "prefetch_retry_url";
    public static final String PLUGIN_DECODE_KEY = "plugin_decode_key";
    public static final String FIRST_LAUNCH = "first_launch";
    /**
     * These two values are upper case while the rest are lower case; stored names match exactly,
     * so the case must stay as written.
     */
    public static final String SHOULD_HIDE_SHOW = "SHOULD_HIDE_SHOW";
    public static final String SHOULD_HIDE_NEWS_SHOW = "SHOULD_HIDE_NEWS_SHOW";

    public static final String FATE_START_TIME = "fate_app_start_time";
    public static final String FIRST_TIME_TO_INSTALL = "first_time_to_install";
    public static final String TMAIN_SLIDE_CREATE_TIME = "tmain_slide_create_time";
    public static final String IS_FIRST_LOGIN = "is_first_login";
    public static final String RED_PACKET_ADN = "red_packet_adn";
    public static final String RED_PACKET_PST = "red_packet_pst";
    public static final String RED_PACKET_S = "red_packet_s";
    public static final String RED_PACKET_CENTER = "red_packet_center";
    public static final String LAST_UP_EXPERIMENT_RESULT_TIME = "last_up_experiment_time";
    public static final String START_DATE = "tp_app_start_date";
    public static final String APP_INSTALL_UPDATE_START_TIME = "app_install_update_start_time";
    public static final String MATRIX_HOME_PAGE = "matrix_home_page";
    public static final String LAST_BACK_TIME = "last_back_time";

    /**
     * StartupCommercialManager does not read these; it uses its own names for its first-run flag
     * and exposure time.
     */
    public static final String STARTUP_COMMERCIAL_WTIME = "startup_commercial_wtime";
    public static final String STARTUP_COMMERCIAL_IDWS = "startup_commercial_idws";
}
