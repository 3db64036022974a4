package com.jd.paipai.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.jd.paipai.core.exception.CoreLibraryNullPointerException;
import com.jd.paipai.core.util.CoreConstants;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;
import net.tsz.afinal.db.table.TableInfo;

/**
 * Static wrapper around a single shared FinalDb. Every data method goes through getFinalDb, so a
 * database is created on first use even if no init overload was called. The fields are static and
 * unsynchronized, so callers must order init calls themselves.
 */
public class CoreDB {


    /**
     * Logs an error when the context is not set, but does not throw. It still returns the null
     * context to the caller.
     */
    private static Context getContext() {
        if (CoreConstants.CONTEXT == null) {
            CoreLibraryNullPointerException coreLibraryNullPointerException = new CoreLibraryNullPointerException();
            String errorMsg = coreLibraryNullPointerException.getLocalizedMessage() == null ? "null" : coreLibraryNullPointerException.getLocalizedMessage();
            Throwable cause = coreLibraryNullPointerException.getCause();
            Log.e("CoreLibraryNullPointerException", errorMsg, cause);
        }
        return CoreConstants.CONTEXT;
    }

    private static FinalDb finalDb;
    /**
     * Name of the current database. It is compared by every init overload to decide whether the
     * existing instance can be reused.
     */
    private static String db_name = "";

    /**
     * 指定数据库名
     *
     * @param db_name
     */
    public static void init(String db_name) {
        // Only the name is compared. A call with the same name but a different path, debug flag,
        // version or listener keeps the existing instance unchanged. A different name drops the
        // old reference and creates a new one.
        if (finalDb != null) {
            if (CoreDB.db_name.equals(db_name)) {
                return;
            } else {
                finalDb = null;
            }
        }
        CoreDB.db_name = db_name;
        finalDb = FinalDb.create(getContext(), CoreDB.db_name);
    }

    /**
     * 默认数据库名
     *
     * @param debug 是否调试模式
     */
    public static void init(boolean debug) {
        if (finalDb != null) {
            // This overload always targets DEFAULT_DB_NAME, so it is reused only when that is
            // already the current name.
            if (db_name.equals(CoreConstants.DEFAULT_DB_NAME)) {
                return;
            } else {
                finalDb = null;
            }
        }
        db_name = CoreConstants.DEFAULT_DB_NAME;
        finalDb = FinalDb.create(getContext(), CoreConstants.DEFAULT_DB_NAME, debug);
    }

    /**
     * 指定数据库名
     *
     * @param db_name
     * @param debug   是否调试模式
     */
    public static void init(String db_name, boolean debug) {
        if (finalDb != null) {
            if (CoreDB.db_name.equals(db_name)) {
                return;
            } else {
                finalDb = null;
            }
        }
        CoreDB.db_name = db_name;
        finalDb = FinalDb.create(getContext(), CoreDB.db_name, debug);
    }

    /**
     * 配置数据库要存储的路径,以及数据库名
     *
     * @param db_path
     * @param db_name
     */
    public static void init(String db_path, String db_name) {
        if (finalDb != null) {
            if (CoreDB.db_name.equals(db_name)) {
                return;
            } else {
                finalDb = null;
            }
        }
        CoreDB.db_name = db_name;
        finalDb = FinalDb.create(getContext(), db_path, CoreDB.db_name);
    }

    /**
     * 配置path和数据库名，以及是否调试模式
     *
     * @param db_path
     * @param db_name
     * @param debug
     */
    public static void init(String db_path, String db_name, boolean debug) {
        if (finalDb != null) {
            if (CoreDB.db_name.equals(db_name)) {
                return;
            } else {
                finalDb = null;
            }
        }
        CoreDB.db_name = db_name;
        finalDb = FinalDb.create(getContext(), db_path, CoreDB.db_name, debug);
    }

    /**
     * 指定数据库名、版本及更新监听
     *
     * @param db_name   数据库名
     * @param isDebug   是否调试模式
     * @param version   数据库版本
     * @param listener  监听更新DB的接口
     */
    public static void init(String db_name, boolean isDebug, int version, FinalDb.DbUpdateListener listener) {
        if (finalDb != null) {
            if (CoreDB.db_name.equals(db_name)) {
                return;
            } else {
                finalDb = null;
            }
        }
        CoreDB.db_name = db_name;
        finalDb = FinalDb.create(getContext(), CoreDB.db_name, isDebug, version, listener);
    }

