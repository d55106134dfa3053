/*
 * Returns a random UUID kept in the uniq_id preferences, creating it on the first call.
 */
package com.ds.daisi.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UniqIdUtil {

    /**
     * An id of this install, made once and kept.
     */
    public static synchronized String getUniqId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("uniq_id", Context.MODE_PRIVATE);
        String id = preferences.getString("id", null);
        // Created only when none is stored, so the id stays the same until the app's data is
        // cleared. Because the method is synchronized, two callers in this process cannot create
        // different ids.
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("id", id).apply();
        }
        return id;
    }
}
