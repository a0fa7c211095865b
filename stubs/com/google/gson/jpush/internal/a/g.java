// Stand-in for a class inside JPush's jar, only so that internal/a/q.java compiles.
package com.google.gson.jpush.internal.a;

final class g {
    static com.google.gson.jpush.al<?> a(com.google.gson.jpush.internal.f constructors, com.google.gson.jpush.k context,
                                        com.google.gson.jpush.a.a<?> type, com.google.gson.jpush.annotations.b annotation) {
        return null;
    }
}
