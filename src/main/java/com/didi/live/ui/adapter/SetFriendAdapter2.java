/*
 * Shows friend groups in a list, with each row showing the group's name and its friend count. The
 * name of the selected group is highlighted. bindView replaces the parent's reflection binding
 * with explicit view lookups.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.entity.yzcontacts.SetFriend;
import com.didi.live.ui.view.CommonDecoratorView;

/**
 * 分组列表适配器，选中的分组名称高亮显示
 */
public class SetFriendAdapter2 extends GenericListAdapter<SetFriend> {

    /**
     * Starts at 0, so the first group is highlighted until another one is chosen.
     */
    private int selectedPosition = 0;
    public SetFriendAdapter2(Context context,int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected void bindView(ViewHolder viewHolder, SetFriend data, int position) {
        TextView tvName = viewHolder.findView(R.id.tv_set_name);
        CommonDecoratorView restView = viewHolder.findView(R.id.rest_view);
        CommonDecoratorView countView = viewHolder.findView(R.id.count_view);
        tvName.setText(data.setBean.setName);
        // Both colors are set every time, so a recycled row never keeps the highlight of another
        // position.
        if (selectedPosition==position){
            tvName.setTextColor(getColor3(R.color.orange_text_color));

        }else {
            tvName.setTextColor(getColor3(R.color.black));
        }
        restView.setVisibility(View.GONE);
        // Shows the group's friend count, taken from the size of its friends list, beside "#".
        countView.setCountText("#", String.valueOf(data.friends.size()));
    }


    /**
     * Only stores the index. The highlight changes once the list rebinds, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
    public int getSelectedPosition(){
        return selectedPosition;
    }
}
