/*
 * An ExpandableListView that adds two features: a sticky group header painted over the rows, and
 * swipe-to-reveal action areas on rows. onInterceptTouchEvent records the down point and the row
 * under it and arms swiping. onTouchEvent then locks a direction, scrolls the row's content and,
 * on release, opens or closes it through ScrollHandler steps. Scroll and layout passes compute a
 * header state (0 hidden, 1 pinned, 2 pushed up by a group's last child) and let the
 * StickyHeaderAdapter configure the header, which dispatchDraw paints over the rows. Expanded or
 * collapsed status lives in groupStates and is reported to the adapter, and the adapter set must
 * be a StickyHeaderAdapter.
 */
package com.didi.live.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.HashMap;
import java.util.Map;

public class StickyExpandableListView extends ExpandableListView
		implements AbsListView.OnScrollListener, ExpandableListView.OnGroupClickListener {
	private static final String TAG = StickyExpandableListView.class.getSimpleName();

	/**
	 * When true, group rows can be swiped as well as child rows.
	 */
	private boolean    headerViewDragable = false;
	private View       headerView;
	// 当前是否处于侧滑
	private boolean    swiping            = false;
	// 上一次点击划出的
	private View       previousSwipeView;
	// 当前点击划出的View
	private View       currentSwipeView;
	// 事件落点坐标
	private float      downX;
	private float      downY;
	// 滑动方向，true为水平
	private Boolean    horizontalSwipe;
	// 横向可滑动宽度
	private int        groupRightViewWidth;
	private int        childRightViewWidth;
	/**
	 * Copied from the group or child width on each down, so one list can reveal areas of two
	 * widths.
	 */
	private int        rightViewWidth;
	// 当前点击的类型
	private int        touchType;
	private int        touchPosition;
	private int        touchGroup;
	private int        touchChild;
	/**
	 * Each animation tick moves by distance * scrollStep / scrollDuration, a tenth of the
	 * distance, every scrollStep ms, so a move takes about 10 ticks (about 100 ms).
	 */
	private final int scrollDuration = 100;
	private final int scrollStep     = 10;
	private boolean    rightViewShown;
	private boolean    footerViewCanSwipe;
	private boolean    headerViewCanSwipe;

	private AbsListView.OnScrollListener scrollListener;

	private boolean      headerVisible;
	// 当前header的状态
	private int          headerState;
	private int          headerWidth;
	private int          headerHeight;
	//  状态管理
	private Map<Integer, Integer> groupStates;

	private StickyHeaderAdapter adapter;

	public StickyExpandableListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StickyExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		headerState = -1;
		touchGroup = -1;
		touchChild = -1;
		footerViewCanSwipe = false;
		headerViewCanSwipe = false;
		init();
	}

	private void init() {
		groupStates = new HashMap<Integer, Integer>();
		registerListeners();
	}

	/**
	 * Returns 200 ms, twice the nominal scroll duration.
	 */
	public int getDuration() {
		return scrollDuration * 2;
	}

	public void setHeaderView(View headerView) {
		// The header is never added as a child; onMeasure sizes it and dispatchDraw paints it.
		this.headerView = headerView;
		headerView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));

		if (this.headerView != null) {
			setFadingEdgeLength(0);
		}

		requestLayout();
	}

	private void registerListeners() {
		// The super call is needed because this class overrides setOnScrollListener to store
		// outside listeners instead, which keeps header updates running.
		super.setOnScrollListener(this);
		setOnGroupClickListener(this);
	}

	private void toggleGroup() {
		// The group of the first visible row is the group the sticky header shows, so a header tap
		// toggles that group.
		long packedPos = getExpandableListPosition(getFirstVisiblePosition());
		int groupPos = ExpandableListView.getPackedPositionGroup(packedPos);
		if (getGroupState(groupPos) == 1) {
			collapseGroup(groupPos);
			setGroupState(groupPos, 0);

		} else {
			expandGroup(groupPos);
			setGroupState(groupPos, 1);
		}
		// Selecting the group scrolls it back to the top after the toggle.
		setSelectedGroup(groupPos);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean handled = false;
		float x = ev.getX();
		float y = ev.getY();

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// While a row is open, the parent is stopped from taking the gesture so the
				// closing touch stays here.
				if (rightViewShown) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				horizontalSwipe = null;
				swiping = false;
				downX = x;
				downY = y;
				touchPosition = pointToPosition((int) downX, (int) downY);

				long pos = getExpandableListPosition(touchPosition);
				touchGroup = getPackedPositionGroup(pos);
				touchChild = getPackedPositionChild(pos);
				touchType = getPackedPositionType(pos);
				if (null != adapter) {
					int headers = getHeaderViewsCount();
					// Swiping is armed only for child rows, or group rows when headerViewDragable
					// is set, and only below the list's header views.
					if ((touchType == ExpandableListView.PACKED_POSITION_TYPE_CHILD || (
							headerViewDragable
									&& touchType == PACKED_POSITION_TYPE_GROUP)) && (
							touchPosition - headers >= 0)) {
						swiping = true;
						// getChildAt is indexed from the first visible row, hence the subtraction.
						View view = getChildAt(
								touchPosition - getFirstVisiblePosition());
						previousSwipeView = currentSwipeView;
						currentSwipeView = view;
						if (touchType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
							rightViewWidth = childRightViewWidth;
						} else {
							rightViewWidth = groupRightViewWidth;
						}
					}
				} else {
					return handled;
				}
				break;

			case MotionEvent.ACTION_MOVE:
				if (swiping) {
					float dx = x - downX;
					float dy = y - downY;
					// 两个方向都移动超过阈值时才拦截
					if (Math.abs(dx) < 5.0f || Math.abs(dy) < 5.0f) {
						break;
					}
					return true;
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				getParent().requestDisallowInterceptTouchEvent(false);
				// On release an open row closes if this touch was on another row or left of the
				// revealed area. With width 1080 and an area of 200, that means x < 880.
				if (rightViewShown && (previousSwipeView != currentSwipeView
						|| isInsideSwipeZone(x))) {
					closeRightView(previousSwipeView);
				}
				break;
			default:
				break;
		}
		if (!handled) {
			handled = super.onInterceptTouchEvent(ev);
		}
		return handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;
		float x = ev.getX();
		float y = ev.getY();

		// The down point gates all handling below: footer rows and list header views are excluded
		// unless their flags allow swiping.
		if (isInContentArea(downX, downY) && isNotHeaderTouch(downX, downY)) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_MOVE:
					if (swiping) {
						float dx = x - downX;
						float dy = y - downY;
						if (dx == 0 && dy == 0) {
							break;
						}
						if (horizontalSwipe == null) {
							// Direction locks once one axis passes 30 px and more than twice the
							// other. dx 40, dy 15 gives horizontal; dx 40, dy 25 stays undecided
							// and waits for more movement.
							if (!determineSwipeDirection(dx, dy)) {
								break;
							}
						}
						if (horizontalSwipe) {
							if (rightViewShown && previousSwipeView
									!= currentSwipeView) {
								closeRightView(previousSwipeView);
							}
							if (rightViewShown && previousSwipeView
									== currentSwipeView) {
								// On the row that is already open, the offset continues from the
								// open position: with width 200, dragging right 50 gives -150,
								// scrolling the content to 150.
								dx -= rightViewWidth;
							}
							// The content follows the finger only strictly inside (-width, 0). dx
							// -80 gives scrollTo(80); beyond that range the row keeps its last
							// position.
							if (dx < 0 && dx > -rightViewWidth
									&& currentSwipeView != null) {
								if (adapter != null) {
									if (touchGroup >= 0 && touchChild >= 0) {
										// Only child rows have both indices >= 0, and the callback
										// fires on every qualifying move event.
										adapter.onChildSwiped(touchGroup, touchChild);
									}
								}
								currentSwipeView.scrollTo((int) -dx, 0);
							}

							handled = true;

						} else {
							if (rightViewShown) {
								closeRightView(previousSwipeView);
							}
						}

					}
					break;

				case MotionEvent.ACTION_UP:
					if (swiping) {
						swiping = false;
						touchGroup = -1;
						touchChild = -1;
						resetPressedState();
						if (rightViewShown) {
							closeRightView(previousSwipeView);
							return true;
						}
						if (horizontalSwipe != null && horizontalSwipe) {
							// Release opens the row when it was dragged left more than half the
							// width. With width 200, 120 px opens it and 80 px snaps it back.
							if (downX - x > (rightViewWidth / 2)) {
								openRightView(currentSwipeView);
							} else {
								closeRightView(currentSwipeView);
							}
							return true;
						}
					}
					break;
			}

			// handle header
			if (headerVisible) {
				switch (ev.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downX = ev.getX();
						downY = ev.getY();
						// The hit test uses the header's measured size from the top-left corner,
						// where the pinned header sits.
						if (downX <= headerWidth && downY <= headerHeight) {
							handled = true;
						}
						break;

					case MotionEvent.ACTION_UP:
						float upX = ev.getX();
						float upY = ev.getY();
						float offsetX = Math.abs(upX - downX);
						float offsetY = Math.abs(upY - downY);

						// 只消费头部的事件
						if (upX <= headerWidth && upY <= headerHeight
								&& offsetX <= headerWidth && offsetY <= headerHeight) {
							if (headerView != null) {
								toggleGroup();
							}
							handled = true;
						}
						break;
				}
			}
		}
		if (!handled) {
			handled = super.onTouchEvent(ev);
		}
		return handled;
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// Any adapter that is not a StickyHeaderAdapter throws ClassCastException here.
		this.adapter = (StickyHeaderAdapter) adapter;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (rightViewShown) {
			closeCurrentRightView();
		}
		// Returning true below stops ExpandableListView from running its own toggle, so expansion
		// follows groupStates alone.
		if (getGroupState(groupPosition) == 0) {
			setGroupState(groupPosition, 1);
			parent.setSelectedGroup(groupPosition);
			parent.expandGroup(groupPosition);
		} else if (getGroupState(groupPosition) == 1) {
			setGroupState(groupPosition, 0);
			parent.collapseGroup(groupPosition);
		}
		updateHeader(groupPosition, -1);
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			headerView.forceLayout();
			// The header is not attached, so it is measured here with the list's own specs to get
			// the size used for hit tests and layout.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		long pos = getExpandableListPosition(getFirstVisiblePosition());
		int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
		int childPosition = ExpandableListView.getPackedPositionChild(pos);
		int newHeaderState = getHeaderState(groupPosition, childPosition);
		// The header is re-laid out only when the state changes; finer offsets come from
		// updateHeader during scrolling.
		if (headerView != null && adapter != null && newHeaderState != headerState) {

			headerState = newHeaderState;

			updateHeader(groupPosition, childPosition);
			headerView.layout(0, 0, headerWidth, headerHeight);

		}
	}

	public void updateHeader(int groupPosition, int childPosition) {
		// Nothing is done without a header, without an adapter, or with zero groups.
		if (headerView != null && adapter != null && adapter.getGroupCount() != 0) {

			int newHeaderState = getHeaderState(groupPosition, childPosition);
			switch (newHeaderState) {
				case 0:
					headerVisible = false;
					break;

				case 1:
					adapter.configureHeader(headerView, groupPosition, childPosition, 255);
					if (headerState != newHeaderState) {
						requestLayout();
					}

					if (headerView.getTop() != 0) {
						headerView.layout(0, 0, headerWidth, headerHeight);
					}

					headerVisible = true;
					break;

				case 2:
					View firstView = getChildAt(0);
					int bottom = firstView.getBottom();
					// This local is the header's laid-out height, while this.headerHeight below is
					// the measured one.
					int headerHeight = headerView.getHeight();
					int y;
					int alpha;
					// Push-up case: when the bottom of the first visible view rises above the
					// header's height, the header shifts up and fades. Header 100 and bottom 40
					// give y = -60 and alpha = 255 * 40 / 100 = 102.
					if (bottom < headerHeight) {
						y = bottom - headerHeight;
						alpha = 255 * (headerHeight + y) / headerHeight;
					} else {
						y = 0;
						alpha = 255;
					}

					adapter.configureHeader(headerView, groupPosition, childPosition, alpha);

					if (headerState != newHeaderState) {
						requestLayout();
					}

					if (headerView.getTop() != y) {
						headerView.layout(0, y, headerWidth, this.headerHeight + y);
					}

					headerVisible = true;
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// The header is drawn after the children so it sits on top of the rows.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		long pos = getExpandableListPosition(firstVisibleItem);
		int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
		int childPosition = ExpandableListView.getPackedPositionChild(pos);
		updateHeader(groupPosition, childPosition);

		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * A negative group gives 0, the last child of a group gives 2, any other child or an expanded
	 * group row gives 1, and a collapsed group row gives 0. A group with no children gives 2 on
	 * its own row, since -1 equals count - 1.
	 */
	public int getHeaderState(int groupPosition, int childPosition) {
		if (groupPosition < 0) {
			return 0;
		}

		if (childPosition == adapter.getChildrenCount(groupPosition) - 1) {
			return 2;
		}

		if (childPosition != -1 || isGroupExpanded(groupPosition)) {
			return 1;
		}

		return 0;
	}

	public int getGroupState(int groupPosition) {
		if (groupStates.containsKey(groupPosition)) {
			return groupStates.get(groupPosition);
		}

		return 0;
	}

	public void setGroupState(int groupPosition, int state) {
		groupStates.put(groupPosition, state);
		// Every state write notifies the adapter, so an adapter must be set before any group
		// click.
		adapter.onGroupStateChanged(groupPosition);
	}

	@SuppressLint("HandlerLeak")
	class ScrollHandler extends Handler {
		private boolean running = false;
		int step = 0;
		View targetView;
		int targetScroll;
		int currentScroll;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (step == 0) {
				if (running) return;
				running = true;
				targetView = (View) msg.obj;
				currentScroll = msg.arg1;
				targetScroll = msg.arg2;
				// 计算滑动方向和长度
				step = (int) ((targetScroll - currentScroll) * scrollStep * 1.0
						/ scrollDuration);
				if (step < 0 && step > -1) {
					step = -1;
				} else if (step > 0 && step < 1) {
					step = 1;
				}
				// Distances under 10 px jump straight to the target, which also covers steps
				// truncated to 0.
				if (Math.abs(targetScroll - currentScroll) < scrollStep) {
					targetView.scrollTo(targetScroll, 0);
					stopScroll();
					return;
				}
			}
			currentScroll += step;

			// The last tick is clamped so it never passes the target: 195 + 20 becomes 200.
			boolean isStopScroll = (step > 0 && currentScroll > targetScroll) || (
					step < 0 && currentScroll < targetScroll);
			if (isStopScroll) {
				currentScroll = targetScroll;
			}
			targetView.scrollTo(currentScroll, 0);
			invalidate();

			if (!isStopScroll) {
				sendEmptyMessageDelayed(0, scrollStep);
			} else {
				stopScroll();
			}
		}

		private void stopScroll() {
			running = false;
			step = 0;
			// Resetting step makes the next message start a new animation instead of continuing
			// this one.
			resetPressedState();
		}

	}

	private boolean isInsideSwipeZone(float x) {
		return x < getWidth() - rightViewWidth;
	}

	private boolean determineSwipeDirection(float dx, float dy) {
		boolean didDirection = true;
		if (Math.abs(dx) > 30 && Math.abs(dx) > (Math.abs(dy) * 2)) {
			horizontalSwipe = true;
		} else if (Math.abs(dy) > 30 && Math.abs(dy) > (Math.abs(dx) * 2)) {
			horizontalSwipe = false;
		} else {
			didDirection = false;
		}
		return didDirection;
	}

	private boolean isInContentArea(float x, float y) {
		int position = pointToPosition((int) x, (int) y);
		// pointToPosition returns -1 when no row is hit, which also passes the footer test.
		return footerViewCanSwipe || (position < getCount() - getFooterViewsCount());
	}

	private boolean isNotHeaderTouch(float x, float y) {
		boolean notHeader = true;
		if (!headerViewCanSwipe) {
			int position = pointToPosition((int) x, (int) y);
			// Misses (-1) and rows past the list header views count as not-header.
			notHeader = position < 0 || position >= getHeaderViewsCount();
		}
		return notHeader;
	}

	private void resetPressedState() {
		if (currentSwipeView != null) {
			currentSwipeView.setPressed(false);
			setPressed(false);
			refreshDrawableState();
		}
	}

	private void openRightView(View targetView) {
		if (targetView != null) {
			// Each open or close uses a fresh handler, so the running guard does not stop two
			// animations on the same view.
			ScrollHandler handler = new ScrollHandler();
			Message msg = handler.obtainMessage();
			msg.obj = targetView;
			msg.arg1 = targetView.getScrollX();
			msg.arg2 = rightViewWidth;
			msg.sendToTarget();
			// The flag is set at once, before the animation finishes.
			rightViewShown = true;
		}
	}

	private void closeRightView(View targetView) {
		resetPressedState();
		if (targetView != null) {
			ScrollHandler handler = new ScrollHandler();
			Message msg = handler.obtainMessage();
			msg.obj = targetView;
			msg.arg1 = targetView.getScrollX();
			msg.arg2 = 0;
			msg.sendToTarget();
			rightViewShown = false;
		}
	}

	public void closeCurrentRightView() {
		closeRightView(currentSwipeView);
	}

	public int getGroupRightViewWidth() {
		return groupRightViewWidth;
	}

	public void setGroupRightViewWidth(int groupRightViewWidth) {
		this.groupRightViewWidth = groupRightViewWidth;
	}

	public int getChildRightViewWidth() {
		return childRightViewWidth;
	}

	public void setChildRightViewWidth(int childRightViewWidth) {
		this.childRightViewWidth = childRightViewWidth;
	}

	@SuppressWarnings("unused")
	public void setHeaderViewDragable(boolean headerViewDragable) {
		this.headerViewDragable = headerViewDragable;
	}

	@SuppressWarnings("unused")
	public void setFooterViewCanSwipe(boolean footerViewCanSwipe) {
		this.footerViewCanSwipe = footerViewCanSwipe;
	}

	@SuppressWarnings("unused")
	public void setHeaderViewCanSwipe(boolean headerViewCanSwipe) {
		this.headerViewCanSwipe = headerViewCanSwipe;
	}

	public abstract static class StickyHeaderAdapter extends BaseExpandableListAdapter {
		/**
		 * 必须实现按位置进行头部渲染
		 */
		public abstract void configureHeader(View header, int groupPosition, int childPosition,
				int alpha);

		/**
		 * Called from setGroupState after every expand or collapse recorded in groupStates.
		 */
		public abstract void onGroupStateChanged(int groupPosition);

		/**
		 * 子项侧滑时回调，子类可重写
		 */
		@SuppressWarnings("unused")
		public void onChildSwiped(int groupPosition, int childPosition) {
		}
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		// The listener is stored and forwarded to from onScroll and onScrollStateChanged, so
		// header updates keep running after an outside listener is set.
		scrollListener = listener;
	}

}
