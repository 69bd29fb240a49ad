/*
 * Base for expandable friend lists whose group headers and friend rows can each slide a hidden
 * right-hand panel into view. bindGroupView and bindChildView inflate or recycle rows, cache
 * holders in view tags, refresh the position-based indicator images and then hand data binding to
 * the abstract subclass hooks. configureHeader does the same for the pinned header view that the
 * list passes in. Each newly inflated row posts a task that measures its right panel after layout
 * and reports the width to the list view. The shared focusedId decides which row shows its action
 * buttons, and a swipe on the focused row calls toggleFocus with that row's id.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.entity.yzcontacts.Friend;
import com.didi.live.entity.yzcontacts.FriendsData;
import com.didi.live.ui.activity.MainZhaiyouActivity;
import com.didi.live.ui.view.CircleTextView;
import com.didi.live.ui.view.CommonDecoratorView;
import com.didi.live.ui.view.FaceImageView;
import com.didi.live.ui.view.RichBgWithIconView;
import com.didi.live.ui.view.SexStarAgeView;
import com.didi.live.ui.view.StickyExpandableListView;
import com.didi.live.util.Logger;

/**
 * 好友列表Adapter基类
 * <br />
 * 
 * @param <G> {@link FriendsData}或其子类
 */
public abstract class BaseFriendsAdapter<G extends FriendsData> extends BaseContactsExpandableAdapter<G> {

    /**
     * Four images and header colours, indexed by group position. updateIndicators skips positions
     * 4 and above, so those groups keep whatever images their recycled view last showed.
     */
    private int[] rightIndicatorIds = {R.mipmap.indicator_right_1, R.mipmap.indicator_right_2, R.mipmap.indicator_right_3, R.mipmap.indicator_right_4};
    private int[] downIndicatorIds = {R.mipmap.indicator_down_1, R.mipmap.indicator_down_2, R.mipmap.indicator_down_3, R.mipmap.indicator_down_4};
    private int[] headerColorIds = {R.color.zhaiyou_group_item_header_orange_1, R.color.zhaiyou_group_item_header_orange_2, R.color.zhaiyou_group_item_header_orange_3,
            R.color.zhaiyou_group_item_header_orange_4};

    public BaseFriendsAdapter(Context context, StickyExpandableListView listView) {
        super(context, listView);
    }

    @Override
    protected View bindGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final View headerView;
        final FriendGroupHolder holder;
        if (null == convertView) {
            // Inflated without a parent, so the layout params declared on the XML root are not
            // applied.
            convertView = inflater.inflate(R.layout.view_friends_list_group, null);
            holder = new FriendGroupHolder();
            convertView.setTag(holder);
            holder.groupTitleView = (TextView)convertView.findViewById(R.id.tv_title);
            holder.restView = (CommonDecoratorView)convertView.findViewById(R.id.rest_view);
            holder.countView = (CommonDecoratorView)convertView.findViewById(R.id.count_view);
            holder.indicatorView = (ImageView)convertView.findViewById(R.id.iv_indicator);
            holder.indicatorHeaderView = (ImageView)convertView.findViewById(R.id.iv_indicator_header);
            holder.groupLeftView = convertView.findViewById(R.id.left_view);
            holder.groupRightView = convertView.findViewById(R.id.right_view);

            holder.groupSwipeButton = (Button)convertView.findViewById(R.id.bt_group_swipe);

            headerView = convertView;
            // Posting defers the measurement until the new row has been laid out, because getWidth
            // and getHeight return 0 before that. It runs once for each newly inflated view and
            // not when a view is recycled.
            holder.indicatorView.post(new Runnable() {
                @Override
                public void run() {
                    setRightViewLayout(headerView, holder.groupRightView, true);
                }
            });
        } else {
            headerView = convertView;
            holder = (FriendGroupHolder)headerView.getTag();
        }
        // Indicators are refreshed on every bind, recycled or not, because the reused view may
        // have shown a different position or expanded state before.
        updateIndicators(groupPosition, holder, isExpanded);
        bindGroupData(holder, groups.get(groupPosition), isExpanded, groupPosition);

