// Stand-in for the Fresco image-pipeline API that the app calls, kept to what it uses (its native decoder can't load here).
package com.facebook.common.internal;

/** Stand-in for Fresco's supplier: hands out a value on request. */
public interface Supplier<T> {
    T get();
}
