/*
 * Chat text message that can be filled from the logged-in user's session and drawn into a
 * TextView. setChatText builds "nickname#LEVEL：msg" and places an image span over the "#LEVEL"
 * part. The image is the level icon when level is above 0, or the new-user tag when isnew is 1.
 * Otherwise no placeholder is added. When a listener is given, the nickname becomes clickable, and
 * it is always coloured by level. The private span helpers each attach one span over a
 * start-inclusive, end-exclusive range.
 */
package com.didi.live.entity.im.room.msg;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.base.BaseEntity.BaseTargetUserInfo;
import com.didi.live.helper.LevelResources;
import com.didi.live.ui.view.VerticalCenterImageSpan;
import com.didi.live.util.StringUtils;
import com.didi.live.util.UserSession;

public class TextRoomMessage extends BaseTargetUserInfo {

    public String msg;// 消息体
    public String toNickName;// 目标的昵称
    public int isnew;// 是不是新来的人
    public int danmu;// 是不是弹幕

    private final String LEVEL_CONTAINER = "#LEVEL";

    public TextRoomMessage() {
        type = 1;
    }

    /**
     * Reads UserSession.getUser() four times and dereferences it without a null check, so a
     * session user must exist before this is called.
     */
    public static TextRoomMessage buildMyTextMsg(String msg, int danmu) {
        TextRoomMessage roomMessage = new TextRoomMessage();
        roomMessage.msg = msg;
        roomMessage.danmu = danmu;
        roomMessage.level = UserSession.getUser().level;
        roomMessage.uid = UserSession.getLoginUid();
        roomMessage.lev = UserSession.getUser().lev;
        roomMessage.nickname = UserSession.getUser().nickname;
        roomMessage.isnew = UserSession.getUser().isnew;
        return roomMessage;
    }

    public void setChatText(TextView content, View.OnClickListener openMyInformationListener) {
        SpannableString spannableString;
        if (level > 0) {
            spannableString = new SpannableString(nickname + "#LEVEL：" + msg);
            // The icon covers exactly the six characters of "#LEVEL". For nickname "Ann" the range
            // is 3 to 9, which leaves "：msg" as plain text after the icon.
            setTextIcon(content.getContext(), LevelResources.getLevelIcon(level), spannableString, nickname.length(),
                    (nickname + "#LEVEL").length());
        } else if (isnew == 1) {
            spannableString = new SpannableString(nickname + "#LEVEL：" + msg);
            setTextIcon(content.getContext(), R.mipmap.icon_new_person_tag, spannableString, nickname.length(),
                    (nickname + "#LEVEL").length());
        } else {
            spannableString = new SpannableString(nickname + "：" + msg);
        }
        // The clickable range is the nickname alone, 0 to nickname.length(). The icon and message
        // text are not clickable.
        if (openMyInformationListener != null) {
            StringUtils.setClickableSpan(content, 0, nickname.length(), spannableString, openMyInformationListener);
        }
        // The colour is always picked from level, even when the new-user tag was shown because
        // level was 0 or less.
        setTextWithColor(spannableString, 0, nickname.length(),
                content.getResources().getColor(LevelResources.getLevelColor(level, false)));
        content.setText(spannableString);
    }

    @SuppressWarnings("deprecation")
    private void setTextIcon(Context context, int resId, SpannableString spannableString, int start, int end) {
        Drawable drawable = context.getResources().getDrawable(resId);
        // ImageSpan draws using the drawable's bounds, so without setBounds the icon would have
        // zero size and nothing would show.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        spannableString.setSpan(new ImageSpan(drawable), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    @SuppressWarnings("deprecation")
    private void setTextVerticalCenterIcon(Context context, int resId, SpannableString spannableString, int start,
                                           int end) {
        Drawable drawable = context.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        spannableString.setSpan(new VerticalCenterImageSpan(drawable), start, end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void setTextWithColor(SpannableString spannableString, int start, int end, int color) {
        spannableString.setSpan(new ForegroundColorSpan(color), start, end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }
}
