/*
 * Gson-based helpers. One turns raw AQuery response bytes into a typed object; the other stores
 * and reloads one object as a JSON string in shared preferences.
 */
package com.pelrevio.android.corelibrary;

import android.content.Context;
import android.content.SharedPreferences;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.Transformer;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

public class Utility {

    /**
     * Lets AQuery turn a JSON answer into any type Gson can build.
     */
    public static class GsonTransformer implements Transformer {

        public <T> T transform(String url, Class<T> type, String encoding, byte[] data, AjaxStatus status) {
            try {
                // Decodes the bytes with the response's encoding before parsing, and Gson builds
                // the requested class from the JSON.
                return new Gson().fromJson(new String(data, encoding), type);
            } catch (UnsupportedEncodingException e) {
                // An unknown encoding name yields null rather than an exception, so the caller
                // receives no object.
                return null;
            }
        }
    }

    /**
     * Keeps one object as JSON in the shared preferences file named by its key.
     */
    public static class SharedPreferencesExecutor<T> {

        public void save(Context context, String key, T object) {
            // The key names both the preferences file and the entry inside it, so each object gets
            // a file of its own.
            SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
            editor.putString(key, new Gson().toJson(object));
            editor.commit();
        }

        /**
         * @return the stored object, or null when nothing is stored under the key
         */
        public T load(Context context, String key, Class<T> type) {
            String json = context.getSharedPreferences(key, Context.MODE_PRIVATE).getString(key, null);
            return json == null ? null : new Gson().fromJson(json, type);
        }
    }
}
