/*
 * Shows family members in a RecyclerView, where each row is a FamilyMemberView bound to one member
 * and the shared room info. setMembers swaps in a new list and room info and redraws everything,
 * and clearMembers empties the current list in place.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.didi.live.entity.im.room.EnterRoomResult;
import com.didi.live.entity.room.RoomFamilyMemberEntity;
import com.didi.live.ui.view.FamilyMemberView;

import java.util.ArrayList;
import java.util.List;

/**
 * 家族成员列表Adapter
 */
public class FamilyMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts as an empty list, so clearMembers works before any setMembers call.
     */
    private List<RoomFamilyMemberEntity.UserEntity> members = new ArrayList<>();
    private EnterRoomResult roomInfo = null;

    public FamilyMemberAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FamilyMemberView familyMemberView = new FamilyMemberView(context);
        FamilyMemberViewHolder holder = new FamilyMemberViewHolder(familyMemberView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RoomFamilyMemberEntity.UserEntity member = members.get(position);
        ((FamilyMemberView) holder.itemView).bind(member, false, roomInfo);
    }

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }

    /**
     * Takes a raw List and keeps the reference, so its elements are cast to UserEntity only when
     * bound, and the caller and the adapter share the same list.
     */
    public void setMembers(List members, EnterRoomResult roomInfo) {
        this.roomInfo = roomInfo;
        this.members = members;
        notifyDataSetChanged();
    }

    //清除列表item
    public void clearMembers() {
        // Clears the list object itself, which is the one last passed to setMembers.
        this.members.clear();
        notifyDataSetChanged();
    }


    private class FamilyMemberViewHolder extends RecyclerView.ViewHolder {

        public FamilyMemberViewHolder(View itemView) {
            super(itemView);
        }

    }

}
