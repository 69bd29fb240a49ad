/*
 * A Glide target that receives a decoded GIF and rebuilds it from its raw bytes as a
 * pl.droidsonroids GifDrawable for a GifImageView. The tag written in the constructor is checked
 * again on arrival, so a view already reused for another load ignores the stale result.
 */
package com.didi.live.ui.adapter;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifImageTarget extends com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.gif.GifDrawable> {
    private GifImageView imageView;
    private String tag;
    private boolean autoPlay;

    public GifImageTarget(GifImageView imageView, String tag){
        // Defaults to starting playback as soon as the GIF is shown.
        this(imageView, tag, true);
    }
    public GifImageTarget(GifImageView imageView, String tag, boolean autoPlay) {
        this.imageView = imageView;
        this.tag = tag;
        this.autoPlay = autoPlay;
        // A later target built for the same view replaces this tag, which makes the check in
        // onResourceReady drop this result.
        imageView.setTag(tag);
    }

    @Override
    public void onResourceReady(com.bumptech.glide.load.resource.gif.GifDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.gif.GifDrawable> glideAnimation) {
        if (imageView.getTag()!= null && imageView.getTag().equals(tag) && resource != null && resource.getData() != null){
            try {
                GifDrawable gifDrawable = new GifDrawable(resource.getData());
                imageView.setImageDrawable(gifDrawable);
                if (!autoPlay){
                    // The drawable is already on screen; stopping it leaves a still frame instead
                    // of an animation.
                    gifDrawable.stop();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
