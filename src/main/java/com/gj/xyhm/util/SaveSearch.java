/*
 * Keeps search data in its own private preferences file, "search_goods_history", apart from the
 * "config" file. The raw history is a single string under the "json" key. Lists of any type are
 * serialized with Gson under tags the caller chooses. Every write here uses commit, which writes
 * synchronously before returning.
 */
package com.gj.xyhm.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SaveSearch {

    private static String SP_NAME = "search_goods_history";

    /**
     * get json_str of history
     *
     * @param context
     * @return
     * @throws Exception
     */
    public static String readHistory(Context context) throws Exception {
        SharedPreferences prefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Returns "" when nothing has been saved.
        return prefs.getString("json", "");
    }

    /**
     * save json_str to SP
     *
     * @param context
     * @param json
     * @throws Exception
     */
    public static final void saveHistory(Context context, String json) throws Exception {
        SharedPreferences prefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("json", json);
        edit.commit();
    }

    public static final void ClearHistory(Context mContext) throws Exception {
        SharedPreferences prefs = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        // Stores "" instead of removing the key, so readHistory afterwards looks the same as when
        // nothing was saved.
        edit.putString("json", "");
        edit.commit();
    }

    /**
     * 保存List
     * @param tag
     * @param datalist
     */
    public static <T> void setDataList(Context mContext, String tag, List<T> datalist) {
        // A null list leaves the stored value unchanged.
        if (null == datalist || datalist.size() < 0){
            return;
        }

        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = gson.toJson(datalist);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(tag, json);
        editor.commit();
    }

    /**
     * 获取List
     * @param tag
     * @return
     */
    public static <T> List<T> getDataList(Context mContext, String tag, Class<T> clazz) {
        // Reads back what setDataList stored under the same tag.
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        List<T> dataList = new ArrayList<>();
        String strJson = sp.getString(tag, null);
        if (null == strJson) {
            // A missing tag gives a new empty list.
            return dataList;
        }
        Gson gson = new Gson();
        // The parameterized List<clazz> type makes Gson build clazz instances rather than generic
        // maps.
        dataList = gson.fromJson(strJson, TypeToken.getParameterized(List.class, clazz).getType());
        return dataList;
    }

}
