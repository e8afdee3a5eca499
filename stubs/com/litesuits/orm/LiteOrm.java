// Stand-in for LiteOrm (com.litesuits:orm, not served): keeps entity objects in an SQLite database (android.database.sqlite), one table per class.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fields of the entity class and its superclasses become columns (static, final and transient fields are left
 * out): numbers and booleans as INTEGER/REAL, String as TEXT, byte[] as BLOB, Date as milliseconds, anything else
 * as fastjson text. The table is {@link Table#value()} or the class name with '_' for '.'. The key is the
 * {@link PrimaryKey} field, else a field named "id" or "_id"; an AUTO_INCREMENT key that is 0 gets the new row id.
 * save() replaces a row with the same key.
 */
public class LiteOrm {
    private static final String TAG = "LiteOrm";
    private static final Map<String, LiteOrm> INSTANCES = new HashMap<>();

    private final SQLiteDatabase db;
    private final Map<Class<?>, EntityTable> tables = new HashMap<>();
    private boolean debugged;

    private LiteOrm(SQLiteDatabase db) {
        this.db = db;
    }

    public static synchronized LiteOrm newSingleInstance(Context context, String dbName) {
        LiteOrm orm = INSTANCES.get(dbName);
        if (orm == null || !orm.db.isOpen()) {
            orm = new LiteOrm(context.getApplicationContext() != null
                    ? context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null)
                    : context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            INSTANCES.put(dbName, orm);
        }
        return orm;
    }

    public void setDebugged(boolean debugged) {
        this.debugged = debugged;
    }

    public synchronized long save(Object entity) {
        if (entity == null) {
            return -1;
        }
        if (entity instanceof Collection) {
            return save((Collection<?>) entity);
        }
        EntityTable table = table(entity.getClass());
        ContentValues values = new ContentValues();
        for (Column column : table.columns) {
            if (column == table.key && table.keyAssign == AssignType.AUTO_INCREMENT && isUnset(column.get(entity))) {
                continue;
            }
            column.put(values, entity);
        }
        log("INSERT OR REPLACE INTO " + table.name + " " + values);
        long rowId = db.insertWithOnConflict(quote(table.name), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (rowId != -1 && table.key != null && table.keyAssign == AssignType.AUTO_INCREMENT
                && isUnset(table.key.get(entity))) {
            table.key.setNumber(entity, rowId);
        }
        return rowId;
    }

    public synchronized int save(Collection<?> entities) {
        if (entities == null) {
            return 0;
        }
        int count = 0;
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                if (save(entity) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    public synchronized <T> ArrayList<T> query(Class<T> claxx) {
        return query(new QueryBuilder<>(claxx));
    }

    public synchronized <T> ArrayList<T> query(QueryBuilder<T> builder) {
        EntityTable table = table(builder.getQueryClass());
        String sql = "SELECT * FROM " + quote(table.name)
                + (builder.getWhere() != null ? " WHERE " + builder.getWhere() : "")
                + (builder.getOrderBy() != null ? " ORDER BY " + builder.getOrderBy() : "");
        String[] args = toStrings(builder.getWhereArgs());
        log(sql);
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                list.add(table.read(builder.getQueryClass(), cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** deletes every row of the class's table */
    public synchronized int delete(Class<?> claxx) {
        EntityTable table = table(claxx);
        log("DELETE FROM " + table.name);
        return db.delete(quote(table.name), "1", null);
    }

    public synchronized int deleteAll(Class<?> claxx) {
        return delete(claxx);
    }

    public synchronized int delete(WhereBuilder where) {
        EntityTable table = table(where.getTableClass());
        log("DELETE FROM " + table.name + " WHERE " + where.getWhere());
        return db.delete(quote(table.name), where.getWhere(), toStrings(where.getWhereArgs()));
    }

    private void log(String msg) {
        if (debugged) {
            Log.d(TAG, msg);
        }
    }

    private static boolean isUnset(Object key) {
        return key == null || (key instanceof Number && ((Number) key).longValue() == 0);
    }

    private static String[] toStrings(Object[] args) {
        if (args == null) {
            return null;
        }
        String[] s = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            s[i] = a == null ? null : a instanceof Boolean ? (((Boolean) a) ? "1" : "0") : String.valueOf(a);
        }
        return s;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private EntityTable table(Class<?> claxx) {
        EntityTable table = tables.get(claxx);
        if (table == null) {
            table = new EntityTable(claxx);
            table.create();
            tables.put(claxx, table);
        }
        return table;
    }

    private final class EntityTable {
        final String name;
        final List<Column> columns = new ArrayList<>();
        Column key;
        AssignType keyAssign;

        EntityTable(Class<?> claxx) {
            Table t = claxx.getAnnotation(Table.class);
            name = t != null ? t.value() : claxx.getName().replace('.', '_').replace('$', '_');
            Set<String> seen = new HashSet<>();
            for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isFinal(m) || Modifier.isTransient(m) || f.isSynthetic()
                            || !seen.add(f.getName())) {
                        continue;
                    }
                    f.setAccessible(true);
                    Column column = new Column(f);
                    columns.add(column);
                    PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                    if (pk != null && (key == null || keyAssign == null)) {
                        key = column;
                        keyAssign = pk.value();
                    }
                }
            }
            if (key == null) {
                for (Column column : columns) {
                    if (column.field.getName().equals("id") || column.field.getName().equals("_id")) {
                        key = column;
                        keyAssign = column.isInteger() ? AssignType.AUTO_INCREMENT : AssignType.BY_MYSELF;
                        break;
                    }
                }
            }
        }

        void create() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (");
            for (int i = 0; i < columns.size(); i++) {
                Column column = columns.get(i);
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append(quote(column.field.getName())).append(' ');
                if (column == key && keyAssign == AssignType.AUTO_INCREMENT && column.isInteger()) {
                    sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
                } else {
                    sql.append(column.sqlType());
                    if (column == key) {
                        sql.append(" PRIMARY KEY");
                    }
                }
            }
            sql.append(")");
            log(sql.toString());
            db.execSQL(sql.toString());
            // a table made by an older version of the class gets the columns it lacks
            Set<String> existing = new HashSet<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(name) + ")", null);
            try {
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(cursor.getColumnIndex("name")));
                }
            } finally {
                cursor.close();
            }
            for (Column column : columns) {
                if (!existing.contains(column.field.getName())) {
                    db.execSQL("ALTER TABLE " + quote(name) + " ADD COLUMN " + quote(column.field.getName())
                            + " " + column.sqlType());
                }
            }
        }

        <T> T read(Class<T> claxx, Cursor cursor) {
            try {
                Constructor<T> constructor = claxx.getDeclaredConstructor();
                constructor.setAccessible(true);
                T entity = constructor.newInstance();
                for (Column column : columns) {
                    int index = cursor.getColumnIndex(column.field.getName());
                    if (index >= 0) {
                        column.read(entity, cursor, index);
                    }
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("LiteOrm cannot make " + claxx.getName(), e);
            }
        }
    }

    private static final class Column {
        final Field field;
        final Class<?> type;

        Column(Field field) {
            this.field = field;
            this.type = field.getType();
        }

        boolean isInteger() {
            return type == int.class || type == Integer.class || type == long.class || type == Long.class
                    || type == short.class || type == Short.class || type == byte.class || type == Byte.class;
        }

        String sqlType() {
            if (isInteger() || type == boolean.class || type == Boolean.class || type == Date.class) {
                return "INTEGER";
            }
            if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
                return "REAL";
            }
            if (type == byte[].class) {
                return "BLOB";
            }
            return "TEXT";
        }

        Object get(Object entity) {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        void setNumber(Object entity, long value) {
            try {
                if (type == int.class || type == Integer.class) {
                    field.set(entity, (int) value);
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, value);
                } else if (type == short.class || type == Short.class) {
                    field.set(entity, (short) value);
                } else if (type == byte.class || type == Byte.class) {
                    field.set(entity, (byte) value);
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        void put(ContentValues values, Object entity) {
            String name = field.getName();
            Object v = get(entity);
            if (v == null) {
                values.putNull(name);
            } else if (v instanceof Boolean) {
                values.put(name, ((Boolean) v) ? 1 : 0);
            } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
                values.put(name, ((Number) v).intValue());
            } else if (v instanceof Long) {
                values.put(name, (Long) v);
            } else if (v instanceof Float || v instanceof Double) {
                values.put(name, ((Number) v).doubleValue());
            } else if (v instanceof String) {
                values.put(name, (String) v);
            } else if (v instanceof Character) {
                values.put(name, String.valueOf(v));
            } else if (v instanceof byte[]) {
                values.put(name, (byte[]) v);
            } else if (v instanceof Date) {
                values.put(name, ((Date) v).getTime());
            } else {
                // The real LiteOrm stores Serializable values of other types as serialized BLOBs,
                // where this stub writes fastjson text.
                values.put(name, JSON.toJSONString(v));
            }
        }

        void read(Object entity, Cursor c, int i) throws IllegalAccessException {
            if (c.isNull(i)) {
                if (!type.isPrimitive()) {
                    field.set(entity, null);
                }
                return;
            }
            if (type == int.class || type == Integer.class) {
                field.set(entity, c.getInt(i));
            } else if (type == long.class || type == Long.class) {
                field.set(entity, c.getLong(i));
            } else if (type == short.class || type == Short.class) {
                field.set(entity, c.getShort(i));
            } else if (type == byte.class || type == Byte.class) {
                field.set(entity, (byte) c.getInt(i));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(entity, c.getInt(i) != 0);
            } else if (type == float.class || type == Float.class) {
                field.set(entity, c.getFloat(i));
            } else if (type == double.class || type == Double.class) {
                field.set(entity, c.getDouble(i));
            } else if (type == String.class) {
                field.set(entity, c.getString(i));
            } else if (type == char.class || type == Character.class) {
                String s = c.getString(i);
                if (!s.isEmpty()) {
                    field.set(entity, s.charAt(0));
                }
            } else if (type == byte[].class) {
                field.set(entity, c.getBlob(i));
            } else if (type == Date.class) {
                field.set(entity, new Date(c.getLong(i)));
            } else {
                field.set(entity, JSON.parseObject(c.getString(i), field.getGenericType()));
            }
        }
    }
}
