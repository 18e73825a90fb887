package app.radio.core;

import android.graphics.Bitmap;

import c2.l_2;

import com.bumptech.glide.Priority;

import e2.j_2;

/**
 * Narrows the return type of each chained option method to this class, so chains keep the subclass
 * type. Every override only casts the superclass result and adds no behaviour.
 */
public final class GlideRequestOptions extends u2.f_2 {

    @Override
    public GlideRequestOptions M() {
        // The casts hold only while the superclass returns an instance of this class from these
        // methods.
        return (GlideRequestOptions) super.M();
    }

    @Override
    public GlideRequestOptions N() {
        return (GlideRequestOptions) super.N();
    }

    @Override
    public GlideRequestOptions P() {
        return (GlideRequestOptions) super.P();
    }

    @Override
    public GlideRequestOptions Q() {
        return (GlideRequestOptions) super.Q();
    }

    @Override
    public GlideRequestOptions T(int width, int height) {
        return (GlideRequestOptions) super.T(width, height);
    }

    @Override
    public GlideRequestOptions U(int resourceId) {
        return (GlideRequestOptions) super.U(resourceId);
    }

    @Override
    public GlideRequestOptions V(Priority priority) {
        return (GlideRequestOptions) super.V(priority);
    }

    @Override
    public <Y> GlideRequestOptions Z(c2.g_2<Y> option, Y value) {
        return (GlideRequestOptions) super.Z(option, value);
    }

    @Override
    public GlideRequestOptions a0(c2.f_2 key) {
        return (GlideRequestOptions) super.a0(key);
    }

    @Override
    public GlideRequestOptions b0(float multiplier) {
        return (GlideRequestOptions) super.b0(multiplier);
    }

    @Override
    public GlideRequestOptions c0(boolean skip) {
        return (GlideRequestOptions) super.c0(skip);
    }

    @Override
    public GlideRequestOptions d0(l_2<Bitmap> transformation) {
        return (GlideRequestOptions) super.d0(transformation);
    }

    @Override
    public GlideRequestOptions i0(boolean enabled) {
        return (GlideRequestOptions) super.i0(enabled);
    }

    @Override
    public GlideRequestOptions a(u2.a_2<?> options) {
        // The argument may be any options type, while the result is still cast to this class.
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    public GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public GlideRequestOptions clone() {
        // The cast relies on super.clone() keeping the runtime class.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions e(Class<?> resourceClass) {
        return (GlideRequestOptions) super.e(resourceClass);
    }

    @Override
    public GlideRequestOptions f(j_2 strategy) {
        return (GlideRequestOptions) super.f(strategy);
    }

    @Override
    public GlideRequestOptions g(l2.l_2 strategy) {
        return (GlideRequestOptions) super.g(strategy);
    }

    @Override
    public GlideRequestOptions h(int resourceId) {
        return (GlideRequestOptions) super.h(resourceId);
    }
}
