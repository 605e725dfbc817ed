// Stand-in for the Fresco image-pipeline API that the app calls, kept to what it uses (its native decoder can't load here).
package com.facebook.imagepipeline.request;

import android.net.Uri;

/** Stand-in: a request for the image at one URI. */
public class ImageRequest {
    private final Uri mSourceUri;

    protected ImageRequest(ImageRequestBuilder builder) {
        mSourceUri = builder.getSourceUri();
    }

    public Uri getSourceUri() {
        return mSourceUri;
    }

    public static ImageRequest fromUri(Uri uri) {
        return uri == null ? null : ImageRequestBuilder.newBuilderWithSource(uri).build();
    }
}
