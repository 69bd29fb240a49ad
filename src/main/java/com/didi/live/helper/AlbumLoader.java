/*
 * Loads photo albums and photo lists off the main thread and delivers them back on the calling
 * thread. Each public method first creates a Handler bound to the caller's Looper, then starts a
 * new Thread that queries MediaStoreHelper and posts the resulting list in Message.obj.
 * handleMessage casts that object back and passes it to the callback. The no-argument Handler
 * constructor needs a Looper on the current thread, so callers must be on a thread that has one,
 * such as the main thread, or construction throws.
 */
package com.didi.live.helper;

import android.os.Handler;
import android.os.Message;

import com.didi.live.entity.AlbumEntity;
import com.didi.live.entity.photo.PhotoEntity;

import java.util.List;

/**
 * 照片异步加载器
 */
public class AlbumLoader {

    /**
     * 加载系统相册专辑数据
     * @param callback 回调接口
     */
    public static void loadAlbums(final AlbumListCallback callback){
        // Built before the worker starts so it binds to the caller's Looper; onAlbumsLoaded
        // therefore runs on the calling thread, not the worker.
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                // The cast is unchecked; it matches because the only sender to this handler is the
                // worker below, which stores a List<AlbumEntity>.
                callback.onAlbumsLoaded((List<AlbumEntity>) msg.obj);
            }
        };

        // Each call starts its own unpooled thread, so overlapping calls run independently and
        // their callbacks may arrive in any order.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                List<AlbumEntity> entities =  MediaStoreHelper.getAlbums();
                // obtainMessage takes a pooled Message whose target is already this handler, so
                // sendMessage routes it back to handleMessage above.
                Message msg = handler.obtainMessage();
                msg.obj = entities;
                handler.sendMessage(msg);
            }
        });
        t.start();

    }

    /**
     *  加载系统相册的照片列表
     * @param albumName 相册名称
     * @param callback 回调接口
     */
    public static void loadPhotos(final String albumName, final PhotoListCallback callback){
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                callback.onPhotosLoaded((List<PhotoEntity>) msg.obj);
            }
        };
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                List<PhotoEntity> entities =  MediaStoreHelper.getPhotosInAlbum(albumName);
                Message msg = handler.obtainMessage();
                msg.obj = entities;
                handler.sendMessage(msg);
            }
        });
        t.start();
    }

    /**
     * Same pattern as loadPhotos, but queries images from every album through
     * MediaStoreHelper.getRecentPhotos.
     */
    public static void loadRecentPhotos(final PhotoListCallback callback){
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                callback.onPhotosLoaded((List<PhotoEntity>) msg.obj);
            }
        };
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                List<PhotoEntity> entities =  MediaStoreHelper.getRecentPhotos();
                Message msg = handler.obtainMessage();
                msg.obj = entities;
                handler.sendMessage(msg);
            }
        });
        t.start();
    }

    public interface PhotoListCallback {
        void onPhotosLoaded(List<PhotoEntity> entities);
    }
    public interface AlbumListCallback {
        void onAlbumsLoaded(List<AlbumEntity> entities);
    }
}
