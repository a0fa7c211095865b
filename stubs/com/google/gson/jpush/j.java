// Stand-in for a class inside JPush's jar, only so that internal/a/q.java compiles.
package com.google.gson.jpush;

import java.lang.reflect.Field;

public interface j {
    String a(Field f);
}
