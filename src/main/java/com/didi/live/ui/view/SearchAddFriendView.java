/*
 * Searches for friends to add and pages through the results. Pressing Enter starts a search at
 * page 0; reaching the last visible item asks for the next page with the same keyword.
 * resultCallback merges each page into friends, the list the adapter shows. The request itself
 * goes through OnSearchListener, so without one nothing is searched. canSearch keeps requests from
 * overlapping. pageIndex grows only when a page brings data, so it is both the next page to ask
 * for and the test for first-page handling: clearing the list, hiding the keyboard and showing the
 * empty hint.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.didi.live.R;
import com.didi.live.api.ApiCallback;
import com.didi.live.api.UiCallback;
import com.didi.live.entity.SearchAddFriendListBean;
import com.didi.live.ui.HomepageFooterView;
import com.didi.live.ui.adapter.FriendInfoAdapter;
import com.didi.live.util.StringUtils;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SearchAddFriendView extends LinearLayout implements View.OnKeyListener, android.widget.AbsListView.OnScrollListener, PullToRefreshBase.OnLastItemVisibleListener {

    private Context context;
    /**
     * The adapter holds this same list, so it is changed in place and then followed by
     * notifyDataSetChanged.
     */
    private List<SearchAddFriendListBean.DataBean> friends = new ArrayList<SearchAddFriendListBean.DataBean>();
    private FriendInfoAdapter adapter = null;
    private int pageIndex;
    private EditText searchEdit;
    /**
     * Cleared when a request is sent, and set again in onSucceeded and onFinished.
     */
    private boolean canSearch;
    private SearchAddFriendPullToRefreshListView searchListView;
    private ListView refreshableListView;
    private HomepageFooterView footerView;
    private OnSearchListener searchListener;
    /**
     * Holds the last keyword entered with Enter. onLastItemVisible reuses it to load later pages.
     */
    private String keyword;
    /**
     * The city is read once, when the view is built, and sent with every search.
     */
    private int cityCode;
    private YzTextView hintText;
    private String emptyHint;

    public SearchAddFriendView(Context context) {
        super(context);
        this.context = context;
        initState();
        initViews();
    }

    public SearchAddFriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initState();
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_search_add_friend, this, true);
        searchEdit = (EditText) findViewById(R.id.et_search_add_friend);
        hintText = (YzTextView) findViewById(R.id.yztv_add_friend_hint);
        searchEdit.setOnKeyListener(this);
        searchListView = (SearchAddFriendPullToRefreshListView) findViewById(R.id.search_add_friend_listview);
        // Pull gestures are disabled, so paging happens only through onLastItemVisible.
        searchListView.setMode(PullToRefreshBase.Mode.DISABLED);
        searchListView.setOnLastItemVisibleListener(this);
        searchListView.setOnScrollListener(this);
        cityCode = UserSession.getCityId();
        refreshableListView = searchListView.getRefreshableView();
        if(refreshableListView != null) {
            footerView = new HomepageFooterView(context);
            footerView.setTvNoMoreText("暂时没有更多了");
            // The footer is added before setAdapter, which older ListView versions require for
            // footers.
            refreshableListView.addFooterView(footerView);
            adapter = new FriendInfoAdapter<SearchAddFriendListBean.DataBean>(context, friends);
            searchListView.setAdapter(adapter);
        }
    }

    /**
     * Runs before initViews and reads the empty-result hint text from resources.
     */
    private void initState() {
        pageIndex = 0;
        canSearch = true;
        emptyHint = getResources().getString(R.string.search_friends_nonentity_hint);
    }

    public void setOnFinishClick(OnClickListener onFinishClick) {
        findViewById(R.id.btn_cancel_search).setOnClickListener(onFinishClick);
        hintText.setOnClickListener(onFinishClick);
        // The tag records the hint's state: 0 here, and 1 once showEmptyHint has shown it.
        hintText.setTag(0);
    }

    @Override
    public void onLastItemVisible() {
        // Requests the page at the current pageIndex for the saved keyword. After a successful
        // page this is the next page.
        doSearch(keyword);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public void setGoSearchAddFriend(OnSearchListener searchAddFriend) {
        this.searchListener = searchAddFriend;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Any key event with the Enter code gets here, both press and release. canSearch stops a
        // second request from going out while one is pending.
        if(keyCode == KeyEvent.KEYCODE_ENTER) {
            if(searchListener != null) {
                keyword = searchEdit.getText().toString();
                // A keyword of exactly "%" clears the results and shows the empty hint without any
                // request.
                if("%".equals(keyword)){
                    friends.clear();
                    adapter.notifyDataSetChanged();
                    showEmptyHint();
                }else if(!StringUtils.isBlank(keyword)) {
                    // A new keyword starts over at page 0. The old rows are removed only when the
                    // first page comes back with data.
                    pageIndex = 0;
                    doSearch(keyword);
                }
            }
        }
        return false;
    }

    public void showEmptyHint() {
        hintText.setVisibility(VISIBLE);
        // emptyHint must contain '/' marks. They are removed from the shown text, and
        // substring(start, end - 1) has as many characters as lie between them. For example,
        // "ab/cd/e" gives start 2 and end 5, displays "abcde", and passes a two-character
        // substring that lines up with "cd" at index 2.
        int start = emptyHint.indexOf('/');
        int end = emptyHint.lastIndexOf('/');
        hintText.setText(StringUtils.highlight(emptyHint.replace("/", ""), emptyHint.substring(start, end - 1), start));
        hintText.setTag(1);
    }

    public void doSearch(String keyword) {
        hintText.setVisibility(GONE);
        // The footer shows the searching text even when no request is sent, for example while one
        // is already pending.
        footerView.setGettingDataText("正在搜索 \"" + keyword + "\"");
        footerView.showGettingData();
        if(searchListener != null && !StringUtils.isBlank(keyword) && canSearch ) {
            canSearch = false;
            searchListener.search(keyword, pageIndex, cityCode, resultCallback);
        }
    }

    private UiCallback<SearchAddFriendListBean> resultCallback = new UiCallback<SearchAddFriendListBean>() {

        @Override
        public void onSucceeded(SearchAddFriendListBean searchAddFriendListBean) {
            footerView.hide();
            canSearch = true;
            // If the response has no data, the server's detail message is shown as a toast and the
            // list is left as it was.
            if (searchAddFriendListBean.httpRequestHasData()) {
                if (pageIndex == 0) {
                    friends.clear();
                }
                if (searchAddFriendListBean.getData() != null && searchAddFriendListBean.getData().size() != 0) {
                    if (pageIndex == 0) {
                        hideKeyboard();
                    }
                    // Merging through a LinkedHashSet keeps the first copy of each DataBean, as
                    // judged by its equals and hashCode, and keeps arrival order. For example, an
                    // item repeated on page 1 appears once.
                    Set<SearchAddFriendListBean.DataBean> dataBeStemp = new LinkedHashSet<SearchAddFriendListBean.DataBean>();
                    friends.addAll(searchAddFriendListBean.getData());
                    dataBeStemp.addAll(friends);
                    friends.clear();
                    friends.addAll(dataBeStemp);
                    adapter.notifyDataSetChanged();
                    pageIndex++;
                } else {
                    // An empty page after the first shows "no more" in the footer. An empty first
                    // page shows the hint and focuses the search box.
                    if (pageIndex != 0) {
                        footerView.showNoMore();
                    }
                    if (pageIndex == 0) {
                        showEmptyHint();
                        focusSearchEdit();
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                searchAddFriendListBean.toastDetail();
            }
        }

        // Shows a connection error and a failure footer. canSearch is left for onFinished to
        // restore.
        @Override
        public void onFailed() {
            ToastUtils.showConnectError();
            footerView.showGetDataFail();
        }

        @Override
        public void onFinished() {
            canSearch = true;
        }
    };

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getApplicationWindowToken(), 0);
    }

    private void focusSearchEdit() {
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
    }

    /**
     * An implementation runs the request and reports back to the given callback. pageIndex starts
     * at 0, and cityCode comes from the user session.
     */
    public interface OnSearchListener {
        public void search(String keyword, int pageIndex, int cityCode, ApiCallback callback);
    }
}
