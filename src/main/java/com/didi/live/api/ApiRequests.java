/*
 * Builds and sends each HTTP request the client makes to its backend, one static method per
 * endpoint. Most methods start from buildAuthParams, which calls addCommonParams to attach
 * platform, device and certificate fields and then adds the session uid and token when both are
 * present. The login, registration, client-report and mode calls build their parameters by hand
 * around addCommonParams instead. Each method then adds its own endpoint fields and picks one
 * NetClient send style: plain form post, decrypting post, cached post, multipart upload or
 * download. Responses go to the ApiCallback, UiCallback or CacheCallback argument where one is
 * given.
 */
package com.didi.live.api;

import android.content.Context;
import android.os.Build;

import com.didi.live.YzApplication;
import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.entity.AcquireCoinTaskBean;
import com.didi.live.entity.AdvertisePicEntity;
import com.didi.live.entity.CareMeMemberEntity;
import com.didi.live.entity.EditInfoBean;
import com.didi.live.entity.FriendApplyListBean;
import com.didi.live.entity.GetOnLineLevelRankEntity;
import com.didi.live.entity.GetReconmmendAnchorList;
import com.didi.live.entity.GiftNewsBean;
import com.didi.live.entity.HouseUserInfo;
import com.didi.live.entity.InviteFriendAwardInfoBean;
import com.didi.live.entity.LoopBroadcastBean;
import com.didi.live.entity.MyOnLineRankEntity;
import com.didi.live.entity.OnLineRankListBean;
import com.didi.live.entity.RegisterBean;
import com.didi.live.entity.RepayFriendsBean;
import com.didi.live.entity.SearchAddFriendListBean;
import com.didi.live.entity.SearchBean;
import com.didi.live.entity.ShareEntity;
import com.didi.live.entity.TaskEntity;
import com.didi.live.entity.ThirdUserInfoBean;
import com.didi.live.entity.netbean.AccountChangeBean;
import com.didi.live.entity.netbean.AnchorCreateLive;
import com.didi.live.entity.netbean.ApplyJoinBarBean;
import com.didi.live.entity.netbean.AudioBean;
import com.didi.live.entity.netbean.BannerHotData;
import com.didi.live.entity.netbean.CancelDefriendResp;
import com.didi.live.entity.netbean.ChangeGroupResponseBean;
import com.didi.live.entity.netbean.CityAddressBean;
import com.didi.live.entity.netbean.DefriendResp;
import com.didi.live.entity.netbean.ExpressionHotData;
import com.didi.live.entity.netbean.ForgetPwdRequest;
import com.didi.live.entity.netbean.FriendsRequest;
import com.didi.live.entity.netbean.GetHongbaoDetailResult;
import com.didi.live.entity.netbean.GetSmsCode;
import com.didi.live.entity.netbean.GetZhaiMembers;
import com.didi.live.entity.netbean.GettingRedPacket;
import com.didi.live.entity.netbean.GiftCountHotData;
import com.didi.live.entity.netbean.GiftHotData;
import com.didi.live.entity.netbean.HomePageHouseDataBean;
import com.didi.live.entity.netbean.HotDataChecking;
import com.didi.live.entity.netbean.ImIpAndPort;
import com.didi.live.entity.netbean.LiveStreamingAdd;
import com.didi.live.entity.netbean.LoginRequest;
import com.didi.live.entity.netbean.RechargeHotData;
import com.didi.live.entity.netbean.RechargeOrderQueryRequest;
import com.didi.live.entity.netbean.RegisterPlatRequest;
import com.didi.live.entity.netbean.RegisterRequest;
import com.didi.live.entity.netbean.RepayFriendInfoBean;
import com.didi.live.entity.netbean.RoomMessageBean;
import com.didi.live.entity.netbean.RoomRecruitNewGuyBean;
import com.didi.live.entity.netbean.SchoolEntity;
import com.didi.live.entity.netbean.SendGiftResp;
import com.didi.live.entity.netbean.SendHongbaoResp;
import com.didi.live.entity.netbean.SetRequest;
import com.didi.live.entity.netbean.SyncMeResp;
import com.didi.live.entity.netbean.SyncOthersResp;
import com.didi.live.entity.netbean.ThirdAccountBindBean;
import com.didi.live.entity.netbean.UploadImgEntity;
import com.didi.live.entity.netbean.UserConfig;
import com.didi.live.entity.netbean.VersionUpdateRequest;
import com.didi.live.entity.netbean.ZuojiaHotData;
import com.didi.live.entity.netbean.getTaskAwardBean;
import com.didi.live.entity.pay.PayOrderBean;
import com.didi.live.entity.room.RoomFamilyMemberEntity;
import com.didi.live.entity.room.RoomMemberListItemEntity;
import com.didi.live.entity.room.RoomRecommendAnchorEntity;
import com.didi.live.entity.yzcontacts.SyncContactResponseBean;
import com.didi.live.entity.zone.AcquireShareTaskBean;
import com.didi.live.entity.zone.GiftSellListBean;
import com.didi.live.entity.zone.MyZoneHamePageDataEntity;
import com.didi.live.entity.zone.OtherZoneHamePageDataEntity;
import com.didi.live.entity.zone.PraiseListBean;
import com.didi.live.entity.zone.UploadPhotoBean;
import com.didi.live.entity.zone.ZoneGetFenSiListEntity;
import com.didi.live.entity.zone.ZoneGiftListEntity;
import com.didi.live.entity.zone.ZoneUpLoadPicEntity;
import com.didi.live.mvp.presenter.pay.alipay.AlipayConfig;
import com.didi.live.mvp.presenter.pay.wechat.WeChatConfig;
import com.didi.live.util.Logger;
import com.didi.live.util.Md5Util;
import com.didi.live.util.DigestUtil;
import com.didi.live.util.NetworkUtil;
import com.didi.live.util.ScreenUtils;
import com.didi.live.util.StringUtils;
import com.didi.live.util.TimeFormatter;
import com.didi.live.util.UserSession;

import java.io.File;

/**
 * Holds no fields, so every value a request carries is read from the arguments, UserSession,
 * NetworkUtil, ScreenUtils or Build at the moment of the call; two calls made a moment apart can
 * send different session or device values.
 */
public class ApiRequests {

    // 上传客户端信息
    public static RequestHandle reportClientInfo(Context context,
                                                 ApiCallback<BaseResponse> callback) {
        // Starts from a bare RequestParams rather than buildAuthParams, so no token is sent; uid
        // is included only when it is non-blank, which lets a client that has no session still
        // report its device.
        RequestParams params = new RequestParams();
        String uid = UserSession.getUid();
        if (StringUtils.isNotBlank(uid)) {
            params.put("uid", uid);
        }
        // model is written here and written again by addCommonParams at the end of this method,
        // and the app version also appears twice, once as version and once as appversion.
        params.put("model", Build.MODEL);
        params.put("version", UserSession.getAppVersion());
        // net carries the readable name that NetworkUtil derives from the numeric network type,
        // not the number itself.
        params.put("net", NetworkUtil.getNetworkName(NetworkUtil.getNetworkType(context)));
        params.put("osversion", NetworkUtil.getOsVersion());
        // resolution is the screen width and height joined by an asterisk; a 1080 by 1920 screen
        // gives "1080*1920".
        params.put("resolution", ScreenUtils.getScreenWidth(context) + "*" + ScreenUtils.getScreenHeight(context));
        // Common fields are added last here, after the endpoint fields, which is the reverse of
        // the order buildAuthParams uses.
        addCommonParams(params);
        return NetClient.postForm(ApiConfig.URL_CLIENT_INFO, params, callback);
    }

    // 汇报接口调用结果
    public static RequestHandle reportResult(String fid, String result,
                                             String remark, String group, ApiCallback<BaseResponse> callback) {
        // Reports the outcome of an earlier call; the four strings are added exactly as the caller
        // passes them, with no checks for blank values.
        RequestParams params = buildAuthParams();
        params.add("fid", fid);
        params.add("result", result);
        params.add("remark", remark);
        params.add("group", group);
        return NetClient.postForm(ApiConfig.URL_REPORT_RESULT, params, callback);
    }

    // 播放稳定性上报接口
    public static RequestHandle reportPlayRate(String rate, ApiCallback<BaseResponse> callback) {
        RequestParams params = buildAuthParams();
        params.add("rate", rate);
        params.add("wifi", NetworkUtil.getWifiFlag());
        // Prefixing an empty string turns the int network type into text, so type 1 is sent as
        // "1".
        params.add("network", "" + NetworkUtil.getNetworkType(YzApplication.context));
        return NetClient.postForm(ApiConfig.URL_REPORT_PLAY_RATE, params, callback);
    }

