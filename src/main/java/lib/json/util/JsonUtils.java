/*
 * Maps a JSON string onto a new instance of the given class using fastjson.
 */
package lib.json.util;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }
}
