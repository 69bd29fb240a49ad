/*
 * Single-photo picker that returns a downscaled copy. After the views are injected it shows recent
 * photos. Tapping the title toggles an album list, and choosing an album hides the list, retitles
 * the bar and reloads the grid through the shared photoListCallback. Tapping a photo runs
 * savePhoto and, if a file was written, returns its path and finishes.
 */
package com.didi.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.AlbumEntity;
import com.didi.live.entity.photo.PhotoEntity;
import com.didi.live.helper.AlbumLoader;
import com.didi.live.ui.adapter.AlbumAdapter;
import com.didi.live.ui.adapter.PhotoGridAdapter;
import com.didi.live.ui.view.YZTitleBar;
import com.didi.live.util.BitmapUtils;
import com.didi.live.util.FileDirectory;
import com.didi.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 选一张本机照片：默认列出最近照片，点标题切换相册。选中的照片按 photoWidth 缩小（头像再裁成正方形），
 * 另存为临时文件，路径放在结果的 "RESULT" 里返回，原图不动
 */
@EActivity(R.layout.activity_take_photo)
public class TakePhotoActivity extends BaseActivity implements PhotoGridAdapter.OnPhotoActionListener {

    /**
     * When true the result is cropped to a centred square before the width check.
     */
    @Extra
    boolean isAvatar;
    /**
     * Target width in pixels, used both as the decode bound and as the cap on the final width.
     */
    @Extra
    int photoWidth;

    @ViewById(R.id.yz_title_bar)
    YZTitleBar titleBar;
    @ViewById(R.id.gv_photos)
    GridView photoGridView;
    @ViewById(R.id.lv_albums)
    ListView albumListView;

    private ArrayList<PhotoEntity> photos = new ArrayList<>();
    private ArrayList<PhotoEntity> selectedPhotos = new ArrayList<>();
    private ArrayList<AlbumEntity> albums = new ArrayList<>();
    private PhotoGridAdapter photoAdapter;
    private AlbumAdapter albumAdapter;

    /**
     * Shared by recent and per-album loads; each result replaces the whole grid list instead of
     * appending to it.
     */
    private AlbumLoader.PhotoListCallback photoListCallback = new AlbumLoader.PhotoListCallback() {
        @Override
        public void onPhotosLoaded(List<PhotoEntity> entities) {
            photos.clear();
            photos.addAll(entities);
            photoAdapter.notifyDataSetChanged();
        }
    };

    @AfterViews
    void initViews() {
        // 一次只选一张：点图片即选中
        photoAdapter = new PhotoGridAdapter(this, photos, selectedPhotos, 1, null, this);
        photoGridView.setAdapter(photoAdapter);
        albumAdapter = new AlbumAdapter(this, albums);
        albumListView.setAdapter(albumAdapter);
        albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlbumEntity album = albums.get(position);
                albumListView.setVisibility(View.GONE);
                ((TextView) titleBar.getTitleView()).setText(album.getName());
                // The recent pseudo-album is loaded by the recent query, and any other album by
                // its name.
                if (album.isRecent()) {
                    AlbumLoader.loadRecentPhotos(photoListCallback);
                } else {
                    AlbumLoader.loadPhotos(album.getName(), photoListCallback);
                }
            }
        });
        AlbumLoader.loadRecentPhotos(photoListCallback);
    }

    @Override
    public void titleBarClick(int viewId) {
        // Only the title click is handled; the album list is fetched again every time it opens, so
        // it reflects the device at that moment.
        if (viewId == YZTitleBar.CLICK_ID_TITLE) {
            if (albumListView.getVisibility() == View.VISIBLE) {
                albumListView.setVisibility(View.GONE);
            } else {
                albumListView.setVisibility(View.VISIBLE);
                AlbumLoader.loadAlbums(new AlbumLoader.AlbumListCallback() {
                    @Override
                    public void onAlbumsLoaded(List<AlbumEntity> entities) {
                        albums.clear();
                        albums.addAll(entities);
                        albumAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public void onSelectResult(PhotoEntity entity) {
    }

    @Override
    public void onItemClick(PhotoEntity entity, int position) {
        String path = savePhoto(entity.getOriginalPath());
        // On a null path the picker stays open with a toast and no result is set, so the user can
        // pick again.
        if (path == null) {
            ToastUtils.showToast("图片读取失败");
            return;
        }
        Intent data = new Intent();
        data.putExtra("RESULT", path);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * 按 EXIF 转正，宽度超过 photoWidth 时等比缩小，头像取中间的正方形；返回临时文件路径，失败为 null
     */
    private String savePhoto(String originalPath) {
        Bitmap bitmap = BitmapUtils.decodeSampledFile(originalPath, photoWidth, photoWidth);
        if (bitmap == null) {
            return null;
        }
        // Rotation comes before cropping so the square is taken from the upright image.
        bitmap = BitmapUtils.rotateBitmap(bitmap, BitmapUtils.getExifRotation(originalPath));
        if (isAvatar) {
            // Example: an upright 800x600 bitmap gives side 600 and offsets (100, 0), keeping the
            // middle 600x600.
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        }
        // Cropping happens before this check, so a 600 square with photoWidth 480 is scaled to 480
        // wide; images already at or under photoWidth are saved unscaled.
        if (bitmap.getWidth() > photoWidth) {
            bitmap = BitmapUtils.zoomBitmapToWidth(bitmap, photoWidth);
        }
        // The millisecond timestamp gives each pick its own file name in the temp picture
        // directory.
        return FileDirectory.saveBitmapToFile(FileDirectory.PubDirType.PUB_DIR_MSG_PIC_TEMP,
                "take_photo_" + System.currentTimeMillis() + ".jpg", bitmap, 100);
    }
}
