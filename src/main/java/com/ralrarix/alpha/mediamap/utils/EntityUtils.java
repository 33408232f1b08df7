/*
 * Copies an object's properties into a mutable HashMap by writing it to JSON with fastjson and
 * parsing that JSON back.
 */
package com.ralrarix.alpha.mediamap.utils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class EntityUtils {

    /* 实体类转为 HashMap（属性名 -> 值） */
    public static Map<String, Object> toMap(Object bean) {
        // Only properties fastjson serializes survive, and nested objects come back as JSON
        // objects, not as their original types.
        return new HashMap<String, Object>(JSON.parseObject(JSON.toJSONString(bean)));
    }
}
