/*
 * Queries the external images content provider for JPEG and PNG files and turns the rows into
 * album or photo lists. Each method walks its cursor from the last row back to the first and skips
 * images of about 10240 bytes or less. getAlbums puts a synthetic "recent" album first, counting
 * every qualifying image, then adds one entry per bucket name. The photo methods sort by
 * DATE_ADDED ascending, so the backward walk yields the newest photos first. All queries go
 * through YzApplication.context, which must be set before any call.
 */
package com.didi.live.helper;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import com.didi.live.YzApplication;
import com.didi.live.entity.AlbumEntity;
import com.didi.live.entity.photo.PhotoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载本地照片
 */
public class MediaStoreHelper {

    /**
     *  返回所有的系统相册
     * @return 相册列表，首项为最近照片
     */
    public static List<AlbumEntity> getAlbums(){
        List<AlbumEntity> albumEntities = new ArrayList<>();
        Map<String, AlbumEntity> cacheMap = new HashMap<>();
        Uri uri = Media.EXTERNAL_CONTENT_URI;
        // Only the file path, bucket name and size are read.
        String[] projection = new String[]{Media.DATA, Media.BUCKET_DISPLAY_NAME, Media.SIZE};
        String[] selections = new String[]{"image/jpeg","image/png"};
        ContentResolver cr = YzApplication.context.getContentResolver();
        // The two placeholders take the MIME types from selections in order. There is no sort
        // order, so rows come in the provider's default order.
        Cursor cursor = cr.query(uri, projection, Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=?", selections, null);
        // On a fresh cursor moveToNext moves to the first row and returns false when there are
        // none; moveToLast then starts the backward walk from the end.
        if (cursor != null && cursor.moveToNext()){
            cursor.moveToLast();
            // The recent album starts at count 0 with the last row's path as its cover. It is
            // added before the size check, so its cover may be an image the loop then skips.
            AlbumEntity recentAlbum = new AlbumEntity("最近照片", 0,cursor.getString(cursor.getColumnIndex(Media.DATA)),true);
            albumEntities.add(recentAlbum); // 加入列表
            do {
                // Here an image of exactly 10240 bytes is counted, whereas the photo methods
                // require strictly more.
                if (cursor.getInt(cursor.getColumnIndex(Media.SIZE)) >= 10240){
                    recentAlbum.increaseCount();
                    String name = cursor.getString(cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME));
                    // Albums are keyed by display name alone, so buckets with the same name are
                    // merged into one entry.
                    if (cacheMap.keySet().contains(name)){
                        cacheMap.get(name).increaseCount();
                    } else {
                        // A new album starts at count 1, with the first qualifying image reached
                        // in the backward walk as its cover. For rows A(X), B(X), C(Y) the walk
                        // visits C, B, A. The result is recent count 3 with cover C, then Y count
                        // 1 with cover C, then X count 2 with cover B.
                        AlbumEntity album = new AlbumEntity(name,1,cursor.getString(cursor.getColumnIndex(Media.DATA)));
                        cacheMap.put(name,album);
                        albumEntities.add(album);
                    }
                }
            } while (cursor.moveToPrevious());
            cursor.close();
        } else {
            // A null cursor or no rows gives an empty list, with no recent entry.
            albumEntities = new ArrayList<>();
        }
        return albumEntities;
    }

    /**
     * 获取某个相册的所有照片
     * @param album 相册名称
     * @return 照片list
     */
    public static List<PhotoEntity> getPhotosInAlbum(String album) {
        Uri uri = Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{Media.BUCKET_DISPLAY_NAME, Media.DATA, Media.DATE_ADDED,Media.SIZE};
        String[] selections = new String[]{album,"image/jpeg","image/png"};
        ContentResolver cr = YzApplication.context.getContentResolver();
        // The bucket name and the two MIME types bind to the placeholders in this order. The
        // parentheses make the bucket condition apply to both types. Rows are sorted by DATE_ADDED
        // ascending.
        Cursor cursor = cr.query(uri, projection, Media.BUCKET_DISPLAY_NAME + " = ?" + " and (" +
                Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=?)", selections,
                Media.DATE_ADDED);

        if (cursor != null && cursor.moveToNext()){
            List<PhotoEntity> entities = new ArrayList<>();
            // Starting from the last row of an ascending sort yields newest-first order.
            cursor.moveToLast();
            do {
                if (cursor.getLong(cursor.getColumnIndex(Media.SIZE)) > 10240L){
                    PhotoEntity entity = new PhotoEntity();
                    // Only the original path is filled in on each entity.
                    entity.setOriginalPath(cursor.getString(cursor.getColumnIndex(Media.DATA)));
                    entities.add(entity);
                }
            }while (cursor.moveToPrevious());
            cursor.close();
            return entities;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Same as getPhotosInAlbum without the bucket filter: every qualifying JPEG or PNG, newest
     * first.
     */
    public static List<PhotoEntity> getRecentPhotos(){
        Uri uri = Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{Media.DATA, Media.DATE_ADDED,Media.SIZE};
        String[] selections = new String[]{"image/jpeg","image/png"};
        ContentResolver cr = YzApplication.context.getContentResolver();
        Cursor cursor = cr.query(uri, projection, Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=?", selections,
                Media.DATE_ADDED);

        if (cursor != null && cursor.moveToNext()){
            List<PhotoEntity> entities = new ArrayList<>();
            cursor.moveToLast();
            do {
                if(cursor.getLong(cursor.getColumnIndex(Media.SIZE)) > 10240L){
                    PhotoEntity entity = new PhotoEntity();
                    entity.setOriginalPath(cursor.getString(cursor.getColumnIndex(Media.DATA)));
                    entities.add(entity);
                }
            }while (cursor.moveToPrevious());
            cursor.close();
            return entities;
        } else {
            return new ArrayList<>();
        }
    }
}
