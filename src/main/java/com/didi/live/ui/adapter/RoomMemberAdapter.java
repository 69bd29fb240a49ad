/*
 * Shows online room members as avatars in a RecyclerView. Holders are created by inflating
 * view_room_member_list_item and bound by loading each member's face image, sized by sex. Each
 * holder captures the current click listener when it is created. setOnItemClickListener should
 * therefore be called before the list first lays out; holders created earlier keep the old
 * listener, or none.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.live.R;
import com.didi.live.entity.im.room.GetAllOnlineMember;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.view.FaceImageView;
import com.didi.live.util.ViewUtils;

import java.util.List;

public class RoomMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<GetAllOnlineMember.UsersEntity> members;
    private OnItemClickListener listener;

    public RoomMemberAdapter(Context context, List<GetAllOnlineMember.UsersEntity> members) {
        this.context = context;
        this.members = members;
    }

    /**
     * Listens for taps on the whole item view and forwards the view and adapter position to the
     * listener it was given.
     */
    protected class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener listener;
        private FaceImageView avatar;

        public MemberViewHolder(View contentView, OnItemClickListener listener) {
            super(contentView);
            this.listener = listener;

            avatar = (FaceImageView) contentView.findViewById(R.id.iv_head);

            contentView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (null != listener) {
                // getAdapterPosition gives the holder's current position, and can be
                // RecyclerView.NO_POSITION (-1) if the item was removed before the tap is handled.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe to cast because onCreateViewHolder only ever creates MemberViewHolder.
        MemberViewHolder memberViewHolder = (MemberViewHolder) holder;
        bindMemberViewHolder(memberViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMemberViewHolder(parent, viewType);
    }

    public MemberViewHolder createMemberViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_room_member_list_item, parent, false);
        // Captures the listener value at creation time; later setOnItemClickListener calls do not
        // reach this holder.
        MemberViewHolder memberViewHolder = new MemberViewHolder(contentView, listener);
        return memberViewHolder;
    }

    public void bindMemberViewHolder(MemberViewHolder viewHolder, int position) {
        GetAllOnlineMember.UsersEntity data = members.get(position);
        ImageLoader.loadSizedImage(viewHolder.avatar, ViewUtils.getImageUrl(data.face), data.sex);
    }

    @Override
    public int getItemCount() {
        // A null member list shows nothing.
        return null == members ? 0 : members.size();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.listener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