    public static RequestHandle uploadLog(String urlSkyZip,
                                          ApiCallback<BaseResponse> callback) {
        // The wifi flag and the numeric network type travel with the upload so the receiving side
        // sees the connection the log was sent over.
        RequestParams params = buildAuthParams();
        params.add("wifi", NetworkUtil.getWifiFlag());// 是否是wifi的标志
        params.add("network", "" + NetworkUtil.getNetworkType(YzApplication.context));
        // The local path is logged before the upload starts, so the log shows the attempt even if
        // the request later fails.
        Logger.warn("上传的日志：" + urlSkyZip);
        // Sends a single file, the path in urlSkyZip, as a multipart upload under the part name
        // "live", with the auth and network fields as form values.
        return NetClient.uploadFiles(ApiConfig.URL_UPLOAD_LOG, params, "live",
                new String[]{urlSkyZip}, callback);
    }

    // 汇报播放视频流是否成功
    public static RequestHandle reportStreamStatus(int status, long play_time,
                                                   int roomId, ApiCallback<BaseResponse> callback) {
        // status is sent under succ and play_time under time; the three numbers go through put
        // while the network fields go through add as strings.
        RequestParams params = buildAuthParams();
        params.put("succ", status);
        params.put("roomid", roomId);
        params.put("time", play_time);
        params.add("wifi", NetworkUtil.getWifiFlag());// 是否是wifi的标志
        params.add("network", "" + NetworkUtil.getNetworkType(YzApplication.context));
        return NetClient.postForm(ApiConfig.URL_REPORT_STREAM_STATUS, params, callback);
    }

    /**
     * 更新手机号和nickName
     */
    public static RequestHandle updatePhoneAndName(String nickName, String phone,
                                                   ApiCallback<?> callback) {
        // The callback accepts any response type, so the caller chooses how the reply is parsed;
        // the nickname is sent under the key name.
        RequestParams params = buildAuthParams();
        params.put("phone", phone);
        params.put("name", nickName);
        return NetClient.postForm(ApiConfig.URL_UPDATE_PHONE_AND_NAME, params, callback);
    }

    /**
     * 修改用户的模式
     */
    public static RequestHandle changeMode(String modeType, String mode,
                                           ApiCallback<BaseResponse> callback) {
        // Built by hand: uid is put even when it is blank, and no token is added, unlike the
        // buildAuthParams path.
        RequestParams params = new RequestParams();
        params.put("uid", UserSession.getUid());
        params.put("modetype", modeType);
        params.put("mode", mode);
        addCommonParams(params);
        // version comes from NetworkUtil.getVersionName on the application context, not from
        // UserSession.getAppVersion as in reportClientInfo.
        params.put("version", NetworkUtil.getVersionName(YzApplication.context));
        return NetClient.postForm(ApiConfig.URL_CHANGE_MODE, params, callback);
    }

    /**
     * 举报接口
     */
    public static RequestHandle reportUser(String fid, String from,
                                           String reason, ApiCallback<BaseResponse> callback) {
        // from and reason are passed through unchanged; the reported user is identified only by
        // fid.
        RequestParams params = buildAuthParams();
        params.add("fid", fid);
        params.add("from", from);
        params.add("reason", reason);
        return NetClient.postForm(ApiConfig.URL_REPORT_USER, params, callback);
    }

    public static RequestHandle setPhoneState(Context context, String name,
                                              int state, ApiCallback<BaseResponse> callback) {
        // The name argument is sent under the key phone, and state is turned to its decimal text,
        // so state 2 becomes "2".
        RequestParams params = buildAuthParams();
        params.add("phone", name);
        params.add("state", String.valueOf(state));
        return NetClient.postForm(ApiConfig.URL_SET_PHONE_STATE, params, callback);
    }

    /**
     * 检测当前最新的版本号
     */
    public static RequestHandle checkVersionUpdate(Context context,
                                                   ApiCallback<VersionUpdateRequest> callback) {
        // Sends nothing beyond buildAuthParams, so the appversion field from addCommonParams is
        // the only version information in the request.
        RequestParams params = buildAuthParams();
        return NetClient.postForm(ApiConfig.URL_CHECK_VERSION, params, callback);
    }

    public static RequestHandle getSettings(ApiCallback<SetRequest> callback) {
        // Takes no arguments; the reply is parsed as a SetRequest.
        RequestParams params = buildAuthParams();
        return NetClient.postForm(ApiConfig.URL_GET_SETTINGS, params, callback);
    }

    public static RequestHandle setFriendMarkName(String fid, String markName,
                                                  ApiCallback<BaseResponse> callback) {
        // Same keys, fid and markname, as setFriendRemark, but posted to a different URL constant.
        RequestParams params = buildAuthParams();
        params.add("fid", fid);
        params.add("markname", markName);
        return NetClient.postForm(ApiConfig.URL_SET_FRIEND_MARK_NAME, params, callback);
    }

    public static RequestHandle getFriendList(ApiCallback<FriendsRequest> callback) {
        // Only the auth and common fields are sent; the reply is parsed as a FriendsRequest.
        RequestParams params = buildAuthParams();
        return NetClient.postForm(ApiConfig.URL_GET_FRIEND_LIST, params, callback);
    }

    public static RequestHandle syncOtherUser(String fid,
                                              ApiCallback<SyncOthersResp> callback) {
        // Uses postFormDecrypt with its flag set to true, the same form as syncSelfUser.
        RequestParams params = buildAuthParams();
        params.put("fid", fid);
        return NetClient.postFormDecrypt(ApiConfig.URL_SYNC_OTHER_USER, true, params, callback);
    }

    public static RequestHandle syncSelfUser(String uid, String token,
                                             ApiCallback<SyncMeResp> callback) {
        // uid and token are put after buildAuthParams, which has already added the session pair
        // when both were non-blank, so the same keys can end up set from two sources.
        RequestParams params = buildAuthParams();
        params.put("uid", uid);
        params.put("token", token);
        return NetClient.postFormDecrypt(ApiConfig.URL_SYNC_SELF_USER, true, params, callback);
    }

    public static RequestHandle sendRedPacket(String fid, float amount,
                                              String pwd, String msg, ApiCallback<SendHongbaoResp> callback) {
        RequestParams params = buildAuthParams();
        params.put("fid", fid);
        // The amount is formatted by TimeFormatter.formatNumber rather than by default
        // float-to-text conversion, so the digits sent follow that formatter.
        params.put("num", TimeFormatter.formatNumber(amount));
        params.put("pwd", pwd);
        params.put("msg", msg);
        return NetClient.postForm(ApiConfig.URL_SEND_RED_PACKET, params, callback);
    }

    public static RequestHandle grabRedPacket(String bonusid, String pwd,
                                              ApiCallback<GettingRedPacket> callback) {
        // bonusid identifies the red packet and pwd is its password; both go in as given.
        RequestParams params = buildAuthParams();
        params.add("bonusid", bonusid);
        params.add("pwd", pwd);
        return NetClient.postForm(ApiConfig.URL_GRAB_RED_PACKET, params, callback);
    }

    public static RequestHandle sendGift(String fid, int giftId, int num,
                                         String msg, int atRoom, int exchange, UiCallback<SendGiftResp> callback) {
        // Every int argument is turned to text by concatenation, so gift id 12 and count 3 are
        // sent as "12" and "3".
        RequestParams params = buildAuthParams();
        params.put("fid", fid);
        params.put("num", num + "");
        params.put("gift", giftId + "");
        params.put("msg", msg);
        params.put("atRoom", atRoom + "");
        params.put("exchange", exchange + "");
        return NetClient.postForm(ApiConfig.URL_SEND_GIFT, params, callback);
    }

    public static RequestHandle getRedPacketDetail(String bonusid,
                                                   ApiCallback<GetHongbaoDetailResult> callback) {
        // Only the packet id is sent besides the auth fields; the reply is parsed as a
        // GetHongbaoDetailResult.
        RequestParams params = buildAuthParams();
        params.put("bonusid", bonusid + "");
        return NetClient.postForm(ApiConfig.URL_RED_PACKET_DETAIL, params, callback);
    }

