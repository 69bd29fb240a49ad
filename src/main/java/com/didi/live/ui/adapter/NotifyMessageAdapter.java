/*
 * Shows a list of system notification messages, each drawn with a layout chosen by the message's
 * type code. getView maps codes 0 to 9 to one binder per kind, with 6 and 7 sharing a binder and 8
 * and 9 sharing another. Each binder inflates its layout only when no recycled view is passed,
 * keeps a holder in the view's tag and rebinds every field on each call. Holders find their child
 * views through BaseViewHolder.findView. The backing list is created by the first addMessages
 * call, and each new batch is placed in front of the messages already held.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.YzApplication;
import com.didi.live.api.ApiConfig;
import com.didi.live.entity.im.chat.core.notify.GeneralMessage;
import com.didi.live.entity.im.chat.core.notify.ImportantHelperReplaceMessage;
import com.didi.live.entity.im.chat.core.notify.LevelUpMessage;
import com.didi.live.entity.im.chat.core.notify.LiveOverMessage;
import com.didi.live.entity.im.chat.core.notify.NotifyMessage;
import com.didi.live.entity.im.chat.core.notify.RankMessage;
import com.didi.live.entity.im.chat.core.notify.RechargeFailMessage;
import com.didi.live.entity.im.chat.core.notify.RechargeSuccessMessage;
import com.didi.live.entity.im.chat.core.notify.RichLevelUpMessage;
import com.didi.live.helper.LevelResources;
import com.didi.live.ui.activity.GiftNewsActivity_;
import com.didi.live.ui.activity.WebViewActivity_;
import com.didi.live.ui.activity.account.MyIncomeActivity_;
import com.didi.live.ui.view.YzTextView;
import com.didi.live.ui.view.yazhai_msg.YaZhai_Msg_Item_View;
import com.didi.live.ui.view.yazhai_msg.YaZhai_Msg_Multi_Line_View;
import com.didi.live.util.StringUtils;
import com.didi.live.util.TimeFormatter2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotifyMessageAdapter extends BaseAdapter {

	/**
	 * Used for inflating layouts, for building the custom item views and as the starting point of
	 * the activity intents fired by row clicks.
	 */
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Null until addMessages first runs; getCount, getItem and getItemViewType each treat null as
	 * an empty list.
	 */
	private List<NotifyMessage> messages;

	public NotifyMessageAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemViewType(int position) {
		// The list view passes a recycled view only to a row of the same type, which is why each
		// binder can cast convertView's tag to its own holder class.
		return messages == null ? -1 : messages.get(position).getType();
	}

	@Override
	public int getViewTypeCount() {
		// Type codes must stay in 0 to 9, because BaseAdapter requires every value from
		// getItemViewType to be below this count.
		return 10;
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages == null ? null : messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not message ids, so every id shifts when addMessages puts new
		// messages in front.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getView is only called for positions below getCount, so messages is non-null here.
		NotifyMessage message = messages.get(position);
		switch (getItemViewType(position)) {
		case 0:
			// Each cast relies on the type code matching the message class; a code paired with a
			// different class throws ClassCastException here.
			return bindRichLevelUp((RichLevelUpMessage) message, convertView);
		case 1:
			return bindLevelUp((LevelUpMessage) message, convertView);
		case 2:
			return bindRechargeSuccess((RechargeSuccessMessage) message, convertView);
		case 3:
			return bindRechargeFail((RechargeFailMessage) message, convertView);
		case 4:
			return bindImportantHelper((ImportantHelperReplaceMessage) message, convertView);
		case 5:
			return bindLiveOver((LiveOverMessage) message, convertView);
		case 6:
		case 7:
			return bindRank((RankMessage) message, convertView);
		case 8:
		case 9:
			return bindGeneral((GeneralMessage) message, convertView);
		default:
			// Codes outside 0 to 9 land here and get a blank row.
			return bindDefault(message, convertView);
		}
	}

	// 富豪等级提升
	private View bindRichLevelUp(RichLevelUpMessage message, View convertView) {
		RichLevelUpViewHolder holder;
		if (convertView == null) {
			// The layout is inflated without a parent; the list view attaches the returned row
			// itself.
			convertView = inflater.inflate(R.layout.view_yzgf_rich_levelup_item, null);
			holder = new RichLevelUpViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (RichLevelUpViewHolder) convertView.getTag();
		}
		holder.titleView.setText(message.getTitle());
		holder.timeView.setText(TimeFormatter2.formatTime(message.getTime()));
		holder.msgTime.setText(message.getMsgTime());
		// Sections that are null are cleared, so a recycled row shows nothing from its last message.
		if (message.getReached() != null) {
			// The reached item's content holds a level number as an Object, so it is cast to
			// Integer before the matching level icon is picked.
			holder.currentRichTitle.setText(message.getReached().title);
			holder.currentRich.setImageResource(LevelResources.getLevelIcon((Integer)message.getReached().content));
		} else {
			holder.currentRichTitle.setText("");
			holder.currentRich.setImageDrawable(null);
		}
		if (message.getPrivilege() != null) {
			holder.privilegeTitle.setText(message.getPrivilege().title);
			holder.privilege.setText(message.getPrivilege().content);
		} else {
			holder.privilegeTitle.setText("");
			holder.privilege.setText("");
		}
		if (message.getNextTarget() != null) {
			holder.nextTargetTitle.setText(message.getNextTarget().title);
			// The numeric amount is shown as text, with the item's icon resource drawn to its
			// left. For example, num 500 displays "500".
			holder.nextTarget.setText(""+message.getNextTarget().content.num);
			holder.nextTarget.setCompoundDrawablesWithIntrinsicBounds(message.getNextTarget().content.icon, 0, 0, 0);
		} else {
			holder.nextTargetTitle.setText("");
			holder.nextTarget.setText("");
			holder.nextTarget.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		if (message.getRichNextLevel() != null) {
			holder.nextRichTitle.setText(message.getRichNextLevel().title);
			holder.nextRich.setImageResource(LevelResources.getLevelIcon((Integer)message.getRichNextLevel().content));
		} else {
			holder.nextRichTitle.setText("");
			holder.nextRich.setImageDrawable(null);
		}
		if (message.getPrivilegeRichNextLevel() != null) {
			holder.nextPrivilegeTitle.setText(message.getPrivilegeRichNextLevel().title);
			holder.nextPrivilege.setText(message.getPrivilegeRichNextLevel().content);
		} else {
			holder.nextPrivilegeTitle.setText("");
			holder.nextPrivilege.setText("");
		}
		
		// The listener is replaced on every bind. The click always opens the rich-level web page,
		// whatever the message holds.
		holder.topMsgLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebViewActivity_.intent(context).url(ApiConfig.RICH_LEVEL_PAGE_URL).start();
			}
		});
		return convertView;
	}

	// 等级提升
	private View bindLevelUp(LevelUpMessage message, View convertView) {
		LevelUpViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_yzgf_levelup_item, null);
			holder = new LevelUpViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (LevelUpViewHolder) convertView.getTag();
		}
		holder.titleView.setText(message.getTitle());
		holder.timeView.setText(TimeFormatter2.formatTime(message.getTime()));
		holder.msgTime.setText(message.getMsgTime());
		// Unlike the rich-level binder, this one hides missing sections with GONE instead of
		// clearing them, and makes them visible again when a later message has them.
		if (message.getLevel() != null) {
			holder.currentLevelTitle.setVisibility(View.VISIBLE);
			holder.currentLevel.setVisibility(View.VISIBLE);
			holder.currentLevelTitle.setText(message.getLevel().title);
			holder.currentLevel.setText(message.getLevel().content);
		} else {
			holder.currentLevelTitle.setVisibility(View.GONE);
			holder.currentLevel.setVisibility(View.GONE);
		}

		if (message.getNextLevelTarget() != null) {
			holder.nextLevelTitle.setVisibility(View.VISIBLE);
			holder.nextLevel.setVisibility(View.VISIBLE);
			holder.nextLevelTitle.setText(message.getNextLevelTarget().title);
			holder.nextLevel.setText(message.getNextLevelTarget().content);
		} else {
			holder.nextLevelTitle.setVisibility(View.GONE);
			holder.nextLevel.setVisibility(View.GONE);
		}

		// The tips line appears only for non-empty content; null or "" hides it.
		if (!TextUtils.isEmpty(message.getContent())) {
			holder.tips.setVisibility(View.VISIBLE);
			holder.tips.setText(message.getContent());
		} else {
			holder.tips.setVisibility(View.GONE);
		}
		return convertView;
	}

	// 重要人物替换
	private View bindImportantHelper(ImportantHelperReplaceMessage message, View convertView) {
		ImportantHelperViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_yzgf_important_helper_replace_item, null);
			holder = new ImportantHelperViewHolder(convertView);
			convertView.setTag(holder);
			// tips is looked up only right after inflating, because the holder's constructor
			// leaves it unset. A recycled row brings back the same holder with tips already
			// filled.
			holder.tips = (TextView) convertView.findViewById(R.id.tv_tips);
		} else {
			holder = (ImportantHelperViewHolder) convertView.getTag();
		}
		holder.titleView.setText(message.getTitle());
		holder.timeView.setText(TimeFormatter2.formatTime(message.getTime()));
		holder.tips.setText(message.getColorfulString());
		return convertView;
	}

	// 充值成功
	private View bindRechargeSuccess(RechargeSuccessMessage message, View convertView) {
		RechargeSuccessViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_yzgf_recharge_success_item, null);
			holder = new RechargeSuccessViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (RechargeSuccessViewHolder) convertView.getTag();
		}
		holder.titleView.setText(message.getTitle());
		holder.timeView.setText(TimeFormatter2.formatTime(message.getTime()));

		// Every item here is read without a null check, so the message must carry the money, type,
		// order, diamond, free-of-charge, time and reminder items.
		holder.moneyTitle.setText(message.getRechargeMoney().title);
		holder.money.setText(message.getRechargeMoney().content);

		holder.typeTitle.setText(message.getRechargeType().title);
		holder.type.setText(message.getRechargeType().content);

		holder.orderTitle.setText(message.getDealOrder().title);
		holder.order.setText(message.getDealOrder().content);

		holder.diamondTitle.setText(message.getRechargeDiamond().title);
		holder.diamond.setText(""+message.getRechargeDiamond().content.num);
		holder.diamond.setCompoundDrawablesWithIntrinsicBounds(message.getRechargeDiamond().content.icon, 0, 0, 0);

		// The free-of-charge row shows only for a positive amount. For example, num 0 hides the
		// whole row, while num 20 shows "20" with its icon.
		if (message.getFreeOfCharge().content.num > 0) {
			holder.freeOfChargeLayout.setVisibility(View.VISIBLE);
			holder.freeTitle.setText(message.getFreeOfCharge().title);
			holder.free.setText(""+message.getFreeOfCharge().content.num);
			holder.free.setCompoundDrawablesWithIntrinsicBounds(message.getFreeOfCharge().content.icon, 0, 0, 0);
		} else {
			holder.freeOfChargeLayout.setVisibility(View.GONE);
		}

		holder.timeTitle.setText(message.getChargeTime().title);
		holder.time.setText(message.getChargeTime().content);

		holder.reminderTitle.setText(message.getKindlyReminder().title);
		holder.reminder.setText(message.getKindlyReminder().content);

		return convertView;
	}

	// 充值失败
	private View bindRechargeFail(RechargeFailMessage message, View convertView) {
		RechargeFailViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_yzgf_recharge_fail_item, null);
			holder = new RechargeFailViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (RechargeFailViewHolder) convertView.getTag();
		}
		holder.titleView.setText(message.getTitle());
		holder.timeView.setText(TimeFormatter2.formatTime(message.getTime()));

		// Going through bindItemText means a missing item blanks both views instead of failing.
		bindItemText(holder.moneyTitle, holder.money, message.getRechargeMoney());

		bindItemText(holder.orderTitle, holder.order, message.getDealOrder());

		bindItemText(holder.causeTitle, holder.cause, message.getCause());

		bindItemText(holder.timeTitle, holder.time, message.getRechargeTime());

		bindItemText(holder.reminderTitle, holder.reminder, message.getKindlyReminder());

		return convertView;
	}

	// 直播结束
	private View bindLiveOver(LiveOverMessage message, View convertView) {
		LiveOverViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_yzgf_rich_live_over_item, null);
			holder = new LiveOverViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (LiveOverViewHolder) convertView.getTag();
		}
		holder.titleView.setText(message.getTitle());
		holder.timeView.setText(TimeFormatter2.formatTime(message.getTime()));
		holder.charmRankChanges.setText(message.getContent());

		bindItemText(holder.durationTitle, holder.duration, message.getLiveDuration());

		bindItemText(holder.zhaiquanTitle, holder.zhaiquan, message.getReceivedZhaiquan());

		bindItemText(holder.onlookersTitle, holder.onlookers, message.getOnlookers());

		bindItemText(holder.followTitle, holder.follow, message.getIncreasedFollow());
		
		// Passing a null title view makes bindItemText set only the tips value.
		bindItemText(null, holder.liveOverTips, message.getLiveOverTips());

		// These two run after the item binding, so the duration title always ends up empty and the
		// onlookers title always shows this fixed text, whatever titles the message carries.
		holder.durationTitle.setText("");
		holder.onlookersTitle.setText("人围观");
		
		holder.receiveGift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 查看礼物
				GiftNewsActivity_.intent(context).start();
			}
		});

		return convertView;
	}

	// 排行榜
	private View bindRank(RankMessage message, View convertView) {
		RankViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_yzgf_rank_item, null);
			holder = new RankViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (RankViewHolder) convertView.getTag();
		}
		holder.timeView.setText(TimeFormatter2.formatTime(message.getTime()));
		holder.titleView.setText(message.getTitle());

		bindItemText(holder.rankTitle, holder.rank, message.getRank());
		// The color arrives without a leading '#', which is added for Color.parseColor; for
		// example, "FF0000" becomes "#FF0000". parseColor throws IllegalArgumentException on text
		// it cannot read.
		holder.changed.setTextColor(Color.parseColor("#" + message.getChange().content.color));
		holder.changed.setText(message.getChange().content.content);

		bindItemText(holder.valueTitle, holder.value, message.getValue());

		holder.tips.setText(message.getColorfulString());
		// The left drawable is the icon for the message's top level, and the right one is a fixed
		// arrow.
		holder.tips.setCompoundDrawablesWithIntrinsicBounds(LevelResources.getLevelIcon(message.getTopLevel()), 0, R.mipmap.icon_yz_notify_right_arrow, 0);

		return convertView;
	}

	// 通用消息
	private View bindGeneral(final GeneralMessage message, View convertView) {
		PushMessageAdapter.MultiLineHolder holder;
		if (convertView == null) {
			// The general row is built in code as a multi-line view instead of being inflated, and
			// it uses the holder class from PushMessageAdapter.
			convertView = new YaZhai_Msg_Multi_Line_View(context);
			holder = new PushMessageAdapter.MultiLineHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PushMessageAdapter.MultiLineHolder) convertView.getTag();
		}

		holder.titleView.setText(message.getTitle());
		holder.contentView.setText(message.getContent());
		holder.dateView.setText(message.getMsgTime());
		holder.timeView.setText(TimeFormatter2.formatTime(message.getTime()));

		// getItems is read without a null check, so a general message must carry a list, even an
		// empty one.
		List<NotifyMessage.Item<NotifyMessage.GeneralContent>> items = message.getItems();
		int size = items.size();
		// One params object is shared by every row after the first; it only adds a top margin
		// taken from margin_smaller.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp.setMargins(0, (int) YzApplication.context.getResources().getDimension(R.dimen.margin_smaller), 0, 0);
		// Item rows are rebuilt on every bind. Clearing first keeps a recycled row from piling its
		// previous message's rows onto the new ones.
		holder.itemsContainer.removeAllViews();
		for (int i = 0; i < size; i++) {
			NotifyMessage.Item<NotifyMessage.GeneralContent> item = items.get(i);
			YaZhai_Msg_Item_View itemview = new YaZhai_Msg_Item_View(context);
			itemview.contentView.setText(item.content.content);
			itemview.nameView.setText(item.title);
			// A blank color leaves the default text color. Since each item view is new, no color
			// carries over from an earlier bind. For example, "00AAFF" is parsed as "#00AAFF".
			if (!StringUtils.isBlank(item.content.color)) {
				itemview.contentView.setTextColor(Color.parseColor(("#" + item.content.color).toString().trim()));
			}
			// the first row sits flush, following rows get a top margin
			if (i == 0) {
				holder.itemsContainer.addView(itemview);
			} else {
				holder.itemsContainer.addView(itemview, lp);
			}
		}

		holder.clickArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Types 8 and 9 share this binder, but only a type 9 click opens the income
				// screen; a type 8 click does nothing.
				if (message.getType() == 9) {
					MyIncomeActivity_.intent(context).start();
				}
			}
		});

		return convertView;
	}

	// 未识别的消息类型
	private View bindDefault(NotifyMessage message, View convertView) {
		// An unknown type gets an empty TextView, which is reused as is when recycled.
		if (convertView == null) {
			convertView = new TextView(context);
		}
		return convertView;
	}

	/**
	 * Sets the title and value of each non-null view; a missing item clears them, so a recycled row
	 * keeps no text from its last message.
	 */
	private void bindItemText(TextView title, TextView value, NotifyMessage.Item<String> item) {
		if (title != null) {
			title.setText(item != null ? item.title : "");
		}
		if (value != null) {
			value.setText(item != null ? item.content : "");
		}
	}

	// -----添加消息-------
	public void addMessages(List<NotifyMessage> list) {
		if (messages == null) {
			messages = new ArrayList<NotifyMessage>();
		}
		Collections.reverse(list);
		messages.addAll(0, list);
	}

	/**
	 * Base holder for the title and time views shared by every layout. Subclass field initializers
	 * run after this constructor has set itemView, which is why subclasses can call findView
	 * directly in their field declarations.
	 */
	private static class BaseViewHolder {
		View itemView;
		TextView timeView;
		TextView titleView;

		public BaseViewHolder(View convertView) {
			itemView = convertView;
			timeView = (TextView) findView(R.id.yazhai_msg_time);
			titleView = (TextView) findView(R.id.top_msg_title);
		}

		View findView(int res) {
			return itemView.findViewById(res);
		}
	}

	private static class RichLevelUpViewHolder extends BaseViewHolder {
		/**
		 * top_msg_time shows the message's own time string, while the inherited timeView shows the
		 * formatted timestamp.
		 */
		TextView msgTime = (TextView) findView(R.id.top_msg_time);
		TextView currentRichTitle = (TextView) findView(R.id.tv_current_rich_title);
		ImageView currentRich = (ImageView) findView(R.id.iv_current_rich);
		TextView privilegeTitle = (TextView) findView(R.id.tv_privilege_title);
		TextView privilege = (TextView) findView(R.id.tv_privilege);
		TextView nextTargetTitle = (TextView) findView(R.id.tv_next_level_target_title);
		TextView nextTarget = (TextView) findView(R.id.tv_next_level_target);
		TextView nextRichTitle = (TextView) findView(R.id.tv_next_level_rich_title);
		ImageView nextRich = (ImageView) findView(R.id.iv_next_level_rich);
		TextView nextPrivilegeTitle = (TextView) findView(R.id.tv_next_level_privilege_title);
		TextView nextPrivilege = (TextView) findView(R.id.tv_next_level_privilege);
		LinearLayout topMsgLayout = (LinearLayout) findView(R.id.ll_top_msg);

		public RichLevelUpViewHolder(View convertView) {
			super(convertView);
		}
	}

	private static class LevelUpViewHolder extends BaseViewHolder {
		TextView msgTime = (TextView) findView(R.id.top_msg_time);
		TextView currentLevelTitle = (TextView) findView(R.id.tv_current_level_title);
		TextView currentLevel = (TextView) findView(R.id.tv_current_level);
		TextView nextLevelTitle = (TextView) findView(R.id.tv_next_level_title);
		TextView nextLevel = (TextView) findView(R.id.tv_next_level);
		TextView tips = (TextView) findView(R.id.tv_tips);

		public LevelUpViewHolder(View convertView) {
			super(convertView);
		}
	}

	private static class ImportantHelperViewHolder extends BaseViewHolder {

		/**
		 * Left null by the constructor; bindImportantHelper fills it once, right after inflating.
		 */
		TextView tips;

		public ImportantHelperViewHolder(View convertView) {
			super(convertView);
		}
	}

	private static class RechargeSuccessViewHolder extends BaseViewHolder {

		TextView moneyTitle = (TextView) findView(R.id.tv_recharge_money_title);
		TextView money = (TextView) findView(R.id.tv_recharge_money);
		TextView typeTitle = (TextView) findView(R.id.tv_recharge_type_title);
		TextView type = (TextView) findView(R.id.tv_recharge_type);
		TextView orderTitle = (TextView) findView(R.id.tv_deal_order_title);
		TextView order = (TextView) findView(R.id.tv_deal_order);
		TextView diamondTitle = (TextView) findView(R.id.tv_recharge_diamond_title);
		TextView diamond = (TextView) findView(R.id.tv_recharge_diamond);
		/**
		 * Wraps the free-of-charge title and value so the whole row can be hidden at once.
		 */
		RelativeLayout freeOfChargeLayout = (RelativeLayout) findView(R.id.rl_free_of_charge);
		TextView freeTitle = (TextView) findView(R.id.tv_free_of_charge_title);
		TextView free = (TextView) findView(R.id.tv_free_of_charge);
		TextView timeTitle = (TextView) findView(R.id.tv_recharge_time_title);
		TextView time = (TextView) findView(R.id.tv_recharge_time);
		TextView reminderTitle = (TextView) findView(R.id.tv_kindly_reminder_title);
		TextView reminder = (TextView) findView(R.id.tv_kindly_reminder);

		public RechargeSuccessViewHolder(View convertView) {
			super(convertView);
		}
	}

	private static class RechargeFailViewHolder extends BaseViewHolder {

		TextView moneyTitle = (TextView) findView(R.id.tv_recharge_money_title);
		TextView money = (TextView) findView(R.id.tv_recharge_money);
		TextView orderTitle = (TextView) findView(R.id.tv_deal_order_title);
		TextView order = (TextView) findView(R.id.tv_deal_order);
		TextView causeTitle = (TextView) findView(R.id.tv_cause_title);
		TextView cause = (TextView) findView(R.id.tv_cause);
		TextView timeTitle = (TextView) findView(R.id.tv_recharge_time_title);
		TextView time = (TextView) findView(R.id.tv_recharge_time);
		TextView reminderTitle = (TextView) findView(R.id.tv_kindly_reminder_title);
		TextView reminder = (TextView) findView(R.id.tv_kindly_reminder);

		public RechargeFailViewHolder(View convertView) {
			super(convertView);
		}
	}

	private static class LiveOverViewHolder extends BaseViewHolder {

		TextView durationTitle = (TextView) findView(R.id.tv_live_duration_title);
		TextView duration = (TextView) findView(R.id.tv_live_duration);
		TextView zhaiquanTitle = (TextView) findView(R.id.tv_received_zhaiquan_title);
		TextView zhaiquan = (YzTextView) findView(R.id.ytv_received_zhaiquan);
		TextView onlookersTitle = (TextView) findView(R.id.tv_onlookers_title);
		TextView onlookers = (TextView) findView(R.id.tv_onlookers);
		TextView followTitle = (TextView) findView(R.id.tv_increased_follow_title);
		YzTextView follow = (YzTextView) findView(R.id.ytv_increased_follow);
		/**
		 * Holds the message's general content text instead of one of its items.
		 */
		TextView charmRankChanges = (TextView) findView(R.id.tv_charm_rank_changes);
		TextView receiveGift = (TextView) findView(R.id.tv_receive_gift);
		TextView liveOverTips = (TextView) findView(R.id.tv_live_over_tips);
		
		public LiveOverViewHolder(View convertView) {
			super(convertView);
		}
	}

	private static class RankViewHolder extends BaseViewHolder {
		TextView rankTitle = (TextView) findView(R.id.tv_rank_title);
		TextView rank = (TextView) findView(R.id.tv_rank);
		TextView changed = (TextView) findView(R.id.tv_changed);
		TextView valueTitle = (TextView) findView(R.id.tv_value_title);
		TextView value = (TextView) findView(R.id.tv_value);
		TextView tips = (TextView) findView(R.id.tv_tips);

		public RankViewHolder(View convertView) {
			super(convertView);
		}
	}

}
