/*
 * Draws a sprite whose image is chosen per frame. frameIndex picks a path from framePaths, and
 * loadBitmap resolves that path through the shared memory cache, decoding from assets only on a
 * miss. Callers fill the path list first, then set the frame index before each draw.
 */
package com.didi.live.surface_animation.base;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.didi.live.surface_animation.util.AssetBitmapLoader;
import com.didi.live.surface_animation.util.MemoryBitmapCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 帧精灵,按当前帧的路径加载bitmap并缓存
 */
public class FrameSprite extends Sprite {

    /** 每帧的动画数据的存放路径 */
    protected List<String> framePaths = new ArrayList<String>();


    public FrameSprite() {
    }

    public FrameSprite(float x, float y) {
        super(x, y);
    }

    public void setFramePaths(List<String> framePaths) {
        this.framePaths.clear();
        this.framePaths.addAll(framePaths);
    }

    public void addFramePath(String framePath) {
        this.framePaths.add(framePath);
    }

    @Override
    public Bitmap loadBitmap() {
        Bitmap ret = null;
        // frameIndex must be a valid index into framePaths, or get throws. An empty or null path
        // yields a null bitmap, which Sprite.draw skips.
        if (!TextUtils.isEmpty(framePaths.get(frameIndex))) {
            String path = framePaths.get(frameIndex);
            MemoryBitmapCache memBitmapCache = MemoryBitmapCache.getInstance();
            Bitmap bitmap = memBitmapCache.get(path);
            if (bitmap == null) {
                bitmap = AssetBitmapLoader.loadAsset(path);
                // A failed decode is not cached, so the next call for the same path tries the
                // asset again.
                if (bitmap != null) {
                    memBitmapCache.put(path, bitmap);
                }
            }
            ret = bitmap;
        }

        return ret;
    }


}