    /**
     * 平台帐号登录
     */
    public static RequestHandle loginPlatform(String openId, String pwd,
                                              String token, ApiCallback<LoginRequest> callback) {
        // Logs in with common fields only; no stored uid is added because the account is named by
        // platuid.
        RequestParams params = new RequestParams();
        addCommonParams(params);
        params.add("platuid", openId);
        params.add("pwd", pwd);
        // The token argument is included only when non-blank, so a first login without a token
        // still sends platuid and pwd.
        if (StringUtils.isNotBlank(token)) {
            params.add("token", token);
        }

        return NetClient.postForm(ApiConfig.URL_LOGIN_PLATFORM, params, callback);
    }

    /**
     * 请求用户手机号重设密码
     */
    public static RequestHandle requestPasswordBySms(String mobileno,
                                                     ApiCallback<GetSmsCode> callback) {
        // Goes to a path under ACCOUNTS_HOST rather than a ready-made URL constant.
        RequestParams params = buildAuthParams();
        params.add("mobileno", mobileno);
        // The phone number is sent under mobileno; the reply is parsed as a GetSmsCode.
        return NetClient.postForm(ApiConfig.ACCOUNTS_HOST + "/comm/getpw.do", params, callback);
    }

    /**
     * 注册平台帐号
     */
    public static RequestHandle registerByPhone(String uuid, String phone,
                                                String pwd, String verifyCode, ApiCallback<RegisterPlatRequest> callback) {
        // The uuid argument is sent under ssid next to the phone number, password and verify code.
        RequestParams params = buildAuthParams();
        params.add("mobileno", phone);
        params.add("pwd", pwd);
        params.add("verifycode", verifyCode);
        params.add("ssid", uuid);
        return NetClient.postForm(ApiConfig.ACCOUNTS_HOST + "/comm/reg.do", params, callback);
    }

    /**
     * 注册账号
     */
    public static RequestHandle registerAccount(RegisterBean entity,
                                                String[] imageFile, ApiCallback<RegisterRequest> callback) {
        // sex and uuid are prefixed with an empty string to become text; phone is taken from the
        // entity's account field.
        RequestParams params = buildAuthParams();
        params.add("sex", "" + entity.sex);
        params.add("platuid", "" + entity.uuid);
        params.add("nickname", entity.nickName);
        params.add("phone", entity.account);
        // Every path in imageFile is uploaded under the multipart part name "face".
        return NetClient.uploadFiles(ApiConfig.URL_REGISTER_ACCOUNT, params, "face", imageFile, callback);
    }

    public static RequestHandle registerThirdParty(String nickname,
                                                   String[] imageFile, ThirdUserInfoBean entity,
                                                   ApiCallback<RegisterRequest> callback) {
        // 注册就不用加uid token的参数
        RequestParams params = new RequestParams();
        // Common fields only; the entity's uid is added just below when it is non-blank.
        addCommonParams(params);
        if (StringUtils.isNotBlank(entity.uid)) {
            params.add("uid", entity.uid);
        }
        params.add("nickname", nickname);
        params.add("phone", entity.phoneNumber);
        params.add("openid", entity.openId);
        // facepath carries the remote avatar URL from the third-party profile, while the local
        // files in imageFile are uploaded separately under "face".
        params.add("facepath", entity.netUrlFace);
        params.add("sex", entity.userSex + "");
        params.add("opentype", entity.openType + "");
        params.add("name", entity.nickName);
        // nickname comes from the argument while name comes from the entity, so the two can
        // differ.
        return NetClient.uploadFiles(ApiConfig.URL_REGISTER_THIRD_PARTY, params, "face", imageFile, callback);
    }

    public static RequestHandle uploadFileToUrl(String url, String filePath,
                                                ApiCallback<File> callback) {
        // Hands url, a fresh set of auth params and the local filePath to NetClient.downloadFile;
        // the callback is typed to receive a File.
        return NetClient.downloadFile(url, buildAuthParams(), filePath, callback);
    }

    /**
     * 第三方登陆接口
     */
    public static RequestHandle loginThirdParty(String openId, int openType,
                                                ApiCallback<LoginRequest> callback) {
        // Common fields first, then the third-party openid and the opentype as decimal text.
        RequestParams params = new RequestParams();
        addCommonParams(params);
        params.add("openid", openId);
        params.add("opentype", String.valueOf(openType));
        // The token is read from UserSession here, whereas loginPlatform takes it as an argument;
        // it is left out when blank.
        if (StringUtils.isNotBlank(UserSession.getToken())) {
            params.add("token", UserSession.getToken());
        }
        return NetClient.postForm(ApiConfig.URL_LOGIN_THIRD_PARTY, params, callback);
    }

    /**
     * 绑定第三方帐号接口
     */
    public static RequestHandle bindThirdAccount(ThirdUserInfoBean entity,
                                                 ApiCallback<BaseResponse> callback) {
        // Sends the third-party identity and profile values from the entity alongside the current
        // session fields.
        RequestParams params = buildAuthParams();
        params.add("openid", entity.openId);
        params.add("opentype", entity.openType + "");
        params.add("face", entity.netUrlFace);
        params.add("nickname", entity.nickName);
        return NetClient.postForm(ApiConfig.URL_BIND_THIRD_ACCOUNT, params, callback);
    }

    /**
     * 获得绑定的第三方帐号接口
     */
    public static RequestHandle getThirdAccountBind(ApiCallback<ThirdAccountBindBean> callback) {
        // Only the auth and common fields are sent; the reply is parsed as a ThirdAccountBindBean.
        RequestParams params = buildAuthParams();
        return NetClient.postForm(ApiConfig.URL_GET_THIRD_ACCOUNT_BIND, params, callback);
    }

    // 找回系统重置密码接口
    public static RequestHandle findPassword(String phone,
                                             ApiCallback<ForgetPwdRequest> callback) {
        RequestParams params = buildAuthParams();
        params.add("phone", phone);
        // findPassword, checkCaptcha and resetPassword all go to RECOVERY_HOST paths through
        // postFormDecrypt with its flag set to false.
        return NetClient.postFormDecrypt(ApiConfig.RECOVERY_HOST + "/comm/findpw.do", false, params, callback);
    }

    /**
     * 校验验证码
     */
    public static RequestHandle checkCaptcha(final String uuid,
                                             final String ssid, String answer, ApiCallback<BaseResponse> callback) {
        // The uuid and ssid pair here is the same pair that resetPassword sends, so a caller
        // passes matching values to both.
        RequestParams params = buildAuthParams();
        params.add("uuid", uuid);
        params.add("ssid", ssid);
        params.add("answer", answer);
        return NetClient.postFormDecrypt(ApiConfig.RECOVERY_HOST + "/comm/checkCap.do", false, params, callback);
    }

    /**
     * 修改密码
     */
    public static RequestHandle resetPassword(String pwd, String ssid, String uuid,
                                              ApiCallback<BaseResponse> callback) {
        RequestParams params = buildAuthParams();
        params.add("pwd", pwd);
        params.add("ssid", ssid);
        params.add("uuid", uuid);
        // The new password is sent as pwd together with the ssid and uuid used by checkCaptcha.
        return NetClient.postFormDecrypt(ApiConfig.RECOVERY_HOST + "/app/recovery/resetpwd.do", false, params, callback);
    }

    /**
     * 修改密码(app 内部修改)
     */
    public static RequestHandle changePassword(String oldPass, String newPass,
                                               ApiCallback<BaseResponse> callback) {
        // The old password goes under pwd and the new one under newpwd; both are sent as given.
        RequestParams params = buildAuthParams();
        params.put("pwd", oldPass);
        params.put("newpwd", newPass);
        return NetClient.postForm(ApiConfig.URL_CHANGE_PASSWORD, params, callback);
    }

    public static RequestHandle getCityByIp(String ip, String location,
                                            ApiCallback<CityAddressBean> callback) {
        // ip and location are both put even when null; the reply is parsed as a CityAddressBean.
        RequestParams params = buildAuthParams();
        params.put("ip", ip);
        params.put("location", location);
        return NetClient.postForm(ApiConfig.URL_GET_CITY_BY_IP, params, callback);
    }

    /**
     * 检测手机号码是否被绑定了
     */
    public static RequestHandle checkPhoneBound(String phone,
                                                ApiCallback<BaseResponse> callback) {
        // Only the phone number is sent; the reply arrives as a BaseResponse.
        RequestParams params = buildAuthParams();
        params.put("phone", phone);
        return NetClient.postForm(ApiConfig.URL_CHECK_PHONE_BOUND, params, callback);
    }

    /**
     * 搜索用户
     */
    public static RequestHandle searchUser(String search, ApiCallback<SearchBean> callback) {
        // The search text is added as given under search.
        RequestParams params = buildAuthParams();
        params.add("search", search);
        return NetClient.postForm(ApiConfig.URL_SEARCH_USER, params, callback);
    }

