/*
 * Contract for acting on an ObjectState once its file is ready.
 */
package com.didi.live.helper.media;

import com.didi.live.entity.im.chat.core.base.ObjectState;

public interface PictureCache {

    void onReady(ObjectState state);

}
