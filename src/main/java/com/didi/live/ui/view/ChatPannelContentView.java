/*
 * A container in the chat page's bottom panel. It lazily creates a 7-column expression grid on top
 * of its other children and sends taps to the current ExpressionListener. The grid is filled from
 * ExpressionUtil. When that list is empty, a HotDataManager load is started, and on success the
 * grid's adapter is refilled on the view's message queue. showExpressions and hideExpressions only
 * toggle the grid's visibility.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.didi.live.entity.ExpressionEntity;
import com.didi.live.helper.HotDataManager;
import com.didi.live.ui.adapter.ExpressionAdapter;
import com.didi.live.util.ExpressionUtil;

import java.util.List;

/**
 * 聊天页底部面板的容器：发图片的 Fragment 按本View的id加进来，表情面板是本View自己的表情格子。
 */
public class ChatPannelContentView extends FrameLayout {

    private GridView expressionGrid;
    private ExpressionListener expressionListener;

    public ChatPannelContentView(Context context) {
        super(context);
    }

    public ChatPannelContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示表情格子（第一次调用时创建），点击表情回调 listener
     */
    public void showExpressions(ExpressionListener listener) {
        // The listener is replaced on every call and read at tap time, so taps go to the most
        // recent listener.
        this.expressionListener = listener;
        // The grid and its adapter are built once and kept, and later calls only show it again.
        if (expressionGrid == null) {
            // The adapter is final so the click listener can capture it and look up the tapped
            // item.
            final ExpressionAdapter adapter = new ExpressionAdapter(getContext());
            adapter.setExpressions(loadExpressions());
            expressionGrid = new GridView(getContext());
            expressionGrid.setNumColumns(7);
            expressionGrid.setAdapter(adapter);
            expressionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (expressionListener != null) {
                        expressionListener.onExpressionClick((ExpressionEntity) adapter.getItem(position));
                    }
                }
            });
            addView(expressionGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        expressionGrid.setVisibility(VISIBLE);
        // bringToFront keeps the grid above any other child of this container, such as a fragment
        // added under this view's id.
        expressionGrid.bringToFront();
    }

    public void hideExpressions() {
        if (expressionGrid != null) {
            // Hiding before the first show does nothing, since the grid does not exist yet.
            expressionGrid.setVisibility(GONE);
        }
    }

    /**
     * 表情目录（见 ExpressionUtil）；热数据还没有缓存时先拉取，拉到后再填进格子
     */
    private List<ExpressionEntity> loadExpressions() {
        List<ExpressionEntity> list = ExpressionUtil.getExpressionList();
        // An empty list means the data has not been loaded yet. The grid is created empty and
        // filled by the callback.
        if (list.isEmpty()) {
            HotDataManager.getInstance().loadExpressionData(new HotDataManager.HotDataListener() {
                @Override
                public void onSuccess(HotDataManager manager) {
                    // post moves the update onto the view's message queue, where expressionGrid
                    // has already been assigned by showExpressions.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            ExpressionAdapter adapter = (ExpressionAdapter) expressionGrid.getAdapter();
                            // The list is read again from ExpressionUtil, not taken from the list
                            // returned earlier, so the adapter gets the newly loaded entries.
                            adapter.setExpressions(ExpressionUtil.getExpressionList());
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onFailure() {
                }
            });
        }
        return list;
    }

    public interface ExpressionListener {
        void onExpressionClick(ExpressionEntity entity);
    }
}
