// Stand-in for the (unserved) ORM library: base class of a stored bean. save() inserts the bean as a row of
// its class's table, or updates its row once it has one.
package org.litepal.crud;

import android.util.Log;

import org.litepal.LitePal;

import java.util.Map;

public class LitePalSupport {

    /** Row id in the table; 0 while the bean has no row. */
    long baseObjId;

    public boolean save() {
        try {
            String table = LitePal.tableOf(getClass());
            Map<String, Object> values = LitePal.valuesOf(this);
            if (baseObjId > 0 && LitePal.update(table, values, "id = ?", String.valueOf(baseObjId)) > 0) {
                return true;
            }
            long id = LitePal.insert(table, values);
            LitePal.setId(this, id);
            return true;
        } catch (Exception e) {
            Log.e("LitePal", "save failed", e);
            return false;
        }
    }
}
