/*
 * Keeps one lazily created Gson instance behind a singleton and wraps its conversions, so failures
 * are logged and return null instead of throwing.
 */
package net.cybelia.football.time.util;

import com.google.gson.Gson;

/**
 * 说明：JSON数据解析转换的工具类
 *
 */
public class JsonUtils {

    private static JsonUtils mInstance;

    private Gson mGson;

    public static JsonUtils getInstance(){
        if(mInstance == null){
            mInstance = new JsonUtils();
        }
        return mInstance;
    }

    private JsonUtils(){
        mGson = new Gson();
    }

    public String toJson(Object object){
        String json = null;
        try {
            json = mGson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public Object toObject(String json, Class<?> cls){
        Object object = null;
        try {
            // The result is typed Object, so callers cast it to cls; null or empty json also
            // returns null.
            object = mGson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

}
