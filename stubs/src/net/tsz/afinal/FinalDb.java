// Stand-in for afinal's FinalDb (net.tsz.afinal.FinalDb): a small annotation-driven ORM over android.database.sqlite.
package net.tsz.afinal;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import net.tsz.afinal.db.sqlite.DbModel;
import net.tsz.afinal.db.table.Id;
import net.tsz.afinal.db.table.TableInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 实体的增删改查。表在第一次使用时由@Id字段和简单类型字段建成；写入的值都作为参数绑定，
 * 调用者给的where/order语句原样使用（null或空白的where表示所有行）。
 */
public class FinalDb {

    private static final String TAG = "FinalDb";

    private final DaoConfig config;
    private final SQLiteDatabase db;

    /**
     * 无目标目录时通过context打开（SQLiteOpenHelper，带版本），否则直接打开 目标目录/数据库名。
     * 版本升级时调用监听，未设监听则删除所有表。
     */
    private FinalDb(final DaoConfig config) {
        this.config = config;
        if (config.getTargetDirectory() == null) {
            db = new SQLiteOpenHelper(config.getContext(), config.getDbName(), null, config.getDbVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    upgrade(db, oldVersion, newVersion);
                }
            }.getWritableDatabase();
        } else {
            File dir = new File(config.getTargetDirectory());
            dir.mkdirs();
            db = SQLiteDatabase.openOrCreateDatabase(new File(dir, config.getDbName()), null);
            int oldVersion = db.getVersion();
            if (oldVersion != config.getDbVersion()) {
                if (oldVersion != 0) {
                    upgrade(db, oldVersion, config.getDbVersion());
                }
                db.setVersion(config.getDbVersion());
            }
        }
        // 新打开的库里没有已确认存在的表
        TableInfo.clearCheckDatabese();
    }

    public static FinalDb create(DaoConfig config) {
        // Each call opens the database again and makes a new instance; afinal instead keeps one
        // FinalDb per database name and hands that same instance back.
        return new FinalDb(config);
    }

    public static FinalDb create(Context context, String dbName) {
        return create(context, null, dbName, false, 1, null);
    }

    public static FinalDb create(Context context, String dbName, boolean isDebug) {
        return create(context, null, dbName, isDebug, 1, null);
    }

    public static FinalDb create(Context context, String targetDirectory, String dbName) {
        return create(context, targetDirectory, dbName, false, 1, null);
    }

    public static FinalDb create(Context context, String targetDirectory, String dbName, boolean isDebug) {
        return create(context, targetDirectory, dbName, isDebug, 1, null);
    }

    public static FinalDb create(Context context, String dbName, boolean isDebug, int dbVersion,
                                 DbUpdateListener dbUpdateListener) {
        return create(context, null, dbName, isDebug, dbVersion, dbUpdateListener);
    }

    public static FinalDb create(Context context, String targetDirectory, String dbName, boolean isDebug,
                                 int dbVersion, DbUpdateListener dbUpdateListener) {
        DaoConfig config = new DaoConfig();
        config.setContext(context);
        config.setTargetDirectory(targetDirectory);
        config.setDbName(dbName);
        config.setDebug(isDebug);
        config.setDbVersion(dbVersion);
        config.setDbUpdateListener(dbUpdateListener);
        return create(config);
    }

    // ---------------------------------------------------------------- 写

    public void save(Object entity) {
        insert(entity);
    }

    /**
     * 保存并把数据库分配的主键写回entity
     */
    public boolean saveBindId(Object entity) {
        long rowId = insert(entity);
        if (rowId == -1) {
            return false;
        }
        Id id = TableInfo.get(entity.getClass()).getId();
        Class<?> t = id.getDataType();
        id.setValue(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
        return true;
    }

    /** 更新主键与entity相同的行 */
    public void update(Object entity) {
        Id id = TableInfo.get(entity.getClass()).getId();
        update(entity, id.getColumn() + "=?", id.getValue(entity));
    }

    /** 用entity的值更新符合where的行 */
    public void update(Object entity, String strWhere) {
        update(entity, strWhere, new Object[0]);
    }

    public void delete(Object entity) {
        deleteById(entity.getClass(), TableInfo.get(entity.getClass()).getId().getValue(entity));
    }

    public void deleteById(Class<?> clazz, Object id) {
        TableInfo t = table(clazz);
        exec("DELETE FROM " + t.getTableName() + " WHERE " + t.getId().getColumn() + "=?", id);
    }

    public void deleteByWhere(Class<?> clazz, String strWhere) {
        exec("DELETE FROM " + table(clazz).getTableName() + clause(" WHERE ", strWhere));
    }

    public void deleteAll(Class<?> clazz) {
        deleteByWhere(clazz, null);
    }

    public void dropTable(Class<?> clazz) {
        TableInfo t = TableInfo.get(clazz);
        exec("DROP TABLE IF EXISTS " + t.getTableName());
        t.setCheckDatabese(false);
    }

    /** 删除本库所有的表 */
    public void dropDb() {
        dropTables(db);
        TableInfo.clearCheckDatabese();
    }

    // ---------------------------------------------------------------- 读

    public <T> T findById(Object id, Class<T> clazz) {
        TableInfo t = table(clazz);
        List<T> list = query(clazz, t, "SELECT * FROM " + t.getTableName() + " WHERE "
                + t.getId().getColumn() + "=?", String.valueOf(id));
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null, null);
    }

    public <T> List<T> findAll(Class<T> clazz, String strOrderBy) {
        return findAllByWhere(clazz, null, strOrderBy);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return findAllByWhere(clazz, strWhere, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String strOrderBy) {
        TableInfo t = table(clazz);
        return query(clazz, t, "SELECT * FROM " + t.getTableName() + clause(" WHERE ", strWhere)
                + clause(" ORDER BY ", strOrderBy));
    }

    /** 第一行，无结果时为null */
    public DbModel findDbModelBySQL(String strSQL) {
        List<DbModel> list = findDbModelListBySQL(strSQL);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<DbModel> findDbModelListBySQL(String strSQL) {
        debugSql(strSQL);
        List<DbModel> list = new ArrayList<DbModel>();
        Cursor c = db.rawQuery(strSQL, null);
        try {
            while (c.moveToNext()) {
                DbModel model = new DbModel();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    Object v;
                    switch (c.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER: v = c.getLong(i); break;
                        case Cursor.FIELD_TYPE_FLOAT: v = c.getDouble(i); break;
                        case Cursor.FIELD_TYPE_STRING: v = c.getString(i); break;
                        case Cursor.FIELD_TYPE_BLOB: v = c.getBlob(i); break;
                        default: v = null;
                    }
                    model.set(c.getColumnName(i), v);
                }
                list.add(model);
            }
        } finally {
            c.close();
        }
        return list;
    }

    // ------------------------------------------------ 关联（本项目的实体没有声明关联，只返回实体本身）

    public <T> T findWithManyToOneById(Object id, Class<T> clazz, Class<?>... findClass) {
        return findById(id, clazz);
    }

    /**
     * Gives back the entity untouched, whereas afinal's loadManyToOne queries the related tables
     * and fills the entity's many-to-one fields.
     */
    public <T> T loadManyToOne(DbModel dbModel, T entity, Class<T> clazz, Class<?>... findClass) {
        return entity;
    }

    public <T> T findWithOneToManyById(Object id, Class<T> clazz, Class<?>... findClass) {
        return findById(id, clazz);
    }

    /**
     * Gives back the entity untouched, whereas afinal's loadOneToMany queries the related rows and
     * fills the entity's one-to-many list fields.
     */
    public <T> T loadOneToMany(T entity, Class<T> clazz, Class<?>... findClass) {
        return entity;
    }

    // ---------------------------------------------------------------- 内部

    /** 表未确认存在时建表 */
    private TableInfo table(Class<?> clazz) {
        TableInfo t = TableInfo.get(clazz);
        if (!t.isCheckDatabese()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(t.getTableName())
                    .append(" (").append(t.getId().getColumn()).append(' ').append(t.getId().getSqlType());
            for (TableInfo.Column col : t.getColumns()) {
                sql.append(", ").append(col.getColumn()).append(' ').append(col.getSqlType());
            }
            exec(sql.append(')').toString());
            t.setCheckDatabese(true);
        }
        return t;
    }

    /** 自增主键为0时不写主键列；返回新行的rowid */
    private long insert(Object entity) {
        TableInfo t = table(entity.getClass());
        List<TableInfo.Column> cols = new ArrayList<TableInfo.Column>(t.getColumns());
        if (!t.getId().isAutoIncrement(entity)) {
            cols.add(0, t.getId());
        }
        String[] names = new String[cols.size()];
        String[] marks = new String[cols.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cols.get(i).getColumn();
            marks[i] = "?";
        }
        String sql = "INSERT INTO " + t.getTableName() + " (" + TextUtils.join(", ", names) + ") VALUES ("
                + TextUtils.join(", ", marks) + ")";
        debugSql(sql);
        SQLiteStatement st = db.compileStatement(sql);
        try {
            for (int i = 0; i < names.length; i++) {
                DatabaseUtils.bindObjectToProgram(st, i + 1, cols.get(i).getValue(entity));
            }
            return st.executeInsert();
        } finally {
            st.close();
        }
    }

    private void update(Object entity, String where, Object... whereArgs) {
        TableInfo t = table(entity.getClass());
        List<TableInfo.Column> cols = t.getColumns();
        String[] sets = new String[cols.size()];
        Object[] args = new Object[cols.size() + whereArgs.length];
        for (int i = 0; i < sets.length; i++) {
            sets[i] = cols.get(i).getColumn() + "=?";
            args[i] = cols.get(i).getValue(entity);
        }
        System.arraycopy(whereArgs, 0, args, sets.length, whereArgs.length);
        exec("UPDATE " + t.getTableName() + " SET " + TextUtils.join(", ", sets) + clause(" WHERE ", where), args);
    }

    private <T> List<T> query(Class<T> clazz, TableInfo t, String sql, String... args) {
        debugSql(sql);
        List<T> list = new ArrayList<T>();
        Cursor c = db.rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                T entity = clazz.getDeclaredConstructor().newInstance();
                read(c, t.getId(), entity);
                for (TableInfo.Column col : t.getColumns()) {
                    read(c, col, entity);
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return list;
    }

    /** 按字段类型读出一列，NULL时保留字段原值 */
    private static void read(Cursor c, TableInfo.Column col, Object entity) {
        int i = c.getColumnIndex(col.getColumn());
        if (c.isNull(i)) {
            return;
        }
        Class<?> t = col.getDataType();
        Object v;
        if (t == int.class || t == Integer.class) {
            v = c.getInt(i);
        } else if (t == long.class || t == Long.class) {
            v = c.getLong(i);
        } else if (t == short.class || t == Short.class) {
            v = c.getShort(i);
        } else if (t == byte.class || t == Byte.class) {
            v = (byte) c.getInt(i);
        } else if (t == boolean.class || t == Boolean.class) {
            v = c.getInt(i) != 0;
        } else if (t == float.class || t == Float.class) {
            v = c.getFloat(i);
        } else if (t == double.class || t == Double.class) {
            v = c.getDouble(i);
        } else if (t == char.class || t == Character.class) {
            v = c.getString(i).charAt(0);
        } else {
            v = c.getString(i);
        }
        col.setValue(entity, v);
    }

    private void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (config.getDbUpdateListener() != null) {
            config.getDbUpdateListener().onUpgrade(db, oldVersion, newVersion);
        } else {
            dropTables(db);
        }
    }

    private void dropTables(SQLiteDatabase db) {
        List<String> names = new ArrayList<String>();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'"
                + " AND name NOT LIKE 'sqlite_%' AND name<>'android_metadata'", null);
        try {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        for (String name : names) {
            debugSql("DROP TABLE " + name);
            db.execSQL("DROP TABLE " + name);
        }
    }

    private void exec(String sql, Object... args) {
        debugSql(sql);
        db.execSQL(sql, args);
    }

    private void debugSql(String sql) {
        if (config.isDebug()) {
            Log.d(TAG, sql);
        }
    }

    /** null或空白时为空串，否则为 关键字+原样的语句 */
    private static String clause(String keyword, String s) {
        return s == null || s.trim().length() == 0 ? "" : keyword + s;
    }

    /** 数据库版本升级时的回调 */
    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    /** 数据库配置：context、库名、调试、版本、升级监听、目标目录（null时用context的数据库目录） */
    public static class DaoConfig {
        private Context context;
        private String dbName = "afinal.db";
        private boolean debug;
        private int dbVersion = 1;
        private DbUpdateListener dbUpdateListener;
        private String targetDirectory;

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public String getDbName() {
            return dbName;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public boolean isDebug() {
            return debug;
        }

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        public DbUpdateListener getDbUpdateListener() {
            return dbUpdateListener;
        }

        public void setDbUpdateListener(DbUpdateListener dbUpdateListener) {
            this.dbUpdateListener = dbUpdateListener;
        }

        public String getTargetDirectory() {
            return targetDirectory;
        }

        public void setTargetDirectory(String targetDirectory) {
            this.targetDirectory = targetDirectory;
        }
    }
}
