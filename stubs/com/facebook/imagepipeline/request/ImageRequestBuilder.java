// Stand-in for the Fresco image-pipeline API that the app calls, kept to what it uses (its native decoder can't load here).
package com.facebook.imagepipeline.request;

import android.net.Uri;

/** Stand-in: builds an {@link ImageRequest}. */
public class ImageRequestBuilder {
    private Uri mSourceUri;

    private ImageRequestBuilder() {
    }

    public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
        return new ImageRequestBuilder().setSource(uri);
    }

    public ImageRequestBuilder setSource(Uri uri) {
        if (uri == null) {
            throw new NullPointerException("uri");
        }
        mSourceUri = uri;
        return this;
    }

    public Uri getSourceUri() {
        return mSourceUri;
    }

    public ImageRequest build() {
        return new ImageRequest(this);
    }
}
