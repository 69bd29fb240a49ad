/*
 * Drives the signed-in user's own zone page. It loads the page from getMyZonePage, fills the
 * header and coin counts, and keeps a photo wall in stringList that starts with a fixed local
 * entry ahead of the server photos. Photos come from the camera (request 16) or a gallery pick
 * (17); they are compressed, uploaded through the shared uploadCallback and inserted at index 1. A
 * long press on a photo can make it the avatar or delete it on the server. The static needsRefresh
 * flag stops a second page load while one is in flight, and EventBus events and activity results
 * refresh header fields and balances from the cached UserSession user.
 */
package com.didi.live.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.util.UserSession;
import com.didi.live.util.ScreenUtils;
import com.didi.live.util.StringUtils;
import com.didi.live.util.NetworkUtil;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.DialogHelper;
import com.didi.live.util.BitmapUtils;
import com.didi.live.util.Logger;
import com.didi.live.entity.eventbus.EditInfoEvent;
import com.didi.live.entity.eventbus.GiftSellEvent;
import com.didi.live.entity.eventbus.RoomEvent;
import com.didi.live.entity.eventbus.UpdateAccountEvent;
import com.didi.live.entity.eventbus.UpdateZoneAlbumEvent;
import com.didi.live.entity.netbean.SyncMeResp;
import com.didi.live.entity.zone.MyZoneHamePageDataEntity;
import com.didi.live.entity.zone.ZoneDataEntity;
import com.didi.live.entity.zone.ZoneHomeDataEntity;
import com.didi.live.entity.zone.ZoneUpLoadPicEntity;
import com.didi.live.ui.adapter.PhotoWallAdapter;
import com.didi.live.ui.activity.AcquireCoinActivity;
import com.didi.live.ui.activity.MainActivity;
import com.didi.live.ui.activity.TakePhotoActivity_;
import com.didi.live.ui.activity.rank_list.CharmActivity_;
import com.didi.live.ui.activity.rank_list.LiveWatchingRankActvitiy_;
import com.didi.live.ui.activity.rank_list.OnLineLevelRankActivity_;
import com.didi.live.ui.activity.rank_list.RichIndexListActivity_;
import com.didi.live.ui.activity.zone.MyZoneEditInfoActivity_;
import com.didi.live.ui.activity.zone.MyZoneHomePageFragmeActivity;
import com.didi.live.ui.activity.zone.ZoneCareRoomFragmentContainerActivity_;
import com.didi.live.ui.activity.zone.ZoneFenSIListActivity_;
import com.didi.live.ui.activity.zone.ZonePreViewAct_;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.ui.view.CommonDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;

@EFragment(R.layout.fragment_my_zone_home_page)
public class MyZoneHomePageFragment extends BaseZoneHomePageFragment implements PhotoWallAdapter.AddPhotoListener, PhotoWallAdapter.PhotoClickListener {

    /**
     * Static, so every instance of this fragment shares it. It is cleared just before a page
     * request and set again when that request succeeds or fails, so showing the fragment while a
     * load is pending starts no second load.
     */
    private static boolean needsRefresh = true;
    /**
     * Holds whichever dialog is open at the moment, either the photo chooser or a loading spinner.
     * Each chooser button dismisses it before the field is reassigned to the next dialog.
     */
    private CommonDialog loadingDialog;
    /**
     * Entry kept at index 0 of stringList; onPhotoClick drops it before opening the preview.
     */
    private final String defaultPhotoUrl = "res://live.example/2130837709";
    /**
     * Appended to a photo's stripped path when asking the server to make it the avatar.
     */
    private final String thumbSuffix = "_mini";


    /**
     * Runs once the views are bound: it sets up the layout, marks the fragment visible and loads
     * the page unless a load is already pending.
     */
    @AfterViews
    protected void setupAfterViews() {
        initViews();
        visible = true;
        if (needsRefresh) {
            Logger.debug("------MyZoneHomePageFragment-------onCreate");
            loadHomePageData();
        }
    }

