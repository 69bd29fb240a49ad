/*
 * Base for room messages, which keep only the shared metadata and do not carry a JSON payload. A
 * static SparseArray maps each type code from 1 to 17 to its concrete subclass, is filled once
 * when the class is initialized, and is read through getClassByType. The constructor, buildJson,
 * getJson and the builder's json setter all drop the payload or return null for it. Subclasses
 * therefore get their fields through initFromBuilder whenever the builder came from
 * RoomBaseMessageBuilder.
 */
package com.didi.live.entity.im.chat.core.base;

import android.util.SparseArray;

import com.didi.live.entity.im.chat.core.room.RoomActionMessage;
import com.didi.live.entity.im.chat.core.room.RoomBeBanMessage;
import com.didi.live.entity.im.chat.core.room.RoomBeKickOutMessage;
import com.didi.live.entity.im.chat.core.room.RoomGrabbedHongBaoMessage;
import com.didi.live.entity.im.chat.core.room.RoomGrabbedNewerHongBaoMessage;
import com.didi.live.entity.im.chat.core.room.RoomHongBaoGrabbedMessage;
import com.didi.live.entity.im.chat.core.room.RoomHongbaoGrabbedEmptyMessage;
import com.didi.live.entity.im.chat.core.room.RoomNewerHongBaoGrabbedMessage;
import com.didi.live.entity.im.chat.core.room.RoomNewerHongBaoMessage;
import com.didi.live.entity.im.chat.core.room.RoomTopicChangedMessage;
import com.didi.live.entity.im.chat.core.room.RoomUiCommandHongBaoMessage;
import com.didi.live.entity.im.chat.core.room.RoomUiExpressionMessage;
import com.didi.live.entity.im.chat.core.room.RoomUiHongBaoMessage;
import com.didi.live.entity.im.chat.core.room.RoomUiPictureMessage;
import com.didi.live.entity.im.chat.core.room.RoomUiSecureTipsMessage;
import com.didi.live.entity.im.chat.core.room.RoomUiTextMessage;
import com.didi.live.entity.im.chat.core.room.RoomUiTipsMessage;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RoomUIBaseMessage extends BaseMessage {


    /**
     * These codes are separate from SingleBaseMessage's: 1 means text in both, but 2 is expression
     * here and picture there.
     */
    public static final int MSG_TYPE_TEXT               = 1;
    public static final int MSG_TYPE_EXPRESSION         = 2;
    public static final int MSG_TYPE_ACTION             = 3;
    public static final int MSG_TYPE_SEND_HONG_BAO      = 4;
    public static final int MSG_TYPE_GRABBED_HONG_BAO   = 5;
    public static final int MSG_TYPE_HONG_BAO_GRABBED  = 6;
    public static final int MSG_TYPE_SEND_NEWER_HONG_BAO= 7;
    public static final int MSG_TYPE_GRABBED_NEWER_HONG_BAO = 8;
    public static final int MSG_TYPE_NEWER_HONG_BAO_GRABBED = 9;
    public static final int MSG_TYPE_SEND_COMMAND_HONG_BAO = 10;
    public static final int MSG_TYPE_PICTURE_MESSAGE = 11;
    public static final int MSG_TYPE_BE_BAN_MESSAGE = 12;
    public static final int MSG_TYPE_BE_KICK_OUT_MESSAGE = 13;
    public static final int MSG_TYPE_TOPIC_CHANGED_MESSAGE = 14;
    public static final int MSG_TYPE_SECURE_TIPS_MESSAGE = 15;
    public static final int MSG_TYPE_HONG_BAO_GRABBED_EMPTY_MESSAGE = 16;
    public static final int MSG_TYPE_TIPS_MESSAGE = 17;

    /**
     * Initial capacity only; with codes 1 to 17 it also leaves room for index 0, and SparseArray
     * grows if more types are put.
     */
    private static final int MSG_TYPE_COUNT = 18;

    private static SparseArray<Class<? extends RoomUIBaseMessage>> childClassMap = new SparseArray<>(MSG_TYPE_COUNT);

    /**
     * Returns null for any code not registered below, such as 0 or 18, so callers must check the
     * result before instantiating.
     */
    public static Class<? extends RoomUIBaseMessage> getClassByType(int type) {
        return childClassMap.get(type);
    }

    static {
        // Each code maps to one class; putting the same code twice would replace the earlier
        // entry.
        childClassMap.put(MSG_TYPE_TEXT, RoomUiTextMessage.class);
        childClassMap.put(MSG_TYPE_EXPRESSION, RoomUiExpressionMessage.class);
        childClassMap.put(MSG_TYPE_ACTION, RoomActionMessage.class);
        childClassMap.put(MSG_TYPE_SEND_HONG_BAO, RoomUiHongBaoMessage.class);
        childClassMap.put(MSG_TYPE_GRABBED_HONG_BAO, RoomGrabbedHongBaoMessage.class);
        childClassMap.put(MSG_TYPE_HONG_BAO_GRABBED, RoomHongBaoGrabbedMessage.class);

        childClassMap.put(MSG_TYPE_SEND_NEWER_HONG_BAO, RoomNewerHongBaoMessage.class);
        childClassMap.put(MSG_TYPE_GRABBED_NEWER_HONG_BAO, RoomGrabbedNewerHongBaoMessage.class);
        childClassMap.put(MSG_TYPE_NEWER_HONG_BAO_GRABBED, RoomNewerHongBaoGrabbedMessage.class);

        childClassMap.put(MSG_TYPE_SEND_COMMAND_HONG_BAO, RoomUiCommandHongBaoMessage.class);
        childClassMap.put(MSG_TYPE_PICTURE_MESSAGE, RoomUiPictureMessage.class);
        childClassMap.put(MSG_TYPE_BE_BAN_MESSAGE, RoomBeBanMessage.class);
        childClassMap.put(MSG_TYPE_BE_KICK_OUT_MESSAGE, RoomBeKickOutMessage.class);
        childClassMap.put(MSG_TYPE_TOPIC_CHANGED_MESSAGE, RoomTopicChangedMessage.class);

        childClassMap.put(MSG_TYPE_SECURE_TIPS_MESSAGE, RoomUiSecureTipsMessage.class);
        childClassMap.put(MSG_TYPE_HONG_BAO_GRABBED_EMPTY_MESSAGE, RoomHongbaoGrabbedEmptyMessage.class);
        childClassMap.put(MSG_TYPE_TIPS_MESSAGE, RoomUiTipsMessage.class);

    }


    public RoomUIBaseMessage() {
        super();
    }

    /**
     * If a plain BaseBuilder that carries json is passed, such as one from fromCursor, the
     * superclass still parses it and calls updateValueFromJson; this line then discards the parsed
     * object.
     */
    public RoomUIBaseMessage(BaseBuilder builder) {
        super(builder);
        json = null;
    }

    @Override
    protected JSONObject buildJson() throws JSONException {
        return null;
    }

    @Override
    public String getJson() {
        // Null regardless of dirty, so toString prints json:null and setDirty has no effect on the
        // result.
        return null;
    }

    public static class RoomBaseMessageBuilder extends BaseBuilder {

        // Room messages carry no JSON payload, so the value is ignored.
        @Override
        public <T extends BaseBuilder> T json(String json) {
            // Ignoring the value keeps the builder's json null, which steers the superclass
            // constructor to initFromBuilder.
            return (T)this;
        }
    }

}
