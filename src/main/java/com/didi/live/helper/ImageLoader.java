/*
 * Builds Glide requests that load URLs, Uris or resource ids into YzImageView and shape each image
 * to the view's circle or rounded-corner settings. Most overloads funnel into loadImageFull, then
 * loadImageConfigured, then applyRequestOptions, while resource ids go through loadResourceSized.
 * Throughout, -1 means "not set" for sizes, placeholder and animation. An empty URI, or the text
 * "null" in any case, shows a placeholder resource instead of a download. Requests for views whose
 * Activity is not in YzApplication.activityStack are skipped.
 */
package com.didi.live.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.didi.live.R;
import com.didi.live.YzApplication;
import com.didi.live.ui.view.CircleBitmapDrawable;
import com.didi.live.ui.view.CircleCropTransformation;
import com.didi.live.ui.view.RoundedCornersTransformation;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.surface_animation.util.DimensionUtil;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class ImageLoader {

    /**
     * YzImageView可设置圆角和是不是圆
     *
     * @param yzImageView 需要加载图片的YzImageView
     * @param uri         url
     */
    public static void loadAvatar(YzImageView yzImageView, String uri) {
        // A -1 placeholder means none is given, so applyRequestOptions falls back to the view's
        // own placeholder bitmap if it has one.
        loadAvatarWithPlaceholder(yzImageView, uri, -1);
    }

    public static void loadAvatarWithPlaceholder(YzImageView yzImageView, String uri, int resId) {
        // For an empty or "null" URI the face placeholder is shown at its natural size, because -1
        // sizes skip the override.
        if (!TextUtils.isEmpty(uri) && !"null".equalsIgnoreCase(uri)) {
            loadImageFull(uri, yzImageView, -1, -1, resId, null);
        } else {
            loadResourceSized(R.mipmap.icon_placeholder_face, yzImageView, -1, -1);
        }
    }

    public static void loadAvatarWithCallback(YzImageView yzImageView, String uri, com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> listener) {
        loadImageSizedWithCallback(uri, yzImageView, -1, -1, listener);
    }

    public static void loadSmallAvatar(YzImageView yzImageView, String urlStr, int resPlaceHolder) {
        loadSmallAvatarWithCallback(yzImageView, urlStr, resPlaceHolder, null);
    }

    public static void loadSmallAvatarWithCallback(YzImageView yzImageView, String urlStr, int resPlaceHolder, com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> listener) {
        // Decodes at a 50dp square converted to pixels, so the bitmap is no larger than a small
        // avatar needs.
        loadImageFull(urlStr, yzImageView, DimensionUtil.dpToPx(yzImageView.getContext(), 50.0F), DimensionUtil.dpToPx(yzImageView.getContext(), 50.0F), resPlaceHolder, listener);
    }

    public static void loadDefaultAvatar(YzImageView yzImageView, String urlStr) {
        loadSmallAvatar(yzImageView, urlStr, R.mipmap.icon_placeholder_face);
    }

    public static void loadDefaultAvatarWithCallback(YzImageView yzImageView, String urlStr, com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> listener) {
        loadSmallAvatarWithCallback(yzImageView, urlStr, R.mipmap.icon_placeholder_face, listener);
    }

    public static void loadImageIntoTarget(Context context, String url, com.bumptech.glide.request.target.SimpleTarget<?> target) {
        loadImageIntoTargetWithPlaceholder(context, url, -1, target);
    }

    public static void loadImageIntoTargetWithPlaceholder(Context context, String url, int resId, com.bumptech.glide.request.target.SimpleTarget<?> target) {

        // Uses the given context rather than a view's, so no activity check happens here. ALL
        // caches both the original and the resized result on disk.
        DrawableTypeRequest<String> requestBuilder = Glide.with(context).load(url);
        if (resId != -1) {
            requestBuilder.placeholder(resId);
        }
        requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        requestBuilder.into((com.bumptech.glide.request.target.Target) target);

    }

    public static void loadAvatarWithAnimationFlag(YzImageView yzImageView, String imageUri, boolean animationFlag) {
        loadAvatarWithAnimationFlagAndPlaceholder(yzImageView, imageUri, -1, animationFlag);
    }

    public static void loadAvatarWithAnimationFlagAndPlaceholder(YzImageView yzImageView, String imageUri, int resId, boolean animationFlag) {

        DrawableTypeRequest<String> requestBuilder = Glide.with(yzImageView.getContext()).load(imageUri);
        // The drawable request decodes a GIF or a still picture, so only the flag off needs the
        // bitmap request; SOURCE caching keeps the original bytes for the listener's GIF path.
        com.bumptech.glide.GenericRequestBuilder typedBuilder = requestBuilder;
        if (!animationFlag) {
            typedBuilder = requestBuilder.asBitmap();
        }
        if (resId != -1) {
            typedBuilder.placeholder(resId);
        }
        if (animationFlag) {
            // The listener tags the view with imageUri when it is built, so if the view is reused
            // for a newer request, only that newer URI's result is shown.
            typedBuilder.listener(new ImageRequestListener(imageUri, yzImageView));
        }
        typedBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
        typedBuilder.into(yzImageView);

    }

    public static void loadAvatarSourceWithCallback(YzImageView yzImageView, String imageUri, int resId, com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> listener) {
        // Loads straight into the view without the activity check and without the view's circle or
        // corner settings; SOURCE keeps only the original bytes on disk.
        DrawableTypeRequest<String> requestBuilder = Glide.with(yzImageView.getContext()).load(imageUri);
        requestBuilder.asGif();
        requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
        if (listener != null) {
            requestBuilder.listener(listener);
        }
        if (resId != -1) {
            requestBuilder.placeholder(resId);
        }
        requestBuilder.into(yzImageView);
    }

    public static void loadSizedImage(YzImageView yzImageView, String uri, int resId) {
        // The image is decoded at 200 by 200 pixels whatever the view's size.
        loadImageWithPlaceholder(uri, yzImageView, resId, 200, 200);
    }

    public static void loadResourceAvatar(YzImageView yzImageView, Integer resId) {
        loadResourceSized(resId, yzImageView, 200, 200);
    }

    public static void loadUriImage(Uri uri, YzImageView yzImageView, int targetWidth, int targetHeight) {
        loadUriImageWithCallback(uri, yzImageView, targetWidth, targetHeight, null);
    }

    public static void loadUriImageWithCallback(Uri uri, YzImageView yzImageView, int targetWidth, int targetHeight, com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> listener) {
        loadImageSizedWithCallback(uri.getPath(), yzImageView, targetWidth, targetHeight, listener);
    }

    public static void loadImageWithPlaceholder(String uriStr, YzImageView yzImageView, int resPlaceHolder, int maxWidth, int maxHeight) {
        if (!TextUtils.isEmpty(uriStr) && !"null".equalsIgnoreCase(uriStr)) {
            // A valid URI downloads with the face placeholder, while an empty or "null" one shows
            // the face resource at the given size.
            loadImageFull(uriStr, yzImageView, maxWidth, maxHeight, R.mipmap.icon_placeholder_face, null);
        } else {
            loadResourceSized(R.mipmap.icon_placeholder_face, yzImageView, maxWidth, maxHeight);
        }
    }

    public static void loadImageSizedWithCallback(String uriStr, YzImageView yzImageView, int maxWidth, int maxHeight, com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> listener) {
        loadImageFull(uriStr, yzImageView, maxWidth, maxHeight, -1, listener);
    }

    public static void loadImageSized(String uriStr, YzImageView yzImageView, int maxWidth, int maxHeight) {
        loadImageFull(uriStr, yzImageView, maxWidth, maxHeight, -1, null);
    }

    public static void loadImageSizedWithPlaceholder(String uriStr, YzImageView yzImageView, int maxWidth, int maxHeight, int resId) {
        loadImageFull(uriStr, yzImageView, maxWidth, maxHeight, resId, null);
    }

    public static void loadImageFull(String uriStr, YzImageView yzImageView, int maxWidth, int maxHeight, int resId, com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> listener) {
        // A bitmapConfig of -1 skips animate(), and true keeps Glide's default animation.
        loadImageConfigured(uriStr, yzImageView, maxWidth, maxHeight, resId, listener, -1, true);
    }

    public static void loadImageWithBitmapOptions(String uriStr, YzImageView yzImageView, int maxWidth, int maxHeight, int resId, int bitmapConfig, boolean uncertainScaleImageFlag) {
        loadImageConfigured(uriStr, yzImageView, maxWidth, maxHeight, resId, null, bitmapConfig, uncertainScaleImageFlag);
    }

    public static void loadImageConfigured(String uriStr, YzImageView yzImageView, int maxWidth, int maxHeight, int resId, com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> listener, int bitmapConfig, boolean uncertainScaleImageFlag) {


        if (!TextUtils.isEmpty(uriStr) && !"null".equalsIgnoreCase(uriStr)) {

            // A view inside an Activity that is not in YzApplication.activityStack gets no request
            // at all and keeps whatever it showed; views with any other context always load.
            if (yzImageView.getContext() instanceof Activity) {
                Activity activity = (Activity) yzImageView.getContext();
                if (YzApplication.activityStack.contains(activity)) {
                    DrawableTypeRequest<String> requestBuilder = Glide.with(yzImageView.getContext()).load(uriStr);

                    if (listener != null) {
                        requestBuilder.listener(listener);
                    }
                    applyRequestOptions(requestBuilder, yzImageView, maxWidth, maxHeight, resId, bitmapConfig, uncertainScaleImageFlag);
                }
            } else {

                DrawableTypeRequest<String> requestBuilder = Glide.with(yzImageView.getContext()).load(uriStr);

                if (listener != null) {
                    requestBuilder.listener(listener);
                }
                applyRequestOptions(requestBuilder, yzImageView, maxWidth, maxHeight, resId, bitmapConfig, uncertainScaleImageFlag);
            }

        } else {
            // Empty or "null" URIs show the generic placeholder through loadResourceSized, which
            // itself loads only for an Activity in activityStack.
            loadResourceSized(R.mipmap.icon_placeholder, yzImageView, maxWidth, maxHeight);
        }
    }

    public static void loadResourceSized(Integer resId, final YzImageView yzImageView, int overrideWidth, int overrideHeight) {

        /**
         * 加载drawable，如果YzImageView是圆角或圆形的，则加载圆角或圆形drawable
         */

        if (yzImageView.getContext() instanceof Activity) {
            Activity activity = (Activity) yzImageView.getContext();
            if (YzApplication.activityStack.contains(activity)) {
                DrawableTypeRequest<Integer> requestBuilder = Glide.with(yzImageView.getContext()).load(resId);
                // A -1 in either dimension skips the override, so the resource decodes at its own
                // size.
                if (overrideWidth != -1 && overrideHeight != -1) {
                    requestBuilder.override(overrideWidth, overrideHeight);
                }

                if (yzImageView.isCircle() || yzImageView.getRoundRadius() > 0) {
                    // Shaped views decode to a center-cropped bitmap wrapped in a
                    // RoundedBitmapDrawable, made circular if isCircle and otherwise given the
                    // view's corner radius; the circle wins when both are set.
                    requestBuilder.asBitmap().centerCrop().into(new com.bumptech.glide.request.target.BitmapImageViewTarget(yzImageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(yzImageView.getContext().getResources(), resource);
                            if (yzImageView.isCircle()) {
                                circularBitmapDrawable.setCircular(true);
                            } else {
                                circularBitmapDrawable.setCornerRadius(yzImageView.getRoundRadius());
                            }
                            yzImageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });
                } else {
                    requestBuilder.into(yzImageView);
                }
            }
        }

    }

    private static void applyRequestOptions(DrawableTypeRequest requestBuilder, YzImageView yzImageView, int maxWidth, int maxHeight, int resId, int bitmapConfig, boolean uncertainScaleImageFlag) {

        // The order of transformations matters: CenterCrop first fills the target size, then the
        // circle or corner cut is applied to the cropped bitmap. Without the CENTER_CROP scale
        // type only the shape is applied. A plain view, not a circle and with radius 0, gets no
        // transformation.
        if ((yzImageView.isCircle() || yzImageView.getRoundRadius() > 0) && yzImageView.getActualImageScaleType() == ImageView.ScaleType.CENTER_CROP) {
            if (yzImageView.isCircle()) {
                requestBuilder.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(yzImageView
                        .getContext()), new CircleCropTransformation(yzImageView.getContext())});
            } else {
                requestBuilder.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(yzImageView
                        .getContext()), new RoundedCornersTransformation(yzImageView.getContext(), yzImageView.getRoundRadius())});
            }
        } else {
            if (yzImageView.isCircle()) {
                requestBuilder.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleCropTransformation(yzImageView.getContext())});
            } else if (yzImageView.getRoundRadius() > 0) {
                requestBuilder.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransformation(yzImageView.getContext(), yzImageView.getRoundRadius())});
            }
        }

        // Both sizes must be set: 200 and -1 load without any override.
        if (maxWidth != -1 && maxHeight != -1) {
            requestBuilder.override(maxWidth, maxHeight);
        }

        // On circle views a supplied placeholder is replaced by a fixed circle placeholder.
        // Without a supplied one, the view's own placeholder bitmap is used, wrapped as a circle
        // drawable for circle views; with neither, no placeholder is set.
        if (resId != -1) {
            if (yzImageView.isCircle()) {
                requestBuilder.placeholder(R.mipmap.default_place_holder_circel);
            } else {
                requestBuilder.placeholder(resId);
            }
        } else if (yzImageView.getPlaceHolderBitmap() != null) {
            if (yzImageView.isCircle()) {
                requestBuilder.placeholder(new CircleBitmapDrawable(yzImageView.getPlaceHolderBitmap()));
            } else {
                requestBuilder.placeholder(new BitmapDrawable(yzImageView.getPlaceHolderBitmap()));
            }
        }

        if (bitmapConfig != -1) {
            // When not -1, bitmapConfig is handed to animate() as its argument.
            requestBuilder.animate(bitmapConfig);
        }

        if (!uncertainScaleImageFlag) {
            // Applied after animate(), so a false flag turns animation off even if one was set
            // just above.
            requestBuilder.dontAnimate();
        }
        // ALL keeps both the original and the transformed result on disk.
        requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        requestBuilder.into(yzImageView);

    }

    /**
     * Displays results for animated avatar loads itself and drops results meant for a URI the view
     * no longer shows.
     */
    private static class ImageRequestListener implements com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> {

        private String url;
        private ImageView target;

        public ImageRequestListener(String url, ImageView target) {
            this.url = url;
            this.target = target;
            // The URI is stored under a fixed tag key; a later listener on the same view
            // overwrites it, which marks this one stale.
            target.setTag(67108864, url);
        }

        @Override
        public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
            // Returning false lets Glide handle the failure itself.
            return false;
        }

        @Override
        public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            // A stale result is ignored, and because true is returned below, Glide does not set it
            // either, so the view keeps showing its current content.
            if (this.target.getTag(67108864).equals(url)) {
                if (resource instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
                    try {
                        // The raw GIF bytes from Glide are decoded again by the
                        // android-gif-drawable GifDrawable, which is then started explicitly. An
                        // IOException is only printed, and the view keeps its previous content.
                        byte[] bytes = ((com.bumptech.glide.load.resource.gif.GifDrawable) resource).getData();

                        GifDrawable gifDrawable = new GifDrawable(bytes);
                        gifDrawable.setLoopCount(65535);
                        this.target.setImageDrawable(gifDrawable);

                        gifDrawable.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    this.target.setImageDrawable(resource);
                }
            }

            // Returning true in every case stops Glide from setting the resource on the target
            // itself.
            return true;

        }
    }

}
