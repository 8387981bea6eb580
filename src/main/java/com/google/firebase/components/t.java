/*
 * Lazily obtains a value from a wrapped provider once and caches it, or holds a value given
 * directly to the constructor.
 */
package com.google.firebase.components;

import androidx.annotation.p0;
import androidx.annotation.x0;

import b.a.d.r.a_2;

@p0(p0.a_2.LIBRARY)
public class t<T> implements a_2<T> {

    /**
     * Marks a value not yet computed. A null returned by the provider is cached like any other
     * value.
     */
    private static final Object c = new Object();
    private volatile Object a = c;
    private volatile a_2<T> b;

    public t(a_2<T> provider) {
        this.b = provider;
    }

    t(T value) {
        this.a = value;
    }

    @x0
    boolean a() {
        return a != c;
    }

    // Computes the value once under double-checked locking and then drops the provider.
    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Object result = a;
        if (result == c) {
            synchronized (this) {
                result = a;
                if (result == c) {
                    a = result = b.get();
                    b = null;
                }
            }
        }
        return (T) result;
    }
}
