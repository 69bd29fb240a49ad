/*
 * Shows the recent-chat list inside a pull-to-refresh list that offers a swipe-out delete item on
 * each row. initListView builds a header and footer, binds the adapter and loads the chats that
 * RecentChatManager holds; refreshChats then copies that list into the adapter and is called again
 * on event-bus events, pulls and deletions. The header's second child is a no-network banner that
 * updateNetworkHint toggles on connectivity broadcasts and when the tab is shown again. Row clicks
 * open an activity chosen by the chat's type, and a delete first clears that type's stored data
 * and then drops the chat from the manager.
 */
package com.didi.live.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.dao.ChatDbHelper;
import com.didi.live.dao.MessageStore;
import com.didi.live.base.BaseFragment;
import com.didi.live.util.UserSession;
import com.didi.live.util.RecentChatManager;
import com.didi.live.util.NetworkUtil;
import com.didi.live.util.ViewUtils;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.util.Logger;
import com.didi.live.entity.eventbus.EditInfoEvent;
import com.didi.live.entity.eventbus.RoomEvent;
import com.didi.live.entity.eventbus.ViewControlEventBus;
import com.didi.live.entity.yzcontacts.RecentChat;
import com.didi.live.helper.AppMessageSender;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.adapter.RecentChatAdapter;
import com.didi.live.ui.activity.FriendApplyActivity_;
import com.didi.live.ui.activity.GiftNewsActivity_;
import com.didi.live.ui.activity.MainActivity;
import com.didi.live.ui.activity.MainZhaiyouActivity_;
import com.didi.live.ui.activity.NotifyReconmandAnchorActivity_;
import com.didi.live.ui.activity.RepayFriendsActivity_;
import com.didi.live.ui.activity.SearchPageActivity;
import com.didi.live.ui.activity.SingleChatActivity_;
import com.didi.live.ui.activity.ViewerLiveActivity_;
import com.didi.live.ui.activity.YzGfActivity_;
import com.didi.live.ui.activity.YzNotificationActivity_;
import com.didi.live.ui.activity.ZhaixinMyAttentionActivity_;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.ui.view.ZhaiXinFooterView;
import com.handmark.pulltorefresh.library.PtrSwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.swipe.menu.SwipeMenu;
import com.swipe.menu.SwipeMenuCreator;
import com.swipe.menu.SwipeMenuItem;
import com.swipe.menu.SwipeMenuListView;
import com.swipe.menu.SwipeMenuListView.IPtrListener;
import com.swipe.menu.SwipeMenuListView.OnMenuItemClickListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

/**
 *
 * MainZhaiXinFragment
 * 寨信列表消息界面
 *
 */
