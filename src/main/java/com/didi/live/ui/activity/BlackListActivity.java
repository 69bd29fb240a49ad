/*
 * Shows the list from FriendDataManager.getGroupedFriendInfos() in a swipe-menu list, where each
 * row's single swipe action calls cancelDefriend. On success it moves the user into the returned
 * set, reloads the list, stores a notice chat message and posts a SingleChatEvent. Tapping a row
 * opens that user's zone page. The event bus is registered in the after-inject step, the list is
 * built in the after-views step, and a ViewControlEventBus of type 2 rebuilds it.
 */
package com.didi.live.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.dao.DbBeans.FriendDbBean;
import com.didi.live.dao.MessageStore;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseActivity;
import com.didi.live.util.ViewUtils;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.FriendDataManager;
import com.didi.live.util.UserSession;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.entity.eventbus.SingleChatEvent;
import com.didi.live.entity.eventbus.ViewControlEventBus;
import com.didi.live.entity.im.chat.SingleMessageBuildHelper;
import com.didi.live.entity.netbean.CancelDefriendResp;
import com.didi.live.helper.ImageLoader;
import com.didi.live.helper.LevelResources;
import com.didi.live.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.didi.live.ui.view.CircleTextView;
import com.didi.live.ui.view.RichBgWithIconView;
import com.didi.live.ui.view.YzEmptyView;
import com.didi.live.ui.view.YzImageView;
import com.swipe.menu.SwipeMenu;
import com.swipe.menu.SwipeMenuCreator;
import com.swipe.menu.SwipeMenuItem;
import com.swipe.menu.SwipeMenuListView;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_black_list)
public class BlackListActivity extends BaseActivity {
    @ViewById(R.id.lv_setting_black_list)
    SwipeMenuListView swipe_menu_listview;
    @ViewById(R.id.ll_empty_view)
    View llEmptyView;
    /**
     * Shared by the adapter and all listeners, and replaced as a whole on each reload; the adapter
     * always reads the current field.
     */
    List<FriendDbBean> blackList;
    private BlackListAdapter blackListAdapter;

    //生命周期第一步，注册
    @AfterInject
    void doSomethingBeforeUIVisible() {
        // Runs in the AndroidAnnotations after-inject step, before the views are bound.
        registerEventBus();
    }


    public void onEventMainThread(ViewControlEventBus eventBus) {
        switch (eventBus.getEvenType()) {
            case 2:
                // Type 2 reloads the list and sets a fresh adapter; other types are ignored.
                blackList = FriendDataManager.getInstance().getGroupedFriendInfos();
                blackListAdapter = new BlackListAdapter();
                swipe_menu_listview.setAdapter(blackListAdapter);
                break;
        }
    }

