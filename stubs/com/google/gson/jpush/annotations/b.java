// Stand-in for a class inside JPush's jar, only so that internal/a/q.java compiles.
package com.google.gson.jpush.annotations;

public @interface b {
}
