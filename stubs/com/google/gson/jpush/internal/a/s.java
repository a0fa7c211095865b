// Stand-in for a class inside JPush's jar, only so that internal/a/q.java compiles.
package com.google.gson.jpush.internal.a;

import java.util.Map;

final class s<T> extends com.google.gson.jpush.al<T> {
    s(Object constructor, Map<String, t> fields, byte unused) {
    }
}
