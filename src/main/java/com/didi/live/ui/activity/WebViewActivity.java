/*
 * Shows a web page in a WebView under a title bar whose title follows the page's title as it
 * loads. Navigation passes through handleWebRequest. A URL ending in one of three suffix flags is
 * stopped and turned into an in-app action: binding a third-party account, opening a user's zone
 * page, or opening a live room. Any other URL loads normally. WebView state is saved to and
 * restored from the instance bundle, back presses walk the WebView history before closing, and the
 * WebView is detached and destroyed in onDestroy.
 */
package com.didi.live.ui.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.YzApplication;
import com.didi.live.base.BaseActivity;
import com.didi.live.share.WebShareContent;
import com.didi.live.share.ShareHelper;
import com.didi.live.share.ShareHelper2;
import com.didi.live.util.ToastUtils;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.util.Logger;
import com.didi.live.util.StringUtils;
import com.didi.live.util.UserSession;
import com.didi.live.entity.ThirdUserInfoBean;
import com.didi.live.entity.share.ShareBean;
import com.didi.live.helper.ShareContentBuilder;
import com.didi.live.helper.ThirdPartyLogin;
import com.didi.live.ui.adapter.ShareAdapter;
import com.didi.live.ui.activity.zone.MyZoneHomePageFragmeActivity_;
import com.didi.live.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.didi.live.ui.view.YZTitleBar;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.ui.view.popup.SharePopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_webview)
public class WebViewActivity extends BaseActivity {
    /**
     * Page loaded when there is no saved state; it is also the link that gets shared.
     */
    @Extra
    String url;
    /**
     * Optional text for the title bar's right control.
     */
    @Extra
    String extra_rightText;
    /**
     * Fully qualified class name that title bar control 3 opens through reflection.
     */
    @Extra
    String fromClassName;
    /**
     * True when launched from a push notification; only then is the share icon made visible.
     */
    @Extra
    boolean fromPush;
    private SharePopupWindow sharePopupWindow;
    private ShareAdapter webpageShareAdapter;
    /**
     * Bundle from onCreate, kept because the WebView is bound only later, after view injection, in
     * initData.
     */
    private Bundle saveBundle;
    /**
     * Title view of the title bar; the chrome client updates it from the page title, and sharing
     * reads it.
     */
    TextView titleTextView;

    /**
     * Suffixes tested with endsWith in handleWebRequest; a URL ending in one of them is handled
     * in-app instead of being loaded.
     */
    public static final String HANDLE_URL_WECHAT_FLAG = "_lockWx";
    public static final String HANDLE_URL_ZONE_FLAG = "_zone";
    public static final String HANDLE_URL_ROOM_FLAG = "_room";

    @ViewById
    WebView webView;
    @ViewById
    YZTitleBar yzTitleBar;
    @ViewById
    YzImageView yziv_webpage_share;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.saveBundle = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    protected void initData() {
        titleTextView = (TextView) this.yzTitleBar.getTitleView();
        if (extra_rightText != null) {
            ((TextView) this.yzTitleBar.getRightView()).setText(extra_rightText);
        }
        if (fromPush) {
            yziv_webpage_share.setVisibility(View.VISIBLE);
        }

        // Both clients are set before any load, so the first progress callback already updates the
        // title.
        CookieManager.getInstance().acceptCookie();
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(webChromeClient);
        // 保证在webview中能播放js
        webView.getSettings().setJavaScriptEnabled(true);
        // 支持放大缩小
        webView.getSettings().setBuiltInZoomControls(true);
        // 出现滚动条
        webView.setHorizontalScrollBarEnabled(true);

        // Restoring saved state brings back the previous history and page instead of reloading
        // url.
        if (saveBundle != null)
            webView.restoreState(saveBundle);
        else
            webView.loadUrl(url);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the WebView history so initData can restore it after the activity is recreated.
        webView.saveState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any load in progress once the page is no longer visible.
        webView.stopLoading();
    }

