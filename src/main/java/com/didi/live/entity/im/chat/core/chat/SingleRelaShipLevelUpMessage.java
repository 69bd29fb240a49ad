/*
 * Reuses the text message's fields and JSON handling unchanged; its builder only presets the
 * message type to MSG_TYPE_FRIEND_RELA_SHIP.
 */
package com.didi.live.entity.im.chat.core.chat;

/**
 * 好友关系升级提示; 内容与文字消息相同, 只是消息类型不同。
 */
public class SingleRelaShipLevelUpMessage extends SingleTextMessage {

    public SingleRelaShipLevelUpMessage() {
        super();
    }

    public SingleRelaShipLevelUpMessage(BaseBuilder builder) {
        super(builder);
    }

    public static class SingleRelaShipLevelUpMessageBuilder extends SingleTextMessageBuilder {

        public SingleRelaShipLevelUpMessageBuilder() {
            msgType(MSG_TYPE_FRIEND_RELA_SHIP);
        }
    }
}
