/*
 * Lists recent chats as selectable rows, each showing an avatar, title, sex/constellation/age
 * badge, content text and a checkbox. Ticked chats are kept in a set of chat objects rather than
 * in the row views. Because of that, a row's checked state is restored from the set each time it
 * is bound, which keeps it right through scrolling and recycling. The time view is hidden in every
 * row.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.entity.yzcontacts.RecentChat;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.view.FaceImageView;
import com.didi.live.ui.view.SexStarAgeView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The adapter for recentChat.
 *
 */
public class RecentChatAdapter2 extends BaseAdapter implements AdapterView.OnItemClickListener {

    private List<RecentChat> recentChats;

    private Context context;

    /**
     * Keyed by chat object rather than position, so a selection stays with its chat even if the
     * list order changes. Membership follows RecentChat's equals and hashCode.
     */
    private Set<RecentChat> checkedChats = new HashSet<RecentChat>();

    public RecentChatAdapter2(List<RecentChat> recentChats, Context context) {
        this.recentChats = recentChats;
        this.context = context;
    }

    @Override
    public int getCount() {
        return recentChats == null ? 0 : recentChats.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list gives a null item instead of throwing.
        return recentChats == null ? null : recentChats.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecentChatViewHolder holder;
        if(convertView == null){
            holder = new RecentChatViewHolder();
            convertView =LayoutInflater.from(context).inflate(R.layout.view_entry_child_head, null, false);
            holder.avatar = (FaceImageView) convertView.findViewById(R.id.head_view);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.sexAgeView = (SexStarAgeView) convertView.findViewById(R.id.view_sex_star_age);
            holder.content = (TextView) convertView.findViewById(R.id.tv_subtitle);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            // Done only at inflation, because every row of this adapter shows the checkbox and
            // hides the time. Recycled rows keep these settings.
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.GONE);
            convertView.setTag(holder);
        }else{
            holder = (RecentChatViewHolder) convertView.getTag();
        }
        final RecentChat chat = recentChats.get(position);
        // The old listener must be detached first; otherwise setChecked on a recycled row would
        // fire the previous row's listener and add or remove the wrong chat.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Restores this chat's state from the set, not whatever the recycled checkbox last showed.
        holder.checkBox.setChecked(checkedChats.contains(chat));
        // The new listener captures this position's chat, so later taps update the right entry in
        // the set.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedChats.add(chat);
                } else {
                    checkedChats.remove(chat);
                }
            }
        });
        holder.sexAgeView.setSexDrawable(chat.sex);
        holder.sexAgeView.setConstellation(chat.consellation);
        holder.sexAgeView.setAge(chat.age);
        holder.title.setText(chat.title);
        // Requests a 100x100 image from the fixed base URL plus the chat's face path.
        ImageLoader.loadImageSized("http://img.media.example/comm" + chat.face, holder.avatar, 100, 100);
        holder.content.setText(chat.content);
        return convertView;
    }

    public class RecentChatViewHolder {
        public  CheckBox checkBox;
        public  FaceImageView avatar;
        public  TextView title;
        public  SexStarAgeView sexAgeView;
        public  TextView content;
        public  TextView time;
    }

}
