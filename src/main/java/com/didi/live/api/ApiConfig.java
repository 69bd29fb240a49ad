package com.didi.live.api;

/**
 * Server addresses. The host is a setting (system property "live.api.host"); every URL is the host
 * plus a path. The accounts and recovery hosts are settings too ("live.accounts.host",
 * "live.recovery.host").
 */
public class ApiConfig {

    /**
     * Read once at class initialization, and the default applies when the property is unset. Every
     * path starts with a slash, so a host ending in a slash gives a double slash before each path.
     * Java rejects a forward reference to this field by simple name, so it has to stay above the
     * URL constants that use it.
     */
    public static final String API_HOST = System.getProperty("live.api.host", "http://localhost:8080");
    // 账号与支付、找回密码的服务器（ApiRequests 里的 /comm、/app、/pay、/order 路径），同样是设置
    public static final String ACCOUNTS_HOST = System.getProperty("live.accounts.host", "https://accounts.streamapp.example");
    /**
     * Like ACCOUNTS_HOST, no URL in this class is built from this host; the default is used only
     * when live.recovery.host is unset.
     */
    public static final String RECOVERY_HOST = System.getProperty("live.recovery.host", "https://accounts.recovery-svc.example");

    // 网页
    public static final String DIAMOND_EXCHANGE_URL = API_HOST + "/web/diamond_exchange";
    /**
     * The two /web constants end in _URL rather than starting with URL_, but they are built the
     * same way from API_HOST.
     */
    public static final String RICH_LEVEL_PAGE_URL = API_HOST + "/web/rich_level";

    // 账号与资料
    public static final String URL_LOGIN_PLATFORM = API_HOST + "/user/login_platform";
    /**
     * In these groups the last path segment is the constant's name after URL_, in lower case, so a
     * stubbed or logged URL maps straight back to its constant.
     */
    public static final String URL_LOGIN_THIRD_PARTY = API_HOST + "/user/login_third_party";
    public static final String URL_REGISTER_ACCOUNT = API_HOST + "/user/register_account";
    public static final String URL_REGISTER_THIRD_PARTY = API_HOST + "/user/register_third_party";
    public static final String URL_BIND_THIRD_ACCOUNT = API_HOST + "/user/bind_third_account";
    public static final String URL_GET_THIRD_ACCOUNT_BIND = API_HOST + "/user/get_third_account_bind";
    public static final String URL_CHANGE_PASSWORD = API_HOST + "/user/change_password";
    public static final String URL_CHECK_PHONE_BOUND = API_HOST + "/user/check_phone_bound";
    public static final String URL_SYNC_SELF_USER = API_HOST + "/user/sync_self_user";
    /**
     * In the chat tests the reply here decides how the chat opens: code 1 with isfriend 0 shows
     * the greeting popup, while code -1 leaves the profile unloaded and add-friend still works.
     */
    public static final String URL_SYNC_OTHER_USER = API_HOST + "/user/sync_other_user";
    public static final String URL_EDIT_USER_INFO = API_HOST + "/user/edit_user_info";
    public static final String URL_CHANGE_NICKNAME = API_HOST + "/user/change_nickname";
    public static final String URL_CHANGE_SEX = API_HOST + "/user/change_sex";
    public static final String URL_UPLOAD_AVATAR = API_HOST + "/user/upload_avatar";
    public static final String URL_SEARCH_SCHOOL = API_HOST + "/user/search_school";
    public static final String URL_UPDATE_PHONE_AND_NAME = API_HOST + "/user/update_phone_and_name";
    public static final String URL_SEARCH_USER = API_HOST + "/user/search_user";
    public static final String URL_USER_CONFIG = API_HOST + "/user/user_config";
    public static final String URL_GET_SETTINGS = API_HOST + "/user/get_settings";
    public static final String URL_SET_PHONE_STATE = API_HOST + "/user/set_phone_state";
    public static final String URL_GET_CITY_BY_IP = API_HOST + "/user/get_city_by_ip";

