/*
 * Holds helpers for live-room screens: a response-code check, coloring text from parallel color
 * and range lists, and opening a live room. Range strings such as "3-5" become a TimeRange through
 * parseRange, and openLiveRoom picks the anchor or viewer screen by comparing the anchor id with
 * the signed-in user.
 */
package com.didi.live.util;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.netbean.AnchorCreateLive;
import com.didi.live.ui.activity.AnchorLiveActivity_;
import com.didi.live.ui.activity.ViewerLiveActivity_;
import com.didi.live.ui.activity.zone.MyZoneEditInfoActivity_;

import java.util.List;

public class LiveNavigator {
    /**
     * Only the exact string "1000" counts; a null code throws.
     */
    public static boolean isSuccessCode(String code) {
        return code.equals("1000");
    }

    /**
     * Colors a copy of content. The i-th color pairs with the i-th range; any exception, such as
     * colorRanges being shorter than colors or a range past the text end, is swallowed and spans
     * already set remain.
     */
    public static SpannableString highlightColors(SpannableString content, List<String> colors, List<String> colorRanges) {
        SpannableString spannableString = new SpannableString(content);

        try {
            if (!ListUtils.isEmptyList(colors)
                    && !ListUtils.isEmptyList(colorRanges)) {
                for (int i = 0; i < colors.size(); i++) {
                    applyColorSpan(spannableString, colorRanges.get(i), colors.get(i));
                }
            }
        } catch (Exception e) {
        }

        return spannableString;
    }

    private static void applyColorSpan(SpannableString spannableString, String range, String color) {
        int textColor = StringUtils.parseColor(color);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);


        // A malformed range yields null and the color is skipped; a blank or bad color parses to
        // -1.
        TimeRange timeRange = parseRange(range);
        if (timeRange != null) {
            spannableString.setSpan(colorSpan, timeRange.start, timeRange.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

    }

    /**
     * Reads an inclusive "start-end" text and returns a half-open range: "3-5" gives start 3, end
     * 6. Null or a string with no dash returns null; non-numeric parts become 0.
     */
    public static TimeRange parseRange(String firstColorRange) {
        TimeRange timeRange = null;
        try {
            String[] firstColorSplits = firstColorRange.split("-");

            int start = StringUtils.objectToInt(firstColorSplits[0]);
            int end = StringUtils.objectToInt(firstColorSplits[1]) + 1;
            timeRange = new TimeRange(start, end);
        } catch (Exception e) {
        }
        return timeRange;
    }

    public static class TimeRange {
        public int start;
        public int end;

        public TimeRange(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * For the user's own id, asks the server to create a live in the user's city and opens the
     * anchor screen on success, finishing the caller if finish is set; an error body shows its
     * detail and, for code -11013, also opens the zone info edit screen. Other ids open the viewer
     * screen with the bitmap, using the id as room id.
     */
    public static void openLiveRoom(int anchorId, String liveTitle, final Bitmap imageBitmap, final BaseActivity activity, final boolean finish) {

        if (UserSession.isSelf("" + anchorId)) {
            ApiRequests.createAnchorLive("" + UserSession.getCityId(), liveTitle, new UiCallback<AnchorCreateLive>() {


                @Override
                public void onSucceeded(AnchorCreateLive body) {
                    if (body.httpRequestSuccess()) {
                        AnchorLiveActivity_.intent(activity).anchorCreateLive(body).start();
                        if (finish) {
                            activity.finish();
                        }
                    } else {
                        body.toastDetail();
                        if (body.getCode() == -11013)
                            MyZoneEditInfoActivity_.intent(activity).start();
                    }

                }

                @Override
                public void onFailed() {
                    ToastUtils.showConnectError();
                }

                @Override
                public FragmentActivity getDialogContext() {
                    return activity;
                }
            });
        } else {
            ViewerLiveActivity_.intent(activity).loadBitmap(imageBitmap).roomId(anchorId).start();
        }

    }

}
