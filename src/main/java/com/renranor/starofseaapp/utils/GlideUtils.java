/*
 * Loads images into ImageViews through Glide with shared defaults. Each with overload replaces the
 * static requestManager and returns one shared instance, so a load uses whichever manager the most
 * recent with call set; call with right before the load. Every load method runs only on the main
 * thread and otherwise returns without loading. Requests use a 10% thumbnail, source-data disk
 * caching, and placeholder and error images from pics. Some also add a cache signature, a circle
 * or round transform, or a listener that resizes the view once the image arrives.
 */
package com.renranor.starofseaapp.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.bumptech.glide.util.Util;
import com.lc.sky.R;

public class GlideUtils {
    /**
     * Static and shared by all callers, so it holds the Glide manager, and with it the lifecycle,
     * of the last context passed to with.
     */
    private static RequestManager requestManager;
    private static GlideUtils instance;

    public static GlideUtils with(Context context) {
        requestManager = Glide.with(context);
        // Created once on the first with call and reused afterwards; only requestManager changes
        // between calls.
        if (instance == null) {
            instance = new GlideUtils();
        }
        return instance;
    }

    public static GlideUtils with(Activity activity) {
        requestManager = Glide.with(activity);
        if (instance == null) {
            instance = new GlideUtils();
        }
        return instance;
    }

    public static GlideUtils with(FragmentActivity activity) {
        requestManager = Glide.with(activity);
        if (instance == null) {
            instance = new GlideUtils();
        }
        return instance;
    }

    public static GlideUtils with(Fragment fragment) {
        requestManager = Glide.with(fragment);
        if (instance == null) {
            instance = new GlideUtils();
        }
        return instance;
    }

    public static GlideUtils with(androidx.fragment.app.Fragment fragment) {
        // Uses the fragment's activity, so these requests follow the activity's lifecycle rather
        // than the fragment's.
        requestManager = Glide.with(fragment.getActivity());
        if (instance == null) {
            instance = new GlideUtils();
        }
        return instance;
    }


    /**
     * @param imageUrl  图片链接(V)
     * @param imageView 容器(V)
     * @param pics      占位图、加载失败图片(V)
     */
    public <T> void loadIntoImage(T imageUrl, ImageView imageView, int... pics) {
        // Off the main thread the call returns without loading and without any callback.
        if (Util.isOnMainThread()) {//必须在主线程中更新UI
            // pics[0] is the placeholder and pics[1] the error image, each with a default; e.g.
            // loadIntoImage(url, view, R.mipmap.a) shows a while loading and empty_photo on
            // failure. thumbnail(0.1f) shows a tenth-size version first, and SOURCE caches the
            // original data on disk.
            requestManager
                    .load(imageUrl)
                    .thumbnail(0.1f)                            //设置缩略图支持
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存策略
                    .placeholder(pics != null && pics.length > 0 ? pics[0] : R.mipmap.empty_pic_bg)
                    .error(pics != null && pics.length  > 1 ? pics[1] : R.mipmap.empty_photo)
                    .into(imageView);
        }
    }

    /**
     * @param imageUrl  图片链接(V)
     * @param imageView 容器(V)
     * @param signature 防止缓存(V)
     * @param pics      占位图、加载失败图片(V)
     * @param <T>
     */
    public <T> void loadIntoImageRefresh(T imageUrl, ImageView imageView, String signature, int... pics) {
        if (Util.isOnMainThread()) {
            // The signature becomes part of the cache key, so a new string forces a fresh load
            // while the same string reuses the cached image.
            requestManager
                    .load(imageUrl)
                    .thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(pics != null && pics.length > 0 ? pics[0] : R.mipmap.empty_pic_bg)
                    .error(pics != null && pics.length  > 1 ? pics[1] : R.mipmap.empty_photo)
                    .signature(new StringSignature(signature))
                    .into(imageView);
        }
    }

    /**
     * @param mContext  上下文(V)
     * @param imageUrl  图片链接(V)
     * @param imageView 容器(V)
     * @param pics      占位图、加载失败图片(V)
     * @param <T>
     */
    public <T> void loadIntoWithCircle(Context mContext, T imageUrl, ImageView imageView, int... pics) {
        if (Util.isOnMainThread()) {
            // Same request as loadIntoImage with GlideCircleTransform applied to the result.
            requestManager
                    .load(imageUrl)
                    .thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(pics != null && pics.length > 0 ? pics[0] : R.mipmap.empty_pic_bg)
                    .error(pics != null && pics.length  > 1 ? pics[1] : R.mipmap.empty_photo)
                    .transform(new GlideCircleTransform(mContext))
                    .into(imageView);
        }
    }

