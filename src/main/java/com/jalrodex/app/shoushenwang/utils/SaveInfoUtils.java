package com.jalrodex.app.shoushenwang.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SaveInfoUtils {
    private static final String INSTANCE_ID = "InstanceID";

    private SaveInfoUtils() {
    }

    public static SharedPreferences getSharedPreferences(Context context, String spName) {
        SharedPreferences sp;

        if (Tools.isEmpty(spName)) {
            sp = PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }

        return sp;
    }

    public static String getInstanceID(Context context) {
        return getString(context, null, INSTANCE_ID);
    }

    public static void saveInstanceID(Context context, String value) {
        saveString(context, null, INSTANCE_ID, value);
    }

    /**
     * 保存boolean
     *
     * @param context
     * @param name
     * @param value
     */
    public static void saveBoolean(Context context, String name, boolean value) {
        saveBoolean(context, null, name, value);
    }

    /**
     * 保存boolean
     *
     * @param context
     * @param spName  保存到的sharedPreferences
     * @param name
     * @param value
     */
    public static void saveBoolean(Context context, String spName, String name, boolean value) {
        SharedPreferences sp = getSharedPreferences(context, spName);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(name, value);
        editor.apply();
    }

    /**
     * 获取boolean值
     *
     * @param context
     * @param name
     * @param defuat  没找到时使用的默认值
     * @return
     */
    public static boolean getBoolean(Context context, String name, boolean defuat) {
        return getBoolean(context, null, name, defuat);
    }

    /**
     * 获取boolean值
     *
     * @param context
     * @param spName  要读取的SharedPreferences
     * @param name
     * @param defuat  没找到时使用的默认值
     * @return
     */
    public static boolean getBoolean(Context context, String spName, String name, boolean defuat) {
        SharedPreferences sp = getSharedPreferences(context, spName);
        return sp.getBoolean(name, defuat);
    }

    /**
     * 保存int
     *
     * @param context
     * @param name
     * @param value
     */
    public static void saveInt(Context context, String name, int value) {
        saveInt(context, null, name, value);
    }

    /**
     * 保存int
     *
     * @param context
     * @param spName  保存到的sharedPreferences
     * @param name
     * @param value
     */
    public static void saveInt(Context context, String spName, String name, int value) {
        SharedPreferences sp = getSharedPreferences(context, spName);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(name, value);
        editor.apply();
    }

    /**
     * 获取Int值
     *
     * @param context
     * @param name
     * @param defuat  没找到时使用的默认值
     * @return
     */
    public static int getInt(Context context, String name, int defuat) {
        return getInt(context, null, name, defuat);
    }

    /**
     * 获取Int值
     *
     * @param context
     * @param spName  要读取的SharedPreferences
     * @param name
     * @param defuat  没找到时使用的默认值
     * @return
     */
    public static int getInt(Context context, String spName, String name, int defuat) {
        SharedPreferences sp = getSharedPreferences(context, spName);
        return sp.getInt(name, defuat);
    }

    /**
     * 保存long
     *
     * @param context
     * @param name
     * @param value
     */
    public static void saveLong(Context context, String name, long value) {
        saveLong(context, null, name, value);
    }

    /**
     * 保存long
     *
     * @param context
     * @param spName  保存到的sharedPreferences
     * @param name
     * @param value
     */
    public static void saveLong(Context context, String spName, String name, long value) {
        SharedPreferences sp = getSharedPreferences(context, spName);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(name, value);
        editor.apply();
    }

    /**
     * 获取long值
     *
     * @param context
     * @param name
     * @param defuat  没找到时使用的默认值
     * @return
     */
    public static long getLong(Context context, String name, long defuat) {
        return getLong(context, null, name, defuat);
    }

    /**
     * 获取long值
     *
     * @param context
     * @param spName  要读取的SharedPreferences
     * @param name
     * @param defuat  没找到时使用的默认值
     * @return
     */
    public static long getLong(Context context, String spName, String name, long defuat) {
        SharedPreferences sp = getSharedPreferences(context, spName);
        return sp.getLong(name, defuat);
    }

    /**
     * 保存float
     *
     * @param context
     * @param name
     * @param value
     */
    public static void saveFloat(Context context, String name, float value) {
        saveFloat(context, null, name, value);
    }

    /**
     * 保存float
     *
     * @param context
     * @param spName  保存到的sharedPreferences
     * @param name
     * @param value
     */
    public static void saveFloat(Context context, String spName, String name, float value) {
        SharedPreferences sp = getSharedPreferences(context, spName);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(name, value);
        editor.apply();
    }

    /**
     * 获取float值
     *
     * @param context
     * @param name
     * @param defuat  没找到时使用的默认值
     * @return
     */
    public static float getFloat(Context context, String name, float defuat) {
        return getFloat(context, null, name, defuat);
    }

    /**
     * 获取float值
     *
     * @param context
     * @param spName  要读取的SharedPreferences
     * @param name
     * @param defuat  没找到时使用的默认值
     * @return
     */
    public static float getFloat(Context context, String spName, String name, float defuat) {
        SharedPreferences sp = getSharedPreferences(context, spName);
        return sp.getFloat(name, defuat);
    }

    /**
     * 保存String
     *
     * @param context
     * @param name
     * @param value
     */
    public static void saveString(Context context, String name, String value) {
        saveString(context, null, name, value);
    }

    /**
     * 保存String
     *
     * @param context
     * @param spName  保存到的sharedPreferences
     * @param name
     * @param value
     */
    public static void saveString(Context context, String spName, String name, String value) {
        SharedPreferences sp = getSharedPreferences(context, spName);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(name, value);
        editor.apply();
    }

    /**
     * 获取String值
     *
     * @param context
     * @param name
     * @return
     */
    public static String getString(Context context, String name) {
        return getString(context, null, name);
    }

    /**
     * 获取String值
     *
     * @param context
     * @param spName  要读取的SharedPreferences
     * @param name
     * @return
     */
    public static String getString(Context context, String spName, String name) {
        String res = getSharedPreferences(context, spName).getString(name, "");
        if (Tools.isEmpty(res))
            res = "";
        return res;
    }

    /**
     * 删除数据
     *
     * @param context
     * @param name
     */
    public static void deleteData(Context context, String name) {
        deleteData(context, null, name);
    }

    /**
     * 删除数据
     *
     * @param context
     * @param spName  从哪里删除
     * @param name
     */
    public static void deleteData(Context context, String spName, String name) {
        SharedPreferences sp = getSharedPreferences(context, spName);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(name);
        editor.apply();
    }

    /**
     * 清除数据
     *
     * @param context
     */
    public static void clear(Context context) {
        clear(context, null);
    }

    /**
     * 清除数据
     *
     * @param context
     * @param spName
     */
    public static void clear(Context context, String spName) {
        SharedPreferences sp = getSharedPreferences(context, spName);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }
}
