package com.valrerix.didi.util;

import com.google.gson.Gson;

/**
 * 用 Gson 把服务器返回的 JSON 解析成对象
 */
public class ParesData2Obj {

    public static <T> T json2Obj(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
