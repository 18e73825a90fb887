/*
 * Narrows RequestBuilder's chainable methods to this generic subclass, so a request created
 * through GlideRequestManager keeps its typed methods from as() through load() and the option
 * setters. Each override delegates to RequestBuilder and casts the result. The transcode type
 * chosen in as() carries through every step. Any RequestBuilder method not overridden here returns
 * the plain RequestBuilder type and ends the typed chain.
 */
package app.radio.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * TranscodeType is the class of the final loaded resource, fixed when the builder is created. The
 * generic part of each cast below is unchecked, so only the raw class is verified at runtime.
 */
public class GlideTypedRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private, so this class cannot be constructed outside this package;
     * GlideRequestManager.as() creates it.
     */
    GlideTypedRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The listener must accept this builder's TranscodeType, so a listener typed for another
     * resource does not compile.
     */
    @Override
    public GlideTypedRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    /**
     * Accepts any BaseRequestOptions, including GlideRequestOptions, and merges it into this
     * builder's options.
     */
    @Override
    public GlideTypedRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.apply(options);
    }

    /**
     * The cast holds only while the superclass copy keeps this runtime class.
     */
    @Override
    public GlideTypedRequestBuilder<TranscodeType> clone() {
        return (GlideTypedRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> error(int resourceId) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    /**
     * Models that are not strings at compile time go through this overload; a String argument
     * selects the overload below.
     */
    @Override
    public GlideTypedRequestBuilder<TranscodeType> load(Object model) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> load(String model) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (GlideTypedRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> optionalCenterInside() {
        return (GlideTypedRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (GlideTypedRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> optionalFitCenter() {
        return (GlideTypedRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    /**
     * Also present on GlideRequestOptions, so the same setting can be made here directly or
     * through options passed to apply().
     */
    @Override
    public GlideTypedRequestBuilder<TranscodeType> override(int width, int height) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> priority(Priority priority) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.priority(priority);
    }

    /**
     * Y ties value to the option's declared type, so set(option, value) rejects a mismatched value
     * at compile time.
     */
    @Override
    public <Y> GlideTypedRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> signature(Key key) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.signature(key);
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> sizeMultiplier(float multiplier) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.sizeMultiplier(multiplier);
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
    }

    /**
     * Only the Bitmap transformation overload is narrowed; other transform overloads still return
     * RequestBuilder.
     */
    @Override
    public GlideTypedRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    /**
     * Last of the narrowed setters; a new setter needs a matching override here to keep the chain
     * typed.
     */
    @Override
    public GlideTypedRequestBuilder<TranscodeType> useAnimationPool(boolean enabled) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.useAnimationPool(enabled);
    }
}
