package app.radio.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import e2.j_2;

/**
 * Narrows every chained builder method to this class so that callers keep the typed builder
 * through a chain. Each override only casts the superclass result and adds no behaviour.
 */
public class GlideTypedRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private, so instances are created only inside this package, as
     * GlideRequestManager.as does.
     */
    GlideTypedRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> j0(u2.e_2<TranscodeType> requestListener) {
        // The listener type matches TranscodeType, so a listener for another resource type does
        // not compile here.
        return (GlideTypedRequestBuilder<TranscodeType>) super.j0(requestListener);
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> a(u2.a_2<?> options) {
        // Options of any type are accepted, while the result keeps this builder's TranscodeType.
        return (GlideTypedRequestBuilder<TranscodeType>) super.a(options);
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> clone() {
        // The cast relies on super.clone() keeping the runtime class and TranscodeType.
        return (GlideTypedRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> e(Class<?> resourceClass) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.e(resourceClass);
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> f(j_2 strategy) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.f(strategy);
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> g(l2.l_2 strategy) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.g(strategy);
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> h(int resourceId) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.h(resourceId);
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> y0(Object model) {
        // Both the Object and String load overloads are narrowed, so neither loses the typed
        // builder.
        return (GlideTypedRequestBuilder<TranscodeType>) super.y0(model);
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> load(String model) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> M() {
        return (GlideTypedRequestBuilder<TranscodeType>) super.M();
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> N() {
        return (GlideTypedRequestBuilder<TranscodeType>) super.N();
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> P() {
        return (GlideTypedRequestBuilder<TranscodeType>) super.P();
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> Q() {
        return (GlideTypedRequestBuilder<TranscodeType>) super.Q();
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> T(int width, int height) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.T(width, height);
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> U(int resourceId) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.U(resourceId);
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> V(Priority priority) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.V(priority);
    }

    @Override
    public <Y> GlideTypedRequestBuilder<TranscodeType> Z(c2.g_2<Y> option, Y value) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.Z(option, value);
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> a0(c2.f_2 key) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.a0(key);
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> b0(float multiplier) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.b0(multiplier);
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> c0(boolean skip) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.c0(skip);
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> d0(c2.l_2<Bitmap> transformation) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.d0(transformation);
    }

    @Override
    public GlideTypedRequestBuilder<TranscodeType> i0(boolean enabled) {
        return (GlideTypedRequestBuilder<TranscodeType>) super.i0(enabled);
    }
}
