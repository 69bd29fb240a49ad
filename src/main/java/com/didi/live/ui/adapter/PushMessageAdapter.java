/*
 * Shows push messages in a list through a BaseAdapter, choosing one of four custom views from each
 * message's type field (0 multi-line, 1 single-line, 2 picture, 3 update). setPushInfos copies the
 * supplied list and reverses the copy, so the last message supplied is shown first. Each build
 * method reuses the convertView it is given, reading a holder from the view's tag that caches the
 * custom view's children, then fills in text and attaches click handlers. Most clicks open
 * WebViewActivity_ with fromPush(true), and some also send a receipt through PushReceiptHelper
 * with the value 2. Tapping the update view instead runs a VersionChecker.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.im.msgpush.YzGfMsg;
import com.didi.live.helper.ImageLoader;
import com.didi.live.helper.PushReceiptHelper;
import com.didi.live.helper.VersionChecker;
import com.didi.live.ui.activity.WebViewActivity_;
import com.didi.live.ui.view.ForbidScrollLinkTextView;
import com.didi.live.ui.view.LinkTextView;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.ui.view.yazhai_msg.YaZhai_Msg_Item_View;
import com.didi.live.ui.view.yazhai_msg.YaZhai_Msg_Multi_Line_View;
import com.didi.live.ui.view.yazhai_msg.YaZhai_Msg_Single_Line_View;
import com.didi.live.ui.view.yazhai_msg.YaZhai_Msg_Update_View;
import com.didi.live.ui.view.yazhai_msg.YaZhai_Msg_With_Pic_View;
import com.didi.live.util.StringUtils;
import com.didi.live.util.TimeFormatter2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushMessageAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before setPushInfos is called; each setPushInfos call
     * replaces this list instead of adding to it.
     */
    private List<YzGfMsg.PushInfoEntity> pushInfos = new ArrayList<>();
    private Context context;
    /**
     * Fetched once from the PushReceiptHelper singleton; click handlers check it for null before
     * sending a receipt.
     */
    private final PushReceiptHelper reporter;

    public PushMessageAdapter(Context context) {
        this.context = context;
        reporter = PushReceiptHelper.getInstance();
    }

    /**
     * Reverses a new ArrayList rather than the caller's list, e.g. [A, B, C] is shown as C, B, A.
     * No notifyDataSetChanged is issued here, so the caller has to trigger a refresh.
     */
    public void setPushInfos(List<YzGfMsg.PushInfoEntity> pushInfoEntities) {
        this.pushInfos = new ArrayList<>(pushInfoEntities);
        Collections.reverse(this.pushInfos);
    }

    @Override
    public int getCount() {
        return pushInfos == null ? 0 : pushInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return pushInfos == null ? null : pushInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The list passes getView a recycled convertView created for the same type, which is why
        // each build method can cast the view's tag to its own holder class; types must stay
        // within 0 to 3.
        return pushInfos == null ? 0 : pushInfos.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the four type values handled in getView.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YzGfMsg.PushInfoEntity pushInfoEntity = pushInfos.get(position);
        int type = pushInfoEntity.type;
        // A type outside 0 to 3 matches no case, and the convertView passed in is returned
        // unchanged.
        switch (type) {
            case 0:
                convertView = buildMultiLineView(convertView, pushInfoEntity);
                break;
            case 1:
                convertView = buildSingleLineView(convertView, pushInfoEntity);
                break;
            case 2:
                convertView = buildImageView(convertView, pushInfoEntity);
                break;
            case 3:
                convertView = buildUpdateView(convertView, pushInfoEntity);
                break;
        }

        return convertView;
    }


    /**
     * Binds a type-0 message: title, date, content, formatted time and one row per entry in items,
     * whose list must be non-null.
     */
    @NonNull
    public View buildMultiLineView(View convertView, YzGfMsg.PushInfoEntity pushInfo) {
        MultiLineHolder holder;
        View view = convertView;
        if (view == null) {
            view = new YaZhai_Msg_Multi_Line_View(context);
            holder = new MultiLineHolder(view);
            view.setTag(holder);
        } else {
            holder = (MultiLineHolder) view.getTag();
        }

        holder.titleView.setText(pushInfo.title);
        holder.contentView.setText(pushInfo.content);
        holder.dateView.setText(pushInfo.time);
        holder.timeView.setText(TimeFormatter2.formatTime(pushInfo.MsgTime));
        int size = pushInfo.items.size();
        // A single params object is shared by every row after the first, adding a margin_smaller
        // top gap; the first row is added without it, so it has no gap.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0,(int) context.getResources().getDimension(R.dimen.margin_smaller),0,0);
        // A recycled view still holds the rows of the message it showed before, so they are
        // removed before new ones are added.
        holder.itemsContainer.removeAllViews();
        for (int i = 0; i < size; i++) {
            YzGfMsg.PushInfoEntity.ItemsEntity itemsEntity = pushInfo.items.get(i);
            YaZhai_Msg_Item_View itemLayout = new YaZhai_Msg_Item_View(context);
            itemLayout.contentView.setText(itemsEntity.cont);
            itemLayout.nameView.setText(itemsEntity.name);
            // The color is stored without '#' and one is prepended, e.g. "ff0000" becomes
            // "#ff0000"; text that Color.parseColor cannot read makes it throw
            // IllegalArgumentException.
            if (!StringUtils.isBlank(itemsEntity.color)) {
                itemLayout.contentView.setTextColor(Color.parseColor(("#"+itemsEntity.color).toString().trim()));
            }
            if(i==0){
                holder.itemsContainer.addView(itemLayout);
            }else {
                holder.itemsContainer.addView(itemLayout, params);
            }

        }

        // Final local for the anonymous listener to capture; the listener is replaced on every
        // bind, so a recycled view acts on the message it currently shows.
        final YzGfMsg.PushInfoEntity info = pushInfo;

        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank url makes the tap do nothing, and no receipt is sent.
                if (!StringUtils.isBlank(info.url)) {
                    WebViewActivity_.intent(context).url(info.url).fromPush(true).start();
                    if(reporter != null){
                        reporter.sendPushReceipt(info.pushid, 2);
                    }
                }
            }
        });

        return view;
    }

    /**
     * Binds a type-1 message; tapping a link opens that link rather than the message's url, and a
     * receipt is sent for the message's pushid.
     */
    public View buildSingleLineView(View convertView, YzGfMsg.PushInfoEntity pushInfo) {
        SingleLineHolder holder;
        View view = convertView;
        if (view == null) {
            view = new YaZhai_Msg_Single_Line_View(context);
            holder = new SingleLineHolder(view);
            view.setTag(holder);
        } else {
            holder = (SingleLineHolder) view.getTag();
        }

        holder.timeView.setText(TimeFormatter2.formatTime(pushInfo.MsgTime));
        holder.linkView.setLinkText(pushInfo.content);


        final YzGfMsg.PushInfoEntity info = pushInfo;

        holder.linkView.setOnLinkClickListener(new LinkTextView.LinkClickListener() {
            @Override
            public void onClick(View v, String link) {
                WebViewActivity_.intent(context).url(link).fromPush(true).start();
                if(reporter != null){
                    reporter.sendPushReceipt(info.pushid, 2);
                }
            }
        });


        return view;
    }

    /**
     * Binds a type-2 message: the image is requested at 400 by 400, and title, link text and time
     * are set.
     */
    public View buildImageView(View convertView, YzGfMsg.PushInfoEntity pushInfo) {
        ImageHolder holder;
        View view = convertView;
        if (view == null) {
            view = new YaZhai_Msg_With_Pic_View(context);
            holder = new ImageHolder(view);
            view.setTag(holder);
        } else {
            holder = (ImageHolder) view.getTag();
        }


        ImageLoader.loadImageSized(pushInfo.img, holder.imageView, 400, 400);
        holder.titleView.setText(pushInfo.title);
        holder.linkView.setLinkText(pushInfo.content);
        // Tapping a link only opens the page, with no receipt; the receipt is sent from the click
        // area below, and only when url is not blank.
        holder.linkView.setOnLinkClickListener(new LinkTextView.LinkClickListener() {
            @Override
            public void onClick(View v, String link) {
                WebViewActivity_.intent(context).url(link).fromPush(true).start();
            }
        });
        holder.timeView.setText(TimeFormatter2.formatTime(pushInfo.MsgTime));

        final YzGfMsg.PushInfoEntity info = pushInfo;

        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isBlank(info.url)) {
                    WebViewActivity_.intent(context).url(info.url).fromPush(true).start();
                    if(reporter != null){
                        reporter.sendPushReceipt(info.pushid, 2);
                    }
                }

            }
        });

        return view;
    }


    /**
     * Binds a type-3 message, whose tap starts a version check instead of opening a page.
     */
    public View buildUpdateView(View convertView, YzGfMsg.PushInfoEntity pushInfo) {
        UpdateHolder holder;
        View view = convertView;
        if (view == null) {
            view = new YaZhai_Msg_Update_View(context);
            holder = new UpdateHolder(view);
            view.setTag(holder);
        } else {
            holder = (UpdateHolder) view.getTag();
        }
        holder.titleView.setText(pushInfo.title);
        holder.dateView.setText(pushInfo.time);
        holder.contentView.setText(pushInfo.content);
        // Reads items.get(0), so an update message must carry at least one item.
        holder.linkView.setLinkText(pushInfo.items.get(0).cont);
        holder.timeView.setText(TimeFormatter2.formatTime(pushInfo.MsgTime));

        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionChecker checker = new VersionChecker();
                // The context passed to the constructor must be a BaseActivity for this cast to
                // work; the callback does nothing when the check finishes.
                checker.check((BaseActivity) context, new VersionChecker.UpdateCallback() {
                    @Override
                    public void onFinished() {
                        //nothing
                    }
                }, true);
            }
        });

        return view;
    }


    /**
     * Caches a multi-line view's children; when the view is not a YaZhai_Msg_Multi_Line_View every
     * field, including the inherited ones, stays null.
     */
    public static class MultiLineHolder extends BaseHolder {
        public TextView titleView;
        public TextView dateView;
        public TextView contentView;
        public LinearLayout itemsContainer;

        public MultiLineHolder(View view) {
            super();
            if (view instanceof YaZhai_Msg_Multi_Line_View) {
                YaZhai_Msg_Multi_Line_View mv = (YaZhai_Msg_Multi_Line_View) view;
                timeView = mv.timeView;
                titleView = mv.titleView;
                dateView = mv.dateView;
                contentView = mv.contentView;
                itemsContainer = mv.itemsLayout;
                clickArea = mv.clickLayout;
            }

        }

    }


    /**
     * Caches the time, link and click-area views of a single-line view, or leaves them null for
     * any other view class.
     */
    private static class SingleLineHolder extends BaseHolder {
        private LinkTextView linkView;

        public SingleLineHolder(View view) {
            super();
            if (view instanceof YaZhai_Msg_Single_Line_View) {
                YaZhai_Msg_Single_Line_View lv = (YaZhai_Msg_Single_Line_View) view;
                timeView = lv.timeView;
                linkView = lv.linkView;
                clickArea = lv.clickLayout;
            }
        }
    }

    /**
     * Caches the children of a picture view; the instanceof check leaves the fields null for any
     * other view class.
     */
    private static class ImageHolder extends BaseHolder {
        private YzImageView imageView;
        private TextView titleView;
        private ForbidScrollLinkTextView linkView;

        public ImageHolder(View view) {
            super();

            if (view instanceof YaZhai_Msg_With_Pic_View) {
                YaZhai_Msg_With_Pic_View pv = (YaZhai_Msg_With_Pic_View) view;
                timeView = pv.timeView;
                imageView = pv.imageView;
                titleView = pv.titleView;
                linkView = pv.linkView;
                clickArea = pv.clickLayout;
            }
        }
    }

    /**
     * Caches the children of an update view, with the same instanceof guard as the other holders.
     */
    private static class UpdateHolder extends BaseHolder {
        private TextView titleView;
        private TextView dateView;
        private TextView contentView;
        private LinkTextView linkView;
        private LinearLayout itemsContainer;

        public UpdateHolder(View view) {
            super();

            if (view instanceof YaZhai_Msg_Update_View) {
                YaZhai_Msg_Update_View mv = (YaZhai_Msg_Update_View) view;
                timeView = mv.timeView;
                titleView = mv.titleView;
                dateView = mv.dateView;
                contentView = mv.contentView;
                linkView = mv.linkView;
                itemsContainer = mv.itemsLayout;
                clickArea = mv.clickLayout;
            }
        }
    }


    /**
     * Fields common to all four holders; each subclass constructor fills them from its own custom
     * view.
     */
    private static class BaseHolder {
        protected TextView timeView;
        protected LinearLayout clickArea;

    }

}
