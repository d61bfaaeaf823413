// Stand-in for the (unserved) ORM library: one SQLite table per bean class (named after the class, an
// "id" key column plus one column per stored field, found by reflection), with bulk update and ordered
// find. Tables are made, and grown by new fields, on first use.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LitePal {

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    private static final Set<Class<?>> sReady = new HashSet<>();

    /** Binds the store to the app (a new app starts from its own database file). */
    public static synchronized void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sHelper = null;
        sReady.clear();
    }

    private static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            // The file name and version are fixed here and onCreate and onUpgrade do nothing,
            // whereas the library reads both from its litepal.xml and builds its tables from the
            // mapping listed there.
            sHelper = new SQLiteOpenHelper(sContext, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }

    /** Sets the values on every row of the class's table that matches conditions[0] with arguments conditions[1..]. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (String key : values.keySet()) map.put(key, values.get(key));
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : new String[0];
        return update(tableOf(modelClass), map, where, args);
    }

    public static FluentQuery order(String column) {
        FluentQuery query = new FluentQuery();
        query.orderBy = column;
        return query;
    }

    public static class FluentQuery {
        String orderBy;

        public <T> List<T> find(Class<T> modelClass) {
            List<T> list = new ArrayList<>();
            String sql = "SELECT * FROM \"" + tableOf(modelClass) + "\"" + (orderBy == null ? "" : " ORDER BY " + orderBy);
            try (Cursor c = getDatabase().rawQuery(sql, null)) {
                while (c.moveToNext()) {
                    T bean = modelClass.getDeclaredConstructor().newInstance();
                    for (Field f : fields(modelClass)) {
                        int i = c.getColumnIndex(f.getName());
                        if (i >= 0 && !c.isNull(i)) f.set(bean, read(c, i, f.getType()));
                    }
                    if (bean instanceof LitePalSupport) {
                        setId((LitePalSupport) bean, c.getLong(c.getColumnIndexOrThrow("id")));
                    }
                    list.add(bean);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            return list;
        }
    }

    // ---- mapping ----

    /** The class's table, created or given the missing columns on first use. */
    public static synchronized String tableOf(Class<?> modelClass) {
        String table = modelClass.getSimpleName().toLowerCase();
        if (sReady.contains(modelClass)) return table;
        SQLiteDatabase db = getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + table + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> have = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            while (c.moveToNext()) have.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
        }
        for (Field f : fields(modelClass)) {
            if (!have.contains(f.getName().toLowerCase())) {
                db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + f.getName() + "\" " + sqlType(f.getType()));
            }
        }
        sReady.add(modelClass);
        return table;
    }

    public static Map<String, Object> valuesOf(Object bean) throws IllegalAccessException {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Field f : fields(bean.getClass())) values.put(f.getName(), f.get(bean));
        return values;
    }

    // Statements are built here, not by SQLiteDatabase.insert/update, so that column names are quoted:
    // bean fields such as "from" are SQL keywords.

    public static long insert(String table, Map<String, Object> values) {
        StringBuilder cols = new StringBuilder(), marks = new StringBuilder();
        for (String key : values.keySet()) {
            cols.append(cols.length() > 0 ? "," : "").append('"').append(key).append('"');
            marks.append(marks.length() > 0 ? ",?" : "?");
        }
        String sql = values.isEmpty() ? "INSERT INTO \"" + table + "\" DEFAULT VALUES"
                : "INSERT INTO \"" + table + "\" (" + cols + ") VALUES (" + marks + ")";
        try (SQLiteStatement st = getDatabase().compileStatement(sql)) {
            bind(st, new ArrayList<>(values.values()));
            return st.executeInsert();
        }
    }

    public static int update(String table, Map<String, Object> values, String where, String... args) {
        StringBuilder set = new StringBuilder();
        for (String key : values.keySet()) set.append(set.length() > 0 ? "," : "").append('"').append(key).append("\" = ?");
        String sql = "UPDATE \"" + table + "\" SET " + set + (where == null ? "" : " WHERE " + where);
        List<Object> bindArgs = new ArrayList<>(values.values());
        bindArgs.addAll(Arrays.asList(args));
        try (SQLiteStatement st = getDatabase().compileStatement(sql)) {
            bind(st, bindArgs);
            return st.executeUpdateDelete();
        }
    }

    private static void bind(SQLiteStatement st, List<Object> values) {
        for (int i = 0; i < values.size(); i++) {
            Object v = values.get(i);
            if (v == null) st.bindNull(i + 1);
            else if (v instanceof Boolean) st.bindLong(i + 1, (Boolean) v ? 1 : 0);
            else if (v instanceof Float || v instanceof Double) st.bindDouble(i + 1, ((Number) v).doubleValue());
            else if (v instanceof Number) st.bindLong(i + 1, ((Number) v).longValue());
            else st.bindString(i + 1, v.toString());
        }
    }

    /** Gives the bean its row id (and its own numeric id field, if it has one). */
    public static void setId(LitePalSupport bean, long id) {
        try {
            Field base = LitePalSupport.class.getDeclaredField("baseObjId");
            base.setAccessible(true);
            base.setLong(bean, id);
            Field own = idField(bean.getClass());
            if (own != null) own.set(bean, own.getType() == long.class || own.getType() == Long.class ? (Object) id : (Object) (int) id);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field idField(Class<?> type) {
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Class<?> t = f.getType();
                if (f.getName().equalsIgnoreCase("id") && (t == int.class || t == long.class || t == Integer.class || t == Long.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    /** Stored fields: not static, not transient, not ignored, of a simple type, other than "id". */
    private static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                Column column = f.getAnnotation(Column.class);
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || (column != null && column.ignore()) || sqlType(f.getType()) == null
                        || f.getName().equalsIgnoreCase("id")) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) return "REAL";
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class) {
            return "INTEGER";
        }
        return null;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        String s = c.getString(i);
        return s.isEmpty() ? null : s.charAt(0);
    }
}
