/*
 * Fills one ZhaiXinListItemView per RecentChat, reusing the recycled row when one is passed in.
 * chatType decides which parts appear. Type 0 shows sex, age and constellation. Non-zero types may
 * show an acquaintance label. Only type 1 gets a mic or video animation, and all other types have
 * their animations hidden.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.didi.live.base.BaseListAdapter;
import com.didi.live.entity.yzcontacts.RecentChat;
import com.didi.live.ui.view.ZhaiXinListItemView;
import com.didi.live.util.Logger;

import java.util.List;

public class RecentChatAdapter extends BaseListAdapter<RecentChat> {

    public RecentChatAdapter(Context c, List<RecentChat> list) {
        super(c, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZhaiXinListItemView rowView = null;
        if (convertView == null) {
            rowView = new ZhaiXinListItemView(context);

        } else {
            rowView = (ZhaiXinListItemView) convertView;

        }
        // 设置数据
        final RecentChat obj = (RecentChat) getItem(position);
        // A null item skips binding and returns no row.
        if (obj == null) {
            return null;
        }

        final int chatType = obj.chatType;
        rowView.setTitle(obj.title);
        rowView.setSubtitleWithDraft(obj.imgType,obj.draft, obj.content);
        rowView.setTime(obj.time);
        rowView.setUnread(obj.unreadCount);
        // The label needs both a non-zero chatType and a non-empty acqTitle; otherwise it is
        // hidden, so a reused row drops an old label.
        if (chatType != 0 && !TextUtils.isEmpty(obj.acqTitle)) {
            rowView.setViewAcqLabelVisibility(View.VISIBLE);
            rowView.setAcqLable(obj.acqTitle);
        } else {
            rowView.setViewAcqLabelVisibility(View.GONE);

        }
        Logger.debug("-------ZhaiXinAdapter------- = " + obj);
        rowView.bindItem(chatType, obj.face,obj.sex,obj.level,obj.lev);

        if (chatType == 1) {
            // A haveMc of 0 turns the mic animation off whatever showType is. Otherwise showType 1
            // shows the mic animation, 2 the video one, and any other value leaves the row's
            // animation state unchanged.
            if(obj.haveMc==0){
                rowView.showMicGif(false);
            }else if (obj.showType == 1) {
                rowView.showMicGif(true);
            } else if (obj.showType == 2) {
                rowView.showVideoAnim();
            }
        } else {
            rowView.hideAnims();
        }

        // Only chatType 0 rows show sex, age and constellation; every other type hides them, so
        // recycled rows stay consistent.
        if(obj.chatType==0){
            rowView.setSexAgeAndConstellationVisibility(View.VISIBLE);
            rowView.setExtraInfo(obj.sex, obj.age, obj.consellation);
        }else{
            rowView.setSexAgeAndConstellationVisibility(View.GONE);
        }

        rowView.setOnBadgeViewClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        return rowView;
    }
}