    // 好友与通讯录
    public static final String URL_ACCEPT_FRIEND = API_HOST + "/friend/accept_friend";
    /**
     * A request here carries the target uid in its fid field, and with a code 1 reply the chat
     * test expects the toast 请求添加好友成功！.
     */
    public static final String URL_APPLY_FRIEND = API_HOST + "/friend/apply_friend";
    public static final String URL_CANCEL_DEFRIEND = API_HOST + "/friend/cancel_defriend";
    /**
     * The chat test stubs this with code 1 and checks that the request's fid field is the other
     * user's uid, 10002.
     */
    public static final String URL_DEFRIEND = API_HOST + "/friend/defriend";
    public static final String URL_CHANGE_FRIEND_GROUP = API_HOST + "/friend/change_friend_group";
    public static final String URL_DEFRIEND_LIST = API_HOST + "/friend/defriend_list";
    public static final String URL_DELETE_FRIEND = API_HOST + "/friend/delete_friend";
    public static final String URL_FRIENDS_BY_UIDS = API_HOST + "/friend/friends_by_uids";
    public static final String URL_FRIEND_APPLY_HISTORY = API_HOST + "/friend/friend_apply_history";
    public static final String URL_FRIEND_APPLY_LIST = API_HOST + "/friend/friend_apply_list";
    /**
     * The chat test replies with code 1 and an empty friends array to model a relaunch after the
     * friendship has ended.
     */
    public static final String URL_GET_FRIEND_LIST = API_HOST + "/friend/get_friend_list";
    public static final String URL_SEARCH_ADD_FRIEND = API_HOST + "/friend/search_add_friend";
    public static final String URL_SET_FRIEND_MARK_NAME = API_HOST + "/friend/set_friend_mark_name";
    public static final String URL_SET_FRIEND_REMARK = API_HOST + "/friend/set_friend_remark";
    public static final String URL_UPLOAD_CONTACTS = API_HOST + "/friend/upload_contacts";
    public static final String URL_QUERY_CONTACT = API_HOST + "/friend/query_contact";
    public static final String URL_CARE_MEMBERS = API_HOST + "/friend/care_members";
    public static final String URL_CARE_ME_MEMBERS = API_HOST + "/friend/care_me_members";
    public static final String URL_REPAY_FRIENDS = API_HOST + "/friend/repay_friends";
    public static final String URL_REPAY_FRIEND_INFO = API_HOST + "/friend/repay_friend_info";
    public static final String URL_REPORT_RESULT = API_HOST + "/friend/report_result";

    // 房间与直播
    public static final String URL_ADD_LIVE_STREAMING = API_HOST + "/room/add_live_streaming";
    public static final String URL_APPLY_JOIN_BAR = API_HOST + "/room/apply_join_bar";
    public static final String URL_CLOSE_ROOM = API_HOST + "/room/close_room";
    public static final String URL_OPEN_ROOM = API_HOST + "/room/open_room";
    public static final String URL_CREATE_ANCHOR_LIVE = API_HOST + "/room/create_anchor_live";
    public static final String URL_FRIEND_HOUSES = API_HOST + "/room/friend_houses";
    public static final String URL_HOME_PAGE_HOUSES = API_HOST + "/room/home_page_houses";
    public static final String URL_HOUSE_USER_INFO = API_HOST + "/room/house_user_info";
    public static final String URL_GET_CAMP_MEMBERS = API_HOST + "/room/get_camp_members";
    public static final String URL_INVITE_ROOM_USERS = API_HOST + "/room/invite_room_users";
    public static final String URL_ROOM_FAMILY_MEMBERS = API_HOST + "/room/room_family_members";
    public static final String URL_ROOM_MEMBER_LIST = API_HOST + "/room/room_member_list";
    public static final String URL_ROOM_MESSAGES = API_HOST + "/room/room_messages";
    public static final String URL_ROOM_RECOMMEND_ANCHOR = API_HOST + "/room/room_recommend_anchor";
    public static final String URL_ROOM_RECRUIT_NEW_GUY = API_HOST + "/room/room_recruit_new_guy";
    public static final String URL_RECOMMEND_ANCHORS = API_HOST + "/room/recommend_anchors";
    public static final String URL_LOOP_BROADCAST = API_HOST + "/room/loop_broadcast";

