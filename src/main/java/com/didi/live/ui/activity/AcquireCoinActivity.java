/*
 * The coin-earning screen, with a task tab and a share tab hosted as two fragments in one
 * container. onCreate loads the task list first. Whatever the outcome, the pages are then added
 * with the share page hidden, and the tabs switch by showing one fragment and hiding the other.
 * finish always returns isGetCoin with RESULT_OK.
 */
package com.didi.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.AcquireCoinTaskBean;
import com.didi.live.ui.fragment.AcquireCoinShareFragment_;
import com.didi.live.ui.fragment.AcquireCoinTaskFragment_;
import com.didi.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 赚金币：做任务和分享两个标签。任务列表由这里加载，两个页面领到奖励后置 isGetCoin，
 * 关闭时把它作为结果（"isGetCoin"）带回去
 */
public class AcquireCoinActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 领到过金币或钻石
     */
    public boolean isGetCoin;
    /**
     * 分享标签上的任务数，由分享页面更新
     */
    public TextView tvShareTopNum;

    private TextView taskTab;
    private TextView shareTab;
    private AcquireCoinTaskFragment_ taskFragment;
    private AcquireCoinShareFragment_ shareFragment;
    /**
     * Starts empty and is filled only by the task request, so it stays empty when the request
     * fails or the reply code is not 1.
     */
    private List<AcquireCoinTaskBean.DataEntity> taskList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acquire_coin);
        taskTab = (TextView) findViewById(R.id.tv_tab_task);
        shareTab = (TextView) findViewById(R.id.tv_tab_share);
        tvShareTopNum = (TextView) findViewById(R.id.tv_share_top_num);
        taskTab.setOnClickListener(this);
        shareTab.setOnClickListener(this);

        // 任务页面显示的就是这里的列表，所以先加载任务再加入页面
        ApiRequests.getAcquireCoinTask(new UiCallback<AcquireCoinTaskBean>() {
            @Override
            public void onSucceeded(AcquireCoinTaskBean data) {
                // Code 1 is handled as success; any other code shows the server's detail and
                // leaves the list empty.
                if (data.getCode() == 1) {
                    // 赚金币页只显示类型为0的任务
                    for (AcquireCoinTaskBean.DataEntity entity : data.getData()) {
                        if (entity.getType() == 0) {
                            taskList.add(entity);
                        }
                    }
                } else {
                    data.toastDetail();
                }
                // Pages are added on every outcome, so the screen still opens with an empty task
                // list.
                addPages();
            }

            @Override
            public void onFailed() {
                ToastUtils.showConnectError();
                addPages();
            }
        });
    }

    public List<AcquireCoinTaskBean.DataEntity> getTaskList() {
        return taskList;
    }

    /**
     * 两个页面都加入，分享页面隐藏着也会加载分享任务并更新标签上的数字
     */
    private void addPages() {
        // The reply can arrive after the activity has been destroyed; in that case nothing is
        // added.
        if (isDestroy()) {
            return;
        }
        taskFragment = new AcquireCoinTaskFragment_();
        shareFragment = new AcquireCoinShareFragment_();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(R.id.fl_fragment_container, taskFragment);
        transaction.add(R.id.fl_fragment_container, shareFragment);
        transaction.hide(shareFragment);
        // Allows state loss because the callback may run after the activity's state was saved,
        // when a plain commit throws IllegalStateException.
        transaction.commitAllowingStateLoss();
        selectTab(taskTab);
    }

    @Override
    public void onClick(View v) {
        // taskFragment is null until addPages runs, so taps made before the task reply arrives do
        // nothing.
        if (taskFragment == null) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Only the two tabs have this listener, so any view other than taskTab is the share tab.
        if (v == taskTab) {
            showFragment(taskFragment, transaction);
            hideFragment(shareFragment, transaction);
        } else {
            showFragment(shareFragment, transaction);
            hideFragment(taskFragment, transaction);
        }
        transaction.commit();
        selectTab((TextView) v);
    }

    private void selectTab(TextView tab) {
        taskTab.setTextColor(getResColor(tab == taskTab ? R.color.orange_text_color : R.color.gray5_color));
        shareTab.setTextColor(getResColor(tab == shareTab ? R.color.orange_text_color : R.color.gray5_color));
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("isGetCoin", isGetCoin);
        // RESULT_OK is set even when nothing was earned; the caller reads isGetCoin to tell the
        // difference.
        setResult(RESULT_OK, data);
        super.finish();
    }
}
