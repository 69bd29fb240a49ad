/*
 * Shows task groups; each row holds a title and a nested list whose rows come from a new
 * TaskListAdapter built over that group's task list. loadTasks fetches the groups from the server
 * and replaces the whole item list, which redraws every row and so rebuilds every nested adapter.
 * Each nested adapter keeps a reference back to this one, so claiming some rewards can trigger a
 * reload.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseListAdapter;
import com.didi.live.entity.TaskEntity;
import com.didi.live.ui.view.ScrollListView;
import com.didi.live.util.ToastUtils;

import java.util.List;

public class TaskGroupAdapter extends BaseListAdapter<TaskEntity.ListBean> {

    public TaskGroupAdapter(Context context, List<TaskEntity.ListBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task_list, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        TaskEntity.ListBean item = items.get(position);
        if (item != null) {
            // The first group's title and nested list are hidden and the others are shown. Both
            // branches are needed because recycled rows keep their earlier visibility.
            if (position == 0) {
                holder.listView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.GONE);
            }else{
                holder.listView.setVisibility(View.VISIBLE);
                holder.titleView.setVisibility(View.VISIBLE);
            }
            holder.titleView.setText(item.getTaskType());
            // The row position is passed as the divider flag, so every group except the first gets
            // divider styling. The TaskListAdapter constructor also drops duplicate-pid entries
            // from the list it receives.
            final TaskListAdapter adapter = new TaskListAdapter(this, context, item.getTasklist(),position);
            holder.listView.setAdapter(adapter);
        }
        return convertView;
    }

    public void loadTasks() {
        ApiRequests.getTaskList(new UiCallback<TaskEntity>() {
            @Override
            public void onSucceeded(TaskEntity res) {
                // Items are replaced only when the response reports data; otherwise the current
                // list stays as it is.
                if (res.httpRequestHasData()) {
                    items = res.getList();
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed() {
                ToastUtils.showConnectError();
            }
        });
    }

    private static class GroupViewHolder {
        TextView titleView;
        ScrollListView listView;
        public GroupViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.task_title);
            listView = (ScrollListView) view.findViewById(R.id.task_list2);
        }
    }

}
