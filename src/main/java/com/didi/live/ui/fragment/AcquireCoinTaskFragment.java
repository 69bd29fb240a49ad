/*
 * Shows the task list held by the host activity. After the view is bound, setupTaskList gets the
 * list from the host and gives it to an AcquireCoinTaskAdapter on the list view.
 */
package com.didi.live.ui.fragment;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.didi.live.R;
import com.didi.live.entity.AcquireCoinTaskBean;
import com.didi.live.ui.activity.AcquireCoinActivity;
import com.didi.live.ui.adapter.AcquireCoinTaskAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_acquire_coin_task)
public class AcquireCoinTaskFragment extends Fragment {

    @ViewById(R.id.lv_task_list)
    ListView taskListView;
    private AcquireCoinTaskAdapter taskAdapter;

    private List<AcquireCoinTaskBean.DataEntity> taskList;

    @AfterViews
    void setupTaskList(){
        // The cast requires the host to be an AcquireCoinActivity. The adapter shares the list
        // object returned by the host.
        taskList = ((AcquireCoinActivity)getActivity()).getTaskList();
        taskAdapter = new AcquireCoinTaskAdapter(taskList,getActivity());
        taskListView.setAdapter(taskAdapter);
    }

}
