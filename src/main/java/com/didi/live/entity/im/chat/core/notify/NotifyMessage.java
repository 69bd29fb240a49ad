/*
 * Turns a stored push entry into a typed list message. create switches on the push type and builds
 * the matching subclass, falling back to a plain NotifyMessage for unknown types. The constructor
 * copies the title, content and times and keeps the item list, replacing null with an empty list
 * so later lookups need no null check. Subclass constructors then read items by position through
 * the item helpers, each of which returns null for an index past the end. The guard-change and
 * rank messages use colorfulContent for their highlighted text.
 */
package com.didi.live.entity.im.chat.core.notify;

import android.text.SpannableString;

import com.didi.live.entity.im.msgpush.YzNotifyMsg;
import com.didi.live.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知(yz_notify)列表里的一条消息, made from a stored YzNotifyMsg.PushInfoEntity. getType is
 * the row type of NotifyMessageAdapter (0..9; -1 for a push type it does not know). The
 * subclasses read pushInfo.items in the order their rows are shown (name = 标题, cont = 内容).
 */
public class NotifyMessage {
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_RICH_LEVEL_UP = 0;
    public static final int TYPE_LEVEL_UP = 1;
    public static final int TYPE_RECHARGE_SUCCESS = 2;
    public static final int TYPE_RECHARGE_FAIL = 3;
    public static final int TYPE_IMPORTANT_HELPER_REPLACE = 4;
    public static final int TYPE_LIVE_OVER = 5;
    public static final int TYPE_CHARM_RANK = 6;
    public static final int TYPE_RICH_RANK = 7;
    public static final int TYPE_GENERAL = 8;
    public static final int TYPE_GET_CASH = 9;

    private int type;
    private String title;
    private String content;
    private long time;
    private String msgTime;
    private List<YzNotifyMsg.PushInfoEntity.ItemsEntity> items;

    public NotifyMessage(int type, YzNotifyMsg.PushInfoEntity info) {
        this.type = type;
        title = info.title;
        content = info.content;
        // getTime returns topTime, not the push's time field; that field is returned as a string
        // by getMsgTime.
        time = info.topTime;
        msgTime = info.time;
        items = info.items != null ? info.items : new ArrayList<YzNotifyMsg.PushInfoEntity.ItemsEntity>();
    }

