/*
 * Static helpers that keep typed key-value pairs in one app-private SharedPreferences file; each
 * save method pairs with a get method that returns the stored value for that key, or the caller's
 * default when the key is absent.
 */
package com.tellatra.wldh.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：文件存储工具类
 */

public class StorageUtil {
    /**
     * Every method opens this one file, so renaming it makes values saved earlier unreachable.
     */
    private static final String FP_NAME = "AppInfo";

    /**
     * 读取string
     * @param defValue String类型数据默认值
     * */
    public static String getString(Context mContext,String mKey,String defValue){
        SharedPreferences sp = mContext.getSharedPreferences(FP_NAME,Context.MODE_PRIVATE);
        // Returns defValue only when the key is missing; a key stored with another type makes the
        // read throw ClassCastException.
        return sp.getString(mKey,defValue);
    }

    /**
     * 写入string
     * */
    public static void saveString(Context mContext,String mKey,String mValue){
        SharedPreferences.Editor editor = mContext.getSharedPreferences(FP_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(mKey,mValue);
        // apply updates the in-memory copy at once, so an immediate getString sees the new value,
        // while the disk write runs in the background.
        editor.apply();
    }

    /**
     * 读取Boolean
     * @param defValue boolean类型默认值
     * */
    public static Boolean getBoolean(Context mContext,String mKey,Boolean defValue){
        SharedPreferences sp = mContext.getSharedPreferences(FP_NAME,Context.MODE_PRIVATE);
        // The Boolean arguments are unboxed here and in saveBoolean, so passing null throws
        // NullPointerException.
        return sp.getBoolean(mKey,defValue);
    }

    /**
     * 存入Boolean
     * */
    public static void saveBoolean(Context mContext,String mKey,Boolean mValue){
        SharedPreferences.Editor editor = mContext.getSharedPreferences(FP_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(mKey,mValue);
        editor.apply();
    }

    /**
     * 读取int值
     * */
    public static int getInt(Context mContext,String mKey,int mDefValue){
        SharedPreferences sp = mContext.getSharedPreferences(FP_NAME,Context.MODE_PRIVATE);
        // An int key read with getLong fails rather than widening.
        return sp.getInt(mKey, mDefValue);
    }

    /**
     * 存入int值
     * */
    public static void saveInt(Context mContext,String mKey,int mValue){
        SharedPreferences.Editor editor = mContext.getSharedPreferences(FP_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(mKey,mValue);
        editor.apply();
    }

    /**
     * 读取long值
     * */
    public static long getLong(Context mContext,String mKey,long mDefValue){
        SharedPreferences sp = mContext.getSharedPreferences(FP_NAME,Context.MODE_PRIVATE);
        return sp.getLong(mKey, mDefValue);
    }

    /**
     * 存入long值
     * */
    public static void saveLong(Context mContext,String mKey,long mValue){
        SharedPreferences.Editor editor = mContext.getSharedPreferences(FP_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(mKey,mValue);
        // No success result is returned, unlike commit.
        editor.apply();
    }
}
