/*
 * Prepares a locally chosen picture for sending by rewriting the ObjectState it is given. onReady
 * reads the EXIF rotation from the original file and sets state 1. It then writes an 80x80-sampled
 * thumbnail and a 1080-bounded copy into the message picture temp directory, and points
 * thumbnailPath and objectPath at those new files. The rotation is read before saveScaled replaces
 * objectPath, so it always describes the original file.
 */
package com.didi.live.helper.media;

import android.graphics.Bitmap;

import com.didi.live.entity.im.chat.core.base.ObjectState;
import com.didi.live.helper.BlurImageCache;
import com.didi.live.util.BitmapUtils;
import com.didi.live.util.FileDirectory;
import com.didi.live.util.Logger;
import com.didi.live.util.StringUtils;

public class LocalPictureCache implements PictureCache {

    @Override
    public void onReady(ObjectState state) {
        state.rotation = BitmapUtils.getExifRotation(state.objectPath);
        state.state = 1;
        generateThumbnail(state);
        saveScaled(state);
    }

    private void generateThumbnail(ObjectState state) {
        // The timestamp is appended after the extension, so thumbnailPath "/d/p.jpg" at millis
        // 12345 gives "blur_p.jpg12345", and each call produces a new name and key.
        String fileName = "blur_" + state.thumbnailPath.substring(state.thumbnailPath.lastIndexOf("/") + 1) + System.currentTimeMillis();
        String key = FileDirectory.getFilePath(FileDirectory.PubDirType.PUB_DIR_MSG_PIC_TEMP, fileName);
        if(BlurImageCache.getInstance().getBitmap(key)==null) {
            Bitmap bitmap = BitmapUtils.decodeSampledFile(state.thumbnailPath, 80, 80);
            // The EXIF rotation is applied to the pixels, so the saved thumbnail is upright
            // without needing EXIF data.
            bitmap = BitmapUtils.rotateBitmap(bitmap, BitmapUtils.getExifRotation(state.thumbnailPath));
            FileDirectory.saveBitmapToFile(FileDirectory.PubDirType.PUB_DIR_MSG_PIC_TEMP, fileName, bitmap, 100);
            BlurImageCache.getInstance().cacheBitmap(key, bitmap);
        }
        // The temp-file path doubles as the BlurImageCache key, so readers can look the bitmap up
        // by thumbnailPath.
        state.thumbnailPath = key;
    }

    private void saveScaled(ObjectState state) {
        // A 1080x1080 request is passed to decodeSampledFile, so the copy saved for upload is
        // decoded downsampled rather than at full size.
        Bitmap bitmap = BitmapUtils.decodeSampledFile(state.objectPath, 1080, 1080);
        String fileName = state.objectPath.substring(state.objectPath.lastIndexOf("/") + 1);
        // The timestamp goes before the extension, so "IMG_1.jpg" at millis 12345 becomes
        // "IMG_1_12345.jpg".
        String uploadFile = StringUtils.stripExtension(fileName) + "_" + System.currentTimeMillis() + "." + StringUtils.getExtension(fileName);
        String filePath = FileDirectory.saveBitmapToFile(FileDirectory.PubDirType.PUB_DIR_MSG_PIC_TEMP, uploadFile, bitmap, 100);
        Logger.debug("saveScaledBitmap-->>filePath: " + filePath);
        state.objectPath = filePath;
    }

}
