/*
 * Hosts a SearchAddFriendView and wires its two hooks: the close click finishes the activity, and
 * each search the view issues is forwarded to ApiRequests.searchAddFriend along with the view's
 * own callback, so paging and showing results stay inside the view.
 */
package com.didi.live.ui.activity;

import android.view.View;

import com.didi.live.R;
import com.didi.live.api.ApiCallback;
import com.didi.live.api.ApiRequests;
import com.didi.live.base.BaseActivity;
import com.didi.live.ui.view.SearchAddFriendView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 添加好友：按寨号或昵称搜索用户，结果行里可以加好友或进主页
 */
@EActivity(R.layout.activity_add_friend)
public class AddFriendActivity extends BaseActivity {

    @ViewById(R.id.search_add_friend_view)
    SearchAddFriendView searchView;

    @AfterViews
    void initViews() {
        // The view owns the close control; finishing here returns to whichever screen opened the
        // search.
        searchView.setOnFinishClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchView.setGoSearchAddFriend(new SearchAddFriendView.OnSearchListener() {
            @Override
            public void search(String keyword, int pageIndex, int cityCode, ApiCallback callback) {
                // 视图的页序号从 0 开始，接口的页号从 1 开始
                ApiRequests.searchAddFriend(keyword, pageIndex + 1, cityCode, callback);
            }
        });
    }
}
