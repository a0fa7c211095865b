// Stand-in for a class inside JPush's jar, only so that internal/a/q.java compiles.
package com.google.gson.jpush.internal.a;

import java.lang.reflect.Field;

final class r extends t {
    r(q factory, String name, boolean serialize, boolean deserialize, com.google.gson.jpush.k context,
      Field field, com.google.gson.jpush.a.a<?> type, boolean primitive) {
        super(name);
    }
}
