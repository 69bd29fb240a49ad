package com.didi.live.ui.adapter;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * A Glide target that turns the loaded GIF bytes into a GifDrawable. The result is applied only if
 * the view's tag still equals this target's tag.
 */
public class GifImageTarget extends com.bumptech.glide.g.b.g<com.bumptech.glide.d.d.d.b_2> {
    private GifImageView imageView;
    private String tag;
    private boolean autoPlay;

    public GifImageTarget(GifImageView imageView, String tag){
        this(imageView, tag, true);
    }
    public GifImageTarget(GifImageView imageView, String tag, boolean autoPlay) {
        this.imageView = imageView;
        this.tag = tag;
        this.autoPlay = autoPlay;
        // Tagging the view here lets a later target that reuses the view replace the tag, so
        // results from stale loads are dropped.
        imageView.setTag(tag);
    }

    @Override
    public void a(com.bumptech.glide.d.d.d.b_2 resource, com.bumptech.glide.g.a.c<? super com.bumptech.glide.d.d.d.b_2> glideAnimation) {
        if (imageView.getTag()!= null && imageView.getTag().equals(tag) && resource != null && resource.d() != null){
            try {
                GifDrawable gifDrawable = new GifDrawable(resource.d());
                imageView.setImageDrawable(gifDrawable);
                // The drawable starts on its own, so when autoPlay is false it is stopped right
                // after it is set.
                if (!autoPlay){
                    gifDrawable.stop();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