    public static RequestHandle uploadContacts(String showPhone, String keyPhone,
                                               boolean upload_all, ApiCallback callback) {
        // The all flag becomes "1" for true and "0" for false.
        RequestParams params = buildAuthParams();
        params.put("all", upload_all == true ? String.valueOf(1) : String
                .valueOf(0));
        // A null keyPhone logs an error and returns null: nothing is sent and the callback is
        // never called, so callers must handle a null handle.
        if (keyPhone == null) {
            Logger.error("uploadContact phone 为空");
            return null;
        }

        // keyPhone is sent under phone and the showPhone list under list.
        params.put("phone", keyPhone);
        params.put("list", showPhone);
        return NetClient.postForm(ApiConfig.URL_UPLOAD_CONTACTS, params, callback);

    }

    public static RequestHandle queryContactByNumber(String number, ApiCallback<SyncContactResponseBean> callback) {
        // The number is sent as given under the key number.
        RequestParams params = buildAuthParams();
        params.add("number", number);
        return NetClient.postForm(ApiConfig.URL_QUERY_CONTACT, params, callback);
    }


    public static RequestHandle searchAddFriend(String content, int page, int cityCode,
                                                ApiCallback<SearchAddFriendListBean> callback) {
        // The keyword goes in as text while page and cityCode are put as ints.
        RequestParams params = buildAuthParams();
        params.add("keyword", content);
        params.put("page", page);
        params.put("cityCode", cityCode);
        return NetClient.postForm(ApiConfig.URL_SEARCH_ADD_FRIEND, params, callback);
    }

    public static RequestHandle changeFriendGroup(Context ctx, String fid, String gid,
                                                  ApiCallback<ChangeGroupResponseBean> callback) {
        // Only fid and gid are sent; the Context argument does not appear in the request.
        RequestParams params = buildAuthParams();
        params.add("fid", fid);
        params.add("gid", gid);
        return NetClient.postForm(ApiConfig.URL_CHANGE_FRIEND_GROUP, params, callback);
    }

    public static RequestHandle getAlipayConfig(ApiCallback<AlipayConfig> callback) {
        // ver is fixed to "2".
        RequestParams params = buildAuthParams();
        params.add("ver", "2");
        // The only call here that uses postFormWithOptions, with three fixed flags passed through
        // to NetClient.
        return NetClient.postFormWithOptions(ApiConfig.ACCOUNTS_HOST + "/pay/conf/alipay.do", true, false, true, params, callback);
    }

    public static RequestHandle getWeChatConfig(ApiCallback<WeChatConfig> callback) {
        RequestParams params = buildAuthParams();
        // addCommonParams has already added plat from UserSession; this adds a second value under
        // the same key, fixed in the code.
        params.add(
                "plat",
                "12.didilive");
        return NetClient.postForm(ApiConfig.ACCOUNTS_HOST + "/pay/conf/weixin/app.do", params, callback);
    }

    public static RequestHandle createPayOrder(ApiCallback<PayOrderBean> callback, String rechargeId) {
        RequestParams params = buildAuthParams();
        // appid is read back from the plat entry that buildAuthParams placed in params, so this
        // line must come after buildAuthParams.
        params.add("appid",
                params.getParams().get("plat")
                        .toString());
        params.add("data", rechargeId);
        // extrData is always "android"; the recharge id goes under data.
        params.add("extrData", "android");
        // Posts through postFormDecrypt with its flag set to false, like the recovery calls.
        return NetClient.postFormDecrypt(ApiConfig.ACCOUNTS_HOST + "/app/pay.do", false, params, callback);
    }

    private static RequestParams buildAuthParams() {
        // Builds the base set used by most endpoints: common fields first, then session
        // credentials.
        RequestParams params = new RequestParams();
        String token = UserSession.getToken();
        String uid = UserSession.getUid();
        addCommonParams(params);
        // uid and token are added only as a pair; with uid "123" but a blank token neither is
        // added and the request carries only the common fields.
        if (StringUtils.isNotBlank(uid) && StringUtils.isNotBlank(token)) {
            params.add("uid", uid);
            params.add("token", token);
        }
        return params;
    }

    /**
     * Reads every session and device value once at the top so the cert is computed from the same
     * cid, device id and version that are sent.
     */
    public static void addCommonParams(RequestParams params) {
        String plat = UserSession.getPlat();
        String cid = UserSession.getCid();
        String imsi = UserSession.getImsi();
        String driverId = NetworkUtil.getDeviceId();
        String appversion = UserSession.getAppVersion();
        // The cert input is a plain concatenation: cid "c1", device id "d9" and version "2.0" give
        // "c1d9android2.0", which goes through DigestUtil.digest and then Md5Util.encode.
        String cert = Md5Util.encode(DigestUtil.digest((cid + driverId + "android" + appversion)));
        params.add("plat", plat);
        params.add("cid", cid);
        params.add("model", Build.MODEL);
        params.add("device", Build.DEVICE);
        params.add("brand", Build.BRAND);
        params.add("bootloader", Build.BOOTLOADER);
        params.add("manufactruer", Build.MANUFACTURER);
        // os2 is built from the current time in milliseconds, so its value differs on every call,
        // even between requests made a few milliseconds apart.
        params.add("os2", Md5Util.encrypt("" + System.currentTimeMillis()));
        params.add("imsi", imsi);
        params.add("os", "android");
        params.add("driverid", driverId);
        Logger.warn("driverid:" + driverId);
        params.add("appversion", appversion);
        params.add("cert", cert);
    }

    /**
     * The order id is sent under orderid to a path under ACCOUNTS_HOST.
     */
    public static RequestHandle queryRechargeOrder(String orderId, ApiCallback<RechargeOrderQueryRequest> callback) {
        RequestParams params = buildAuthParams();
        params.add("orderid", orderId);
        return NetClient.postForm(ApiConfig.ACCOUNTS_HOST + "/order/query.do", params, callback);

    }

    /**
     * 主播创建直播
     *
     * @param cityCode  主播所在城市的城市编码
     * @param introduce 直播简介
     */
    public static RequestHandle createAnchorLive(String cityCode, String introduce,
                                                 ApiCallback<AnchorCreateLive> callback) {
        // cityCode and introduce go in as text while network is put as the numeric type.
        RequestParams params = buildAuthParams();
        params.add("cityCode", cityCode);
        params.put("network", NetworkUtil.getNetworkType(YzApplication.context));
        params.add("introduce", introduce);
        return NetClient.postForm(ApiConfig.URL_CREATE_ANCHOR_LIVE, params, callback);
    }

    /**
     * @param roomid 房间号
     */
    public static RequestHandle addLiveStreaming(String roomid, ApiCallback<LiveStreamingAdd> callback) {
        // The room id argument is sent under roomId.
        RequestParams params = buildAuthParams();
        params.add("roomId", roomid);
        // cityCode comes from the city stored in UserSession, or 0 when no city is stored.
        params.put("cityCode", UserSession.getCity() != null ? UserSession.getCity()
                .getCityCode() : 0);

        return NetClient.postForm(ApiConfig.URL_ADD_LIVE_STREAMING, params, callback);
    }

    /**
     * 获得赚积分主页面
     */
    public static RequestHandle getAcquireCoinTask(UiCallback<AcquireCoinTaskBean> callback) {
        // Only the auth and common fields are sent; the reply is parsed as an AcquireCoinTaskBean.
        RequestParams params = buildAuthParams();
        return NetClient.postForm(ApiConfig.URL_ACQUIRE_COIN_TASK, params, callback);
    }

    /**
     * 直播开播后回调接口
     */
    public static RequestHandle openRoom(String roomId, ApiCallback<BaseResponse> callback) {
        // openRoom and closeRoom send the same single roomId field to two different URL constants.
        RequestParams params = buildAuthParams();
        params.add("roomId", roomId);
        return NetClient.postForm(ApiConfig.URL_OPEN_ROOM, params, callback);
    }

    /**
     * 直播结束后回调接口
     */
    public static RequestHandle closeRoom(String roomId1, ApiCallback<BaseResponse> callback) {
        // Closes the room named by roomId1; the call has the same shape as openRoom.
        RequestParams params = buildAuthParams();
        params.add("roomId", roomId1);
        return NetClient.postForm(ApiConfig.URL_CLOSE_ROOM, params, callback);
    }

