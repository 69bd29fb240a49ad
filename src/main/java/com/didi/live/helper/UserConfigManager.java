/*
 * Caches the server's user config in a static field shared by all callers. getUserConfig returns
 * the cache and, when it is empty, starts a fetch without waiting for it. requestUserConfig
 * answers from the cache or fetches with the given listener. getCueEntity falls back to a locally
 * built cue holding the given title. Only a successful response fills the cache; a failure leaves
 * it null, so the next call fetches again.
 */
package com.didi.live.helper;

import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.entity.netbean.UserConfig;

/**
 * 用户设置策略类
 */
public class UserConfigManager {

    private static UserConfig userConfig;
    private static UserConfigManager instance;

    private UserConfigManager() {    }

    public static UserConfigManager getInstance() {
        if (instance == null) {
            instance = new UserConfigManager();
        }
        return instance;
    }

    public UserConfig getUserConfig() {
        if (userConfig == null) {
            // Asynchronous: this returns null until a response arrives, and each call made before
            // then starts another request.
            fetchUserConfig(null);
        }
        return userConfig;
    }

    public void requestUserConfig(UserConfigListener l) {
        if (userConfig == null) {
            fetchUserConfig(l);
        } else {
            // When the config is cached the listener is called at once on the caller's thread, and
            // l must not be null here.
            l.onLoaded(userConfig);
        }
    }

    public UserConfig.CueEntity getCueEntity(String unPublishedTitle){
        UserConfig config = getUserConfig();
        UserConfig.CueEntity cueEntity = null;
        if (config != null && config.cue != null) {
            cueEntity = config.cue;
        } else {
            // The fallback cue carries the caller's title and an empty TipsEntity in place of a
            // null tips field.
            cueEntity = new UserConfig.CueEntity();
            cueEntity.content = unPublishedTitle;
            cueEntity.tips = new UserConfig.CueEntity.TipsEntity();
        }
        return cueEntity;
    }


    /**
     *  请求用户配置
     * @param listener 数据加载回调
     */
    public void fetchUserConfig(final UserConfigListener listener) {
        ApiRequests.getUserConfig(new UiCallback<UserConfig>() {
            @Override
            public void onSucceeded(UserConfig response) {
                // The cache is filled only when the request reports success; otherwise it stays as
                // it was.
                if (response.httpRequestSuccess()) {
                    userConfig = response;
                    if (listener != null){
                        listener.onLoaded(userConfig);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }

            @Override
            public void onFailed() {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }

    public interface UserConfigListener {

        void onLoaded(UserConfig response);
        void onFailure();
    }
}
