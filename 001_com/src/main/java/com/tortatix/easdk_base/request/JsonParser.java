/*
 * Turns a JSON string into the type named by a TypeToken using Gson, filling only fields marked
 * with @Expose.
 */
package com.tortatix.easdk_base.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

public class JsonParser {

	public static <T> T parseJson(String json, TypeToken<T> type) throws JSONException {
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
		return gson.fromJson(json, type.getType());
	}
}
