/*
 * Wraps one preferences file with a single Editor made at construction, and every write method
 * applies right away. put picks the typed setter from the value's runtime class; the two list
 * pairs store home-page section and carousel lists as Gson JSON and read them back.
 */
package com.ct.yogo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ct.yogo.bean.HomePageBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * SharedPreferences 读写，列表以 Gson JSON 保存
 */
public class SharedPreferencesHelper {
    private SharedPreferences sharedPreferences;
    /**
     * One editor is reused for all writes; because each write applies at once, no changes are left
     * pending between calls.
     */
    private SharedPreferences.Editor editor;

    public SharedPreferencesHelper(Context context, String fileName) {
        sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * 保存数据
     */
    public void put(String key, Object object) {
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other value, such as a Double or null, is stored as text: 3.5 becomes "3.5" and
            // null becomes "null", so it must be read back with getString.
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        // Removes every key in this file, not only keys written through this helper.
        editor.clear();
        editor.apply();
    }

    /**
     * 获取所有数据
     */
    public Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }

    /**
     * 保存首页板块列表
     */
    public void setDataList1(String key, List<HomePageBean.HomeSectionListBean> dataList) {
        // Gson writes a null list as the JSON "null", which getDataList1 then parses back to null.
        editor.putString(key, new Gson().toJson(dataList));
        editor.apply();
    }

    /**
     * 读取首页板块列表，没有时返回 null
     */
    public List<HomePageBean.HomeSectionListBean> getDataList1(String key) {
        // A missing key returns null, while a stored empty list returns an empty list, so callers
        // can tell the two apart.
        String json = sharedPreferences.getString(key, null);
        if (json == null) {
            return null;
        }
        // The TypeToken keeps the element type, so items come back as HomeSectionListBean rather
        // than generic maps.
        return new Gson().fromJson(json, new TypeToken<List<HomePageBean.HomeSectionListBean>>() {
        }.getType());
    }

    /**
     * 保存首页轮播图列表
     */
    public void setDataList2(String key, List<HomePageBean.CarouselListBean> dataList) {
        editor.putString(key, new Gson().toJson(dataList));
        editor.apply();
    }

    /**
     * 读取首页轮播图列表，没有时返回 null
     */
    public List<HomePageBean.CarouselListBean> getDataList2(String key) {
        String json = sharedPreferences.getString(key, null);
        if (json == null) {
            return null;
        }
        // Same as getDataList1, here with CarouselListBean elements.
        return new Gson().fromJson(json, new TypeToken<List<HomePageBean.CarouselListBean>>() {
        }.getType());
    }
}
