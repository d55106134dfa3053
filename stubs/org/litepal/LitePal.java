package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the LitePal ORM (not served in any version): a small mapper of plain model classes
 * onto one SQLite database. A class is a table of its own name; its instance fields of type String,
 * int, long and boolean are columns, beside an "id" key. Conditions are a where clause with "?"
 * followed by its arguments.
 */
public class LitePal {
    private static SQLiteDatabase sDatabase;
    private static final Set<String> sTables = new HashSet<>();

    /**
     * Unlike LitePal, which takes the database name, version and mapped classes from litepal.xml,
     * this always opens litepal.db and maps any class on its first use.
     */
    public static synchronized void initialize(Context context) {
        sDatabase = context.getApplicationContext().openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        sTables.clear();
    }

    public static synchronized SQLiteDatabase database(Class<?> modelClass) {
        String table = modelClass.getSimpleName();
        // Tables are only created, never upgraded: a field added to a model later gets no column,
        // unlike LitePal's upgrade on a version change.
        if (sTables.add(table)) {
            StringBuilder sql = new StringBuilder("create table if not exists " + table
                    + " (id integer primary key autoincrement");
            for (Field field : columns(modelClass)) {
                sql.append(", ").append(field.getName())
                        .append(field.getType() == String.class ? " text" : " integer");
            }
            sDatabase.execSQL(sql.append(")").toString());
        }
        return sDatabase;
    }

    public static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            Class<?> type = field.getType();
            // Only these four field types become columns; LitePal also maps types such as float,
            // double and Date.
            if (!Modifier.isStatic(field.getModifiers()) && (type == String.class || type == int.class
                    || type == long.class || type == boolean.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    public static Where where(String... conditions) {
        return new Where(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return database(modelClass).delete(modelClass.getSimpleName(), clause(conditions), arguments(conditions));
    }

    private static String clause(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    private static String[] arguments(String[] conditions) {
        if (conditions.length <= 1) {
            return null;
        }
        String[] arguments = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, arguments, 0, arguments.length);
        return arguments;
    }

    public static class Where {
        private final String[] conditions;

        private Where(String[] conditions) {
            this.conditions = conditions;
        }

        public <T extends LitePalSupport> List<T> find(Class<T> modelClass) {
            List<T> result = new ArrayList<>();
            // Rows always come back in id order, while LitePal sets no order unless order() is
            // called.
            Cursor cursor = database(modelClass).query(modelClass.getSimpleName(), null, clause(conditions),
                    arguments(conditions), null, null, "id");
            try {
                while (cursor.moveToNext()) {
                    T model = newModel(modelClass);
                    model.setBaseObjId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                    for (Field field : columns(modelClass)) {
                        int index = cursor.getColumnIndexOrThrow(field.getName());
                        Class<?> type = field.getType();
                        if (type == String.class) {
                            field.set(model, cursor.getString(index));
                        } else if (type == int.class) {
                            field.setInt(model, cursor.getInt(index));
                        } else if (type == long.class) {
                            field.setLong(model, cursor.getLong(index));
                        } else {
                            field.setBoolean(model, cursor.getInt(index) != 0);
                        }
                    }
                    result.add(model);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            } finally {
                cursor.close();
            }
            return result;
        }
    }

    /** Builds a model through its first constructor with default arguments; the fields are set after. */
    private static <T> T newModel(Class<T> modelClass) throws ReflectiveOperationException {
        Constructor<?> constructor = modelClass.getDeclaredConstructors()[0];
        constructor.setAccessible(true);
        Class<?>[] types = constructor.getParameterTypes();
        Object[] arguments = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == int.class) {
                arguments[i] = 0;
            } else if (types[i] == long.class) {
                arguments[i] = 0L;
            } else if (types[i] == boolean.class) {
                arguments[i] = false;
            }
        }
        return modelClass.cast(constructor.newInstance(arguments));
    }

    public static ContentValues values(LitePalSupport model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                Object value = field.get(model);
                if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(field.getName(), value == null ? null : value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }
}