    /**
     * Fetches the zone page and binds it. If the HTTP call works but the body reports an error,
     * toastDetail shows the server message and the views keep their old content.
     */
    protected void loadHomePageData() {
        UiCallback<MyZoneHamePageDataEntity> loadCallback = new UiCallback<MyZoneHamePageDataEntity>() {
            @Override
            public void onSucceeded(MyZoneHamePageDataEntity entity) {
                // Set back so the next time the fragment is shown it loads fresh data.
                needsRefresh = true;
                Logger.debug("------MyZoneHomePageFragment-------refreshHomePageData");
                if (entity.httpRequestSuccess()) {
                    bindHomeData(entity);
                } else {
                    entity.toastDetail();
                }
            }

            @Override
            public void onFailed() {
                Toast.makeText(activity, "获取数据失败!!", Toast.LENGTH_SHORT).show();
                needsRefresh = true;
            }
        };
        // Cleared before the request goes out, so that onHiddenChanged or a new view setup does
        // not start a parallel load while this one is pending.
        needsRefresh = false;
        ApiRequests.getMyZonePage(loadCallback);
    }

    /**
     * Runs after injection, before onCreate's super call and before any view exists.
     */
    @AfterInject
    void onInjected() {
        initData();
    }


    /**
     * Builds the pull-to-zoom scroll: the inflated zoom view supplies coverImage, and the
     * inherited header and content views are attached around it. The header is made square at the
     * screen width, so a 1080 px wide screen gives a 1080 × 1080 header.
     */
    @Override
    public void initViews() {
        super.initViews();
        View mzoneScrollView = LayoutInflater.from(activity).inflate(R.layout.pull_zoom_view, null, false);
        coverImage = (YzImageView) mzoneScrollView.findViewById(R.id.zone_pull_zoom_view);
        scrollView.setHeaderView(headerView);
        scrollView.setZoomView(mzoneScrollView);
        scrollView.setScrollContentView(contentView);
        int screenWidth = ScreenUtils.getScreenWidth((Context) activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth);
        scrollView.setHeaderLayoutParams(layoutParams);
        // Photo taps, long presses and the add-photo action all come back to this fragment through
        // the PhotoWallAdapter listeners.
        personalInfoView.setmPhotoRvItemClickListener(this);
        personalInfoView.setmAddPhotoClickListener(this);
        // 点寨币打开赚金币，领到奖励后由 onCoinResult 刷新余额
        headerView.findViewById(R.id.zhaibi_layout_inner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(activity, AcquireCoinActivity.class), 19);
            }
        });
        // Seeds the wall with only the fixed entry, so it has something to show before the page
        // data arrives.
        stringList.add(defaultPhotoUrl);
        personalInfoView.setPhotos(stringList, true);
        ((TextView) titleBar.getRightView()).setTextColor(getResources().getColor(R.color.white));
        // The left title-bar view is kept only when the host is MyZoneHomePageFragmeActivity.
        if (!(getActivity() instanceof MyZoneHomePageFragmeActivity)) titleBar.getLeftView().setVisibility(View.GONE);
        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        RelativeLayout.LayoutParams pp = (RelativeLayout.LayoutParams) statusBarLayout.getLayoutParams();
        // Sizes the status-bar spacer to the real status bar height and makes its background fully
        // transparent.
        pp.height = ScreenUtils.getStatusBarHeight(getContext());
        statusBarLayout.getBackground().setAlpha(0);
        // Inside MainActivity the spacer is hidden; in other hosts the title bar is pushed down by
        // the status bar height instead.
        if (activity instanceof MainActivity) {
            statusBarLayout.setVisibility(View.GONE);
        } else {
            llp.setMargins(0, ScreenUtils.getStatusBarHeight(getContext()), 0, 0);
        }
    }

    /**
     * Extends the base binding with coin counts and the photo wall; the diamond value is narrowed
     * to int for the header.
     */
    @Override
    protected void bindHomeData(ZoneHomeDataEntity entity) {
        super.bindHomeData(entity);
        ZoneDataEntity zoneDataEntity = entity.getData();
        updateUserCoins(zoneDataEntity.getGold(), (int) zoneDataEntity.getDiamond());
        List<String> photoUrlList = zoneDataEntity.getImgs();
        // Rebuilds the list from scratch so repeated loads do not duplicate photos. Each server
        // path gets the URL prefix, so "/a.jpg" becomes prefix + "/a.jpg"; set-avatar and delete
        // strip that same prefix again.
        stringList.clear();
        stringList.add(defaultPhotoUrl);
        for (int i = 0; i < photoUrlList.size(); i++) {
            stringList.add("http://down.zonephotos.example/comm" + photoUrlList.get(i));
        }
        personalInfoView.setPhotos(stringList, true);
        // Opens the profile editor; the listener is set again on every bind.
        titleBar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyZoneEditInfoActivity_.intent(activity).start();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reloads when the fragment becomes visible again, but only if no earlier load is still
     * pending.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && needsRefresh) {
            loadHomePageData();
        }
    }

    /**
     * Routes taps on header items to their ranking and list screens. The fan and followed-room
     * lists get the current user's uid as a string, and the level ranking gets the cached level.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zone_charm_count_item:
                CharmActivity_.intent(getContext()).start();
                break;
            case R.id.rich_man_factor:
                RichIndexListActivity_.intent(getContext()).start();
                break;
            case R.id.zhaiyou_layout:
                ZoneFenSIListActivity_.intent(getContext()).uid(UserSession.getUser().uid + "").start();
                break;
            case R.id.care_about_layout:
                ZoneCareRoomFragmentContainerActivity_.intent(getContext()).uid(UserSession.getUser().uid + "").start();
                break;
            case R.id.level_layout:
                OnLineLevelRankActivity_.intent(getContext()).level(UserSession.getLevel()).start();
                break;
            case R.id.live_layout:
                LiveWatchingRankActvitiy_.intent(getContext()).start();
                break;
            default:
                break;
        }
    }

    /**
     * Results are filtered by resultCode first. RESULT_OK handles gallery picks (17) and asset
     * changes (18), code 100 is let through with nothing done in the first switch, and any other
     * code returns early. Only after that is request 16, the camera, handled, so a camera result
     * is uploaded when it comes back with RESULT_OK or 100.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 17://从相册取
                        // readPickedImage returns the compressed copy's path, or the original
                        // picked path if compression throws.
                        String filePath = readPickedImage(data);
                        // Only a compressed copy is deleted after the upload, never the picked picture.
                        String pickedPath = BitmapUtils.getPathFromUri(activity, data.getData());
                        uploadCallback.tag = filePath.equals(pickedPath) ? null : filePath;
                        // This same field holds the loading dialog that uploadCallback later
                        // dismisses.
                        loadingDialog = DialogHelper.showLoadingDialog(activity, getResources().getString(R.string.loading_pic));
                        ApiRequests.uploadZonePic(new String[]{filePath}, uploadCallback);
                        break;
                    case 18:
                        if (data != null) {
                            // Request 18 reports whether something was sold; only then are the
                            // diamond and coin counts fetched again.
                            boolean isSell = data.getBooleanExtra("isSell", false);
                            if (isSell) refreshAssets();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 100:
                break;
            default:
                return;
        }
        switch (requestCode) {
            case 16: { //拍照返回
                // The camera screen returns the photo's file path in the RESULT extra.
                uploadPhotoFromPath(data.getStringExtra("RESULT"));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Compresses the file at paths, which also deletes the original, and uploads the copy. The
     * copy's path goes into uploadCallback.tag so it is removed once the upload ends. If the file
     * is missing or compression fails, nothing is uploaded and no dialog is shown.
     */
    public void uploadPhotoFromPath(String paths) {
        File file = new File(paths);
        String filePath = readFileContent(file);
        if (filePath == null) return;
        uploadCallback.tag = filePath;
        loadingDialog = DialogHelper.showLoadingDialog(activity, getResources().getString(R.string.loading_pic));
        ApiRequests.uploadZonePic(new String[]{filePath}, uploadCallback);
    }


    /**
     * Fetches the whole zone page again but copies only the diamond and coin counts into the
     * header, and only when the response code is 1. A failure leaves the header as it was.
     */
    private void refreshAssets() {
        ApiRequests.getMyZonePage(new UiCallback<MyZoneHamePageDataEntity>() {
            @Override
            public void onSucceeded(MyZoneHamePageDataEntity entity) {
                if (entity.getCode() == 1) {
                    ZoneDataEntity zoneDataEntity = entity.getData();
                    zoneDataEntity.getGifts();
                    headerView.setDiamondCount((int) zoneDataEntity.getDiamond());
                    headerView.setZhaibiCount(zoneDataEntity.getGold());
                }
            }

            @Override
            public void onFailed() {

            }

            // Returns the host activity as this callback's dialog context.
            @Override
            public FragmentActivity getDialogContext() {
                return activity;
            }
        });
    }


    /**
     * Shared by camera and gallery uploads. Its tag field carries the path of a temporary
     * compressed file to delete once the upload finishes, or null to keep the file.
     */
    UiCallback<ZoneUpLoadPicEntity> uploadCallback = new UiCallback<ZoneUpLoadPicEntity>() {
        @Override
        public void onSucceeded(ZoneUpLoadPicEntity response) {
            if (response.httpRequestSuccess()) {
                loadingDialog.dismiss();
                Toast.makeText(activity, "图片上传成功!!", Toast.LENGTH_SHORT).show();
                // The new photo goes to index 1, just after the fixed entry, so the newest upload
                // shows first.
                stringList.add(1, "http://down.zonephotos.example/comm" + response.getPath());
                personalInfoView.setPhotos(stringList, true);
                if (tag != null) {
                    File file = new File(tag);
                    // The result of the delete is kept in photoDeleted.
                    if (file.exists()) photoDeleted = file.delete();
                }
            } else {
                // When the server reports an error, both this loading dialog and the activity's
                // custom dialog are closed, with no toast.
                loadingDialog.dismiss();
                activity.dismissCustomDialog();
            }
        }

        @Override
        public void onFailed() {
            loadingDialog.dismiss();
            Toast.makeText(activity, "图片上传失败!!", Toast.LENGTH_SHORT).show();
            // A failed upload still removes the temporary copy.
            if (tag != null) {
                File file = new File(tag);
                if (file.exists()) file.delete();
            }
        }
    };

    boolean photoDeleted = false;

    /**
     * Returns the compressed copy's path and then removes the source file. It returns null if the
     * file is missing or compressImage throws; when it throws, the source is left in place.
     */
    private String readFileContent(File file) {
        String encoded = null;
        if (file.exists()) {
            try {
                encoded = BitmapUtils.compressImage(file, 20);
                if (file.exists()) file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return encoded;
    }

    /**
     * Resolves the picked content Uri to a file path and swaps it for a compressed copy. If
     * compressImage throws FileNotFoundException, the unchanged path is returned, which lets
     * onActivityResult tell the two cases apart.
     */
    private String readPickedImage(Intent data) {
        Uri picPath = data.getData();
        String picFilePath = BitmapUtils.getPathFromUri(activity, picPath);
        File picFile = new File(picFilePath);
        try {
            picFilePath = BitmapUtils.compressImage(picFile, 20);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return picFilePath;
    }


    /**
     * Shows a two-button chooser stored in loadingDialog. Each button closes it before starting
     * the camera (request 16) or the gallery picker (17).
     */
    @Override
    public void onAddPhoto() {
        View.OnClickListener takePhotoListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
                // photoWidth is the screen width.
                TakePhotoActivity_.intent(activity).isAvatar(false).photoWidth(ScreenUtils.getScreenWidth((Context) activity)).startForResult(16);
            }
        };
        View.OnClickListener pickPhotoListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 17);
            }
        };
        loadingDialog = DialogHelper.showEditPhotoDialog((FragmentActivity) activity, "上传图片", "拍照", "选择照片", takePhotoListener, pickPhotoListener);
    }


    /**
     * The preview gets the list without the fixed entry at index 0, so positions shift down by
     * one: tapping wall position 3 opens preview index 2.
     */
    @Override
    public void onPhotoClick(int position, String url) {
        ArrayList<String> photoUrls = new ArrayList<>();
        photoUrls.addAll(stringList);
        photoUrls.remove(0);
        ZonePreViewAct_.intent(activity).imageUrls(photoUrls).isMine(true).position(position - 1).start();
    }


    /**
     * Offers set-avatar or delete for the photo at position. Both actions send the URL with the
     * prefix stripped, and the loading dialog replaces the chooser in loadingDialog.
     */
    @Override
    public void onPhotoLongClick(final int position, final String url) {
        View.OnClickListener setHeadListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
                UiCallback<BaseResponse> imgCallback = new UiCallback<BaseResponse>() {
                    @Override
                    public void onSucceeded(BaseResponse response) {
                        loadingDialog.dismiss();
                        if (response.httpRequestSuccess()) {
                            ToastUtils.showToast("头像设置成功!!");
                            // Stores the path without the prefix in the cached user and persists
                            // it. It then posts EditInfoEvent 200, which this fragment's own
                            // handler turns into a header background update.
                            UserSession.getUser().face = stringList.get(position).replace("http://down.zonephotos.example/comm", "");
                            UserSession.saveUser();
                            EventBus.getDefault().post(new EditInfoEvent(200));
                        } else {
                            response.toastDetail();
                        }
                    }

                    @Override
                    public void onFailed() {
                        loadingDialog.dismiss();
                        ToastUtils.showToast("头像设置失败!!");
                    }
                };
                loadingDialog = DialogHelper.showLoadingDialog(MyZoneHomePageFragment.this.activity, "正在设置头像...");
                // The server gets the stripped path with thumbSuffix appended, while the cached
                // face stores it without the suffix.
                ApiRequests.reportResource(url.replace("http://down.zonephotos.example/comm", "") + thumbSuffix, imgCallback);
            }
        };


        View.OnClickListener deletePhotoListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
                UiCallback<BaseResponse> imgCallback = new UiCallback<BaseResponse>() {
                    @Override
                    public void onSucceeded(BaseResponse response) {
                        loadingDialog.dismiss();
                        if (response.httpRequestSuccess()) {
                            ToastUtils.showToast("图片删除成功!!");
                            // Removes by the position captured at long-press time, so the wall
                            // must not change while the request is pending.
                            stringList.remove(position);
                            personalInfoView.setPhotos(stringList, true);
                        } else {
                            response.toastDetail();
                        }
                    }

                    @Override
                    public void onFailed() {
                        loadingDialog.dismiss();
                        ToastUtils.showToast("图片删除失败!!");
                    }
                };
                loadingDialog = DialogHelper.showLoadingDialog(MyZoneHomePageFragment.this.activity, "正在删除图片...");
                ApiRequests.confirmResource(url.replace("http://down.zonephotos.example/comm", ""), imgCallback);
            }
        };

        loadingDialog = DialogHelper.showEditPhotoDialog((FragmentActivity) activity, "照片操作", "设置头像", "删除照片", setHeadListener, deletePhotoListener);
    }

    /**
     * Reads coins and diamonds from the cached UserSession user, with no network request.
     */
    private void refreshBalance() {
        SyncMeResp.UserEntity userEntity = UserSession.getUser();
        headerView.setZhaibiCount(userEntity.gold);
        headerView.setDiamondCount(userEntity.diamond);
    }

    /**
     * Updates one header field per event type from the cached user. Type 200 has no break: it sets
     * the header background and then also runs the 203 city update.
     */
    public void onEventMainThread(EditInfoEvent event) {
        SyncMeResp.UserEntity userEntity = UserSession.getUser();
        switch (event.eventType) {
            case 200:
                headerView.setHeaderBackground("http://down.zonephotos.example/comm" + userEntity.face);
            case 203:
                headerView.setCity(userEntity.addr);
                break;
            case 201:
                headerView.setNickname(userEntity.nickname);
                break;
            case 202:
                headerView.setAge(userEntity.sex, userEntity.age, null);
                break;
            case 206:
                headerView.setSex(userEntity.sex);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the wall with the fixed entry followed by the event's URLs, which are kept as given
     * and not prefixed, then rebinds the edit button.
     */
    public void onEventMainThread(UpdateZoneAlbumEvent event) {
        if (event != null) {
            stringList.clear();
            stringList.add("res://live.example/2130837709");
            List<String> updatedUrlList = event.getImageUrls();
            stringList.addAll(updatedUrlList);
            personalInfoView.setPhotos(stringList, true);
            titleBar.getRightView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyZoneEditInfoActivity_.intent(activity).start();
                }
            });
        }
    }

    /**
     * Event type 400 refreshes the balance from the cached user.
     */
    public void onEventMainThread(GiftSellEvent event) {
        switch (event.eventType) {
            case 400:
                refreshBalance();
                break;
            default:
                break;
        }
    }

    /**
     * Event type 603 refreshes the balance the same way.
     */
    public void onEventMainThread(UpdateAccountEvent event) {
        switch (event.eventType) {
            case 603:
                refreshBalance();
        }
    }

    public void onEventMainThread(RoomEvent event) {
        String distance;
        switch (event.eventType) {
            case 16:
                distance = (String) event.obj;
                if (!StringUtils.isBlank(distance)) {

                }
        }
    }

    /**
     * Handles request 19 from the coin screen. The balance is refreshed from the cached user only
     * when the result is OK and carries isGetCoin set to true.
     */
    @OnActivityResult(19)
    void onCoinResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            boolean isGetCoin = data.getBooleanExtra("isGetCoin", false);
            if (isGetCoin) {
                refreshBalance();
            }
        }
    }
}
