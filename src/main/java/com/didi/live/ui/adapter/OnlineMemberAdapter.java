/*
 * Keeps an ordered, duplicate-free list of online room members for a RecyclerView and binds each
 * one to a FaceView in a shared item layout. A list and a set change together: the set rejects
 * entities already present (by their equals and hashCode), and the list gives the display order.
 * Batch additions append and then re-sort the whole list, while a single addition is placed by
 * binary search with the same comparator. The order only takes effect once setRoomResult has
 * supplied a room result. Row clicks go to an optional listener.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.live.R;
import com.didi.live.entity.im.room.EnterRoomResult;
import com.didi.live.entity.im.room.GetAllOnlineMember;
import com.didi.live.ui.view.FaceView;
import com.didi.live.util.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OnlineMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Display order; every entry here is also in memberSet, which is why getItemCount can read the
     * set's size.
     */
    public List<GetAllOnlineMember.UsersEntity> members = new ArrayList<>();
    private EnterRoomResult roomResult;

    /**
     * Membership guard: each add goes through this set first, so an equal entity never appears
     * twice in members.
     */
    private Set<GetAllOnlineMember.UsersEntity> memberSet = new HashSet<>();
    // Descending by guard priority, then by "new" flag, then by enter time
    private Comparator<GetAllOnlineMember.UsersEntity> comparator = new Comparator<GetAllOnlineMember.UsersEntity>() {

        @Override
        public int compare(GetAllOnlineMember.UsersEntity oldEntity, GetAllOnlineMember.UsersEntity newEntity) {
            int result = 0;
            // With no room result or a null entity the result stays 0, and because
            // Collections.sort is stable the members keep their current relative order.
            if (roomResult != null && oldEntity != null && newEntity != null) {
                // The second argument's value minus the first's puts larger values first: for
                // getPrimary values 1 and 3 the result is 3 - 1 = 2, so the entity with 3 sorts
                // ahead.
                result = newEntity.getPrimary(roomResult.guard) - oldEntity.getPrimary(roomResult.guard);
                if (result == 0) {
                    result = newEntity.isnew - oldEntity.isnew;
                    if (result == 0) {
                        // The long enterTime difference is cast to int, so the later entrant comes
                        // first.
                        result = (int) (newEntity.enterTime - oldEntity.enterTime);
                    }
                }
            }
            return result;
        }
    };

    public OnlineMemberAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycle_item_viewer, parent, false);
        return new MemberViewHolder(view);
    }

    private class MemberViewHolder extends RecyclerView.ViewHolder {


        public MemberViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Feeds both the comparator and the guard mark in onBindViewHolder; setting it does not
     * re-sort members already in the list.
     */
    public void setRoomResult(EnterRoomResult roomResult) {
        this.roomResult = roomResult;
    }

    /**
     * Entities already in memberSet are skipped, then the full list is re-sorted and refreshed,
     * even when nothing new was added.
     */
    public synchronized void addMembers(List<GetAllOnlineMember.UsersEntity> newMembers) {
        for (int i = 0; i < newMembers.size(); i++) {
            GetAllOnlineMember.UsersEntity member = newMembers.get(i);
            if(memberSet.add(member)){
                members.add(member);
            }
        }
        sortMembers();
        notifyDataSetChanged();
    }

    /**
     * Both collections are emptied so the set does not block the same members from being added
     * again later.
     */
    public void clear() {
        members.clear();
        memberSet.clear();
        notifyDataSetChanged();
    }

    private void sortMembers() {
        Collections.sort(members, comparator);
    }

    /**
     * A duplicate returns without a refresh; otherwise the insert index comes from
     * ListUtils.binarySearchInsertPosition over indices 0 to size-1, and an empty list skips the
     * search and inserts at 0.
     */
    public synchronized void addMember(GetAllOnlineMember.UsersEntity usersEntity) {
        boolean add = memberSet.add(usersEntity);
        if(add){
            int insertIndex = 0;
            if (!members.isEmpty()) {
                insertIndex = ListUtils.binarySearchInsertPosition(members, usersEntity,
                        0, members.size() - 1, comparator);
            }
            members.add(insertIndex, usersEntity);
            notifyDataSetChanged();
        }
    }

    /**
     * Moves the first member with this uid to index 0, outside the comparator order until the next
     * addMembers sort; memberSet is unchanged because membership is unchanged, and the list
     * refreshes even when no uid matches.
     */
    public void moveToTop(int uid) {
        for (int i = 0; i < members.size(); i++) {
            GetAllOnlineMember.UsersEntity member = members.get(i);
            if (member.uid == uid) {
                members.remove(i);
                members.add(0, member);
                break;
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Removes the first match from both collections so the list and set sizes stay equal.
     */
    public void removeMember(int uid) {
        for (int i = 0; i < members.size(); i++) {
            GetAllOnlineMember.UsersEntity member = members.get(i);
            if (member.uid == uid) {
                members.remove(i);
                memberSet.remove(member);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Linear scan by uid; returns null when no member has it.
     */
    public GetAllOnlineMember.UsersEntity findMember(int uid) {
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).uid == uid) {
                return members.get(i);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final GetAllOnlineMember.UsersEntity usersEntity = members.get(position);
        FaceView faceView = (FaceView) holder.itemView.findViewById(R.id.faceview);
        if (roomResult != null) {
            // Marks only the member whose uid equals the room result's guard value.
            faceView.setGuiren(usersEntity.uid == roomResult.guard);
        }
        faceView.setFace(usersEntity.level, usersEntity.face, usersEntity.isnew);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The position is read when the click happens, so the member reported reflects
                    // any reordering since the row was bound.
                    clickListener.onMemberClick(members.get(holder.getLayoutPosition()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return memberSet.size();
    }

    private OnMemberClickListener clickListener;

    public void setOnMemberClickListener(OnMemberClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnMemberClickListener {
        void onMemberClick(GetAllOnlineMember.UsersEntity member);
    }
}