    /**
     * 赚积分领取奖励接口
     *
     * @param tid 任务id
     */
    public static RequestHandle getTaskAward(int tid, UiCallback<getTaskAwardBean> callback) {
        // The task id is sent as text, so tid 7 becomes "7".
        RequestParams params = buildAuthParams();
        params.add("tid", tid + "");
        return NetClient.postForm(ApiConfig.URL_GET_TASK_AWARD, params, callback);
    }

    /**
     * 上传图片
     *
     * @param direction 旋转角度
     */
    public static void uploadImage(String imagePath, int direction, ApiCallback<UploadImgEntity> callback) {
        // rotation is the angle as text, so 90 becomes "90".
        RequestParams params = buildAuthParams();
        params.add("rotation", String.valueOf(direction));
        // Returns nothing, so the caller gets no handle; the same callback object is given in both
        // callback positions of uploadFilesSync.
        NetClient.uploadFilesSync(ApiConfig.URL_UPLOAD_IMAGE, params, "img", new String[]{imagePath}, callback, callback);
    }

    public static void uploadVoice(String path, final ApiCallback<AudioBean> callback) {
        RequestParams params = buildAuthParams();
        // Same shape as uploadImage, but the single file goes under the part name "voice" and no
        // rotation is added.
        NetClient.uploadFilesSync(ApiConfig.URL_UPLOAD_VOICE, params, "voice", new String[]{path}, callback, callback);
    }

    /**
     * 邀请好友进房间
     */
    public static RequestHandle inviteRoomUsers(String roomId1, String uids, ApiCallback<BaseResponse> callback) {
        // uids is sent as one string under users, so the caller builds the list text itself.
        RequestParams params = buildAuthParams();
        params.add("roomId", roomId1);
        params.add("users", uids);
        return NetClient.postForm(ApiConfig.URL_INVITE_ROOM_USERS, params, callback);
    }

    /**
     * 展示斋列表
     */
    public static RequestHandle getCampMembers(String roomid, int mp, ApiCallback<GetZhaiMembers> callback) {
        // The roomid argument is sent as campId.
        RequestParams params = buildAuthParams();
        params.add("campId", roomid);
        // Page size is fixed at "10" and p is the page number, so mp 3 asks for the third page of
        // ten.
        params.add("pagesize", "10");
        params.add("p", mp + "");
        return NetClient.postForm(ApiConfig.URL_GET_CAMP_MEMBERS, params, callback);
    }

    /**
     * 房间联系人列表
     */
    public static RequestHandle getRoomMemberList(int roomId, ApiCallback<RoomMemberListItemEntity> callback) {
        // The int room id is turned to text by concatenation, so room 42 goes as "42".
        RequestParams params = buildAuthParams();
        params.add("roomId", roomId + "");
        return NetClient
                .postForm(ApiConfig.URL_ROOM_MEMBER_LIST, params, callback);
    }

    public static RequestHandle getRechargeHotData(ApiCallback<RechargeHotData> callback) {
        // This and the five getters after it fetch one data category each with only the auth
        // fields; checkHotData sends the digest strings for the same six categories.
        RequestParams params = buildAuthParams();
        return NetClient.postForm(ApiConfig.URL_RECHARGE_HOT_DATA, params, callback);
    }

    public static RequestHandle getGiftHotData(ApiCallback<GiftHotData> callback) {
        RequestParams params = buildAuthParams();
        return NetClient.postForm(ApiConfig.URL_GIFT_HOT_DATA, params, callback);
    }

    public static RequestHandle getZuojiaHotData(ApiCallback<ZuojiaHotData> callback) {
        RequestParams params = buildAuthParams();
        return NetClient.postForm(ApiConfig.URL_ZUOJIA_HOT_DATA, params, callback);
    }

    public static RequestHandle getExpressionHotData(ApiCallback<ExpressionHotData> callback) {
        RequestParams params = buildAuthParams();
        return NetClient.postForm(ApiConfig.URL_EXPRESSION_HOT_DATA, params, callback);
    }

    public static RequestHandle getBannerHotData(ApiCallback<BannerHotData> callback) {
        RequestParams params = buildAuthParams();
        return NetClient.postForm(ApiConfig.URL_BANNER_HOT_DATA, params, callback);
    }

    public static RequestHandle getGiftCountHotData(ApiCallback<GiftCountHotData> callback) {
        RequestParams params = buildAuthParams();
        return NetClient.postForm(ApiConfig.URL_GIFT_COUNT_HOT_DATA, params, callback);
    }

    public static RequestHandle checkHotData(String rechargeMd5,
                                             String giftMd5, String motringMd5, String giftCountMd5,
                                             String expressionMd5, String bannerMd5, ApiCallback<HotDataChecking> callback) {
        // Sends the six digest strings the caller holds, one per category key, so the reply is a
        // single HotDataChecking for all of them.
        RequestParams params = buildAuthParams();
        params.add("rechargeMd5", rechargeMd5);
        params.add("giftMd5", giftMd5);
        params.add("motringMd5", motringMd5);
        params.add("giftCountMd5", giftCountMd5);
        params.add("expressionMd5", expressionMd5);
        params.add("bannerMd5", bannerMd5);
        return NetClient.postForm(ApiConfig.URL_CHECK_HOT_DATA, params, callback);
    }

    /**
     * 申请上麦
     */
    public static RequestHandle applyJoinBar(int containerPos, ApiCallback<ApplyJoinBarBean> callback) {
        // containerPos is sent under roomId as decimal text.
        RequestParams params = buildAuthParams();
        params.add("roomId", String.valueOf(containerPos));
        return NetClient.postForm(ApiConfig.URL_APPLY_JOIN_BAR, params, callback);
    }

    /**
     * 不良举报
     */
    public static RequestHandle reportSuspect(int suspectid, String reason,
                                              String[] imgUrlSkyZip, UiCallback<BaseResponse> callback) {
        // suspectid is turned to text and reason is added as given.
        RequestParams params = buildAuthParams();
        params.add("suspectid", suspectid + "");
        params.add("reason", reason);
        // A null or empty image array sends a plain form post; otherwise every path is uploaded
        // under the part name "file" to the same URL.
        if (imgUrlSkyZip != null && imgUrlSkyZip.length != 0) {
            return NetClient.uploadFiles(ApiConfig.URL_REPORT_SUSPECT, params, "file",
                    imgUrlSkyZip, callback);
        } else {
            return NetClient.postForm(ApiConfig.URL_REPORT_SUSPECT, params, callback);
        }
    }

    /**
     * 获得推荐好友收益接口
     */
    public static RequestHandle getInviteFriendAward(UiCallback<InviteFriendAwardInfoBean> callback) {
        // Only the auth and common fields are sent; the reply is parsed as an
        // InviteFriendAwardInfoBean.
        RequestParams params = buildAuthParams();
        return NetClient.postForm(ApiConfig.URL_INVITE_FRIEND_AWARD, params, callback);
    }

    public static RequestHandle getUserConfig(ApiCallback<UserConfig> callback) {
        // Only the auth and common fields are sent; the reply is parsed as a UserConfig.
        RequestParams params = buildAuthParams();
        return NetClient.postForm(ApiConfig.URL_USER_CONFIG, params, callback);
    }

    /**
     * 根据aid 获得任务结果
     */
    public static RequestHandle getAwardByAid(String aid, UiCallback<getTaskAwardBean> callback) {
        // aid is sent as given, and the reply has the same type as getTaskAward.
        RequestParams params = buildAuthParams();
        params.add("aid", aid);
        return NetClient.postForm(ApiConfig.URL_AWARD_BY_AID, params, callback);
    }

    /**
     * 获得好友当前还欠的币量
     */
    public static RequestHandle getRepayFriends(String fuid, UiCallback<RepayFriendsBean> callback) {
        // The friend is named by fuid.
        RequestParams params = buildAuthParams();
        params.add("fuid", fuid);
        return NetClient.postForm(ApiConfig.URL_REPAY_FRIENDS, params, callback);
    }


    /**
     * 房间内招揽新人
     */
    public static RequestHandle getRoomRecruitNewGuy(UiCallback<RoomRecruitNewGuyBean> callback) {
        // getRoomRecruitNewGuy, getGiftSellList, getShareTask and getRepayFriendInfo all go
        // through postFormCached with both flags set to true.
        RequestParams params = buildAuthParams();
        // Returns whatever handle postFormCached gives back, so a caller can cancel the request
        // the same way as for an uncached post.
        return NetClient.postFormCached(ApiConfig.URL_ROOM_RECRUIT_NEW_GUY, true, true, params, callback);
    }

