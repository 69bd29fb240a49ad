/*
 * List adapter for members with a checkable toggle per row, where each member's isCheck flag holds
 * its selection. Rows show the name, sex, constellation, age and face thumbnail, and restore the
 * toggle from isCheck on every bind. Tapping a row flips its toggle and copies the new state into
 * the member. In single-select mode all flags are cleared first, so at most one member stays
 * checked.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.base.BaseListAdapter;
import com.didi.live.entity.netbean.GetZhaiMembers.ZhaiMember;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.view.FaceImageView;
import com.didi.live.ui.view.SexStarAgeView;
import com.didi.live.util.ViewUtils;

import java.util.List;

/**
 * 寨成员适配器
 */
public class ZhaiMemberAdapter extends BaseListAdapter<ZhaiMember> {

    /**
     * 单选模式
     */
    private static final int SELECT_MODE_SINGLE = 1;

    /**
     * Only SELECT_MODE_SINGLE (1) changes behaviour; any other value lets several members be
     * checked.
     */
    private int selectMode;
    private List<ZhaiMember> members;

    public ZhaiMemberAdapter(Context context, List<ZhaiMember> objs, int selectMode) {
        super(context, objs);
        this.members = objs;
        this.selectMode = selectMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MemberViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_zhai_member, null);
            holder = new MemberViewHolder();
            holder.faceView = (FaceImageView) convertView.findViewById(R.id.fiv_face);
            holder.toggleIcon = (ImageView) convertView.findViewById(R.id.iv_toggle);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.sexStarAgeView = (SexStarAgeView) convertView.findViewById(R.id.view_sex_star_age);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }

        final ZhaiMember member = members.get(position);
        holder.nameText.setText(member.nickName);
        holder.sexStarAgeView.setSexDrawable(member.sex);
        holder.sexStarAgeView.setConstellation(member.constellation);
        holder.sexStarAgeView.setAge(member.age);
        // The toggle is restored from the model on every bind, because a recycled row may still
        // show another member's state.
        holder.toggleIcon.setSelected(member.isCheck);
        //display image
        ImageLoader.loadImageWithPlaceholder(ViewUtils.getThumbnailUrl(member.faceimg), holder.faceView, member.sex, 52, 52);
        // The listener captures this row's toggle view and member directly, not a holder field.
        final View toggleIcon = holder.toggleIcon;
        //添加选择框点击
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In single mode every flag is cleared before the flip, and the redraw runs later
                // and reads the flags set here. Tapping a checked member therefore unchecks it,
                // leaving none checked; tapping an unchecked one checks only it.
                if (selectMode == SELECT_MODE_SINGLE) {
                    clearChecked();
                    notifyDataSetChanged();
                }
                toggleIcon.setSelected(!toggleIcon.isSelected());
                member.isCheck = toggleIcon.isSelected();
            }
        });

        return convertView;
    }

    /**
     * Clears the flag on every item the base adapter holds.
     */
    private void clearChecked() {
        for (ZhaiMember member : items) {
            member.isCheck = false;
        }
    }

    private class MemberViewHolder {
        public ImageView toggleIcon;
        public FaceImageView faceView;
        public TextView nameText;
        public SexStarAgeView sexStarAgeView;
    }
}
