// Stand-in for a class inside JPush's jar, only so that internal/a/q.java compiles.
package com.google.gson.jpush.internal;

import java.lang.reflect.Field;

public class s {
    public boolean a(Class<?> c, boolean serialize) {
        return false;
    }

    public boolean a(Field f, boolean serialize) {
        return false;
    }
}
