/*
 * Shows the task list grouped by type, leaving loading and binding to TaskGroupAdapter.
 */
package com.didi.live.ui.activity;

import android.widget.ListView;

import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.TaskEntity;
import com.didi.live.ui.adapter.TaskGroupAdapter;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 任务：按任务类型分组列出任务，可以做任务、领奖励、分享领奖励
 */
@EActivity(R.layout.activity_task_room)
public class TaskRoomActivity extends BaseActivity {

    @ViewById(R.id.lv_task_group)
    ListView taskGroupList;

    private TaskGroupAdapter adapter;

    @AfterViews
    void initViews() {
        // The adapter starts on an empty list and is attached before loadTasks, so the list view
        // is already bound when the adapter fills itself.
        adapter = new TaskGroupAdapter(this, new ArrayList<TaskEntity.ListBean>());
        taskGroupList.setAdapter(adapter);
        adapter.loadTasks();
    }
}