    public static RequestHandle getImIpAndPort(ApiCallback<ImIpAndPort> callback) {
        // Only the auth and common fields are sent; the reply is parsed as an ImIpAndPort.
        RequestParams params = buildAuthParams();
        return NetClient.postForm(ApiConfig.URL_IM_IP_AND_PORT, params, callback);
    }

    // 编辑自己的个人资料
    public static RequestHandle editUserInfo(String homeCityCode, String bathday, String nickname,
                                             String school, UiCallback<EditInfoBean> callback) {
        // homeCityCode is sent under addr and bathday under birth; all four values go as given.
        RequestParams params = buildAuthParams();
        params.add("addr", homeCityCode);
        params.add("birth", bathday);
        params.add("nickname", nickname);
        params.add("school", school);
        return NetClient.postForm(ApiConfig.URL_EDIT_USER_INFO, params, callback);
    }
    // 修改昵称
    public static RequestHandle changeNickname(int uid, String newName,
                                               UiCallback<AccountChangeBean> callback) {
        // The int uid is put after buildAuthParams, which may already hold the session uid as a
        // string.
        RequestParams params = buildAuthParams();
        params.put("uid", uid);
        params.add("nickname", newName);
        return NetClient.postForm(ApiConfig.URL_CHANGE_NICKNAME, params, callback);
    }


    // 修改性别
    public static RequestHandle changeSex(int uid, int sex,
                                          UiCallback<EditInfoBean> callback) {
        // uid and sex are both put as ints.
        RequestParams params = buildAuthParams();
        params.put("uid", uid);
        params.put("sex", sex);
        return NetClient.postForm(ApiConfig.URL_CHANGE_SEX, params, callback);
    }

    public static RequestHandle searchSchool(String lociation, String query,
                                             ApiCallback<SchoolEntity> callback) {
        // Auth params are built before the argument check, but the method throws before anything
        // is sent.
        RequestParams params = buildAuthParams();
        // At least one of location and query is required; both null raises
        // IllegalArgumentException.
        if (lociation == null && query == null) {
            throw new IllegalArgumentException("location和query至少设置一个");
        }
        // Each of the two values is added only when non-null, so a query alone sends no location
        // key.
        if (lociation != null) {
            params.add("location", lociation);
        }
        if (query != null) {
            params.add("query", query);
        }

        return NetClient.postForm(ApiConfig.URL_SEARCH_SCHOOL, params, callback);
    }

    // 上传头像
    public static RequestHandle uploadAvatar(String[] images,
                                             UiCallback<UploadPhotoBean> callback) {
        // Every path in images is uploaded under the part name "face", the same part name the
        // registration uploads use.
        RequestParams params = buildAuthParams();
        return NetClient.uploadFiles(ApiConfig.URL_UPLOAD_AVATAR, params, "face", images, callback);
    }


    // 设置好友备注名
    public static RequestHandle setFriendRemark(String uid, String remarkName,
                                                ApiCallback<BaseResponse> callback) {
        // The uid argument is sent under fid, with the same keys as setFriendMarkName.
        RequestParams params = buildAuthParams();
        params.add("fid", uid);
        params.add("markname", remarkName);
        return NetClient.postForm(ApiConfig.URL_SET_FRIEND_REMARK, params, callback);
    }

    // 空间首页
    public static RequestHandle getMyZonePage(UiCallback<MyZoneHamePageDataEntity> callback) {
        // Only the auth and common fields are sent; the reply is parsed as a
        // MyZoneHamePageDataEntity.
        RequestParams params = buildAuthParams();
        return NetClient.postForm(ApiConfig.URL_MY_ZONE_PAGE, params, callback);
    }

    // 别人的空间首页
    public static RequestHandle getOtherZonePage(String uid, UiCallback<OtherZoneHamePageDataEntity> callback) {
        // The other user's uid is sent under fid.
        RequestParams params = buildAuthParams();
        params.add("fid", uid);
        return NetClient.postForm(ApiConfig.URL_OTHER_ZONE_PAGE, params, callback);
    }

    /**
     * 获取点赞列表
     */
    public static RequestHandle getPraiseList(String uid, String mp, String pagesize, UiCallback<PraiseListBean> callback) {
        // Page and page size arrive as strings and go under p and pagesize; the user id goes under
        // userid.
        RequestParams params = buildAuthParams();
        params.add("userid", uid);
        params.add("p", mp);
        params.add("pagesize", pagesize);
        return NetClient.postForm(ApiConfig.URL_PRAISE_LIST, params, callback);
    }

    /**
     * 空间的图片上传
     */
    public static RequestHandle uploadZonePic(String[] pathArr, UiCallback<ZoneUpLoadPicEntity> callback) {
        // Every path in pathArr is uploaded under the part name "file".
        RequestParams params = buildAuthParams();
        return NetClient.uploadFiles(ApiConfig.URL_UPLOAD_ZONE_PIC, params, "file", pathArr, callback);
    }

    /**
     * 删除好友
     */
    public static RequestHandle deleteFriend(String uid, ApiCallback<BaseResponse> callback) {
        // The friend is named under fid, the key used by the other friend-relation calls.
        RequestParams params = buildAuthParams();
        params.add("fid", uid);
        return NetClient.postForm(ApiConfig.URL_DELETE_FRIEND, params, callback);
    }

    /**
     * 空间最初加载的数据
     */
    public static RequestHandle getZoneData() {
        RequestParams params = buildAuthParams();
        // No callback is passed; the caller receives only the RequestHandle.
        return NetClient.postForm(ApiConfig.URL_ZONE_DATA, params, null);
    }

    /**
     * 礼物贩卖列表
     */
    public static RequestHandle getGiftSellList(boolean status, CacheCallback<GiftSellListBean> callback) {
        RequestParams params = buildAuthParams();
        // The boolean becomes the text "true" or "false" under expire.
        params.add("expire", status + "");
        return NetClient.postFormCached(ApiConfig.URL_GIFT_SELL_LIST, true, true, params, callback);
    }

    /**
     * 贩卖礼物
     */
    public static RequestHandle sellGift(String data, boolean status, UiCallback<GiftSellListBean> callback) {
        // data is sent as given and expire as boolean text, the same key getGiftSellList uses.
        RequestParams params = buildAuthParams();
        params.add("data", data);
        params.add("expire", status + "");
        return NetClient.postForm(ApiConfig.URL_SELL_GIFT, params, callback);
    }

    /**
     * 贩卖的礼物列表
     */
    public static RequestHandle getZoneGiftList(String pId, UiCallback<ZoneGiftListEntity> callback) {
        // The user id is sent under userid.
        RequestParams params = buildAuthParams();
        params.add("userid", pId);
        return NetClient.postForm(ApiConfig.URL_ZONE_GIFT_LIST, params, callback);
    }

    /**
     * 送礼物资源位
     */
    public static RequestHandle reportResource(String data, UiCallback<BaseResponse> callback) {
        // reportResource and confirmResource both send their single argument under the key
        // resource, to different URLs.
        RequestParams params = buildAuthParams();
        params.add("resource", data);
        return NetClient.postForm(ApiConfig.URL_REPORT_RESOURCE, params, callback);
    }

    /**
     * 确认资源位
     */
    public static RequestHandle confirmResource(String usid, UiCallback<BaseResponse> callback) {
        // The usid argument travels under resource, not under a key of its own.
        RequestParams params = buildAuthParams();
        params.add("resource", usid);
        return NetClient.postForm(ApiConfig.URL_CONFIRM_RESOURCE, params, callback);
    }

    /**
     * 接受好友申请
     */
    public static RequestHandle acceptFriend(String uid, UiCallback<BaseResponse> callback) {
        // acceptFriend, defriend and cancelDefriend each send only fid to their own URL constant.
        RequestParams params = buildAuthParams();
        params.add("fid", uid);
        return NetClient.postForm(ApiConfig.URL_ACCEPT_FRIEND, params, callback);
    }

    /**
     * 拉黑
     */
    public static RequestHandle defriend(String uid, UiCallback<BaseResponse> callback) {
        // Same request shape as acceptFriend; only the URL constant differs.
        RequestParams params = buildAuthParams();
        params.add("fid", uid);
        return NetClient.postForm(ApiConfig.URL_DEFRIEND, params, callback);
    }

    public static RequestHandle cancelDefriend(String uid, UiCallback<CancelDefriendResp> callback) {
        // Same request shape again, with the reply parsed as a CancelDefriendResp.
        RequestParams params = buildAuthParams();
        params.add("fid", uid);
        return NetClient.postForm(ApiConfig.URL_CANCEL_DEFRIEND, params, callback);
    }

