/*
 * Extends the content message with a title, which is written and read under TITLE after the parent
 * has handled its own fields. The relationship level-up message reuses all of this and only
 * changes the builder's type.
 */
package com.didi.live.entity.im.chat.core.chat;

import com.didi.live.entity.im.chat.core.base.MessageConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单聊文字消息
 */
public class SingleTextMessage extends SingleContentMessage {
    private String title;

    public SingleTextMessage() {
        super();
    }

    public SingleTextMessage(BaseBuilder builder) {
        super(builder);
    }

    @Override
    protected JSONObject buildJson() throws JSONException {
        JSONObject object = super.buildJson();
        object.put(MessageConstants.TITLE, title);
        return object;
    }

    @Override
    protected void updateValueFromJson() {
        super.updateValueFromJson();
        // A missing TITLE key leaves title null, as an unset builder would.
        title = json.optString(MessageConstants.TITLE, null);
    }

    @Override
    protected void initFromBuilder(BaseBuilder baseBuilder) {
        super.initFromBuilder(baseBuilder);
        // The cast also accepts subclass builders, which is how
        // SingleRelaShipLevelUpMessageBuilder reaches this line.
        title = ((SingleTextMessageBuilder) baseBuilder).title;
    }

    public static class SingleTextMessageBuilder extends SingleContentMessageBuilder {
        private String title;

        public SingleTextMessageBuilder() {
            msgType(MSG_TYPE_TEXT);
        }

        public SingleTextMessageBuilder title(String title) {
            this.title = title;
            return this;
        }
    }
}