    // 礼物、红包与钻石
    public static final String URL_SEND_GIFT = API_HOST + "/gift/send_gift";
    public static final String URL_GIFT_NEWS = API_HOST + "/gift/gift_news";
    public static final String URL_GIFT_SELL_LIST = API_HOST + "/gift/gift_sell_list";
    public static final String URL_SELL_GIFT = API_HOST + "/gift/sell_gift";
    public static final String URL_SEND_RED_PACKET = API_HOST + "/gift/send_red_packet";
    public static final String URL_GRAB_RED_PACKET = API_HOST + "/gift/grab_red_packet";
    public static final String URL_RED_PACKET_DETAIL = API_HOST + "/gift/red_packet_detail";
    /**
     * This /gift endpoint is a separate constant from DIAMOND_EXCHANGE_URL above, which is a /web
     * page on the same host.
     */
    public static final String URL_EXCHANGE_DIAMOND = API_HOST + "/gift/exchange_diamond";

    // 热数据（资源目录）
    public static final String URL_BANNER_HOT_DATA = API_HOST + "/hotdata/banner_hot_data";
    public static final String URL_CHECK_HOT_DATA = API_HOST + "/hotdata/check_hot_data";
    /**
     * In the chat test the reply carries expressionMd5 and a data array of {epid, epname, reskey,
     * md5}. Entries whose image the app lacks are left out of the panel, and opening the panel
     * records exactly one request here.
     */
    public static final String URL_EXPRESSION_HOT_DATA = API_HOST + "/hotdata/expression_hot_data";
    public static final String URL_GIFT_COUNT_HOT_DATA = API_HOST + "/hotdata/gift_count_hot_data";
    public static final String URL_GIFT_HOT_DATA = API_HOST + "/hotdata/gift_hot_data";
    public static final String URL_RECHARGE_HOT_DATA = API_HOST + "/hotdata/recharge_hot_data";
    public static final String URL_ZUOJIA_HOT_DATA = API_HOST + "/hotdata/zuojia_hot_data";
    /**
     * The only /hotdata path without the _hot_data suffix.
     */
    public static final String URL_SPLASH_AD = API_HOST + "/hotdata/splash_ad";

    // 排行榜
    public static final String URL_LAST_WEEK_RANK = API_HOST + "/rank/last_week_rank";
    public static final String URL_LEVEL_RANK = API_HOST + "/rank/level_rank";
    public static final String URL_MY_RANK = API_HOST + "/rank/my_rank";
    /**
     * Eleven online_rank paths follow, differing only in their suffix, so check the exact suffix
     * when adding or matching one.
     */
    public static final String URL_ONLINE_RANK = API_HOST + "/rank/online_rank";
    public static final String URL_ONLINE_RANK_ALL = API_HOST + "/rank/online_rank_all";
    public static final String URL_ONLINE_RANK_BOARD = API_HOST + "/rank/online_rank_board";
    public static final String URL_ONLINE_RANK_BY_KEY = API_HOST + "/rank/online_rank_by_key";
    public static final String URL_ONLINE_RANK_HISTORY = API_HOST + "/rank/online_rank_history";
    public static final String URL_ONLINE_RANK_LIST = API_HOST + "/rank/online_rank_list";
    public static final String URL_ONLINE_RANK_PAGE = API_HOST + "/rank/online_rank_page";
    public static final String URL_ONLINE_RANK_PAGED = API_HOST + "/rank/online_rank_paged";
    public static final String URL_ONLINE_RANK_SUMMARY = API_HOST + "/rank/online_rank_summary";
    public static final String URL_ONLINE_RANK_TOP = API_HOST + "/rank/online_rank_top";
    public static final String URL_ONLINE_RANK_USER = API_HOST + "/rank/online_rank_user";
    public static final String URL_WEEK_RANK = API_HOST + "/rank/week_rank";

