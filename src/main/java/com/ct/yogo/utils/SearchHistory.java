/*
 * Keeps recent search keywords as one JSON array string in a private preferences file. Saving
 * reads the whole list, moves the keyword to the front, trims to MAX_COUNT and writes it all back.
 */
package com.ct.yogo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ct.yogo.CTApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史，保存在应用的 SharedPreferences 中；最新的在前，不重复，最多 MAX_COUNT 条
 */
public class SearchHistory {
    private static final String FILE_NAME = "SEARCH_HISTORY";
    private static final String KEY = "history";
    private static final int MAX_COUNT = 10;

    private static SharedPreferences getPreferences() {
        return CTApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static List<String> getSearchHistory() {
        String json = getPreferences().getString(KEY, null);
        // A key never saved reads as null, which means an empty history.
        if (json == null) {
            return new ArrayList<>();
        }
        // Returns a mutable ArrayList, which saveSearchHistory relies on for remove and add.
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public static void saveSearchHistory(String keyword) {
        // Precondition: keyword is not null. Trimming makes " shoe " and "shoe" the same entry.
        keyword = keyword.trim();
        if (keyword.length() == 0) {
            return;
        }
        List<String> history = getSearchHistory();
        // Removing an equal entry first moves a repeated search to the front: saving b into [a, b,
        // c] gives [b, a, c].
        history.remove(keyword);
        history.add(0, keyword);
        // Drops the oldest entries from the end; ten stored plus one new needs one removal to get
        // back to ten.
        while (history.size() > MAX_COUNT) {
            history.remove(history.size() - 1);
        }
        getPreferences().edit().putString(KEY, new Gson().toJson(history)).apply();
    }
}
