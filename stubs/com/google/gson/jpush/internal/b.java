// Stand-in for a class inside JPush's jar, only so that internal/a/q.java compiles.
package com.google.gson.jpush.internal;

import java.lang.reflect.Type;

public class b {
    public static Type a(Type context, Class<?> raw, Type toResolve) {
        return null;
    }
}