    @Click(R.id.yziv_webpage_share)
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.yziv_webpage_share:
                showShareChooser();
                break;
        }
    }

    private void showShareChooser() {
        // Only url goes into the share content, as the second argument; the first and third
        // arguments are empty.
        WebShareContent webShareEntity = ShareContentBuilder.buildShare("", url, "");
        ShareHelper.shareWithChooser(context, webShareEntity);
    }

    private void showSharePopupWindow() {
        // A new popup is built on every call, while the adapter and its five entries are built
        // once and then reused.
        sharePopupWindow = new SharePopupWindow(context, 0);
        if (webpageShareAdapter == null) {
            // 做一些非实时性的初始化
            List<ShareBean> shareBeens = new ArrayList<>();
            // Each entry pairs a label and an icon with a share-type number that ShareHelper2
            // receives when the entry is clicked.
            shareBeens.add(new ShareBean("QQ", R.drawable.icon_live_share_qq, 4));
            shareBeens.add(new ShareBean("微信", R.drawable.icon_live_share_wechat, 1));
            shareBeens.add(new ShareBean("QQ空间", R.drawable.icon_live_share_qzone, 5));
            shareBeens.add(new ShareBean("朋友圈", R.drawable.icon_live_share_wechat_moments, 2));
            shareBeens.add(new ShareBean("微博", R.drawable.icon_live_share_weibo, 3));
            webpageShareAdapter = new ShareAdapter(context, shareBeens);
        }

        sharePopupWindow.setAdapter(webpageShareAdapter);
        sharePopupWindow.setBackgroundColor(getResources().getColor(R.color.transparent_80));
        sharePopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sharePopupWindow.dismiss();
                WebShareContent webShareEntity;
                // The last entry (position 4 of 5) gets url only as the third argument; every
                // other entry gets it as both the second and third.
                if (position == webpageShareAdapter.getCount()-1) {
                    webShareEntity = ShareContentBuilder.buildShare(titleTextView.getText().toString(), "", url);
                } else {
                    webShareEntity = ShareContentBuilder.buildShare(titleTextView.getText().toString(), url, url);
                }
                ShareHelper2.getInstance().share(webShareEntity, webpageShareAdapter.getShareBean(position).shareType);
            }
        });
        ImageView headerView = new ImageView(context);
        headerView.setImageResource(R.drawable.icon_live_share_to);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 20 dp is converted to pixels, so the header's top margin keeps the same physical size on
        // any screen density.
        layoutParams.topMargin = DimensionUtil.dpToPx(YzApplication.context, 20.0F);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        headerView.setLayoutParams(layoutParams);
        sharePopupWindow.setHeaderView(headerView);
        sharePopupWindow.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        // After the base teardown and the removal of the window's views, both WebView clients are
        // cleared and then the WebView is destroyed.
        destroyWebView();
        LinkMovementMethod.getInstance();
    }

    protected void destroyWebView() {
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        webView.destroy();
    }

    @Override
    public void titleBarClick(int controlIndex) {
        // Index 0 acts as back; index 3 starts the activity named by fromClassName, and a failed
        // class lookup is only printed.
        switch (controlIndex) {
            case 0:
                goBack();
                break;
            case 3:
                if (fromClassName != null) {
                    try {
                        Class clz = Class.forName(fromClassName);
                        if (clz != null) {
                            startActivity(clz);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    private void goBack() {
        // Back moves through the WebView history first, so the activity finishes only from the
        // first page.
        if (webView.canGoBack())
            webView.goBack();
        else
            finish();
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The title is reset on every progress step, so it shows the page's title as soon as
            // the WebView reports one.
            titleTextView.setText(view.getTitle());
        }
    };

    private class WebClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Logger.warn("加载网页:" + url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // the request is neither proceeded nor cancelled here
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.warn("shouldOverrideUrlLoading" + url);
            // Returning true keeps the WebView from loading a URL this activity handled; false
            // lets it load.
            return handleWebRequest(url);
        }
    }

    private boolean handleWebRequest(String url) {
        // Every flagged branch stops loading first, so the flagged URL is not loaded into the
        // WebView.
        if (url.endsWith(HANDLE_URL_WECHAT_FLAG)) {
            webView.stopLoading();
            bindThirdAccount(2);
        } else if (url.endsWith(HANDLE_URL_ZONE_FLAG)) {
            webView.stopLoading();
            // The id stands between the last two underscores: ..._<id>_zone or ..._<id>_room.
            int end = url.lastIndexOf("_");
            // For a URL ending in "page_42_zone", end is the index of the last underscore and
            // start the one before it, so the substring after start up to end is "42". With a
            // single underscore start is -1 and nothing opens.
            int start = url.lastIndexOf("_", end - 1);
            if (start != -1) {
                start++;
                String uid = url.substring(start, end);
                Logger.warn("截取到zone的uid是" + uid);
                if (!StringUtils.isBlank(uid)) {
                    // An id equal to the signed-in user's uid opens the user's own zone page; any
                    // other id opens that user's zone page.
                    if (uid.equals(UserSession.getUid())) {
                        MyZoneHomePageFragmeActivity_.intent(this).start();
                    } else {
                        OtherZonePageFragmentActivity_.intent(this).uid(uid).start();
                    }
                }
            }
        } else if (url.endsWith(HANDLE_URL_ROOM_FLAG)) {
            webView.stopLoading();
            // Opening a room is refused while an AnchorLiveActivity is open, and the URL is still
            // reported as handled.
            if (!isCanOpenNewViewerToWatch())
                return true;

            // The id stands between the last two underscores: ..._<id>_zone or ..._<id>_room.
            int end = url.lastIndexOf("_");
            // Extracts the id the same way as the zone branch.
            int start = url.lastIndexOf("_", end - 1);
            if (start != -1) {
                start++;
                String uid = url.substring(start, end);
                Logger.warn("截取到的room的uid是" + uid);
                if (!StringUtils.isBlank(uid)) {
                    try {
                        // The room id must parse as an int; a value such as "abc" throws, is
                        // printed, and nothing opens.
                        ViewerLiveActivity_.intent(this).roomId(Integer.parseInt(uid)).start();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            return false;
        }
        // Reached by all three flagged branches, even when no page was opened.
        return true;
    }

    private void bindThirdAccount(int type) {
        ThirdPartyLogin thirdPartyLogin = new ThirdPartyLogin();
        // A successful bind reloads the page so it reflects the bound account; an error only shows
        // its message.
        thirdPartyLogin.login(type, new ThirdPartyLogin.LoginCallback() {
            @Override
            public void onSuccess(ThirdUserInfoBean userInfo) {
                ToastUtils.showToast("绑定成功");
                webView.reload();
            }

            @Override
            public void onError(String error) {
                ToastUtils.showToast(error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    //判断跳转到观看页面是否安全
    private boolean isCanOpenNewViewerToWatch() {
        // Scans every activity in the application's stack; any AnchorLiveActivity blocks opening a
        // viewer and shows a toast.
        for (BaseActivity activity : YzApplication.activityStack) {
            if (activity instanceof AnchorLiveActivity) {
                ToastUtils.showToast("当前正在直播，请结束当前直播再围观");
                return false;
            }
        }
        return true;
    }
}