    /**
     * 指定db创建在自定义路径下
     *
     * @param db_path   要创建数据库的路径
     * @param db_name   要创建数据库的名字
     * @param isDebug   是否调试模式
     * @param version   数据库版本
     * @param listener  监听更新DB的接口
     */
    public static void init(String db_path, String db_name, boolean isDebug, int version, FinalDb.DbUpdateListener listener) {
        if (finalDb != null) {
            if (CoreDB.db_name.equals(db_name)) {
                return;
            } else {
                finalDb = null;
            }
        }
        CoreDB.db_name = db_name;
        finalDb = FinalDb.create(getContext(), db_path, CoreDB.db_name, isDebug, version, listener);
    }

    /**
     * 创建数据库配置
     *
     * @param config
     */
    public static void init(FinalDb.DaoConfig config) {
        if (finalDb != null) {
            // The name comes from the config, so an existing instance is kept only when the
            // config's name matches the current one.
            if (db_name.equals(config.getDbName())) {
                return;
            } else
                finalDb = null;
        }
        db_name = config.getDbName();
        finalDb = FinalDb.create(config);
    }

    /**
     * 获取finalDb，未初始化时使用当前或默认数据库名初始化
     *
     * @return finalDb对象
     */
    public static FinalDb getFinalDb() {
        // Lazy creation uses init(String), so the debug flag, path and version fall back to
        // FinalDb's defaults. An empty or null name falls back to DEFAULT_DB_NAME.
        if (finalDb == null) {
            if (TextUtils.isEmpty(db_name)) {
                db_name = CoreConstants.DEFAULT_DB_NAME;
            }
            init(db_name);
        }
        return finalDb;
    }

    /**
     * 添加数据
     *
     * @param entity 对象数据
     */
    public static void save(Object entity) {
        getFinalDb().save(entity);
    }

    /**
     * 添加数据
     *
     * @param entity 对象数据
     * @return 是否成功
     */
    public static boolean saveBindId(Object entity) {
        return getFinalDb().saveBindId(entity);
    }

    /**
     * 更新数据
     *
     * @param entity
     */
    public static void update(Object entity) {
        getFinalDb().update(entity);
    }

    /**
     * 按WHERE条件更新数据
     *
     * @param entity
     * @param strWhere
     */
    public static void update(Object entity, String strWhere) {
        getFinalDb().update(entity, strWhere);
    }

    /**
     * 若id对应的对象不存在则保存新的Bean，存在则更新对象
     *
     * @param entity
     * @param id
     */
    public static void replace(Object entity, Object id) {
        // The lookup and the save or update are separate calls. The id is used only to decide
        // between them, and update is given the entity alone.
        Object o = getFinalDb().findById(id, entity.getClass());
        if (o == null) {
            getFinalDb().save(entity);
        } else {
            getFinalDb().update(entity);
        }
    }

    /**
     * 若符合WHERE条件的对象已存在则更新，不存在则保存新的Bean
     *
     * @param entity
     * @param strWhere
     */
    public static void replace(Object entity, String strWhere) {
        // Any non-empty match counts as existing. Both a null and an empty result lead to a save.
        List list = getFinalDb().findAllByWhere(entity.getClass(), strWhere);
        if (list == null || list.isEmpty()) {
            getFinalDb().save(entity);
        } else {
            getFinalDb().update(entity, strWhere);
        }
    }

    /**
     * 删除数据，数据库异常时忽略
     *
     * @param entity
     */
    public static void delete(Object entity) {
        // Only SQLiteException is discarded, so such a failed delete is silent to the caller.
        // Other runtime exceptions still propagate.
        try {
            getFinalDb().delete(entity);
        } catch (SQLiteException e) {
        }
    }

    /**
     * 删除对应id数据
     *
     * @param clazz
     * @param id
     */
    public static void deleteById(Class<?> clazz, Object id) {
        getFinalDb().deleteById(clazz, id);
    }

    /**
     * 删除WHERE语句数据
     *
     * @param clazz
     * @param strWhere
     */
    public static void deleteByWhere(Class<?> clazz, String strWhere) {
        getFinalDb().deleteByWhere(clazz, strWhere);
    }

    /**
     * 删除clazz实体所有数据
     *
     * @param clazz
     */
    public static void deleteAll(Class<?> clazz) {
        getFinalDb().deleteAll(clazz);
    }

    /**
     * 删除数据表
     *
     * @param clazz
     */
    public static void dropTable(Class<?> clazz) {
        // getFinalDb may create the database here if none exists yet, just to drop the table.
        getFinalDb().dropTable(clazz);
        TableInfo tableinfo = TableInfo.get(clazz);
        // Resets the setCheckDatabese flag on the cached TableInfo. This keeps the dropped table
        // from still being treated as checked on later use.
        tableinfo.setCheckDatabese(false);
    }