    /**
     * @param mContext  上下文(V)
     * @param imageUrl  图片链接(V)
     * @param imageView 容器(V)
     * @param pics      占位图、加载失败图片(V)
     * @param <T>
     */
    public <T> void loadIntoWithCircleRefresh(Context mContext, T imageUrl, ImageView imageView, String signature, int... pics) {
        if (Util.isOnMainThread()) {
            // Combines the signature of loadIntoImageRefresh with the circle transform.
            requestManager
                    .load(imageUrl)
                    .thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(pics != null && pics.length > 0 ? pics[0] : R.mipmap.empty_pic_bg)
                    .error(pics != null && pics.length  > 1 ? pics[1] : R.mipmap.empty_photo)
                    .signature(new StringSignature(signature))
                    .transform(new GlideCircleTransform(mContext))
                    .into(imageView);
        }
    }

    /**
     * @param mContext  上下文(V)
     * @param imageUrl  图片链接(V)
     * @param imageView 容器(V)
     * @param pics      占位图、加载失败图片(V)
     * @param <T>
     */
    public <T> void loadIntoWithRound(Context mContext, int dp, T imageUrl, ImageView imageView, int... pics) {
        if (Util.isOnMainThread()) {
            // dp goes to GlideRoundTransform; dp comes before imageUrl in the parameters.
            requestManager
                    .load(imageUrl)
                    .thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(pics != null && pics.length > 0 ? pics[0] : R.mipmap.empty_pic_bg)
                    .error(pics != null && pics.length  > 1 ? pics[1] : R.mipmap.empty_photo)
                    .transform(new GlideRoundTransform(mContext, dp))
                    .into(imageView);
        }
    }

    /**
     * 填充ImageView高度/宽度
     *
     * @param imageUrl  地址
     * @param imageView 容器
     * @param pics      占位图、加载失败图片(V)
     */
    public void loadIntoUseFitWidth(final String imageUrl, final ImageView imageView, int... pics) {
        if (Util.isOnMainThread()) {//必须在主线程中更新UI
            // The listener sets the view's height from the image's aspect ratio once the image is
            // ready, then lets Glide display it.
            requestManager.load(imageUrl)
                    .thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            if (imageView == null) {
                                return false;
                            }
                            // FIT_XY stretches the image to fill the box, which the height below
                            // sizes to match the image's proportions.
                            if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            // Content width over image width gives the scale; e.g. a view width of
                            // 1080 without padding and a 540x300 image give scale 2.0 and a height
                            // of 600 plus vertical padding. A view not yet laid out has width 0,
                            // so its height becomes the vertical padding alone.
                            int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                            float scale = (float) vw / (float) resource.getIntrinsicWidth();
                            int vh = Math.round(resource.getIntrinsicHeight() * scale) + imageView.getPaddingTop() + imageView.getPaddingBottom();
                            params.height = vh;
                            imageView.setLayoutParams(params);
                            // Returning false lets Glide go on and set the drawable on the target;
                            // true would skip that.
                            return false;
                        }
                    })
                    .placeholder(pics != null && pics.length > 0 ? pics[0] : R.mipmap.empty_pic_bg)
                    .error(pics != null && pics.length  > 1 ? pics[1] : R.mipmap.empty_photo)
                    .into(imageView);
        }
    }

    /**
     * 填充ImageView正方形（高度和宽度保持一致）
     *
     * @param imageUrl  地址
     * @param imageView 容器
     * @param pics      占位图、加载失败图片(V)
     */
    public void loadIntoWithSquare(final String imageUrl, final ImageView imageView, int... pics) {
        if (Util.isOnMainThread()) {//必须在主线程中更新UI
            // Unlike loadIntoUseFitWidth, this request has no thumbnail.
            requestManager.load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            if (imageView == null) {
                                return false;
                            }
                            if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            // Height is the content width plus vertical padding; e.g. width 300
                            // with 10 px side padding and 5 px top and bottom gives 280 + 10 =
                            // 290.
                            int vh = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight() + imageView.getPaddingTop() + imageView.getPaddingBottom();
                            params.height = vh;
                            imageView.setLayoutParams(params);
                            return false;
                        }
                    })
                    .placeholder(pics != null && pics.length > 0 ? pics[0] : R.mipmap.empty_pic_bg)
                    .error(pics != null && pics.length  > 1 ? pics[1] : R.mipmap.empty_photo)
                    .into(imageView);
        }
    }

}
