package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

/**
 * Stand-in for LitePal's model base class (see org.litepal.LitePal): save() inserts a new row or
 * updates the row this object was read from or saved as.
 */
public class LitePalSupport {
    private long baseObjId;

    public boolean save() {
        ContentValues values = LitePal.values(this);
        String table = getClass().getSimpleName();
        if (baseObjId > 0) {
            return LitePal.database(getClass()).update(table, values, "id = ?",
                    new String[]{String.valueOf(baseObjId)}) > 0;
        }
        baseObjId = LitePal.database(getClass()).insert(table, null, values);
        return baseObjId > 0;
    }

    public void setBaseObjId(long baseObjId) {
        this.baseObjId = baseObjId;
    }
}
