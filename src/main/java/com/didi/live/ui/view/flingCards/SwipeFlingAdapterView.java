/*
 * Lays out at most two adapter views starting at topIndex, centred and stacked so the one at
 * topIndex is added last and drawn on top. Each layout pass removes all children, asks the adapter
 * for fresh views and wraps the top card in a new FlingCardListener. That listener drags the card
 * with the finger and, on release past a quarter of its width or on a swipe call, animates it off
 * the side, then advances topIndex and requests layout to reveal the next card. An adapter
 * invalidation restarts from position 0.
 */
package com.didi.live.ui.view.flingCards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 叠放的卡片：adapter 的卡片从 topIndex 起叠在一起，最上面一张可以左右拖走，
 * 也可以由 getTopCardListener() 划走；划走一张后露出下一张（adapter 的数据不动，位置是绝对的）
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    /**
     * 同时摆出来的卡片数（最上面一张和它下面一张）
     */
    private static final int MAX_VISIBLE = 2;
    private static final int FLING_DURATION = 300;

    private Adapter adapter;
    /**
     * 最上面一张卡片在 adapter 里的位置
     */
    private int topIndex;
    /**
     * Set only inside onLayout, so it and topCardListener stay null before the first layout and
     * once topIndex has passed the last adapter position.
     */
    private View topCard;
    private FlingCardListener topCardListener;
    /**
     * True only while onLayout builds children; requestLayout calls made meanwhile are dropped,
     * not postponed.
     */
    private boolean inLayout;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            topIndex = 0;
            requestLayout();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        super(context);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        topIndex = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return topCard;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("Not supported");
    }

    /**
     * 最上面那张卡片的操作；还没有卡片时为 null
     */
    public FlingCardListener getTopCardListener() {
        return topCardListener;
    }

    @Override
    public void requestLayout() {
        // 摆卡片时加子 View 不再触发新的布局
        if (!inLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        inLayout = true;
        // Old cards, including one that was flung out, are removed here; no view is reused because
        // getView always receives a null convertView.
        removeAllViewsInLayout();
        topCard = null;
        topCardListener = null;
        if (adapter != null) {
            // Example: with 5 items and topIndex 3, last is 4, so cards 4 then 3 are added; with
            // topIndex 5, last is 4 and the loop adds nothing.
            int last = Math.min(adapter.getCount(), topIndex + MAX_VISIBLE) - 1;
            // 从下往上摆，最后加进来的在最上面
            for (int i = last; i >= topIndex; i--) {
                View card = adapter.getView(i, null, this);
                layoutCard(card, right - left, bottom - top);
                if (i == topIndex) {
                    topCard = card;
                }
            }
            if (topCard != null) {
                topCardListener = new FlingCardListener(topCard);
                topCard.setOnTouchListener(topCardListener);
            }
        }
        inLayout = false;
    }

    /**
     * 按卡片自己的宽高量好，居中摆放
     */
    private void layoutCard(View card, int width, int height) {
        LayoutParams lp = card.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
        }
        // addViewInLayout with preventRequestLayout true attaches the card without asking for
        // another layout pass.
        addViewInLayout(card, -1, lp, true);
        // getChildMeasureSpec subtracts this view's padding and honours the card's own width and
        // height params, so MATCH_PARENT fills and a fixed size is kept.
        int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                getPaddingLeft() + getPaddingRight(), lp.width);
        int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
                getPaddingTop() + getPaddingBottom(), lp.height);
        card.measure(widthSpec, heightSpec);
        int cardLeft = (width - card.getMeasuredWidth()) / 2;
        int cardTop = (height - card.getMeasuredHeight()) / 2;
        card.layout(cardLeft, cardTop, cardLeft + card.getMeasuredWidth(), cardTop + card.getMeasuredHeight());
    }

    private void onTopCardGone() {
        // Once topIndex reaches the adapter count, the next onLayout adds no cards and
        // getTopCardListener returns null.
        topIndex++;
        requestLayout();
    }

    /**
     * 最上面一张卡片的拖动和划走：拖过卡片宽度的四分之一松手即划走，否则弹回
     */
    public class FlingCardListener implements OnTouchListener {

        private final View card;
        /**
         * Raw screen coordinates are used because the card itself moves; coordinates relative to
         * the card would shift with every translation.
         */
        private float downX;
        private boolean flinging;

        FlingCardListener(View card) {
            this.card = card;
        }

        /**
         * 向左划走，看下一张
         */
        public void swipeToNext() {
            flingOut(-1);
        }

        /**
         * 关注之后向右划走，换下一张
         */
        public void swipeAfterFollow() {
            flingOut(1);
        }

        private void flingOut(int direction) {
            // A second swipe during the animation is ignored, so topIndex advances once per card.
            if (flinging) {
                return;
            }
            flinging = true;
            // Moving by the container's full width puts the card just outside it on the chosen
            // side; the end callback then advances to the next card.
            card.animate().translationX(direction * getWidth()).setDuration(FLING_DURATION)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            onTopCardGone();
                        }
                    }).start();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (flinging) {
                return true;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    card.setTranslationX(event.getRawX() - downX);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    float dx = card.getTranslationX();
                    // Integer division sets the threshold: a 400 px card must be dragged more than
                    // 100 px either way.
                    if (Math.abs(dx) > card.getWidth() / 4) {
                        flingOut(dx > 0 ? 1 : -1);
                    } else {
                        // setListener(null) drops the end listener, so a snap-back never advances
                        // the card.
                        card.animate().translationX(0).setDuration(FLING_DURATION).setListener(null).start();
                    }
                    break;
                default:
                    break;
            }
            // Returning true keeps the rest of the gesture coming to this card after ACTION_DOWN.
            return true;
        }
    }
}
