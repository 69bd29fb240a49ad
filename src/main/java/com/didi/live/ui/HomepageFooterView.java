/*
 * Footer for a list that shows one loading state at a time: loading, no more data, or load
 * failure. It inflates its layout into itself, keeps references to the state views, and starts
 * hidden. Each public show method makes the footer visible and uses showOnly to reveal just the
 * chosen state view. The setters change the text of a state view without changing which state is
 * shown.
 */
package com.didi.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.live.R;

/**
 * @ClassName: HomepageFooterView
 * @Description: 列表底部的加载状态视图
 */
public class HomepageFooterView extends RelativeLayout{

	private LinearLayout gettingDataLayout;
    private TextView gettingDataText;
    private TextView noMoreText;
    private  TextView getDataFailText;
    private  TextView noListText;

    public HomepageFooterView(Context context) {
        super(context);
        initViews();
    }

    public HomepageFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated children directly to this view, so the
        // returned view is this footer and the lookups below search its own children.
        View view =View.inflate(getContext(), R.layout.view_homepage_footer, this);
        gettingDataLayout = (LinearLayout) view.findViewById(R.id.ll_foot_getting_data);
        gettingDataText = (TextView) view.findViewById(R.id.tv_foot_getting_data);
        noMoreText = (TextView) view.findViewById(R.id.tv_foot_no_more);
        getDataFailText = (TextView) view.findViewById(R.id.tv_foot_get_data_fail);
        noListText = (TextView) view.findViewById(R.id.tv_foot_no_list);
        // The footer starts GONE, so it takes no space in the list until a state method is called.
        hide();
    }

    /**
     * Shows the footer, then makes every state view INVISIBLE before revealing the given one, so
     * exactly one state is visible whatever was shown before. INVISIBLE keeps each child's space,
     * so the footer height does not change between states. The argument must be one of the cached
     * child views.
     */
    private void showOnly(View view){
    	setVisibility(View.VISIBLE);
        gettingDataLayout.setVisibility(View.INVISIBLE);
        noMoreText.setVisibility(View.INVISIBLE);
        getDataFailText.setVisibility(View.INVISIBLE);
        noListText.setVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);
    }
    public void showGettingData(){
        showOnly(gettingDataLayout);
    }

    public void showNoMore(){
        showOnly(noMoreText);
    }

    public void showGetDataFail(){
        showOnly(getDataFailText);
    }
    
    public void setGettingDataText(String str){
    	gettingDataText.setText(str);
    }
    public void setTvNoMoreText(String str){
    	noMoreText.setText(str);
    }
    
    public void setTvGetDataFailText(String str){
    	getDataFailText.setText(str);
    }

    

    /**
     * Only the footer itself is set GONE and the children keep their visibility; the next show
     * call resets them anyway.
     */
    public void hide(){
        setVisibility(View.GONE);
    }
}