        groups.get(groupPosition);
        // The subclass view hook runs last, after the shared indicators and the subclass data
        // binding.
        bindGroupView(holder, groupPosition);
        return convertView;
    }

    @Override
    protected View bindChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final FriendItemHolder holder;
        final View view;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.view_friend_list_item, null);
            holder = new FriendItemHolder();
            convertView.setTag(holder);
            holder.leftView = (RelativeLayout)convertView.findViewById(R.id.left_view);
            holder.headView = (FaceImageView)convertView.findViewById(R.id.head_view);
            holder.titleView = (TextView)convertView.findViewById(R.id.tv_title);
            holder.sexStarAgeView = (SexStarAgeView)convertView.findViewById(R.id.view_sex_star_age);
            holder.subtitleView = (TextView)convertView.findViewById(R.id.tv_subtitle);
            holder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
            holder.rightView = (LinearLayout)convertView.findViewById(R.id.right_view);

            holder.swipeLeftButton = (Button)convertView.findViewById(R.id.bt_child_swipe_left);
            holder.swipeRightButton = (Button)convertView.findViewById(R.id.bt_child_swipe_right);
            holder.actionLayout = (LinearLayout)convertView.findViewById(R.id.layout_action);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox);
            holder.richBgView = (RichBgWithIconView) convertView.findViewById(R.id.friend_item_richbg_with_iconview);
            holder.gradeView = (CircleTextView) convertView.findViewById(R.id.circle_tv_user_grade);

            // The time view is hidden once at inflation. A subclass hook that wants it has to show
            // it again.
            holder.timeView.setVisibility(View.GONE);

            view = convertView;
            // Same deferred measurement as for groups, using the row view's height and the child
            // panel width.
            holder.titleView.post(new Runnable() {
                @Override
                public void run() {
                    setRightViewLayout(view, holder.rightView, false);
                }
            });
        } else {
            view = convertView;
            holder = (FriendItemHolder)view.getTag();
        }
        bindChildData(holder, children.get(groupPosition).get(childPosition));
        // Only the row whose child id equals focusedId shows its action layout. Every other row
        // hides it, including recycled rows that showed it before, so at most one row is open at a
        // time.
        if (focusedId == getChildId(groupPosition, childPosition)) {
            holder.actionLayout.setVisibility(View.VISIBLE);
        } else {
            holder.actionLayout.setVisibility(View.GONE);
        }
        bindChildView(holder, groupPosition, childPosition);
        return convertView;
    }

	/**
	 * 设置右侧滑出布局的尺寸，分组和子项共用<br />
	 * 
	 * @param childView
	 *            提供高度的行布局
	 * @param rightView
	 *            右侧滑出的布局
	 * @param isSetGroupLayout
	 *            是否设置分组布局，false的情况下为设置子布局
	 */
	public void setRightViewLayout(View childView, View rightView, boolean isSetGroupLayout) {
		// Shows the panel and sizes it to its row. The width measured now is also passed to the
		// list view, separately for groups and for children, which is why callers pass
		// isSetGroupLayout.
		rightView.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams rightLayoutParams = (RelativeLayout.LayoutParams) rightView.getLayoutParams();
		int width = rightView.getWidth();
		if (isSetGroupLayout) {
			listView.setGroupRightViewWidth(width);
		} else {
			listView.setChildRightViewWidth(width);
		}
		// The panel takes the row's laid-out height, so group and child panels match their own
		// rows.
		rightLayoutParams.height = childView.getHeight();
		rightLayoutParams.width = width;
		// A negative right margin equal to the panel width, placed to the right of left_view, puts
		// the panel just past the row's right edge. Example: a 240 px panel gets a -240 px margin.
		rightLayoutParams.rightMargin = -rightLayoutParams.width;
		rightLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.left_view);
		rightView.setLayoutParams(rightLayoutParams);
	}

    @SuppressWarnings("unchecked")
    @Override
    public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
        // The pinned header may be a view that never went through bindGroupView, so a holder is
        // built on first use. It looks up only the title, counters and indicators and leaves the
        // left, right and swipe views null.
        FriendGroupHolder holder = (FriendGroupHolder)header.getTag();
        if (null == holder) {
            Logger.debug("configureHeadView");
            holder = new FriendGroupHolder();
            header.setTag(holder);
            holder.groupTitleView = (TextView)header.findViewById(R.id.tv_title);
            holder.restView = (CommonDecoratorView)header.findViewById(R.id.rest_view);
            holder.countView = (CommonDecoratorView)header.findViewById(R.id.count_view);
            holder.indicatorView = (ImageView)header.findViewById(R.id.iv_indicator);
            holder.indicatorHeaderView = (ImageView)header.findViewById(R.id.iv_indicator_header);
        }
        // configureHeader gets no expanded flag, so it reads the state from the list view.
        final boolean isExpanded = listView.isGroupExpanded(groupPosition);
        updateIndicators(groupPosition, holder, isExpanded);
        bindGroupData(holder, groups.get(groupPosition), isExpanded, groupPosition);
    }

    /**
     * Expanded groups get the down image and collapsed groups the right image, each taken from the
     * slot for their position. The header colour depends on position alone.
     */
    private void updateIndicators(int groupPosition, FriendGroupHolder holder, boolean isExpanded) {
        if (isExpanded) {
            if (groupPosition < downIndicatorIds.length) {
                holder.indicatorView.setImageResource(downIndicatorIds[groupPosition]);
            }
        } else {
            if (groupPosition < rightIndicatorIds.length) {
                holder.indicatorView.setImageResource(rightIndicatorIds[groupPosition]);
            }
        }

        if (groupPosition < headerColorIds.length) {
            holder.indicatorHeaderView.setImageResource(headerColorIds[groupPosition]);
        }
    }

    @Override
    public void onGroupStateChanged(int groupPosition) {

    }

    @Override
    public void onChildSwiped(int groupPosition, int childPosition) {
        toggleChildFocus(groupPosition, childPosition);
    }

    /**
     * Acts only when some row is focused and that row is the one swiped. A swipe on any other row
     * leaves focus unchanged.
     */
    private void toggleChildFocus(int groupPosition, int childPosition) {
        if (focusedId != -1 && focusedId == getChildId(groupPosition, childPosition))
            toggleFocus(focusedId);// 取消子item的焦点
    }

    @Override
    public void setOnGroupActionListener(MainZhaiyouActivity.ZhaiyouCallback listener) {
        groupListener = listener;
    }

    /**
     * 根据数据绑定子项布局<br />
     * <br />
     * 
     * @param holder
     * @param groupPosition
     * @param childPosition
     */
    protected abstract void bindChildView(FriendItemHolder holder, int groupPosition, int childPosition);

    /**
     * Fills one child row from a Friend. It runs on every bind, before the focus check and before
     * the bindChildView hook.
     */
    protected abstract void bindChildData(FriendItemHolder holder, Friend data);

    /**
     * 根据数据绑定分组布局<br />
     * <br />
     * 
     * @param holder
     * @param groupPosition
     */
    protected abstract void bindGroupView(FriendGroupHolder holder, int groupPosition);
    
    /**
     * 绑定数据
     * <br />
     * 
     * @param holder 存放布局的容器
     * @param data 分组数据
     * @param isExpanded true表示展开
     * @param groupPosition 分组位置
     */
    protected abstract void bindGroupData(FriendGroupHolder holder, G data, boolean isExpanded, int groupPosition);

    /**
     * 对分组直接持有的控件的引用<br />
     * 包括：<br />
     * 标题：groupTitleView <br />
     * 总数：countView <br />
     * 展开指示器：indicatorView，indicatorHeaderView <br />
     * <br />
     * 左侧布局：groupLeftView, 右侧布局：groupRightView <br />
     * 分组滑动按钮：groupSwipeButton
     */
    protected class FriendGroupHolder {

        /**
         * Package-visible references, filled once for each inflated group view. groupLeftView,
         * groupRightView and groupSwipeButton stay null in holders built by configureHeader.
         */
        TextView groupTitleView;
        CommonDecoratorView restView;
        CommonDecoratorView countView;
        ImageView indicatorView;
        ImageView indicatorHeaderView;

        View groupLeftView;
        View groupRightView;

        Button groupSwipeButton;
    }

    /**
     * 对子布局中的根控件的引用。<br />
     * 包括：<br />
     * 头像：headView <br />
     * 标题：titleView <br />
     * 副标题：subtitleView <br />
     * 时间：timeView <br />
     * checkbox：checkBox <br />
     * <br />
     * 左滑按钮：swipeLeftButton <br />
     * 右滑布局：rightView 右滑按钮：swipeRightButton 右滑出来的按钮的布局：actionLayout
     */
    public class FriendItemHolder {
        /**
         * Set once at inflation in bindChildView and reused whenever the row view is recycled.
         */
        public RelativeLayout leftView;
        public FaceImageView headView;
        // 用户名
        public TextView titleView;
        // 用户性别、年龄等信息
        public SexStarAgeView sexStarAgeView;
        public TextView subtitleView;
        // 预留
        public TextView timeView;
        /**
         * setRightViewLayout sizes this panel to the row height and places it past the right edge
         * with a negative margin.
         */
        public LinearLayout rightView;
        public Button swipeLeftButton;
        public Button swipeRightButton;

        public LinearLayout actionLayout;
        public CheckBox checkBox;
        public RichBgWithIconView richBgView;
        public CircleTextView gradeView;
    }
}