    //ui被渲染后，加载数据
    @AfterViews
    void initData() {
        // The creator gives every row one red unblock item.
        swipe_menu_listview.setMenuCreator(creator);
        blackList = FriendDataManager.getInstance().getGroupedFriendInfos();
        blackListAdapter = new BlackListAdapter();
        swipe_menu_listview.setAdapter(blackListAdapter);

        initEmptyView();
        swipe_menu_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FriendDbBean item = (FriendDbBean) blackListAdapter.getItem(position);
                if (item != null)
                    OtherZonePageFragmentActivity_.intent(context).uid( item.uid).sex(item.sex).start();

            }
        });
        swipe_menu_listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // uid and nickname are copied now because blackList may be replaced before the
                // request returns.
                final String uid = blackList.get(position).uid;
                final String nickName = blackList.get(position).nickName;
                ApiRequests.cancelDefriend(blackList.get(position).uid, new UiCallback<CancelDefriendResp>() {
                    @Override
                    public void onSucceeded(CancelDefriendResp result) {
                        if (result.httpRequestSuccess()) {
                            // Moves the user into the set id returned by the server, then reloads
                            // the list so the row disappears.
                            FriendDataManager.getInstance().moveFriendToSet(uid, result.setid);
                            blackList = FriendDataManager.getInstance().getGroupedFriendInfos();
                            if (blackListAdapter != null) {
                                blackListAdapter.notifyDataSetChanged();
                            }
                            // Stores a notice message in that user's chat, and the posted
                            // SingleChatEvent carries the new set id.
                            MessageStore.getInstance().saveMessage(uid, SingleMessageBuildHelper.buildBlackListNotifyMessage(nickName, 1));//加入元素并更新ui
                            post(new SingleChatEvent(1, result.setid));
                        } else {
                            result.toastDetail();
                        }
                    }

                    @Override
                    public void onFailed() {
                        ToastUtils.showConnectError();
                    }
                });
                return false;
            }
        });
        // Opens the zone page with the row's uid as a string and its sex.
        swipe_menu_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OtherZonePageFragmentActivity_.intent(context).uid(blackList.get(position).uid+"")
                        .sex(blackList.get(position).sex).start();
            }
        });

    }

    /**
     * Uses YzEmptyView's default state as the list's empty view.
     */
    private void initEmptyView() {
        YzEmptyView emptyView = new YzEmptyView(this);
        emptyView.showDefault();
        swipe_menu_listview.setEmptyView(emptyView);
    }

    class BlackListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Also toggles llEmptyView, so the placeholder follows every count query, including
            // after reloads.
            if (blackList == null || blackList.size() == 0) {
                llEmptyView.setVisibility(View.VISIBLE);
                return 0;
            } else {
                llEmptyView.setVisibility(View.GONE);
                return blackList.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns null only when no list is loaded; otherwise the position must be in range.
            return blackList == null ? null : blackList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are not used; every row reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are inflated once and reused through the ViewHolder stored in the view's tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_zone_praise_list, null);
                viewHolder = new ViewHolder();
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.avatarView = (YzImageView) convertView.findViewById(R.id.yiv_head_view);
                viewHolder.dividerView = convertView.findViewById(R.id.v_short_line);
                viewHolder.richBgView = (RichBgWithIconView) convertView.findViewById(R.id.rich_bg_with_icon);//会员等级
                viewHolder.gradeView = (CircleTextView) convertView.findViewById(R.id.circle_tv_user_grade);//等级
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            FriendDbBean friendDbBean = (FriendDbBean) getItem(position);
            viewHolder.titleView.setText(friendDbBean.nickName);
            // The placeholder follows the logged-in user's sex, not the listed user's, and the
            // image is requested at 52dp square.
            ImageLoader.loadImageWithPlaceholder(ViewUtils.getImageFullUrl(friendDbBean.face), viewHolder.avatarView, UserSession.getUser().sex,
                    DimensionUtil.dpToPx(context, 52.0F), DimensionUtil.dpToPx(context, 52.0F));
            // The last row hides its divider; recycled rows need the else branch to show it again.
            if (position == blackList.size() - 1) {//最后一条数据隐藏分割线
                viewHolder.dividerView.setVisibility(View.GONE);
            } else {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            }
            // The circle shows lev, while the rich background and title color both come from
            // level.
            viewHolder.gradeView.setTextContent(friendDbBean.lev+"");
            viewHolder.richBgView.setLevel(friendDbBean.level, false);
            viewHolder.titleView.setTextColor(getResColor(LevelResources.getLevelColor(friendDbBean.level, true)));
            return convertView;
        }

        class ViewHolder {
            TextView titleView;
            YzImageView avatarView;
            View dividerView;
            CircleTextView gradeView;
            RichBgWithIconView richBgView;
        }

    }

    //左滑菜单的创建者
    private SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu, int position) {
            // Adds exactly one item, so menu clicks always arrive with index 0.
            SwipeMenuItem cancleMenu = new SwipeMenuItem(context);
            cancleMenu.setBackground(new ColorDrawable(Color.RED));
            cancleMenu.setTitle("取消\n拉黑");
            cancleMenu.setTitleColor(0xFFFFFFFF);

            menu.addMenuItem(cancleMenu);
        }

        @Override
        public void invokeIntGetView(View menuContainer, int position) {

        }
    };

}
