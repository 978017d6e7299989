// Stand-in for LitePal (no registry serves it): a small ORM on Android's own SQLite.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.LitePalApplication;

/**
 * Base of the persisted models. Each model class has a table named after its simple name, with a
 * column per non-static, non-transient String, int, long, boolean, float or double field; the
 * field "id" is the row id. Conditions are a where clause with "?" followed by its arguments.
 * Holds no instance fields, so subclasses (de)serialize with Gson as they are.
 */
public class DataSupport {

    /**
     * The database name is fixed here, and db() makes each table, or adds its missing columns, on
     * first use. LitePal instead takes the database name, version and mapped classes from
     * litepal.xml.
     */
    private static final String DB_NAME = "litepal.db";

    private static SQLiteDatabase sDb;
    private static Context sContext;
    private static final Set<Class<?>> sTables = new HashSet<>();

    /**
     * Inserts this record, or updates its row when its id is above 0. A new row's id is set.
     */
    public boolean save() {
        try {
            SQLiteDatabase db = db(getClass());
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field f : fields(getClass())) {
                if ("id".equals(f.getName())) {
                    idField = f;
                } else {
                    put(values, f.getName(), f.get(this));
                }
            }
            long id = idField != null ? idField.getLong(this) : 0;
            if (id > 0) {
                return db.update(getClass().getSimpleName(), values, "id = ?",
                        new String[] {String.valueOf(id)}) > 0;
            }
            id = db.insert(getClass().getSimpleName(), null, values);
            if (id > 0 && idField != null) {
                idField.setLong(this, id);
            }
            return id > 0;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Query here offers only find. LitePal's where also allows select, order, limit and offset
     * before find.
     */
    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return db(modelClass).update(modelClass.getSimpleName(), values, clause(conditions),
                args(conditions));
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return db(modelClass).delete(modelClass.getSimpleName(), clause(conditions),
                args(conditions));
    }

    public static boolean isExist(Class<?> modelClass, String... conditions) {
        return DatabaseUtils.queryNumEntries(db(modelClass), modelClass.getSimpleName(),
                clause(conditions), args(conditions)) > 0;
    }

    /**
     * Rows chosen by {@link #where}.
     */
    public static class Query {

        private final String[] mConditions;

        Query(String[] conditions) {
            mConditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            List<T> list = new ArrayList<>();
            Cursor c = db(modelClass).query(modelClass.getSimpleName(), null,
                    clause(mConditions), args(mConditions), null, null, null);
            try {
                Constructor<T> constructor = modelClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                List<Field> fields = fields(modelClass);
                while (c.moveToNext()) {
                    T item = constructor.newInstance();
                    for (Field f : fields) {
                        int i = c.getColumnIndex(f.getName());
                        Class<?> t = f.getType();
                        if (i < 0 || c.isNull(i)) {
                            continue;
                        } else if (t == String.class) {
                            f.set(item, c.getString(i));
                        } else if (t == int.class) {
                            f.setInt(item, c.getInt(i));
                        } else if (t == long.class) {
                            f.setLong(item, c.getLong(i));
                        } else if (t == boolean.class) {
                            f.setBoolean(item, c.getInt(i) != 0);
                        } else if (t == float.class) {
                            f.setFloat(item, c.getFloat(i));
                        } else {
                            f.setDouble(item, c.getDouble(i));
                        }
                    }
                    list.add(item);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            } finally {
                c.close();
            }
            return list;
        }
    }

    /**
     * Opens the database on first use (again for a new application) and makes the class's table, adding any missing column.
     */
    private static synchronized SQLiteDatabase db(Class<?> modelClass) {
        Context context = LitePalApplication.getContext();
        if (sDb == null || !sDb.isOpen() || context != sContext) {
            sDb = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            sContext = context;
            sTables.clear();
        }
        if (!sTables.contains(modelClass)) {
            String table = modelClass.getSimpleName();
            sDb.execSQL("CREATE TABLE IF NOT EXISTS " + table
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> columns = new HashSet<>();
            Cursor c = sDb.rawQuery("PRAGMA table_info(" + table + ")", null);
            while (c.moveToNext()) {
                columns.add(c.getString(c.getColumnIndex("name")));
            }
            c.close();
            for (Field f : fields(modelClass)) {
                if (!columns.contains(f.getName())) {
                    sDb.execSQL("ALTER TABLE " + table + " ADD COLUMN " + f.getName() + " "
                            + type(f.getType()));
                }
            }
            sTables.add(modelClass);
        }
        return sDb;
    }

    /**
     * The persisted fields of the class and its superclasses below DataSupport, made accessible.
     */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = modelClass; k != null && k != DataSupport.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && type(f.getType()) != null) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static String type(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        } else if (t == int.class || t == long.class || t == boolean.class) {
            return "INTEGER";
        } else if (t == float.class || t == double.class) {
            return "REAL";
        }
        return null;
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(key, ((Number) value).doubleValue());
        } else if (value != null) {
            values.put(key, ((Number) value).longValue());
        } else {
            values.putNull(key);
        }
    }

    private static String clause(String[] conditions) {
        return conditions != null && conditions.length > 0 ? conditions[0] : null;
    }

    private static String[] args(String[] conditions) {
        return conditions != null && conditions.length > 1
                ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }
}