    // 空间
    public static final String URL_MY_ZONE_PAGE = API_HOST + "/zone/my_zone_page";
    public static final String URL_OTHER_ZONE_PAGE = API_HOST + "/zone/other_zone_page";
    public static final String URL_PRAISE_LIST = API_HOST + "/zone/praise_list";
    public static final String URL_UPLOAD_ZONE_PIC = API_HOST + "/zone/upload_zone_pic";
    public static final String URL_ZONE_DATA = API_HOST + "/zone/zone_data";
    public static final String URL_ZONE_FANS_LIST = API_HOST + "/zone/zone_fans_list";
    public static final String URL_ZONE_GIFT_LIST = API_HOST + "/zone/zone_gift_list";
    public static final String URL_REPORT_RESOURCE = API_HOST + "/zone/report_resource";
    public static final String URL_CONFIRM_RESOURCE = API_HOST + "/zone/confirm_resource";

    // 任务与分享
    public static final String URL_ACCOUNT_BY_SID = API_HOST + "/task/account_by_sid";
    public static final String URL_ACQUIRE_COIN_TASK = API_HOST + "/task/acquire_coin_task";
    public static final String URL_AWARD_BY_AID = API_HOST + "/task/award_by_aid";
    public static final String URL_FINISH_TASK = API_HOST + "/task/finish_task";
    public static final String URL_GET_TASK_AWARD = API_HOST + "/task/get_task_award";
    public static final String URL_INVITE_FRIEND_AWARD = API_HOST + "/task/invite_friend_award";
    public static final String URL_RECEIVE_TASK_REWARD = API_HOST + "/task/receive_task_reward";
    public static final String URL_SHARE_REWARD = API_HOST + "/task/share_reward";
    public static final String URL_SHARE_TASK = API_HOST + "/task/share_task";
    public static final String URL_TASK_LIST = API_HOST + "/task/task_list";

    // 上传
    public static final String URL_UPLOAD_IMAGE = API_HOST + "/upload/upload_image";
    /**
     * These upload paths are not the only ones: /user/upload_avatar and /zone/upload_zone_pic are
     * declared in their own groups.
     */
    public static final String URL_UPLOAD_VOICE = API_HOST + "/upload/upload_voice";
    public static final String URL_UPLOAD_LOG = API_HOST + "/upload/upload_log";

    // 客户端上报
    public static final String URL_CLIENT_INFO = API_HOST + "/client/client_info";
    public static final String URL_CHANGE_MODE = API_HOST + "/client/change_mode";
    public static final String URL_CHECK_VERSION = API_HOST + "/client/check_version";
    public static final String URL_REPORT_PLAY_RATE = API_HOST + "/client/report_play_rate";
    /**
     * The chat test reads requests sent here as receipts of pushed messages. Each carries pushid,
     * with type 1 when a push is stored and type 2 when its link is opened, and a repeated msgid
     * sends no second receipt.
     */
    public static final String URL_REPORT_PUSH = API_HOST + "/client/report_push";
    public static final String URL_REPORT_STREAM_STATUS = API_HOST + "/client/report_stream_status";
    public static final String URL_REPORT_SUSPECT = API_HOST + "/client/report_suspect";
    public static final String URL_REPORT_USER = API_HOST + "/client/report_user";

    // IM
    public static final String URL_IM_IP_AND_PORT = API_HOST + "/im/im_ip_and_port";
}
