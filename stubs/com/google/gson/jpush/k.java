// Stand-in for a class inside JPush's jar, only so that internal/a/q.java compiles.
package com.google.gson.jpush;

public class k {
    public <T> al<T> a(com.google.gson.jpush.a.a<T> type) {
        return null;
    }
}
