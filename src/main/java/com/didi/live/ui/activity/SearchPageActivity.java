/*
 * Search screen, set up in a plain onCreate, that passes the trimmed text of each edit to
 * SearchResultAdapter's filter. The adapter reports back through OnSearchListener:
 * onResultsPublished switches between the result list and the empty message, and onItemClicked
 * hides the keyboard. Clearing the box hides the list at once, and results for an empty keyword
 * are then ignored so that the empty message cannot appear.
 */
package com.didi.live.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.ui.adapter.SearchResultAdapter;
import com.didi.live.ui.view.PinnedHeaderListView;
import com.didi.live.util.ViewUtils;

/**
 * 搜索页：输入时在本地的寨友、包房和聊天记录里查找（SearchResultAdapter 的过滤），结果分组显示
 */
public class SearchPageActivity extends BaseActivity implements SearchResultAdapter.OnSearchListener {

    private EditText searchEdit;
    private TextView emptyView;
    private PinnedHeaderListView resultListView;
    private SearchResultAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_page);
        searchEdit = (EditText) findViewById(R.id.et_search);
        emptyView = (TextView) findViewById(R.id.tv_search_empty);
        resultListView = (PinnedHeaderListView) findViewById(R.id.lv_search_result);

        adapter = new SearchResultAdapter(this);
        adapter.setOnSearchListener(this);
        resultListView.setAdapter(adapter);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim();
                // 清空输入时结果列表也隐藏
                resultListView.setVisibility(keyword.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                // The empty message is hidden on every edit until the filter reports again.
                emptyView.setVisibility(View.GONE);
                adapter.getFilter().filter(keyword);
            }
        });
        findViewById(R.id.tv_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.hideKeyboard(searchEdit);
                finish();
            }
        });
    }

    @Override
    public void onResultsPublished(boolean hasResults, String keyword) {
        // Filter results arrive later, through Android's Filter; for an empty keyword the list
        // stays hidden as afterTextChanged left it.
        if (keyword.length() == 0) {
            return;
        }
        resultListView.setVisibility(hasResults ? View.VISIBLE : View.INVISIBLE);
        emptyView.setVisibility(hasResults ? View.GONE : View.VISIBLE);
        // The text is set even while hidden; for example, keyword abc fills the search_no_result
        // template with abc.
        emptyView.setText(getString(R.string.search_no_result, keyword));
    }

    @Override
    public void onItemClicked() {
        ViewUtils.hideKeyboard(searchEdit);
    }
}