    /**
     * Picks the message class by the push type (YzNotifyMsg.YZ_MSG_*).
     */
    public static NotifyMessage create(YzNotifyMsg.PushInfoEntity info) {
        switch (info.type) {
            case YzNotifyMsg.YZ_MSG_RICH_LEVEL_UP:
                return new RichLevelUpMessage(info);
            case YzNotifyMsg.YZ_MSG_LEVEL_UP:
                return new LevelUpMessage(info);
            case YzNotifyMsg.YZ_MSG_RECHARGE_SUC:
                return new RechargeSuccessMessage(info);
            case YzNotifyMsg.YZ_MSG_RECHARGE_FAIL:
                return new RechargeFailMessage(info);
            case YzNotifyMsg.YZ_MSG_GUARD_CHANGE:
                return new ImportantHelperReplaceMessage(info);
            case YzNotifyMsg.YZ_MSG_LIVE_END:
                return new LiveOverMessage(info);
            case YzNotifyMsg.YZ_MSG_CHARM_RANK:
                // Both rank push types share RankMessage and are told apart only by the row type
                // passed in; YZ_MSG_NORMAL and YZ_MSG_GET_CASH likewise share GeneralMessage.
                return new RankMessage(TYPE_CHARM_RANK, info);
            case YzNotifyMsg.YZ_MSG_RICH_RANK:
                return new RankMessage(TYPE_RICH_RANK, info);
            case YzNotifyMsg.YZ_MSG_NORMAL:
                return new GeneralMessage(TYPE_GENERAL, info);
            case YzNotifyMsg.YZ_MSG_GET_CASH:
                return new GeneralMessage(TYPE_GET_CASH, info);
            default:
                // An unknown push type still yields a message, typed TYPE_UNKNOWN, so every branch
                // returns a new object; a null info throws at the switch.
                return new NotifyMessage(TYPE_UNKNOWN, info);
        }
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public String getMsgTime() {
        return msgTime;
    }

    protected List<YzNotifyMsg.PushInfoEntity.ItemsEntity> items() {
        return items;
    }

    /**
     * The index-th item, or null when the push has fewer items.
     */
    protected YzNotifyMsg.PushInfoEntity.ItemsEntity item(int index) {
        // Callers must pass a non-negative index because only the upper bound is checked; for
        // example, with 3 items index 3 gives null.
        return index < items.size() ? items.get(index) : null;
    }

    protected Item<String> textItem(int index) {
        YzNotifyMsg.PushInfoEntity.ItemsEntity entity = item(index);
        // A missing item gives null, while a present item passes name and cont through unchanged,
        // so either part may still be null.
        return entity == null ? null : new Item<String>(entity.name, entity.cont);
    }

    protected Item<Integer> levelItem(int index) {
        YzNotifyMsg.PushInfoEntity.ItemsEntity entity = item(index);
        return entity == null ? null : new Item<Integer>(entity.name, entity.level);
    }

    protected Item<GeneralContent> generalItem(int index) {
        YzNotifyMsg.PushInfoEntity.ItemsEntity entity = item(index);
        // color is kept as the raw string; it is parsed only when colorfulContent runs.
        return entity == null ? null : new Item<GeneralContent>(entity.name, new GeneralContent(entity.cont, entity.color));
    }

    /**
     * An amount shown as a number next to an icon.
     */
    protected Item<NumberContent> numberItem(int index, int icon) {
        YzNotifyMsg.PushInfoEntity.ItemsEntity entity = item(index);
        // cont is turned into an int by StringUtils.parseIntOr with 0 passed as the fallback; icon
        // is stored unchanged for the view.
        return entity == null ? null : new Item<NumberContent>(entity.name, new NumberContent(StringUtils.parseIntOr(entity.cont, 0), icon));
    }

    /**
     * The content with each item's text coloured in that item's color.
     */
    protected SpannableString colorfulContent() {
        // keywords and colors are filled in step so that index i in each describes the same item.
        // The colour list is then copied into an int array for highlightKeywords.
        List<String> keywords = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (YzNotifyMsg.PushInfoEntity.ItemsEntity entity : items) {
            // an empty keyword would match everywhere
            if (!StringUtils.isBlank(entity.cont)) {
                keywords.add(entity.cont);
                // A blank item is skipped together with its colour, which keeps the two lists
                // aligned.
                colors.add(StringUtils.parseColor(entity.color));
            }
        }
        int[] colorArray = new int[colors.size()];
        for (int i = 0; i < colorArray.length; i++) {
            colorArray[i] = colors.get(i);
        }
        return StringUtils.highlightKeywords(content == null ? "" : content, keywords.toArray(new String[keywords.size()]), colorArray);
    }

    /**
     * 一行: 标题 + 内容
     */
    public static class Item<T> {
        public String title;
        public T content;

        public Item(String title, T content) {
            this.title = title;
            this.content = content;
        }
    }

    /**
     * 内容及其颜色(不带 '#' 的十六进制, 可为空)
     */
    public static class GeneralContent {
        public String content;
        public String color;

        public GeneralContent(String content, String color) {
            this.content = content;
            this.color = color;
        }
    }

    /**
     * 数量及其图标(drawable 资源 id)
     */
    public static class NumberContent {
        /**
         * num is already an int by the time it gets here; the recharge and rich level-up messages
         * both pass the same diamond icon.
         */
        public int num;
        public int icon;

        public NumberContent(int num, int icon) {
            this.num = num;
            this.icon = icon;
        }
    }
}
