/*
 * Lists share tasks and lets the user claim a coin or diamond reward after sharing one. setupShare
 * fetches the task list and registers one share callback with the ShareHelper2 singleton.
 * startShare records the task's sid in currentShareId before handing content to the helper. When
 * the helper reports back, the callback claims the reward for that sid, updates the stored user
 * and reloads the list. ShareTaskCallback replaces shareTasks and installs a fresh
 * ShareTaskAdapter. The adapter renders each row, keeping per-task countdowns in absolute time so
 * a recycled row resumes its countdown instead of restarting it.
 */
package com.didi.live.ui.fragment;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.CacheCallback;
import com.didi.live.api.UiCallback;
import com.didi.live.share.ShareHelper2;
import com.didi.live.share.TextShareContent;
import com.didi.live.share.WebShareContent;
import com.didi.live.entity.netbean.AccountChangeBean;
import com.didi.live.entity.netbean.SyncMeResp;
import com.didi.live.entity.zone.AcquireShareTaskBean;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.activity.AcquireCoinActivity;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.util.StringUtils;
import com.didi.live.util.TimeFormatter;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.UserSession;
import com.didi.live.util.ViewUtils;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_acquire_coin_share)
public class AcquireCoinShareFragment extends Fragment {

    @ViewById(R.id.lv_share_list)
    ListView shareListView;
    /**
     * Sid of the most recently started share; the result callback claims the reward for this
     * value, which stays 0 until a share is started.
     */
    private int currentShareId;
    /**
     * Replaced on every successful task load and read directly by ShareTaskAdapter, so the adapter
     * always shows the latest list.
     */
    private List<AcquireShareTaskBean.DataEntity> shareTasks;
    private ShareHelper2 shareHelper;
    /**
     * Kept in a field so setUserVisibleHint can register the same callback again after clearing
     * it.
     */
    private ShareHelper2.ShareCallback shareCallback;