    /**
     * 申请加好友；from 是申请途径（对方收到的 FriendApplication.applyWay），reason 是附言
     */
    public static RequestHandle applyFriend(String fid, String from, String reason, UiCallback<BaseResponse> callback) {
        // Adds fid, from and reason in that order, each as given.
        RequestParams params = buildAuthParams();
        params.add("fid", fid);
        params.add("from", from);
        params.add("reason", reason);
        return NetClient.postForm(ApiConfig.URL_APPLY_FRIEND, params, callback);
    }

    /**
     * 加载分享任务
     */
    public static RequestHandle getShareTask(CacheCallback<AcquireShareTaskBean> callback) {
        // Cached post with both flags true; the reply is parsed as an AcquireShareTaskBean.
        RequestParams params = buildAuthParams();
        return NetClient.postFormCached(ApiConfig.URL_SHARE_TASK, true, true, params, callback);
    }

    /**
     * 根据第三方获得发送者的个人帐号信息
     */
    public static RequestHandle getAccountBySid(String oid, UiCallback<AccountChangeBean> callback) {
        // The oid argument is sent under sid.
        RequestParams params = buildAuthParams();
        params.add("sid", oid);
        return NetClient.postForm(ApiConfig.URL_ACCOUNT_BY_SID, params, callback);

    }

    public static RequestHandle getDefriendList(UiCallback<DefriendResp> callback) {
        // Only the auth and common fields are sent; the reply is parsed as a DefriendResp.
        RequestParams params = buildAuthParams();
        return NetClient.postForm(ApiConfig.URL_DEFRIEND_LIST, params, callback);
    }


    /**
     * 获得好友当前还欠的币量
     */
    public static RequestHandle getRepayFriendInfo(UiCallback<RepayFriendInfoBean> callback) {
        // Cached post with both flags true, unlike getRepayFriends, which uses a plain post and
        // sends fuid.
        RequestParams params = buildAuthParams();
        return NetClient.postFormCached(ApiConfig.URL_REPAY_FRIEND_INFO, true, true, params, callback);
    }

    public static RequestHandle getRoomMessages(UiCallback<RoomMessageBean> callback) {
        // Only the auth and common fields are sent; the reply is parsed as a RoomMessageBean.
        RequestParams params = buildAuthParams();
        return NetClient.postForm(ApiConfig.URL_ROOM_MESSAGES, params, callback);
    }

    public static RequestHandle getHomePageHouses(boolean force, String cityCode, int page, int pageSize, int type, String dataKey, UiCallback<HomePageHouseDataBean> callback) {
        // Page, size and type are turned to text; page 2 with size 20 sends "2" and "20".
        RequestParams params = buildAuthParams();
        params.put("cityCode", cityCode);
        params.put("page", page + "");
        // The page size key is PAGE_SIZE in capitals here and in getFriendHouses, while other list
        // calls use pagesize.
        params.put("PAGE_SIZE", pageSize + "");
        params.put("type", type + "");
        params.put("dataKey", dataKey);
        // force false sends a plain post; force true goes through postFormCached with both flags
        // true, with the same parameters either way.
        if (!force) {
            return NetClient.postForm(ApiConfig.URL_HOME_PAGE_HOUSES, params, callback);
        } else {
            return NetClient.postFormCached(ApiConfig.URL_HOME_PAGE_HOUSES, true, true, params, callback);
        }

    }

    /**
     * 关心我的人接口
     */
    public static RequestHandle getCareMeMembers(int page, int pageSize, UiCallback<CareMeMemberEntity> cb) {
        // Page and page size go as text under page and pagesize.
        RequestParams params = buildAuthParams();
        params.add("page", page + "");
        params.add("pagesize", pageSize + "");

        return NetClient.postForm(ApiConfig.URL_CARE_ME_MEMBERS, params, cb);
    }

    /**
     * 我关心人的接口
     */
    public static RequestHandle getCareMembers(String uid, int page, int pageSize, UiCallback<CareMeMemberEntity> cb) {
        // Same as getCareMeMembers plus the uid under user, posted to a different URL.
        RequestParams params = buildAuthParams();
        params.add("user", uid);
        params.add("page", page + "");
        params.add("pagesize", pageSize + "");

        return NetClient.postForm(ApiConfig.URL_CARE_MEMBERS, params, cb);
    }

    public static RequestHandle getHouseUserInfo(int roomid, String fid, UiCallback<HouseUserInfo> callback) {
        // fid is added as text and roomid is put as an int.
        RequestParams params = buildAuthParams();
        params.add("fid", fid);
        params.put("roomid", roomid);
        return NetClient.postForm(ApiConfig.URL_HOUSE_USER_INFO, params, callback);
    }

    public static RequestHandle getTaskList(UiCallback<TaskEntity> callback) {
        // Only the auth and common fields are sent; the reply is parsed as a TaskEntity.
        RequestParams params = buildAuthParams();
        return NetClient.postForm(ApiConfig.URL_TASK_LIST, params, callback);
    }

    public static RequestHandle getShareReward(int tid, UiCallback<ShareEntity> callback) {
        // getShareReward, receiveTaskReward and finishTask each put only the int tid and differ by
        // URL and reply type.
        RequestParams params = buildAuthParams();
        params.put("tid", tid);
        return NetClient.postForm(ApiConfig.URL_SHARE_REWARD, params, callback);
    }

    public static RequestHandle receiveTaskReward(int tid, UiCallback<AccountChangeBean> callback) {
        RequestParams params = buildAuthParams();
        params.put("tid", tid);
        return NetClient.postForm(ApiConfig.URL_RECEIVE_TASK_REWARD, params, callback);
    }

    public static RequestHandle finishTask(int tid, UiCallback<BaseResponse> callback) {
        RequestParams params = buildAuthParams();
        params.put("tid", tid);
        return NetClient.postForm(ApiConfig.URL_FINISH_TASK, params, callback);
    }

    /**
     * 获得礼物动态列表
     */
    public static RequestHandle getGiftNews(int page, int pageSize, UiCallback<GiftNewsBean> cb) {
        // Page and page size go as text under page and pagesize.
        RequestParams params = buildAuthParams();
        params.add("page", page + "");
        params.add("pagesize", pageSize + "");

        return NetClient.postForm(ApiConfig.URL_GIFT_NEWS, params, cb);
    }

    /**
     * 获得等待申请界面中的内容
     */
    public static RequestHandle getFriendApplyList(int page, UiCallback<FriendApplyListBean> cb) {
        // Sends only the page number; no page size is given.
        RequestParams params = buildAuthParams();
        params.add("page", page + "");
        return NetClient.postForm(ApiConfig.URL_FRIEND_APPLY_LIST, params, cb);

    }

    /**
     * 获取历史申请接口
     */
    public static RequestHandle getFriendApplyHistory(UiCallback<FriendApplyListBean> callback) {
        // Only the auth and common fields are sent; the reply is parsed as a FriendApplyListBean.
        RequestParams params = buildAuthParams();
        return NetClient.postForm(ApiConfig.URL_FRIEND_APPLY_HISTORY, params, callback);
    }

    /**
     * 兑换钻石接口
     */
    public static RequestHandle exchangeDiamond(int pid, int diamond, UiCallback<AccountChangeBean> callback) {
        // pid is put under uid as an int, after buildAuthParams may already have added the session
        // uid.
        RequestParams params = buildAuthParams();
        params.put("uid", pid);
        params.put("diamond", diamond);
        return NetClient.postForm(ApiConfig.URL_EXCHANGE_DIAMOND, params, callback);
    }


    // 获得排行榜
    public static RequestHandle getOnLineRank(String key, int page, UiCallback<OnLineRankListBean> callback) {
        // The key goes under datakey and the page as text.
        RequestParams params = buildAuthParams();
        params.add("datakey", key);
        params.add("page", page + "");
        return NetClient.postForm(ApiConfig.URL_ONLINE_RANK, params, callback);
    }

    public static RequestHandle getOnLineRankByKey(String dataKey, UiCallback<OnLineRankListBean> callback) {
        // Sends only datakey.
        RequestParams params = buildAuthParams();
        params.add("datakey", dataKey);
        return NetClient.postForm(ApiConfig.URL_ONLINE_RANK_BY_KEY, params, callback);
    }

    public static RequestHandle getOnLineRankPaged(boolean readCached, String dataKey, int page, UiCallback<OnLineRankListBean> callback) {
        RequestParams params = buildAuthParams();
        params.add("datakey", dataKey);
        params.add("page", page + "");
        // readCached is forwarded as the third argument of postFormCached while the second stays
        // true; getOnLineRankList, getOnLineRankBoard and the two week-rank calls follow the same
        // pattern.
        return NetClient.postFormCached(ApiConfig.URL_ONLINE_RANK_PAGED, true, readCached, params, callback);
    }

