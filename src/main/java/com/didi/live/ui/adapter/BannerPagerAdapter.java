/*
 * Supplies banner pages to a ViewPager. Each page inflates a row layout, sizes its image to the
 * full screen width with a third of that as height, and starts a Glide load from a fixed base URL
 * plus the banner's image path. Each page is added to the container when created and removed when
 * destroyed, and the View itself serves as the page key. Every finished load converts its drawable
 * to a bitmap and stores it in one field shared by all pages.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.live.R;
import com.didi.live.entity.netbean.BannerHotData;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.util.BitmapUtils;
import com.didi.live.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private List<BannerHotData.BannerData> banners = new ArrayList<>();
    private Context context;
    /**
     * Overwritten by every successful load on any page, so it holds whichever banner image
     * finished last rather than one per position.
     */
    private Bitmap cachedBitmap;

    public BannerPagerAdapter(List<BannerHotData.BannerData> banners, Context pager) {
        this.banners = banners;
        this.context = pager;
    }


    @Override
    public int getCount() {
        // A null list reports zero pages, so instantiateItem is never asked to index into it.
        return banners == null ? 0 : banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.hotanchorlist_adver_listview_item_view, null);
        YzImageView imageView = (YzImageView) convertView.findViewById(R.id.adver_item_pic_iv);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // The existing params object is changed in place. For example, a 1080 px wide screen gives
        // a 1080x360 image, a 3:1 banner.
        param.height = ScreenUtils.getScreenWidth(context) / 3;
        param.width = ScreenUtils.getScreenWidth(context);
        ImageLoader.loadImageConfigured("http://img.media.example/comm" + banners.get(position).getImgurl(),
                imageView, 1000, 300, -1, new com.bumptech.glide.request.RequestListener() {
                    @Override
                    public boolean onException(Exception e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                        // Returning false lets Glide go on with its own failure handling for the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                        cachedBitmap = BitmapUtils.drawableToBitmap((com.bumptech.glide.load.resource.drawable.GlideDrawable) resource, Bitmap.Config.ARGB_8888);
                        // Returning false means Glide still sets the drawable on the image view;
                        // this listener only copies it.
                        return false;
                    }
                }, -1, false);
        container.addView(convertView);
        return convertView;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key, so reference equality
        // identifies the page.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
