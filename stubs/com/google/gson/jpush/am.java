// Stand-in for a class inside JPush's jar, only so that internal/a/q.java compiles.
package com.google.gson.jpush;

public interface am {
    <T> al<T> a(k gson, com.google.gson.jpush.a.a<T> type);
}
