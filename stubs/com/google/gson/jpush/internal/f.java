// Stand-in for a class inside JPush's jar, only so that internal/a/q.java compiles.
package com.google.gson.jpush.internal;

public class f {
    public Object a(com.google.gson.jpush.a.a<?> type) {
        return null;
    }
}
