package com.facebook.common.internal;

/** Stand-in (part im) for Fresco's supplier: hands out a value on request. */
public interface Supplier<T> {
    T get();
}
