/*
 * Looks up the IM chat server address and connects the chat helper to it, reusing a cached IP and
 * port once one is known. Failed lookups retry after five seconds. A -25 response stops lookups
 * and shows a service dialog. The fetching and active flags and retryCount gate every attempt.
 */
package com.didi.live.helper;

import com.didi.live.YzApplication;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.netbean.ImIpAndPort;
import com.didi.live.ui.activity.MainActivity;
import com.didi.live.ui.activity.ServiceDialogActivity_;
import com.didi.live.util.Logger;
import com.didi.live.util.NetworkUtil;
import com.didi.live.util.UserSession;

public class ImServerManager {
    private static ImServerManager instance;
    /**
     * Raised in onFinish for every completed request; lookups stop once it passes 100, so one
     * instance makes at most 101 requests.
     */
    private int retryCount = 0;// 最多获取100次
    private int port;
    private String ip;
    private ImIpAndPort ipAndPort;
    /**
     * fetching blocks overlapping requests; active is cleared by reset or a -25 response so that
     * late callbacks do nothing.
     */
    private boolean fetching;
    private boolean active;

    public static synchronized ImServerManager getInstance() {
        if (instance == null) {
            instance = new ImServerManager();
        }
        return instance;
    }


    public void fetchImServer() {
        if (!fetching && retryCount <= 100) {// 当前没有在获取
            if (UserSession.isLoggedIn()) {
                // A cached address skips the lookup and reconnects directly with the current
                // session uid and token.
                if (ip == null || port == 0) {//ip为空
                    active = true;
                    fetching = true;
                    ApiRequests.getImIpAndPort(new UiCallback<ImIpAndPort>() {
                        @Override
                        public void onSucceeded(ImIpAndPort imIpAndPort) {
                            if (active) {
                                ipAndPort = imIpAndPort;
                                if (imIpAndPort.httpRequestSuccess()) {
                                    ip = imIpAndPort.ip;
                                    port = imIpAndPort.port;
                                    ImChatHelper.getInstance(YzApplication.context).connect(imIpAndPort.ip, imIpAndPort.port, UserSession.getLoginUid(), UserSession.getToken());
                                } else if (imIpAndPort.code == -25) {
                                    active = false;
                                    for (BaseActivity activity : YzApplication.activityStack) {
                                        if (activity instanceof MainActivity) {
                                            ServiceDialogActivity_.intent(activity).title(null).message(imIpAndPort.msg).start();
                                        }
                                    }
                                    YzApplication.isDebug = true;
                                } else {
                                    scheduleRetry();
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Counting here means every finished request, successful or not, uses
                            // up one attempt.
                            retryCount++;
                            fetching = false;
                        }

                        @Override
                        public void onFailed() {
                            if (active) {
                                scheduleRetry();
                            }
                        }
                    });

                } else {
                    ImChatHelper.getInstance(YzApplication.context).connect(ip, port, UserSession.getLoginUid(), UserSession.getToken());
                }
            } else {
                Logger.error("当前没有登录用户,不获取聊天服务器的IP");
                return;
            }
        } else {
            Logger.warn("不获取端口号和IP" + fetching + "  cishu:" + retryCount);
        }
    }

    private void scheduleRetry() {
        Logger.error("五秒钟后重新获取");
        YzApplication.messageManager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cleared here so the guard in fetchImServer lets the retry through; while offline
                // the retry is dropped.
                fetching = false;
                if (NetworkUtil.isNetworkConnected(YzApplication.context))
                    fetchImServer();
            }
        }, 5000L);
    }

    /**
     * Callbacks still in flight see active as false; the next getInstance starts fresh, with no
     * address and a zero count.
     */
    public void reset() {
        active = false;
        instance = null;
    }
}
