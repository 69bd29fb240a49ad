/*
 * Lists the tasks of one group, each with an icon, a name, an award amount and a button to claim
 * the reward. A click stores the task id, the button and the row position in static fields shared
 * by every instance. Task ids of 6 and above then call the reward request directly. Ids below 6
 * first fetch share content and share it through the singleton ShareHelper2; the finished share is
 * reported, and only then is the reward requested. On success rewardCallback updates the session
 * user's balance and either has the parent reload or marks the button done locally.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.base.BaseListAdapter;
import com.didi.live.entity.ShareEntity;
import com.didi.live.entity.TaskEntity;
import com.didi.live.entity.eventbus.UpdateAccountEvent;
import com.didi.live.entity.netbean.AccountChangeBean;
import com.didi.live.entity.netbean.SyncMeResp;
import com.didi.live.helper.ImageLoader;
import com.didi.live.share.ShareHelper2;
import com.didi.live.share.TextShareContent;
import com.didi.live.share.WebShareContent;
import com.didi.live.ui.activity.ContactsActivity;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.util.StringUtils;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.UserSession;
import com.didi.live.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import de.greenrobot.event.EventBus;

public class TaskListAdapter extends BaseListAdapter<TaskEntity.ListBean.TasklistBean> {

    private ShareHelper2 taskManager;
    TaskGroupAdapter parent;
    /**
     * A value above 0 gives rows a 1 dp divider and hides the task icon; the parent passes its row
     * position here.
     */
    int showDivider;
    /**
     * Ids of share tasks claimed while this adapter exists. getView treats them as finished even
     * though the loaded data still holds the old state.
     */
    private final Set<Integer> claimedTids = new HashSet<>();

    /**
     * These fields are static, so all instances share one set of values. The most recent click in
     * any list decides which task and which button the share and reward responses act on.
     */
    static Button currentButton;
    static int clickedPosition = -1;
    static int pendingTaskId = -1;

    public Button getCurrentButton() {
        return currentButton;
    }

    public void setCurrentButton(Button button) {
        currentButton = button;
    }

    public int getPendingTaskId() {
        return pendingTaskId;
    }

    public void setPendingTaskId(int id) {
        pendingTaskId = id;
    }

    public TaskListAdapter(TaskGroupAdapter parent, Context context, List<TaskEntity.ListBean.TasklistBean> items, int divide) {
        super(context, items);
        this.parent = parent;
        this.showDivider = divide;
        // Keeps only the first task for each pid and removes later ones from the passed list
        // itself. The i-- makes the loop check the index that the next element has just moved
        // into. For pids 1, 2, 1, 3 the list becomes 1, 2, 3.
        ArrayList<Integer> arrayPid = new ArrayList<>();
        // drop tasks whose pid is already present
        for (int i = 0; i < items.size(); i++) {
            TaskEntity.ListBean.TasklistBean bean = items.get(i);
            if (arrayPid != null && arrayPid.contains(bean.getPid())) {
                items.remove(i);
                i--;
            } else {
                arrayPid.add(bean.getPid());
            }
        }
        initTaskManager();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TaskViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task, parent, false);
            holder = new TaskViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }
        final TaskEntity.ListBean.TasklistBean task = items.get(position);
        if (task != null) {
            holder.name.setText(task.getTaskName());
            // Appending "" makes the award a String, so the text overload of setText is used
            // whatever type the award has.
            holder.award.setText(task.getAward() + "");
            // An empty icon and the literal text null both count as no icon, and the image is
            // cleared so a recycled row shows no leftover picture.
            if (TextUtils.isEmpty(task.getIcon()) || "null".equalsIgnoreCase(task.getIcon())) {
                holder.image.setImageDrawable(null);
            } else {
                ImageLoader.loadAvatar(holder.image, ViewUtils.getImageFullUrl(task.getIcon()));
            }

            if (task.getCurrency() == 3) {
                holder.currencyIcon.setImageResource(R.mipmap.icon_currency_diamond);
            } else {
                holder.currencyIcon.setImageResource(R.mipmap.icon_currency_coin);
            }

            // Share tasks (id below 6) show as finished when their state is 2 or they were claimed
            // here; ids above 1000 show as finished in state 0 or 2, and ids 6 to 1000 always stay
            // enabled. For example, id 3 in state 1, not yet claimed, is enabled, while id 1200 in
            // state 0 is disabled. Both branches set every property because rows are recycled.
            if (((task.getTid() < 6) && ((task.getState() == 2) || claimedTids.contains(task.getTid()))) || ((task.getTid() > 1000) && ((task.getState() == 0) || (task.getState() == 2)))) {
                holder.button.setBackgroundResource(R.drawable.shape_finished_task);
                holder.button.setEnabled(false);
                holder.button.setTextColor(ContextCompat.getColor(context, R.color.gray5_color));
            } else {
                holder.button.setBackgroundResource(R.drawable.selector_get_task);
                holder.button.setEnabled(true);
                holder.button.setTextColor(ContextCompat.getColor(context, R.color.primary_color));
            }

            final Button button = holder.button;
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share and reward callbacks get no task of their own and read these
                    // static fields instead. The button is kept so it can be greyed out once the
                    // reward arrives.
                    clickedPosition = position;
                    setPendingTaskId(task.getTid());
                    setCurrentButton(button);

                    // Share tasks need content from the server first. Their reward is requested
                    // only after the share result reaches the callback set in initTaskManager.
                    if (task.getTid() < 6) {
                        ApiRequests.getShareReward(task.getTid(), new UiCallback<ShareEntity>() {
                            @Override
                            public void onSucceeded(ShareEntity result) {
                                if (result.httpRequestHasData()) {
                                    shareTask(result.getTask().getTitle(), result.getTask().getContent(), result.getTask().getUrl(), task);
                                }
                            }

                            @Override
                            public void onFailed() {
                                ToastUtils.showConnectError();
                            }
                        });

                    } else {
                        ApiRequests.receiveTaskReward(task.getTid(), rewardCallback);
                    }
                }
            });

            if (showDivider > 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtil.dpToPx(context, 1.0F));
                holder.divider.setLayoutParams(params);
                holder.image.setVisibility(View.GONE);
            }
            // The last row hides its divider. Both branches are set because rows are recycled.
            if (position == items.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    private void initTaskManager() {
        taskManager = ShareHelper2.getInstance();
        // onShareResult ignores the result code, always reports the pending task as finished and
        // leaves refreshCallback to handle the answer.
        taskManager.setCallback(new ShareHelper2.ShareCallback() {

            @Override
            public void onShareResult(int code) {
                ApiRequests.finishTask(getPendingTaskId(), refreshCallback);
            }

            @Override
            public void showToast(String msg) {
                ToastUtils.showToast(msg);
            }

        });
    }

    private void shareTask(String title, String content, String url, TaskEntity.ListBean.TasklistBean task) {
        // The helper holds one callback, so this adapter's is set again before each share.
        initTaskManager();
        // The pid selects how content is shared. Pids 1, 3 and 4 share a web page on channels 5, 3
        // and 1. Pid 2 uses channel 2 and falls back to plain text when the url is blank. Pid 100
        // opens the contacts screen instead, and any other pid does nothing.
        int pid = task.getPid();
        if (pid == 1) {
            taskManager.share(new WebShareContent(title, content, url), 5);
        } else if (pid == 2) {
            if (StringUtils.isBlank(url)) {
                taskManager.share(new TextShareContent(content), 2);
            } else {
                taskManager.share(new WebShareContent(title, content, url), 2);
            }
        } else if (pid == 3) {
            taskManager.share(new WebShareContent(title, content, url), 3);
        } else if (pid == 4) {
            taskManager.share(new WebShareContent(title, content, url), 1);
        } else if (pid == 100) {
            ContactsActivity.start(context, 1);
        }

    }

    /**
     * Copies only the balances present in the response into the session user, saves it and posts
     * an UpdateAccountEvent on the default EventBus.
     */
    private void updateAccount(AccountChangeBean res) {
        SyncMeResp.UserEntity user = UserSession.getUser();
        if (res.getCv().getCoin() != null) {
            user.gold = res.getCv().getCoin();
        }
        if (res.getCv().getDiamond() != null) {
            user.diamond = res.getCv().getDiamond();
        }
        UserSession.saveUser();
        EventBus.getDefault().post(new UpdateAccountEvent(603));
    }

    private UiCallback<AccountChangeBean> rewardCallback = new UiCallback<AccountChangeBean>() {
        @Override
        public void onSucceeded(AccountChangeBean res) {
            // Code 1 means success. Each listed negative code shows its own message, and any other
            // code shows a generic failure message.
            switch (res.getCode()) {
                case 1:
                    ToastUtils.showToast("成功领取奖励！");
                    // Task ids above 10 with a recorded click reload the whole group list from the
                    // parent. Ids below 6 are marked finished on the stored button and in
                    // claimedTids, so later redraws keep them disabled, and the share callback and
                    // the button are released. Ids 6 to 10 take neither branch but still get the
                    // balance update below.
                    if ((clickedPosition != -1) && (getPendingTaskId() > 10)) {
                        parent.loadTasks();
                    } else if (getPendingTaskId() < 6) {
                        getCurrentButton().setBackgroundResource(R.drawable.shape_finished_task);
                        getCurrentButton().setEnabled(false);
                        getCurrentButton().setTextColor(ContextCompat.getColor(context, R.color.gray5_color));
                        claimedTids.add(getPendingTaskId());
                        notifyDataSetChanged();
                        taskManager.clearCallback();
                        setCurrentButton(null);
                    }
                    updateAccount(res);
                    notifyDataSetChanged();
                    break;

                case -60005:
                    ToastUtils.showToast("任务已经做过了！");
                    break;
                case -60004:
                    ToastUtils.showToast("奖励已领取！");
                    break;
                case -60003:
                    ToastUtils.showToast("任务未完成！");
                    break;
                case -60002:
                    ToastUtils.showToast("任务已完成！");
                    break;
                case -60001:
                    ToastUtils.showToast("任务不存在！");
                    break;
                case -3:
                    ToastUtils.showToast("参数错误！");
                    break;

                default:
                    ToastUtils.showToast("获取奖励失败！");
                    break;
            }
        }

        @Override
        public void onFailed() {
            ToastUtils.showConnectError();
        }
    };

    private UiCallback<BaseResponse> refreshCallback = new UiCallback<BaseResponse>() {
        @Override
        public void onSucceeded(BaseResponse res) {
            // Handles the answer to the finished-share report. Only code 1 requests the reward for
            // the pending task, which hands control to rewardCallback.
            switch (res.getCode()) {
                case 1:
                    ApiRequests.receiveTaskReward(getPendingTaskId(), rewardCallback);
                    break;
                case -60005:
                    ToastUtils.showToast("任务已经做过了！");
                    break;
                case -60001:
                    ToastUtils.showToast("任务不存在！");
                    break;
                default:
                    ToastUtils.showToast("分享失败！");
                    break;
            }
        }

        @Override
        public void onFailed() {
            ToastUtils.showConnectError();
        }
    };

    private static class TaskViewHolder {
        YzImageView image;
        TextView name;
        TextView award;
        YzImageView currencyIcon;
        Button button;
        View divider;

        public TaskViewHolder(View view) {
            image = (YzImageView) view.findViewById(R.id.task_img);
            name = (TextView) view.findViewById(R.id.task_tv);
            award = (TextView) view.findViewById(R.id.task_coin);
            currencyIcon = (YzImageView) view.findViewById(R.id.task_coin_img);
            button = (Button) view.findViewById(R.id.task_btn);
            divider = view.findViewById(R.id.footer_line);
        }
    }
}
