/*
 * Holds one shared Gson instance, created lazily through a holder class, and uses it to convert
 * between JSON strings, beans and lists.
 */
package com.gj.xyhm.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonUtils {

    public final Gson gson;

    private GsonUtils(){
        gson = new Gson();
    }

    public static final GsonUtils getInsatance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final GsonUtils instance = new GsonUtils();
    }

    /**
     * 把json转成bean类
     */
    public <T> T jsonTobean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * 把bean类型数据改变成json格式
     */
    public String beanToJson(Object bean) {
        return gson.toJson(bean);
    }

    /**
     * 把json字符串转成list集合
     */
    public <T> List<T> jsonToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        try {
            JsonParser parser = new JsonParser();//创建json解析器
            JsonReader reader = new JsonReader(new StringReader(json.trim()));
            //宽松模式解析
            reader.setLenient(true);
            // A null json (which fails at trim), malformed text or a non-array root throws inside
            // the try and is caught, so the caller gets an empty list instead of an exception.
            JsonArray array = parser.parse(reader).getAsJsonArray();
            for (JsonElement el : array) {
                // If an element fails to convert, the returned list keeps the elements that were
                // added before it.
                list.add(gson.fromJson(el, cls));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public <T> List<T> jsonToList(String json) {
        Type type = new TypeToken<List<T>>(){}.getType();
        // Unlike the overload above, parse failures here propagate to the caller.
        return gson.fromJson(json, type);
    }

}
