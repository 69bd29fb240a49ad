/*
 * Full-screen pager over the album URLs passed in as extras, opened at the given position. Each
 * page is an AlbumView that closes the screen when tapped, and the index label follows the current
 * page. When isMine is set, the delete button sends the current image's server path. On success
 * that URL is removed from imageUrls, a copy of the updated list is posted as an
 * UpdateZoneAlbumEvent, and the pager is rebuilt, or the screen closes if no images are left.
 */
package com.didi.live.ui.activity.zone;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseActivity;
import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.entity.eventbus.UpdateZoneAlbumEvent;
import com.didi.live.ui.view.AlbumView;
import com.didi.live.util.ToastUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 主页相册的全屏浏览：左右翻页，点图片关闭；自己的相册（isMine）可以删除当前这张
 */
@EActivity(R.layout.activity_zone_preview)
public class ZonePreViewAct extends BaseActivity implements ViewPager.OnPageChangeListener {

    @Extra
    ArrayList<String> imageUrls;
    @Extra
    boolean isMine;
    @Extra
    int position;

    @ViewById(R.id.vp_zone_preview)
    ViewPager photoPager;
    @ViewById(R.id.tv_preview_index)
    TextView indexView;
    @ViewById(R.id.tv_preview_delete)
    TextView deleteView;

    private PhotoPagerAdapter pagerAdapter;

    @AfterViews
    void initViews() {
        // Viewers of someone else's album get no delete button, so onDeleteClick is reached only
        // when isMine is set.
        deleteView.setVisibility(isMine ? View.VISIBLE : View.GONE);
        pagerAdapter = new PhotoPagerAdapter();
        photoPager.setAdapter(pagerAdapter);
        photoPager.addOnPageChangeListener(this);
        // Set after the adapter is attached so that the requested starting image can be selected;
        // updateIndex then shows that image's number.
        photoPager.setCurrentItem(position);
        updateIndex();
    }

    @Click(R.id.tv_preview_delete)
    void onDeleteClick() {
        // Captured before the request because the user may swipe while it is in flight; the
        // callback removes this index, not whatever page is visible when the response arrives.
        final int current = photoPager.getCurrentItem();
        String url = imageUrls.get(current);
        // 主页给的地址是图片服务器前缀（以 /comm 结尾）加服务器上的路径，删除时只传路径
        String path = url.substring(url.indexOf("/comm") + "/comm".length());
        // Example: for a URL made of a prefix, then "/comm", then "/a/b.jpg", the path sent is
        // "/a/b.jpg".
        ApiRequests.confirmResource(path, new UiCallback<BaseResponse>() {
            @Override
            public void onSucceeded(BaseResponse response) {
                if (response.httpRequestSuccess()) {
                    ToastUtils.showToast("图片删除成功!!");
                    // Removed at the index captured when delete was clicked; the list posted next
                    // is a separate copy, so later removals here do not change what the receiver
                    // holds.
                    imageUrls.remove(current);
                    // 主页收到后按这份列表重建相册
                    post(new UpdateZoneAlbumEvent(new ArrayList<>(imageUrls)));
                    // Deleting the last image leaves nothing to page through, so the screen closes
                    // instead of showing "1/0".
                    if (imageUrls.isEmpty()) {
                        finish();
                    } else {
                        pagerAdapter.notifyDataSetChanged();
                        updateIndex();
                    }
                } else {
                    response.toastDetail();
                }
            }

            @Override
            public void onFailed() {
                ToastUtils.showToast("图片删除失败!!");
            }
        });
    }

    private void updateIndex() {
        // 例如 5 张中的第 2 张显示 "2/5"
        indexView.setText((photoPager.getCurrentItem() + 1) + "/" + imageUrls.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateIndex();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the AlbumView itself, so matching a view to its key is a
            // plain identity check.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            AlbumView albumView = new AlbumView(ZonePreViewAct.this);
            albumView.setPhoto(imageUrls.get(position));
            albumView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(albumView);
            return albumView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 删除图片后让所有页重建，避免显示已删掉的那张
            return POSITION_NONE;
        }
    }
}