    /**
     * 删除整个数据库
     */
    public static void dropDb() {
        // finalDb keeps its reference after this, so later calls reuse the same instance rather
        // than re-running init.
        getFinalDb().dropDb();
    }



    /**
     * 通过id查找指定对象
     *
     * @param id
     * @param clazz
     * @return
     */
    public static <T> T findById(Object id, Class<T> clazz) {
        return getFinalDb().findById(id, clazz);
    }

    //----------------------关联查询---

    /**
     * 根据id查询对象并加载其多对一关联数据
     */
    public static <T> T findWithManyToOneById(Object id, Class<T> clazz) {
        return getFinalDb().findWithManyToOneById(id, clazz);
    }

    /**
     * 根据id查询对象并加载指定的多对一关联数据
     *
     * @param id                主键赋值
     * @param clazz
     * @param findClazz manyToOne类型的Clazz
     * @param <T>
     * @return 查询出id所在对象
     */
    public static <T> T findWithManyToOneById(Object id, Class<T> clazz, Class<?>... findClazz) {
        return getFinalDb().findWithManyToOneById(id, clazz, findClazz);
    }

    /**
     * 根据DbModel加载多对一关联数据
     *
     * @param dbModel
     * @param objTarget
     * @param classTarget
     * @param findClass
     * @return
     */
    public static <T> T loadManyToOne(DbModel dbModel, T objTarget, Class<T> classTarget, Class<?>... findClass) {
        return getFinalDb().loadManyToOne(dbModel, objTarget, classTarget, findClass);
    }

    /**
     * 根据id查询对象并加载其一对多关联数据
     *
     * @param id
     * @param clazz
     * @return
     */
    public static <T> T findWithOneToManyById(Object id, Class<T> clazz) {
        return getFinalDb().findWithOneToManyById(id, clazz);
    }

    /**
     * 根据id查询对象并加载指定的一对多关联数据
     *
     * @param id                主键赋值
     * @param clazz
     * @param findClazz oneToMany类型的Clazz的数组
     * @param <T>
     * @return 查询出id所在对象
     */
    public static <T> T findWithOneToManyById(Object id, Class<T> clazz, Class<?>... findClazz) {
        return getFinalDb().findWithOneToManyById(id, clazz, findClazz);
    }

    /**
     * 为对象加载指定的一对多关联数据
     *
     * @param objT      目标对象
     * @param tClass    目标对象的Clazz
     * @param findClazz 一对多类型的Clazz的数组
     * @return 加载后的对象
     */
    public static <T> T loadOneToMany(T objT, Class<T> tClass, Class<?>... findClazz) {
        return getFinalDb().loadOneToMany(objT, tClass, findClazz);
    }


    /**
     * 查询全部数据
     *
     * @param clazz
     * @return
     */
    public static <T> List<T> findAll(Class<T> clazz) {
        return getFinalDb().findAll(clazz);
    }

    /**
     * 查询全部数据
     *
     * @param clazz
     * @param strOrderBy 排序字段
     * @return
     */
    public static <T> List<T> findAll(Class<T> clazz, String strOrderBy) {
        return getFinalDb().findAll(clazz, strOrderBy);
    }

    /**
     * 查询WHERE语句数据
     *
     * @param clazz
     * @param strWhere
     * @return
     */
    public static <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return getFinalDb().findAllByWhere(clazz, strWhere);
    }

    /**
     * 查询WHERE语句数据并排序
     *
     * @param clazz
     * @param strWhere   查询WHERE语句
     * @param strOrderBy 排序字段
     * @return
     */
    public static <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String strOrderBy) {
        return getFinalDb().findAllByWhere(clazz, strWhere, strOrderBy);
    }

    /**
     * 执行查询SQL，并装载到数据模型中
     *
     * @param strSQL
     * @return
     */
    public static DbModel findDbModelBySQL(String strSQL) {
        return getFinalDb().findDbModelBySQL(strSQL);
    }

    /**
     * 执行查询SQL，并装载到数据模型中
     *
     * @param strSQL
     * @return
     */
    public static List<DbModel> findDbModelListBySQL(String strSQL) {
        return getFinalDb().findDbModelListBySQL(strSQL);
    }




    /**
     * 返回数据库名
     */
    public static String getDb_name() {
        return db_name;
    }
}
