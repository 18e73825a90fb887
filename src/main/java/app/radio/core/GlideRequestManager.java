/*
 * Extends Glide's RequestManager so that the builders it creates come back as
 * GlideTypedRequestBuilder and the options it stores become GlideRequestOptions. Callers can then
 * chain the typed methods without casting. as() creates the typed builder; asBitmap, asDrawable
 * and load only narrow what the superclass returns.
 */
package app.radio.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.manager.RequestManagerTreeNode;

public class GlideRequestManager extends RequestManager {
    /**
     * Hands all collaborators to RequestManager, whose glide and context fields as() reads back.
     */
    public GlideRequestManager(Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // Keeps the stored options of the typed subclass, wrapping any other options
    @Override
    protected void setRequestOptions(RequestOptions options) {
        if (options instanceof GlideRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(options));
        }
    }

    /**
     * Every builder this manager creates comes from here, using the manager's own Glide instance
     * and context and the requested resource class.
     */
    @Override
    public <ResourceType> GlideTypedRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new GlideTypedRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    @Override
    public GlideTypedRequestBuilder<Bitmap> asBitmap() {
        // The casts in asBitmap(), asDrawable() and load() hold only while the superclass builds through as().
        return (GlideTypedRequestBuilder) super.asBitmap();
    }

    @Override
    public GlideTypedRequestBuilder<Drawable> asDrawable() {
        return (GlideTypedRequestBuilder) super.asDrawable();
    }

    /**
     * The string is passed unchanged as the model of a Drawable request.
     */
    @Override
    public GlideTypedRequestBuilder<Drawable> load(String str) {
        return (GlideTypedRequestBuilder) super.load(str);
    }
}