    public static RequestHandle getOnLineRankTop(String dataKey, UiCallback<OnLineRankListBean> callback) {
        RequestParams params = buildAuthParams();
        params.add("datakey", dataKey);
        return NetClient.postForm(ApiConfig.URL_ONLINE_RANK_TOP, params, callback);
    }

    public static RequestHandle getOnLineRankUser(String dataKey, int page, UiCallback<OnLineRankListBean> callback) {
        RequestParams params = buildAuthParams();
        // dataKey is sent under user, not datakey, and the page is put as an int.
        params.add("user", dataKey);
        params.put("page", page);
        return NetClient.postForm(ApiConfig.URL_ONLINE_RANK_USER, params, callback);
    }

    public static RequestHandle getOnLineRankPage(String dataKey, int page, UiCallback<OnLineRankListBean> callback) {
        // datakey as text and page as an int, the same pair getOnLineRankList sends through a
        // cached post.
        RequestParams params = buildAuthParams();
        params.add("datakey", dataKey);
        params.put("page", page);
        return NetClient.postForm(ApiConfig.URL_ONLINE_RANK_PAGE, params, callback);
    }

    public static RequestHandle getOnLineRankSummary(String dataKey, UiCallback<OnLineRankListBean> callback) {
        // Sends only datakey.
        RequestParams params = buildAuthParams();
        params.add("datakey", dataKey);
        return NetClient.postForm(ApiConfig.URL_ONLINE_RANK_SUMMARY, params, callback);
    }

    public static RequestHandle getOnLineRankList(boolean readCached, String dataKey, int page, CacheCallback<OnLineRankListBean> callback) {
        RequestParams params = buildAuthParams();
        params.add("datakey", dataKey);
        params.put("page", page);
        // Uses the caller's readCached flag as the third argument of postFormCached.
        return NetClient.postFormCached(ApiConfig.URL_ONLINE_RANK_LIST, true, readCached, params, callback);
    }

    public static RequestHandle getOnLineRankHistory(String dataKey, UiCallback<OnLineRankListBean> callback) {
        // Sends only datakey.
        RequestParams params = buildAuthParams();
        params.add("datakey", dataKey);
        return NetClient.postForm(ApiConfig.URL_ONLINE_RANK_HISTORY, params, callback);
    }

    public static RequestHandle getOnLineRankBoard(boolean readCached, CacheCallback<OnLineRankListBean> callback) {
        RequestParams params = buildAuthParams();
        // No endpoint fields; only the auth fields and the readCached flag shape the request.
        return NetClient.postFormCached(ApiConfig.URL_ONLINE_RANK_BOARD, true, readCached, params, callback);
    }


    public static RequestHandle getZoneFansList(String pId, int mp, UiCallback<ZoneGetFenSiListEntity> callback) {
        // The user id goes under userid and the page is put as an int.
        RequestParams params = buildAuthParams();
        params.add("userid", pId);
        params.put("page", mp);
        return NetClient.postForm(ApiConfig.URL_ZONE_FANS_LIST, params, callback);
    }

    public static RequestHandle getFriendHouses(String uid, int mp, int pageSize, UiCallback<HomePageHouseDataBean> callback) {
        // The friend's uid goes under fid, and the page and PAGE_SIZE are put as ints.
        RequestParams params = buildAuthParams();
        params.add("fid", uid);
        params.put("page", mp);
        params.put("PAGE_SIZE", pageSize);
        return NetClient.postForm(ApiConfig.URL_FRIEND_HOUSES, params, callback);
    }

    // 获得跑马灯接口
    public static RequestHandle getLoopBroadcast(UiCallback<LoopBroadcastBean> callback) {
        RequestParams params = buildAuthParams();
        // Only the auth and common fields are sent; the reply is parsed as a LoopBroadcastBean.
        return NetClient.postForm(ApiConfig.URL_LOOP_BROADCAST, params, callback);
    }

    /**
     * 获取魅力总榜单
     */
    public static RequestHandle getOnLineRankAll(UiCallback<OnLineRankListBean> cb) {
        // Only the auth and common fields are sent; the reply is parsed as an OnLineRankListBean.
        RequestParams params = buildAuthParams();
        return NetClient.postForm(ApiConfig.URL_ONLINE_RANK_ALL, params, cb);
    }

    public static RequestHandle reportPush(String pushMessageId, int state, UiCallback<BaseResponse> callback) {
        // The message id goes under pushid and state under type as an int.
        RequestParams params = buildAuthParams();
        params.add("pushid", pushMessageId);
        params.put("type", state);
        return NetClient.postForm(ApiConfig.URL_REPORT_PUSH, params, callback);
    }

    /**
     * 获取房间推送房间
     */
    public static RequestHandle getRoomRecommendAnchor(int roomId1, UiCallback<RoomRecommendAnchorEntity> callback) {
        RequestParams params = buildAuthParams();
        // The int room id is put under roomid in lowercase, not under roomId as in the room open
        // and close calls.
        params.put("roomid", roomId1);
        return NetClient.postForm(ApiConfig.URL_ROOM_RECOMMEND_ANCHOR, params, callback);
    }

    // 获得房间内的家族信息接口
    public static RequestHandle getRoomFamilyMembers(int roomId1, UiCallback<RoomFamilyMemberEntity> callback) {
        RequestParams params = buildAuthParams();
        // Same shape as getRoomRecommendAnchor, with a different URL and reply type.
        params.put("roomid", roomId1);
        return NetClient.postForm(ApiConfig.URL_ROOM_FAMILY_MEMBERS, params, callback);
    }

    public static RequestHandle getLastWeekRank(boolean readCached, int lastweek, int mp, CacheCallback<OnLineRankListBean> callback) {
        // getLastWeekRank and getWeekRank send identical keys, lastweek and page, and differ only
        // by URL constant.
        RequestParams params = buildAuthParams();
        params.put("lastweek", lastweek);
        params.put("page", mp);
        return NetClient.postFormCached(ApiConfig.URL_LAST_WEEK_RANK, true,
                readCached, params, callback);
    }

    public static RequestHandle getWeekRank(boolean readCached, int lastW, int mp, CacheCallback<OnLineRankListBean> callback) {
        // lastW is sent under lastweek, the same key getLastWeekRank uses.
        RequestParams params = buildAuthParams();
        params.put("lastweek", lastW);
        params.put("page", mp);
        return NetClient.postFormCached(ApiConfig.URL_WEEK_RANK, true,
                readCached, params, callback);
    }

    /**
     * 获得等级规则以及当前用户等级
     */
    public static RequestHandle getLevelRank(String uid, int page, UiCallback<GetOnLineLevelRankEntity> callback) {
        // The uid argument is added under uid after buildAuthParams may already have added the
        // session uid.
        RequestParams params = buildAuthParams();
        params.add("uid", uid);
        params.put("page", page);
        return NetClient.postForm(ApiConfig.URL_LEVEL_RANK, params, callback);
    }

    public static RequestHandle getMyRank(String uid, UiCallback<MyOnLineRankEntity> callback) {
        // Same uid handling as getLevelRank, with no page.
        RequestParams params = buildAuthParams();
        params.add("uid", uid);
        return NetClient.postForm(ApiConfig.URL_MY_RANK, params, callback);
    }

    public static RequestHandle getRecommendAnchors(UiCallback<GetReconmmendAnchorList> callback) {
        // Only the auth and common fields are sent; the reply is parsed as a
        // GetReconmmendAnchorList.
        RequestParams params = buildAuthParams();
        return NetClient.postForm(ApiConfig.URL_RECOMMEND_ANCHORS, params, callback);
    }

    public static RequestHandle getFriendsByUids(String uid, String commaUids, UiCallback<BaseResponse> callback) {
        // commaUids goes as one string under uids next to the uid argument.
        RequestParams params = buildAuthParams();
        params.add("uid", uid);
        params.add("uids", commaUids);
        return NetClient.postForm(ApiConfig.URL_FRIENDS_BY_UIDS, params, callback);
    }

    public static RequestHandle getSplashAd(String md5, UiCallback<AdvertisePicEntity> callback) {
        // The md5 argument is sent under splashMd5.
        RequestParams params = buildAuthParams();
        params.add("splashMd5", md5);
        return NetClient.postForm(ApiConfig.URL_SPLASH_AD, params, callback);
    }

}
