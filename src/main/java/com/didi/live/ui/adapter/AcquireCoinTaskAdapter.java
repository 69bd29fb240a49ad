/*
 * List adapter for earning tasks whose rows show an icon, a name, an award amount with a coin or
 * diamond icon, and a button whose text and enabled state follow the task status. Only a claimable
 * task gets a click handler, which requests the award from the server. On success the user's gold
 * or diamond in the session is updated and saved, the hosting activity is flagged, and the task
 * list is fetched again. TaskListCallback then refills the shared list with type 0 tasks only and
 * redraws. The context must be an AcquireCoinActivity, because applyAward casts it.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.entity.AcquireCoinTaskBean;
import com.didi.live.entity.AcquireCoinTaskBean.DataEntity;
import com.didi.live.entity.netbean.SyncMeResp;
import com.didi.live.entity.netbean.getTaskAwardBean;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.activity.AcquireCoinActivity;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.UserSession;
import com.didi.live.util.ViewUtils;

import java.util.List;

/**
 * 盈钻获得-挣钻(任务)-adapter
 */
public class AcquireCoinTaskAdapter extends BaseAdapter {

	/**
	 * Held by reference: TaskListCallback clears and refills this same list, so the list the
	 * caller passed in changes too.
	 */
	private List<DataEntity> dataList;
	private Context context;

	private String taskShareUrl = "http:down.app.example/task/7a1e6574f8d744c9850bfa801e8bd35a";

	public AcquireCoinTaskAdapter(List<DataEntity> dataList, Context context) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list shows no rows instead of failing.
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TaskViewHolder holder;
		// Standard view recycling: views are looked up once and kept in the holder stored as the
		// view's tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_acquire_coin_task_item, null);
			holder = new TaskViewHolder();

			holder.shareIcon = (YzImageView) convertView.findViewById(R.id.yiv_list_share_icon);
			holder.shareNameText = (TextView) convertView.findViewById(R.id.tv_list_share_name);
			holder.coinNumText = (TextView) convertView.findViewById(R.id.tv_list_coin_num);
			holder.shareButton = (TextView) convertView.findViewById(R.id.tv_list_share_btn);
			holder.shortLine = convertView.findViewById(R.id.v_short_line);
			holder.currencyIcon = (ImageView) convertView.findViewById(R.id.iv_currency);

			convertView.setTag(holder);
		} else {
			holder = (TaskViewHolder) convertView.getTag();
		}

		final DataEntity item = dataList.get(position);
		// Currency 2 shows the coin icon and 3 the diamond icon.
		if (item.getCurrency() == 2)
			holder.currencyIcon.setImageResource(R.mipmap.icon_currency_coin);
		else if (item.getCurrency() == 3)
			holder.currencyIcon.setImageResource(R.mipmap.icon_currency_diamond);
		
		// 分享icon
		ImageLoader.loadAvatar(holder.shareIcon, ViewUtils.getImageFullUrl(item.getResource()));
		// 分享名字
		holder.shareNameText.setText(item.getName());
		// 金币或钻石数量
		holder.coinNumText.setText(item.getAward() + "");
		// status:任务状态,1表示可领取,0表示未完成,2表示已完成
		// 按钮根据数值展示
		if (item.getStatus() == 0) {
			holder.shareButton.setText("未完成");
			disableButton(holder); 
		} else if (item.getStatus() == 2) {
			holder.shareButton.setText("已完成");
			disableButton(holder);
		} else if (item.getStatus() == 1) {
			holder.shareButton.setText("可领取");
			enableButton(holder);

			// Unclaimable rows get no new listener, but their button is disabled, so a listener
			// left over from a recycled row cannot fire.
			holder.shareButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					ApiRequests.getTaskAward(item.getId(), new UiCallback<getTaskAwardBean>() {

						@Override
						public void onSucceeded(getTaskAwardBean data) {
							// Only code 1 counts as success; any other code gives no message and
							// no refresh.
							if (data.getCode() == 1) {
								ToastUtils.showToast("恭喜你，领取成功!");
								// The session balance is updated before the refresh, so it is
								// correct even if the list request fails.
								applyAward(data);
								// 重新刷新一下数据
								ApiRequests.getAcquireCoinTask(new TaskListCallback());
							}
						}

						@Override
						public void onFailed() {
							ToastUtils.showConnectError();
						}
					});
				}
			});
		}
		// The divider is hidden on the last row only; it is set on every bind because a recycled
		// last row may be reused in the middle.
		if (position == dataList.size() - 1)
			holder.shortLine.setVisibility(View.GONE);
		else
			holder.shortLine.setVisibility(View.VISIBLE);

		return convertView;
	}
	
	/**
	 * Text colour and background are set in both directions each time, because a recycled button
	 * may have been styled for the other state.
	 */
	private void disableButton(TaskViewHolder holder){
		holder.shareButton.setEnabled(false);
		holder.shareButton.setTextColor(context.getResources().getColor(R.color.gray13_color));
		holder.shareButton.setBackgroundResource(R.drawable.shape_light_gray_round_rect);
	}
	
	private void enableButton(TaskViewHolder holder){
		holder.shareButton.setEnabled(true);
		holder.shareButton.setTextColor(Color.WHITE);
		holder.shareButton.setBackgroundResource(R.drawable.selector_acquire_coin_btn_orange);
	}

	class TaskViewHolder {

		YzImageView shareIcon;
		TextView shareNameText;
		TextView coinNumText;
		TextView shareButton;
		View shortLine;
		ImageView currencyIcon;
	}

	// 用领取结果更新当前用户的钻石或金币
	private void applyAward(getTaskAwardBean data) {
		// Only balances the server returned as non-null overwrite the session user, so a reply
		// that carries only coins leaves diamonds unchanged; the user is then saved. The cast to
		// AcquireCoinActivity below fails if the adapter was built with another context.
		SyncMeResp.UserEntity user = UserSession.getUser();
		if (data.getCv().getCoin() != null)
			user.gold = data.getCv().getCoin();
		if (data.getCv().getDiamond() != null)
			user.diamond = data.getCv().getDiamond();
		UserSession.saveUser();

		((AcquireCoinActivity) context).isGetCoin = true;
	}

	/**
	 * Replaces the list with the refreshed tasks, keeping only type 0 entries; for example, a
	 * reply of types [0, 1, 0] leaves two rows.
	 */
	class TaskListCallback extends UiCallback<AcquireCoinTaskBean> {

		@Override
		public void onSucceeded(AcquireCoinTaskBean data) {
			// A reply with a code other than 1 leaves the current rows unchanged.
			if (data.getCode() == 1) {

				dataList.clear();

				List<DataEntity> tempList = data.getData();
				for (DataEntity dataEntity : tempList) {
					if (dataEntity.getType() == 0)
						dataList.add(dataEntity);
				}
				notifyDataSetChanged();
			}
		}

		@Override
		public void onFailed() {
			ToastUtils.showConnectError();
		}
	}

}
