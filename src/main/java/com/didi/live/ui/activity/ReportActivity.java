/*
 * Report form for the user given by uid. images holds the grid's thumbnails, with an add
 * placeholder always last, and picturePaths holds the matching file paths, so images is always one
 * entry longer. The add button opens the gallery unless MAX_PICTURES paths are already held. A
 * picked image is decoded as a thumbnail and, if that works, its path and thumbnail are stored
 * together. Submitting needs a non-blank reason and sends the paths to reportSuspect; on success
 * the page toasts and closes.
 */
package com.didi.live.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.base.BaseActivity;
import com.didi.live.ui.adapter.ReportPicAdapter;
import com.didi.live.ui.view.YZTitleBar;
import com.didi.live.util.BitmapUtils;
import com.didi.live.util.ScreenUtils;
import com.didi.live.util.StringUtils;
import com.didi.live.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报用户：填写理由，可附截图，提交到 reportSuspect
 */
@EActivity(R.layout.activity_report)
public class ReportActivity extends BaseActivity {

    /**
     * Used only to recognise the gallery result in onActivityResult.
     */
    private static final int REQUEST_PICK_PICTURE = 1;
    /**
     * 最多附带的截图张数
     */
    private static final int MAX_PICTURES = 3;

    @Extra
    String title;

    /**
     * 被举报用户的 uid
     */
    @Extra
    int uid;

    @ViewById(R.id.yzTitleBar)
    YZTitleBar yzTitleBar;

    @ViewById(R.id.et_report_reason)
    EditText reasonEdit;

    @ViewById(R.id.gv_report_pic)
    GridView picGrid;

    /**
     * 截图缩略图，最后一格是"添加"
     */
    private List<Bitmap> images = new ArrayList<>();
    /**
     * File paths sent on submit, in the same order as the thumbnails before the placeholder.
     */
    private List<String> picturePaths = new ArrayList<>();
    private ReportPicAdapter picAdapter;

    @AfterViews
    void afterViews() {
        ((TextView) yzTitleBar.getTitleView()).setText(title);
        // The placeholder goes in first, so every insert at size() - 1 lands just before it.
        images.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_take_photo));
        picAdapter = new ReportPicAdapter(images, this);
        picAdapter.setAddClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paths are counted rather than images, so the placeholder is left out; with 3
                // paths, images holds 4 entries and the gallery is not opened.
                if (picturePaths.size() >= MAX_PICTURES) {
                    ToastUtils.showToast("最多添加" + MAX_PICTURES + "张截图");
                    return;
                }
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_PICTURE);
            }
        });
        picGrid.setAdapter(picAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result with no data changes nothing.
        if (requestCode == REQUEST_PICK_PICTURE && resultCode == RESULT_OK && data != null) {
            String path = BitmapUtils.getPathFromUri(this, data.getData());
            // The thumbnail is bounded by a quarter of the screen width in both dimensions; for
            // example, 270 px on a screen 1080 px wide.
            int size = ScreenUtils.getScreenWidth(this) / 4;
            // A path that cannot be resolved, or a file that fails to decode, adds neither a path
            // nor a thumbnail.
            Bitmap bitmap = path == null ? null : BitmapUtils.decodeSampledFile(path, size, size);
            if (bitmap != null) {
                picturePaths.add(path);
                // 新图插在"添加"格前面
                images.add(images.size() - 1, bitmap);
                picAdapter.notifyDataSetChanged();
            }
        }
    }

    @Click(R.id.tv_report_submit)
    void onSubmit() {
        String reason = reasonEdit.getText().toString();
        // A blank reason shows a toast and sends no request.
        if (StringUtils.isBlank(reason)) {
            ToastUtils.showToast("请填写举报理由");
            return;
        }
        // The reason is sent untrimmed, and with no pictures an empty array is sent.
        ApiRequests.reportSuspect(uid, reason, picturePaths.toArray(new String[picturePaths.size()]), new UiCallback<BaseResponse>() {
            @Override
            public void onSucceeded(BaseResponse response) {
                if (response.httpRequestSuccess()) {
                    ToastUtils.showToast("举报成功");
                    finish();
                } else {
                    response.toastDetail();
                }
            }

            @Override
            public void onFailed() {
                ToastUtils.showConnectError();
            }
        });
    }
}
