/*
 * Keeps the logged-in user and the pending order in one private SharedPreferences file. init must
 * run before any getter or setter, because every method uses the static sp that it sets.
 */
package com.valrerix.didi.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存在 SharedPreferences 里的用户信息和订单状态
 */
public class SpfUtil {
    private static SharedPreferences sp;

    public static void init(Context context) {
        // Calling init again just points sp at the same named preferences file.
        sp = context.getSharedPreferences("didi", Context.MODE_PRIVATE);
    }

    /** 当前用户 id，没有登录或已退出登录（SetActivity 存 -1）时为 0 */
    public static long getId() {
        return Math.max(0, sp.getLong("id", 0));
    }

    public static void setId(long id) {
        // commit writes synchronously, so the value is already stored when each setter returns.
        sp.edit().putLong("id", id).commit();
    }

    public static void setPhone(String phone) {
        sp.edit().putString("phone", phone).commit();
    }

    /** 未完成的订单：0 没有，1 城际，2 城乡 */
    public static int getOrderSort() {
        return sp.getInt("orderSort", 0);
    }

    public static void setOrderSort(int orderSort) {
        sp.edit().putInt("orderSort", orderSort).commit();
    }

    /** 未完成订单的行程 id，没有时为 null */
    public static String getScheduleId() {
        return sp.getString("scheduleId", null);
    }

    public static void setScheduleId(String scheduleId) {
        sp.edit().putString("scheduleId", scheduleId).commit();
    }

    /** 选择的城际线路 id */
    public static int getBourn() {
        return sp.getInt("bourn", 0);
    }

    public static void setBourn(int bourn) {
        sp.edit().putInt("bourn", bourn).commit();
    }
}
