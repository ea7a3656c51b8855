// Stand-in for the LitePal ORM (not served here): a small ORM over android.database.sqlite.
// Database file: the dbname of assets/litepal.xml. Table = the entity's simple class name
// lower-cased; columns = its declared non-static fields lower-cased (String TEXT, int/long/boolean
// INTEGER, double/float REAL) plus id INTEGER PRIMARY KEY AUTOINCREMENT, which fills the entity's
// own field named id. Tables are made on first use. Conditions are a clause followed by its
// arguments, bound as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DataSupport {
    private static SQLiteDatabase sDb;
    private static Context sDbContext;

    /** Inserts this entity and sets its id, or updates its row when id > 0. */
    public boolean save() {
        try {
            Class<?> modelClass = getClass();
            ContentValues values = new ContentValues();
            for (Field field : columns(modelClass)) {
                put(values, field, field.get(this));
            }
            Field idField = idField(modelClass);
            long id = ((Number) idField.get(this)).longValue();
            if (id > 0) {
                return db(modelClass).update(table(modelClass), values, "id = ?", new String[]{String.valueOf(id)}) > 0;
            }
            id = db(modelClass).insert(table(modelClass), null, values);
            if (id == -1) {
                return false;
            }
            setNumber(idField, this, id);
            return true;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return db(modelClass).delete(table(modelClass), clause(conditions), args(conditions));
    }

    /** All rows, or those with the given ids. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids.length == 0) {
            return query(modelClass, null, null);
        }
        StringBuilder marks = new StringBuilder();
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            marks.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids[i]);
        }
        return query(modelClass, "id in (" + marks + ")", args);
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return db(modelClass).update(table(modelClass), values, "id = ?", new String[]{String.valueOf(id)});
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    static String clause(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static <T> List<T> query(Class<T> modelClass, String selection, String[] selectionArgs) {
        List<T> list = new ArrayList<>();
        Cursor cursor = db(modelClass).query(table(modelClass), null, selection, selectionArgs, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                setNumber(idField(modelClass), model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                for (Field field : columns(modelClass)) {
                    int i = cursor.getColumnIndexOrThrow(column(field));
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(model, cursor.getString(i));
                    } else if (type == double.class) {
                        field.setDouble(model, cursor.getDouble(i));
                    } else if (type == float.class) {
                        field.setFloat(model, cursor.getFloat(i));
                    } else if (type == boolean.class) {
                        field.setBoolean(model, cursor.getInt(i) != 0);
                    } else {
                        setNumber(field, model, cursor.getLong(i));
                    }
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The open database, with the entity's table made if it is not there yet. */
    private static SQLiteDatabase db(Class<?> modelClass) {
        Context context = LitePalApplication.getContext();
        if (sDb == null || !sDb.isOpen() || sDbContext != context) {
            sDb = context.openOrCreateDatabase(dbName(context), Context.MODE_PRIVATE, null);
            sDbContext = context;
        }
        // In this stub a table is made on first use with CREATE TABLE IF NOT EXISTS and never
        // altered, so a field added after its table exists gets no column. LitePal instead builds
        // tables from the mapping list in litepal.xml and upgrades them when the version there
        // rises, which this stub ignores.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(modelClass)
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            sql.append(", ").append(column(field)).append(' ').append(sqlType(field.getType()));
        }
        sDb.execSQL(sql.append(')').toString());
        return sDb;
    }

    private static String dbName(Context context) {
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && "dbname".equals(parser.getName())) {
                    // This stub always appends .db, even to a value that already ends in it,
                    // unlike LitePal, which adds the suffix only when it is missing.
                    return parser.getAttributeValue(null, "value") + ".db";
                }
            }
            throw new IllegalStateException("litepal.xml has no dbname");
        } catch (IOException | XmlPullParserException e) {
            throw new RuntimeException(e);
        }
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.ROOT);
    }

    private static String column(Field field) {
        return field.getName().toLowerCase(Locale.ROOT);
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == long.class || type == boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == float.class) {
            return "REAL";
        }
        // In this stub any other type gives null, so columns() drops the field and it is neither
        // stored nor read back, unlike LitePal, which also maps boxed numbers and java.util.Date
        // fields.
        return null;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()
                    && !field.getName().equals("id") && sqlType(field.getType()) != null) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field idField(Class<?> modelClass) throws NoSuchFieldException {
        Field field = modelClass.getDeclaredField("id");
        field.setAccessible(true);
        return field;
    }

    private static void setNumber(Field field, Object model, long value) throws IllegalAccessException {
        if (field.getType() == int.class) {
            field.setInt(model, (int) value);
        } else {
            field.setLong(model, value);
        }
    }

    private static void put(ContentValues values, Field field, Object value) {
        String key = column(field);
        if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(key, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(key, ((Number) value).longValue());
        } else {
            values.putNull(key);
        }
    }
}
