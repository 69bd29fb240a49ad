// Stand-in for the swipe-menu fork's SwipeMenuListView (com.swipe.menu, a fork of a swipe-menu
// list; not served by any registry): a ListView whose rows slide left to show a menu built by the
// SwipeMenuCreator. A menu button click goes to the OnMenuItemClickListener (the menu closes when
// it returns false); the IPtrListener is told to disable pull-to-refresh while a menu is being
// swiped or is open, and to enable it again when the menu closes. No animation: a released row
// snaps open or shut.
package com.swipe.menu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface IPtrListener {
        void enablePtr();

        void disablePtr();
    }

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPING = 1;
    private static final int TOUCH_CLOSING = 2;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private IPtrListener ptrListener;

    private final int touchSlop;
    private final int menuItemWidth;
    private int touchState = TOUCH_NONE;
    private float downX;
    private float downY;
    private int downScrollX;
    private MenuRow touchedRow;
    private MenuRow openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        menuItemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
                context.getResources().getDisplayMetrics());
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setIPtrListener(IPtrListener listener) {
        this.ptrListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openRow = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // 有菜单打开时，按在别处只是关菜单
                if (touchState == TOUCH_CLOSING) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_NONE && startSwipeIfHorizontal(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ACTION_DOWN 已先经过 onInterceptTouchEvent（onDown）
        int action = ev.getActionMasked();
        if (touchState == TOUCH_CLOSING) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchState = TOUCH_NONE;
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_NONE) {
                    startSwipeIfHorizontal(ev);
                }
                if (touchState == TOUCH_SWIPING) {
                    touchedRow.swipeTo((int) (downScrollX + downX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_SWIPING) {
                    touchState = TOUCH_NONE;
                    // 拉过菜单一半就打开，否则收回
                    if (touchedRow.getScrollX() > touchedRow.getMenuWidth() / 2) {
                        openRow = touchedRow;
                        openRow.swipeTo(openRow.getMenuWidth());
                    } else {
                        closeRow(touchedRow);
                    }
                    // 取消列表自己的按下状态，不产生条目点击
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        touchState = TOUCH_NONE;
        touchedRow = rowAt((int) downX, (int) downY);
        downScrollX = touchedRow == null ? 0 : touchedRow.getScrollX();
        if (openRow != null) {
            // 按在打开的菜单按钮上时交给按钮处理
            boolean onOpenMenu = touchedRow == openRow
                    && downX >= openRow.getWidth() - openRow.getMenuWidth();
            if (!onOpenMenu) {
                closeRow(openRow);
                touchState = TOUCH_CLOSING;
            }
        }
    }

    private boolean startSwipeIfHorizontal(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (touchedRow != null && touchedRow.getMenuWidth() > 0
                && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            touchState = TOUCH_SWIPING;
            // 横向滑动时不让外层（下拉刷新）拦截
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            if (ptrListener != null) {
                ptrListener.disablePtr();
            }
            return true;
        }
        return false;
    }

    private MenuRow rowAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof MenuRow ? (MenuRow) child : null;
    }

    private void closeRow(MenuRow row) {
        row.swipeTo(0);
        if (row == openRow) {
            openRow = null;
        }
        if (ptrListener != null) {
            ptrListener.enablePtr();
        }
    }

    /**
     * 一行：内容占满宽度，菜单排在内容右边，左滑（scrollX）露出菜单
     */
    private class MenuRow extends ViewGroup {
        private View content;
        private final LinearLayout menuView;
        private SwipeMenu menu;
        private int position;

        MenuRow(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            addView(menuView);
        }

        void setContent(View view) {
            if (view == content) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            content = view;
            addView(view, 0);
        }

        void bindMenu(SwipeMenu menu, int position) {
            this.menu = menu;
            this.position = position;
            menuView.removeAllViews();
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                menuView.addView(createItemView(menu.getMenuItems().get(i), i),
                        new LinearLayout.LayoutParams(menuItemWidth, LayoutParams.MATCH_PARENT));
            }
        }

        private TextView createItemView(SwipeMenuItem item, final int index) {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setText(item.getTitle());
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            view.setTextColor(item.getTitleColor());
            if (item.getBackground() != null) {
                view.setBackground(item.getBackground());
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean keepOpen = onMenuItemClickListener != null
                            && onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    if (!keepOpen) {
                        closeRow(MenuRow.this);
                    }
                }
            });
            return view;
        }

        int getMenuWidth() {
            return menuView.getChildCount() * menuItemWidth;
        }

        void swipeTo(int x) {
            scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            if (content != null) {
                LayoutParams lp = content.getLayoutParams();
                int heightSpec = lp != null && lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
                height = content.getMeasuredHeight();
            }
            menuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            if (content != null) {
                content.layout(0, 0, width, height);
            }
            menuView.layout(width, 0, width + getMenuWidth(), height);
        }
    }

    /**
     * 包住调用方的适配器，给每行加上菜单；位置与调用方适配器的一致
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                row.setContent(adapter.getView(position, row.content, parent));
            } else {
                row = new MenuRow(getContext());
                row.setContent(adapter.getView(position, null, parent));
            }
            SwipeMenu menu = new SwipeMenu();
            if (menuCreator != null) {
                menuCreator.create(menu, position);
            }
            row.bindMenu(menu, position);
            if (menuCreator != null) {
                menuCreator.invokeIntGetView(row.menuView, position);
            }
            // 复用的行换了位置，原来打开的菜单关上
            if (row == openRow && openRow.position != position) {
                closeRow(row);
            } else if (row != openRow) {
                row.swipeTo(0);
            }
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
