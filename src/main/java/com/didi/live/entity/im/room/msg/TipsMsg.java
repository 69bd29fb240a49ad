/*
 * System tip for a room's chat, built either from fixed string resources or from server-sent
 * fields, then turned into styled text. getColorfulString works on msg in stages. It swaps each
 * "#LV:n#" token for a level icon, applies colour ranges from color/mark, and attaches name-card
 * click spans from clickMark/clickType/clickParam. Last, it inserts a space at each imgMark
 * position and puts the icon chosen by imgType on it. The list fields are parallel: entry i of
 * each list belongs with entry i of its partners.
 */
package com.didi.live.entity.im.room.msg;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.YzApplication;
import com.didi.live.base.BaseEntity.BaseRoomMessage;
import com.didi.live.entity.netbean.UserConfig;
import com.didi.live.helper.LevelResources;
import com.didi.live.helper.UserConfigManager;
import com.didi.live.util.LiveNavigator;
import com.didi.live.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TipsMsg extends BaseRoomMessage {

    public final static int CLICK_TYPE_OPEN_NAME_CARD = 1;

    public String msg;
    public List<String> color;// 每条标签对应的颜色
    public List<String> mark;// 对应颜色给字加在哪一段，起始-结束，如 0-1 第一个到第二个字加颜色
    public List<String> clickMark;// 点击的字段
    public List<Integer> clickType;// 点击的字段类型，点击后跳的页面，如1－名片页
    public List<ClickParamEntity> clickParam;// 点击的参数
    public List<Integer> imgMark;// 加图片的位置
    public List<String> imgType;// 图片类型，如 newer

    /**
     * Argument for one clickable range. Only uid is read, and only when a name-card span is
     * clicked.
     */
    public static class ClickParamEntity {
        public int uid;
    }

    /**
     * Looks up the secure-tips cue by its resource string. Both cueEntity and cueEntity.tips are
     * dereferenced directly, so the config must already contain that entry.
     */
    public static TipsMsg getGreenTips() {
        UserConfig.CueEntity cueEntity = UserConfigManager.getInstance().getCueEntity(YzApplication.context.getResources().getString(R.string.secure_tips));
        TipsMsg tips = new TipsMsg();
        tips.msg = cueEntity.content;
        tips.color = cueEntity.tips.color;
        tips.mark = cueEntity.tips.mark;
        return tips;
    }

    /**
     * Plain tip with no colours, clicks or icons. The text depends only on whether the caller is
     * the anchor.
     */
    public static TipsMsg getNetworkGPRSTips(boolean isAnchor) {
        TipsMsg tips = new TipsMsg();
        if (isAnchor) {
            tips.msg = YzApplication.context.getString(R.string.anchor_tips_your_using_gprs_data);
        } else {
            tips.msg = YzApplication.context.getString(R.string.viewer_tips_your_using_gprs_data);
        }
        return tips;
    }

    public static TipsMsg getBarrageSendTips() {
        TipsMsg tips = new TipsMsg();

        tips.color = new ArrayList<>();
        tips.msg = YzApplication.context.getString(R.string.tips_barrage_must_level_more_than_three);
        tips.color.add("e0e0e0");

        tips.mark = new ArrayList<>();
        // The single range runs from 0 to length minus one; for a 20-character text that is
        // "0-19". How the end index is treated is left to LiveNavigator.highlightColors.
        tips.mark.add("0-" + (tips.msg.length() - 1));
        return tips;
    }

    public SpannableString getColorfulString(TextView textView, TipsClickListener listener) {
        SpannableString spannableString = new SpannableString(msg);
        try {
            // 设置等级信息
            String levelPattern = "#LV:(\\d+)#";
            Pattern pattern = Pattern.compile(levelPattern);
            Matcher matcher = pattern.matcher(msg);
            int level;
            while (matcher.find()) {
                level = Integer.valueOf(matcher.group(1));
                Drawable drawable = YzApplication.context.getResources().getDrawable(LevelResources.getLevelIcon(level));
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                spannableString.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception ignored) {
            // On a failure such as a digit run too large for Integer, the tip comes back with only
            // the level icons set so far. Colours, clicks and images are skipped.
            return spannableString;
        }

        spannableString = LiveNavigator.highlightColors(spannableString, color, mark);
        // The loop length comes from clickMark, so clickType and clickParam need at least as many
        // entries. clickType.get(i) is unboxed, so its entries must not be null.
        int size = clickMark == null ? 0 : clickMark.size();
        for (int i = 0; i < size; i++) {
            LiveNavigator.TimeRange temp = LiveNavigator.parseRange(clickMark.get(i));
            // 点击区间无法解析时不再继续处理
            if (temp == null) {
                return spannableString;
            }
            // Only type 1 gets a span; every other click type is skipped without effect.
            if (clickType.get(i) == CLICK_TYPE_OPEN_NAME_CARD) {
                // The anonymous listener can only capture an effectively final value, hence the
                // copy of i. clickParam is read when the user clicks, not now.
                final int finalI = i;
                StringUtils.setClickableSpan(textView, temp.start, temp.end, spannableString, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.click(clickParam.get(finalI).uid);
                    }
                });
            }
        }

        if (imgMark != null && imgMark.size() != 0) {
            // Building from the current SpannableString carries its colour and click spans into
            // the builder, so the later insertions shift them along with the text.
            SpannableStringBuilder builder = new SpannableStringBuilder(spannableString);
            try {

                // Each earlier insertion pushes later text right by one, hence the +i. With
                // imgMark [2, 5], spaces land at 2 and 6. This only holds when the positions are
                // in ascending order.
                for (int i = 0; i < imgMark.size(); i++) {
                    builder.insert(imgMark.get(i) + i, " ");// 向message中的一个点插入一个空格，以便于设置图标
                }
                spannableString = new SpannableString(builder);
                for (int i = 0; i < imgMark.size(); i++) {
                    // The same +i offset finds the inserted space, and the icon covers that one
                    // character.
                    int realStart = imgMark.get(i) + i;
                    int icon = getColorfulWithIconString(i);
                    // -1 means imgType gives no icon for this slot, so the inserted space stays
                    // blank.
                    if (icon != -1) {
                        Drawable drawable = YzApplication.context.getResources().getDrawable(icon);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        spannableString.setSpan(new ImageSpan(drawable), realStart, realStart + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return spannableString;
    }

    /**
     * translate to res id
     *
     * @param index
     * @return -1 for not match
     */
    public int getColorfulWithIconString(Integer index) {
        // Returns -1 when imgType is missing, empty or too short for index, so extra imgMark
        // entries get no icon. "newer" is the only value that maps to a drawable.
        if (imgType == null || imgType.size() == 0 || index >= imgType.size()) {
            return -1;
        }
        switch (imgType.get(index)) {
            case "newer":
                return R.mipmap.icon_new_person_tag;
        }
        return -1;
    }

    /**
     * Callback that receives clickParam's uid when a name-card span is tapped.
     */
    public interface TipsClickListener {
        void click(int uid);
    }
}