@EFragment(R.layout.fragment_zhaixin)
public class MainZhaiXinFragment extends BaseFragment implements OnRefreshListener<SwipeMenuListView>,
        OnMenuItemClickListener
{
    /**
     * Pull-to-refresh wrapper: it owns the adapter, refresh mode and refreshing state, while
     * refreshableListView is the list inside it.
     */
    @ViewById(R.id.list_view) PtrSwipeMenuListView listView;
	@ViewById(R.id.yz_imageview) YzImageView avatarView;
	@ViewById(R.id.tv_title) TextView titleText;
	@ViewById(R.id.ib_zhaiyou) ImageButton zhaiyouButton;

    /**
     * Inner list taken from listView in initListView; header, footer, dividers and swipe menu are
     * set on it.
     */
    private SwipeMenuListView refreshableListView;
    private RecentChatAdapter adapter;
	private ZhaiXinFooterView footerView;
	private ViewGroup headerContainer;

	/**
	 * Builds the same single delete item for every row; invokeIntGetView does nothing.
	 */
	private SwipeMenuCreator menuCreator = new SwipeMenuCreator()
	{
		@Override
		public void invokeIntGetView(View view, int position)
		{
		}

		@Override
		public void create(SwipeMenu menu,int position)
		{
			buildDeleteItem(menu,position);
		}
	};

    public void onEventMainThread(ViewControlEventBus event)
    {
        // Types 1, 2 and 4 reload the list after a 1000 ms delay on the list view's handler; any
        // other type is ignored.
        switch (event.getEvenType())
        {
            case 1:
            case 2:
            case 4:
                refreshableListView.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        refreshChats(false);
                    }
                }, 1000);
                break;

            default:
                break;
        }
    }

	public void onEventMainThread(EditInfoEvent event)
	{
		switch (event.eventType)
		{
			// Type 200 reloads the header avatar from the current user's face and sex.
			case 200 :
				Logger.warn("寨信更新头像");
				String face = UserSession.getUser().face;
				ImageLoader.loadImageWithPlaceholder(ViewUtils.getImageFullUrl(face),
                        avatarView, UserSession.getUser().sex, 38, 38);
				break;
			default :
				break;
		}
	}

    /**
     * 处理房间事件
     * @param event
     */
    public void onEventMainThread(RoomEvent event)
    {
        switch (event.eventType)
        {
            // Type 16 sends the message-id packet and then reloads the list with the flag false.
            case 16:
                AppMessageSender.getInstance(getContext()).sendMsgIdPacket();
                refreshChats(false);
                break;

            default:
                break;
        }
    }

	@AfterViews
	void initHeader()
	{
		// The 38 dp avatar size is converted to pixels for the current screen before loading.
		ImageLoader.loadImageWithPlaceholder(ViewUtils.getImageFullUrl(UserSession.getUser().face),
                avatarView, UserSession.getUser().sex, DimensionUtil.dpToPx(getActivity(), 38),
                DimensionUtil.dpToPx(getActivity(), 38));
		Logger.error("当前账户：" + UserSession.getUser().toString());
		titleText.setText(getString(R.string.zhaixin));
		titleText.setTextColor(Color.rgb(255, 255, 255));
	}

	@AfterViews
	void initListView()
	{
		// Event-bus registration comes first so the onEventMainThread handlers can run, and all of
		// them use the list and adapter set up below.
		registerEventBus();

		refreshableListView = listView.getRefreshableView();

		//添加列表头和提示信息foot
		footerView = new ZhaiXinFooterView(activity);
		headerContainer = createHeaderView();
		ViewUtils.addDividers(refreshableListView);
		// Footer and header are added before setupAdapter sets the adapter. The footer is added
		// with no data and not selectable, so taps on it do nothing.
		refreshableListView.addFooterView(footerView, null, false);
		refreshableListView.addHeaderView(headerContainer);
		setupAdapter();
		// Called before the first load, so refreshChats reads the manager's state after this call.
		RecentChatManager.getInstance().release();
		//加载数据
		refreshChats(true);
		// Needs headerContainer, so it must come after createHeaderView.
		updateNetworkHint();
	}

	/**
	 * 切回寨信标签时按当前网络显示提示
	 */
	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		if (!hidden) {
			updateNetworkHint();
		}
	}

	/**
	 * 创建适配器并为SwipelistView绑定监听事件
	 */
	private void setupAdapter()
	{
		// Starts with no items; refreshChats fills it from RecentChatManager.
		adapter = new RecentChatAdapter(activity, null);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setShowIndicator(false);
		refreshableListView.setMenuCreator(menuCreator);
		refreshableListView.setOnMenuItemClickListener(this);
		// The inner list calls back to switch pull-to-refresh between PULL_FROM_START and
		// DISABLED.
		refreshableListView.setIPtrListener(new IPtrListener()
		{
			@Override
			public void enablePtr()
			{
				listView.setMode(Mode.PULL_FROM_START);
			}

			@Override
			public void disablePtr()
			{
				listView.setMode(Mode.DISABLED);
			}
		});
        refreshChats(false);
	}

	/**
	 * 网络变化回调
	 */
	@Receiver(actions = ConnectivityManager.CONNECTIVITY_ACTION)
	public void onConnectivityChanged(Intent intent)
	{
		updateNetworkHint();
	}


	/**
	 *  显示网络提示信息
	 */
	private void updateNetworkHint() {
		if(NetworkUtil.isNetworkConnected(activity)){
			// Child 0 is the divider and child 1 the offline banner, in the order createHeaderView
			// adds them; online shows the divider and hides the banner, offline does the reverse.
			headerContainer.getChildAt(0).setVisibility(View.VISIBLE);
			headerContainer.getChildAt(1).setVisibility(View.GONE);
		}
		else{
			headerContainer.getChildAt(0).setVisibility(View.GONE);
			headerContainer.getChildAt(1).setVisibility(View.VISIBLE);
		}
	}
	/**
	 *  刷新会话列表
     *  @param refreshSuccess 是否刷新成功
	 */
	private void refreshChats(boolean refreshSuccess)
	{
		// Every call replaces the adapter's whole contents with the manager's current list, so the
		// adapter and the manager hold the same order.
		adapter.replaceItems(RecentChatManager.getInstance().getAllChats());
		System.out.println("Recent:" + RecentChatManager.getInstance().getAllChats());
        // Empty list calls footerView.fillContent, otherwise footerView.showPlaceholder.
        if (RecentChatManager.getInstance().getAllChats().size() == 0)
		{
			footerView.fillContent();
		}
		else
		{
			footerView.showPlaceholder();
		}
        // Only ends a refresh that is in progress: true calls onRefreshSuccess and false calls
        // onRefreshComplete, so the flag has no effect when nothing is refreshing.
        if (listView.isRefreshing())
        {
            if (refreshSuccess)
                listView.onRefreshSuccess();
            else
                listView.onRefreshComplete();
        }
	}

    // 搜索动作
	@Click(R.id.ib_search)
	public void openSearch()
	{
		startActivity(new Intent(activity, SearchPageActivity.class));
	}


    @Click(R.id.ib_zhaiyou)
    public void openZhaiyou()
    {
        MainZhaiyouActivity_.intent(getContext()).start();
    }


    // 切换 左侧面板列表。
	@Click(R.id.yz_imageview)
	public void toggleMenu()
	{
		((MainActivity) getActivity()).toggleSlidingMenu();
	}


	@ItemClick(R.id.list_view)
	public void onChatItemClick(RecentChat chat)
	{
		// The header and footer rows carry no data item, so a tap on them arrives as null and is
		// ignored.
		if (chat == null)
			return;
		// Types not listed here fall to default and open nothing.
		switch(chat.chatType) {
            // 单聊
            case 0:
                SingleChatActivity_.intent(activity).uid(chat.targetId).start();
                            break;
                //群聊 (直播间聊天)
            case 1:
                // targetId must be a decimal integer here; Integer.parseInt throws
                // NumberFormatException otherwise.
                ViewerLiveActivity_.intent(activity).roomId(Integer.parseInt(chat.targetId)).start();
                            break;
            case 10:
                // 申请好友列表页面
                FriendApplyActivity_.intent(getContext()).start();
                break;
            case 14:
                YzGfActivity_.intent(getContext()).start();
                break;
            case 17:
                RepayFriendsActivity_.intent(activity).start();
                break;
            case 20:
                // 系统通知
                YzNotificationActivity_.intent(getActivity()).start();
                break;

            case 21:
                // YZ公共账户
                SingleChatActivity_.intent(getActivity()).uid("1000").start();
                break;

            case 22:
                // 推荐主播列表页
                NotifyReconmandAnchorActivity_.intent(getContext()).start();
                break;

            case 18:
                // 收到的礼物消息提醒
                GiftNewsActivity_.intent(activity).start();
                break;

            case 19:
                // 我的关注 页面打开
                ZhaixinMyAttentionActivity_.intent(activity).start();
                break;

            default:
                break;
        }
	}

	@Override
	public void onRefresh(PullToRefreshBase<SwipeMenuListView> base)
	{
		// Sends the packet, then reloads with true so the pull indicator ends through
		// onRefreshSuccess.
		AppMessageSender.getInstance(getContext()).sendMsgIdPacket();
		refreshChats(true);
	}



	//添加一个删除选项
    private void buildDeleteItem(SwipeMenu menu, int position)
    {
        // Red background, white 14-size title; the position is not used, so every row gets the
        // same item.
        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
        deleteItem.setBackground(getActivity().getResources().getDrawable(R.color.red));
        deleteItem.setTitleSize(14);
        deleteItem.setTitle(getActivity().getResources().getString(R.string.delete));
        deleteItem.setTitleColor(0xFFFFFFFF);
        menu.addMenuItem(deleteItem);
    }

    /**
     * 删除会话：按类型清理对应数据，再从列表中移除
     */
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
	{
		// position indexes the manager's list directly, which matches the rows only because
		// refreshChats copies that list to the adapter in the same order.
		RecentChat deleteChat = (RecentChat) RecentChatManager.getInstance().getAllChats().get(position);
        switch (deleteChat.chatType)
        {
            // Types 0 and 21 clear stored messages for the chat's targetId, and types 14, 20 and
            // 22 drop their whole table if it exists; other types only lose the list entry.
            case 0:
                MessageStore.getInstance().clearChat(deleteChat.targetId);
                break;

            case 14:
                //删除对应的表
                if (ChatDbHelper.tableExists("yz_gf_msg_table")){
                    ChatDbHelper.dropTable("yz_gf_msg_table");
                }
                break;
            case 20:
                //删除系统消息表
                if (ChatDbHelper.tableExists("yz_notify_table")){
                    ChatDbHelper.dropTable("yz_notify_table");
                }
                break;

            case 21:
                MessageStore.getInstance().clearChat(deleteChat.targetId);
                break;

            case 22:
                // 删除推荐主播表
                if (ChatDbHelper.tableExists("yz_reconmmend_anchor_table")){
                    ChatDbHelper.dropTable("yz_reconmmend_anchor_table");
                }
                break;

            default:
                break;

        }
		// Removal happens after the type cleanup, which still needs deleteChat, and the reload
		// then rebuilds the adapter from the shortened list.
		RecentChatManager.getInstance().removeChat(deleteChat);       // 从Manager 中删除
		refreshChats(false);
		return false;
	}

	/**
	 * 创建列表头布局
	 * @return
	 */
    private LinearLayout createHeaderView()
    {
        LinearLayout headerLayout = new LinearLayout(activity);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        // The order fixes the indices updateNetworkHint relies on: divider at 0, banner at 1.
        headerLayout.addView(createDividerView());
        headerLayout.addView(createEmptyView());
        return headerLayout;
    }

	private View createDividerView()
	{
		LinearLayout dividerLayout = new LinearLayout(activity);
		dividerLayout.setOrientation(LinearLayout.VERTICAL);
		TextView dividerView = new TextView(activity);
		dividerView.setBackgroundColor(getResources().getColor(R.color.line_color));
		// One pixel high across the full width.
		ViewGroup.LayoutParams dividerParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		dividerView.setLayoutParams(dividerParam);
		dividerLayout.addView(dividerView);
		return dividerLayout;
	}

    private View createEmptyView()
    {
        TextView textView = new TextView(activity);
        // 40 dp high with 10 dp horizontal padding, both converted to pixels for the screen.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		    DimensionUtil.dpToPx(activity, 40)));
        textView.setPadding(DimensionUtil.dpToPx(activity, 10),
		    0, DimensionUtil.dpToPx(activity, 10), 0);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setBackgroundColor(Color.parseColor("#fbeeb9"));
        textView.setText("没网还敢来调戏窝?(T_T)哼!");
        // 默认不显示，没网时 updateNetworkHint 才显示
        textView.setVisibility(View.GONE);
        return textView;
    }
}
