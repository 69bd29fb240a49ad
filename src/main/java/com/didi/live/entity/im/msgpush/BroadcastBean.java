/*
 * Models a broadcast push and turns its text into colored SpannableStrings. There are two texts:
 * the top-level content, styled by the top-level tips, and info.content, styled by info.tips. Both
 * go through setColor, which applies one color per mark range. In each tips object, color and mark
 * are parallel lists read by the same index.
 */
package com.didi.live.entity.im.msgpush;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.didi.live.util.ListUtils;
import com.didi.live.util.StringUtils;

import java.util.List;

public class BroadcastBean {

    /**
     * user : {"uid":1000136,"level":40,"markname":"","face":"img/1000136.jpg","age":0,"constellation":"巨蟹座","sex":1}
     * info : {"uid":0,"tips":{"color":["#C0B042","#C0B042"],"mark":["0-1","2-3"]},"content":"《小鹿奇幻之旅》最后50盒蛋糕！","gid":0,"roomId":0}
     * tips : {"color":["#C0B042","#ff0000"],"mark":["0-1","2-5"]}
     * priority : 5
     * msgid : 0000000233c6e2766326VK4A00000620
     */

    public UserBean user;
    public InfoBean info;
    /**
     * A separate class from InfoBean.TipsBean, though both hold parallel color and mark lists.
     */
    public TipsBean tips;
    public int priority;
    public String msgid;
    public String content;

    public static class UserBean {
        /**
         * uid : 1000136
         * level : 40
         * markname :
         * face : img/1000136.jpg
         * age : 0
         * constellation : 巨蟹座
         * sex : 1
         */

        public int uid;
        public int level;
        public String markname;
        public String face;
        public int age;
        public String nickname;
        public String constellation;
        public int sex;
    }

    public static class InfoBean {
        /**
         * tips : {"color":["#C0B042","#C0B042"],"mark":["0-1","2-3"]}
         * content : 《小鹿奇幻之旅》最后50盒蛋糕！
         * gid : 0
         * roomId : 0
         */

        public TipsBean tips;
        public String content;
        public int gid;
        public int roomId;

        public static class TipsBean {
            public List<String> color;
            public List<String> mark;
        }
    }

    public static class TipsBean {
        public List<String> color;
        public List<String> mark;
    }

    public SpannableString getColorfulString() {
        SpannableString ss = new SpannableString(content);
        // If tips is missing or either list is empty, the plain text comes back unchanged.
        // Otherwise each color index needs a mark at the same index, because the loop runs over
        // the size of color.
        if (tips == null || ListUtils.isEmptyList(tips.color) || ListUtils.isEmptyList(tips.mark)) {
            return ss;
        }

        for (int i = 0; i < tips.color.size(); i++) {
            setColor(ss, tips.mark.get(i), tips.color.get(i));
        }
        return ss;
    }

    private void setColor(SpannableString ss, String markCur, String colorCur){
        int color = StringUtils.parseColor(colorCur);
        ForegroundColorSpan fcs = new ForegroundColorSpan(color);
        // A mark such as "2-5" splits into start 2 and inclusive end 5; adding 1 gives exclusive
        // end 6, so characters 2 through 5 are colored. Both ends must lie within the text or
        // setSpan throws.
        String[] ss1 = markCur.split("-");
        ss.setSpan(fcs, StringUtils.objectToInt(ss1[0]), StringUtils.objectToInt(ss1[1]) + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public SpannableString getRoomfulString() {
        SpannableString ss;
        // With no info the result is an empty string and no spans are set; with info, the same
        // rules as getColorfulString apply to info.tips.
        if (info == null) {
            ss = new SpannableString("");
        } else {
            ss = new SpannableString(info.content);
            if (info.tips == null || ListUtils.isEmptyList(info.tips.color) || ListUtils.isEmptyList(info.tips.mark)) {
                return ss;
            }
            for (int i = 0; i < info.tips.color.size(); i++) {
                setColor(ss, info.tips.mark.get(i), info.tips.color.get(i));
            }
        }
        return ss;
    }

}
