// Stand-in for a class inside JPush's jar, only so that internal/a/q.java compiles.
package com.google.gson.jpush.a;

import java.lang.reflect.Type;

public class a<T> {
    public Class<? super T> a() {
        return null;
    }

    public Type b() {
        return null;
    }

    public static a<?> a(Type type) {
        return null;
    }
}
