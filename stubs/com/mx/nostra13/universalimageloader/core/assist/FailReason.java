// Stand-in for the kit's relocated copy of Universal Image Loader (com.mx.nostra13): hands on to the
// served com.nostra13 Universal Image Loader 1.9.5.
package com.mx.nostra13.universalimageloader.core.assist;

/** Why an image failed to load (the served loader's reason, re-typed). */
public class FailReason {

    public enum FailType {
        IO_ERROR, DECODING_ERROR, NETWORK_DENIED, OUT_OF_MEMORY, UNKNOWN
    }

    private final FailType type;
    private final Throwable cause;

    public FailReason(FailType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    public FailType getType() {
        return type;
    }

    public Throwable getCause() {
        return cause;
    }

    static FailReason from(com.nostra13.universalimageloader.core.assist.FailReason r) {
        FailType t;
        try {
            // Maps by constant name. A served type with no same-named constant here, or a null
            // type, becomes UNKNOWN.
            t = FailType.valueOf(r.getType().name());
        } catch (Exception e) {
            t = FailType.UNKNOWN;
        }
        return new FailReason(t, r.getCause());
    }

    /** Adapter from the served loader's listener to this package's one. */
    public static com.nostra13.universalimageloader.core.listener.ImageLoadingListener wrap(
            final com.mx.nostra13.universalimageloader.core.listener.ImageLoadingListener l) {
        if (l == null) {
            return null;
        }
        return new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, android.view.View view) {
                l.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, android.view.View view,
                                        com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                l.onLoadingFailed(imageUri, view, from(failReason));
            }

            @Override
            public void onLoadingComplete(String imageUri, android.view.View view, android.graphics.Bitmap loadedImage) {
                l.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, android.view.View view) {
                l.onLoadingCancelled(imageUri, view);
            }
        };
    }
}
