/*
 * Caches cursor column indexes by column name so repeated lookups skip the cursor's own name
 * search.
 */
package com.github.mikephil.charting.posgraph.database;

import android.database.Cursor;

import androidx.collection.ArrayMap;

public class ColumnIndexCache {

    private ArrayMap<String, Integer> mMap = new ArrayMap<>();

    public int getColumnIndex(Cursor cursor, String columnName) {
        // The first cursor asked about a name fixes its index, -1 included, until clear() is
        // called.
        if (!mMap.containsKey(columnName))
            mMap.put(columnName, cursor.getColumnIndex(columnName));
        return mMap.get(columnName);
    }

    public void clear() {
        mMap.clear();
    }
}