    @AfterViews
    void setupShare(){

        shareHelper = ShareHelper2.getInstance();

        // The task request and the callback registration are independent; the list shows whenever
        // the request answers.
        ApiRequests.getShareTask(new ShareTaskCallback());

        shareHelper.setCallback(shareCallback = new ShareHelper2.ShareCallback() {
            @Override
            public void onShareResult(int erroCode) {
                // The cases 2, 3 and 5 are the channel codes startShare passes to the helper. Any
                // other code shows no toast, but the reward request below still runs for every
                // code.
                switch (erroCode) {
                    case 2:
                        ToastUtils.showToast("朋友圈分享成功!");
                        break;
                    case 3:
                        ToastUtils.showToast("微博分享成功!");
                        break;
                    case 5:
                        ToastUtils.showToast("空间分享成功!");
                        break;
                }

                // Claims the reward for the last started task. The response code picks the
                // outcome: 1 is success, -60001 and -60002 get their own messages, and any other
                // code shows nothing.
                ApiRequests.getAccountBySid(currentShareId+"", new UiCallback<AccountChangeBean>() {
                    @Override
                    public void onSucceeded(AccountChangeBean resp) {
                        if (resp.getCode() ==1){
                            ToastUtils.showToast("恭喜你领取奖励成功");
                            applyReward(resp);
                            // Reloading the tasks refreshes the row statuses and the badge count
                            // after a successful claim.
                            ApiRequests.getShareTask(new ShareTaskCallback());
                        }else if (resp.getCode() == -60001){
                            ToastUtils.showToast("分享任务不存在");
                        }else if (resp.getCode() == -60002){
                            ToastUtils.showToast("分享任务已完成");
                        }
                    }

                    @Override
                    public void onFailed() {
                        ToastUtils.showToast("领取奖励失败，请重试");
                    }
                });

            }

            @Override
            public void showToast(String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * Copies only the non-null coin and diamond values from the response onto the session user,
     * persists the user, then sets the host activity's isGetCoin flag. The cast requires the host
     * to be an AcquireCoinActivity, and resp.getCv() must be non-null.
     */
    private void applyReward(AccountChangeBean resp) {
        SyncMeResp.UserEntity user = UserSession.getUser();
        if (resp.getCv().getCoin()!=null){
            user.gold = resp.getCv().getCoin();
        }
        if (resp.getCv().getDiamond()!=null){
            user.diamond = resp.getCv().getDiamond();
        }
        UserSession.saveUser();
        ((AcquireCoinActivity)getActivity()).isGetCoin = true;

    }

    /**
     * Clears the helper's callback when this page leaves view, so a share finished elsewhere does
     * not claim a reward through this fragment, and registers it again when the page returns.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isVisibleToUser){
            if (shareHelper != null){
                shareHelper.clearCallback();
            }
        } else if (shareHelper != null && shareCallback != null){
            shareHelper.setCallback(shareCallback);
        }
    }

    /**
     * Maps the task's stype to a helper channel code. Stype 1 always sends web content on channel
     * 5. Stypes 2 and 3 send plain text when the url is blank, otherwise web content, on channels
     * 2 and 3. Any other stype shares nothing, but currentShareId is still updated.
     */
    private void startShare(AcquireShareTaskBean.DataEntity shareTask){
        currentShareId = shareTask.getSid();
        if (shareTask.getStype() ==1){//空间分享
            shareHelper.share(new WebShareContent(shareTask.getTitle(), shareTask.getContent(), shareTask.getUrl()), 5);
        }else if (shareTask.getStype() ==2){//朋友圈分享
            if(StringUtils.isBlank(shareTask.getUrl())){
                shareHelper.share(new TextShareContent(shareTask.getContent()), 2);
            }else{
                shareHelper.share(new WebShareContent(shareTask.getTitle(), shareTask.getContent(), shareTask.getUrl()), 2);
            }
        }else if (shareTask.getStype() ==3){
            if(StringUtils.isBlank(shareTask.getUrl())){
                shareHelper.share(new TextShareContent(shareTask.getContent()), 3);
            }else{
                shareHelper.share(new WebShareContent(shareTask.getTitle(), shareTask.getContent(), shareTask.getUrl()), 3);
            }
        }
    }

    /**
     * Leaves the button text alone, so callers set it afterwards, either through the countdown or
     * with "明日再来".
     */
    private void setButtonDisabled(TextView btn){
        btn.setEnabled(false);
        btn.setTextColor(getResources().getColor(R.color.gray13_color));
        btn.setBackgroundResource(R.drawable.shape_light_gray_round_rect);
    }

    /**
     * Also called from ButtonCountdownTimer.onFinish, which turns a cooled-down button back into
     * an active share button.
     */
    private void setButtonShareEnabled(TextView btn){
        btn.setEnabled(true);
        btn.setText("立即分享");
        btn.setTextColor(Color.WHITE);
        btn.setBackgroundResource(R.drawable.selector_acquire_coin_btn_orange);
    }

    /**
     * Cached responses are routed through onTaskLoaded, so cached and fresh task lists are handled
     * the same way.
     */
    class ShareTaskCallback extends CacheCallback<AcquireShareTaskBean>{

        @Override
        public void onCacheLoaded(AcquireShareTaskBean cache) {
            onTaskLoaded(cache);
        }

        public void onTaskLoaded(AcquireShareTaskBean resp){
            // On code 1 the badge in the host activity shows the task count, or is hidden for a
            // null or empty list. A new adapter is set each time, so cooldown ends recorded by the
            // old adapter are discarded.
            if(resp.getCode() ==1 ){

                shareTasks = resp.getData();
                if (shareTasks == null || shareTasks.size() == 0){
                    ((AcquireCoinActivity)getActivity()).tvShareTopNum.setVisibility(View.GONE);
                }else {
                    ((AcquireCoinActivity)getActivity()).tvShareTopNum.setVisibility(View.VISIBLE);
                    ((AcquireCoinActivity)getActivity()).tvShareTopNum.setText(shareTasks.size()+"");
                }
                shareListView.setAdapter(new ShareTaskAdapter());
            } else {
                resp.toastDetail();
            }
        }

        @Override
        public void onFailed(){
            ToastUtils.showConnectError();
        }
    }

    class ShareTaskAdapter extends BaseAdapter {

        /**
         * Keyed by object identity rather than equals, this maps each task object to the
         * elapsedRealtime at which its cooldown ends. The countdown then survives row recycling:
         * with interval 30 bound at 1,000,000 ms, the end is 1,030,000, and a rebind at 1,010,000
         * starts a 20,000 ms timer.
         */
        private final Map<AcquireShareTaskBean.DataEntity, Long> cooldownEnds = new IdentityHashMap<>();

        @Override
        public int getCount() {
            return shareTasks == null ? 0 : shareTasks.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ShareTaskViewHolder viewHolder = null;

            // Standard holder pattern: a new row is inflated and its views cached in the tag, and
            // a recycled row reuses them.
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.layout_acquire_coin_share_item,null);
                viewHolder = new ShareTaskViewHolder();
                viewHolder.icon = (YzImageView)view.findViewById(R.id.yiv_list_share_icon);
                viewHolder.nameText = (TextView)view.findViewById(R.id.tv_list_share_name);
                viewHolder.awardText = (TextView)view.findViewById(R.id.tv_list_award_coin_num);
                viewHolder.actionButton = (TextView)view.findViewById(R.id.tv_list_share_btn);
                viewHolder.currencyIcon = (ImageView)view.findViewById(R.id.iv_currency);
                viewHolder.divider = view.findViewById(R.id.v_short_line);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ShareTaskViewHolder)view.getTag();
            }

            AcquireShareTaskBean.DataEntity task = shareTasks.get(i);
            ImageLoader.loadAvatar(viewHolder.icon, ViewUtils.getImageFullUrl(task.getResource()));
            viewHolder.nameText.setText(task.getName());
            viewHolder.awardText.setText(task.getAward()+"");
            // Currency 2 shows the coin icon and 3 the diamond icon. Any other value leaves
            // whatever image the recycled row last had.
            if (task.getCurrency() == 2){
                viewHolder.currencyIcon.setImageResource(R.mipmap.icon_currency_coin);
            }else if (task.getCurrency() ==3){
                viewHolder.currencyIcon.setImageResource(R.mipmap.icon_currency_diamond);
            }
            // Without this, a recycled row's old timer would keep writing another task's countdown
            // into this button.
            if (viewHolder.timer != null) {
                viewHolder.timer.cancel();
                viewHolder.timer = null;
            }
            // Status 0 with interval 0 gives an active share button. Status 0 with a positive
            // interval gives a disabled button counting down. Any other status shows a disabled
            // "明日再来" button.
            if (task.getStatus() == 0){
                if (task.getInterval() == 0) {
                    setButtonShareEnabled(viewHolder.actionButton);
                    viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startShare(task);
                        }
                    });
                }else{
                    // The listener is attached while the button is disabled, so it has no effect
                    // until onFinish re-enables the button and a tap starts the share.
                    setButtonDisabled(viewHolder.actionButton);
                    viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startShare(task);
                        }
                    });
                    // The interval is in seconds, so 30 becomes 30000 ms with 1 s ticks. The
                    // row's previous timer is cancelled above before a new one starts.
                    Long end = cooldownEnds.get(task);
                    if (end == null) {
                        end = SystemClock.elapsedRealtime() + task.getInterval()*1000L;
                        cooldownEnds.put(task, end);
                    }
                    // Once the stored end has passed, the duration is zero or negative, and
                    // CountDownTimer then calls onFinish right away, re-enabling the button.
                    viewHolder.timer = new ButtonCountdownTimer(end - SystemClock.elapsedRealtime(),1000,viewHolder.actionButton);
                    viewHolder.timer.start();
                }
            } else{
                setButtonDisabled(viewHolder.actionButton);
                viewHolder.actionButton.setText("明日再来");
            }


            // Only the last row hides its divider; every other row shows it again, because the
            // view may be recycled.
            if (i == shareTasks.size() - 1) {
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }



            return view;
        }
    }

    /**
     * Writes the remaining time into the button each second and re-enables it for sharing at the
     * end.
     */
    class ButtonCountdownTimer extends CountDownTimer {

        private TextView timerText;

        public ButtonCountdownTimer(long millisInFuture, long countDownInterval, TextView timerText) {
            super(millisInFuture, countDownInterval);
            this.timerText = timerText;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The cast applies before the division, so the milliseconds are truncated to whole
            // seconds: 29,999 ms shows as 29.
            timerText.setText(TimeFormatter.formatSecondsLong((int)millisUntilFinished/1000));
        }

        @Override
        public void onFinish() {
            setButtonShareEnabled(timerText);
        }
    }

    class ShareTaskViewHolder {
        YzImageView icon;
        TextView nameText;
        TextView awardText;
        TextView actionButton;
        ImageView currencyIcon;
        /**
         * Holds the row's running countdown so the next getView can cancel it before binding
         * another task.
         */
        CountDownTimer timer;

        View divider;
    }

}
