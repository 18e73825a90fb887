package app.radio.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import r2.q_2;

/**
 * Hands out GlideTypedRequestBuilder and keeps GlideRequestOptions as the stored options type.
 */
public class GlideRequestManager extends RequestManager {
    public GlideRequestManager(Glide glide, r2.l_2 lifecycle, q_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // Keeps the stored options of the typed subclass, wrapping any other options
    @Override
    protected void u(u2.f_2 options) {
        if (options instanceof GlideRequestOptions) {
            super.u(options);
        } else {
            super.u(new GlideRequestOptions().a(options));
        }
    }

    @Override
    public <ResourceType> GlideTypedRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Every typed builder from this manager is created here.
        return new GlideTypedRequestBuilder<>(this.a, this, resourceClass, this.b);
    }

    @Override
    public GlideTypedRequestBuilder<Bitmap> j() {
        // The casts in j(), k() and load() hold only while the superclass builds through as().
        return (GlideTypedRequestBuilder) super.j();
    }

    @Override
    public GlideTypedRequestBuilder<Drawable> k() {
        return (GlideTypedRequestBuilder) super.k();
    }

    @Override
    public GlideTypedRequestBuilder<Drawable> load(String str) {
        return (GlideTypedRequestBuilder) super.load(str);
    }
}
