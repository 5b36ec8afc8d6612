/*
 * Parses JSON text with Jackson into a string-keyed map or into an instance of a given class; each
 * call makes a fresh ObjectMapper, and any failure is logged and returned as null.
 */
package com.elnobex.app.utils;

import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

import roboguice.util.Ln;

public class JsonUtils {

    public static HashMap<String, Object> parseJsonMap(String stringAsJson) {
        ObjectMapper mapper = new ObjectMapper();
        HashMap<String, Object> parsedJson = null;
        try {
            // The anonymous TypeReference carries the generic map type, which a class literal
            // cannot.
            parsedJson = mapper.readValue(stringAsJson, new TypeReference<HashMap<String, Object>>() {
            });
        } catch (Exception e) {
            Ln.e(e);
        }
        return parsedJson;
    }

    public static Object parseJson(String stringAsJson, Class<?> objClass) {
        ObjectMapper mapper = new ObjectMapper();
        Object parsedJson = null;
        try {
            parsedJson = mapper.readValue(stringAsJson, objClass);
        } catch (Exception e) {
            Ln.e(e);
        }
        return parsedJson;
    }
}
