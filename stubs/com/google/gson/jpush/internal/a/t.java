// Stand-in for a class inside JPush's jar, only so that internal/a/q.java compiles.
package com.google.gson.jpush.internal.a;

abstract class t {
    final String g;

    t(String g) {
        this.g = g;
    }
}
