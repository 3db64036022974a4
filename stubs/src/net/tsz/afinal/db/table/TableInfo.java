// Stand-in for afinal's TableInfo (net.tsz.afinal.db.table.TableInfo): how an entity class maps to a table.
package net.tsz.afinal.db.table;

import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实体类的表描述：表名、主键和简单类型字段（基本类型、包装类型、String）的列。
 * 静态、transient字段以及列表和嵌套对象不存储。每个类只解析一次。
 */
public class TableInfo {

    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<Class<?>, TableInfo>();

    private final String tableName;
    private Id id;
    private final List<Column> columns = new ArrayList<Column>();
    /** 表已确认存在，FinalDb不再检查建表 */
    private boolean checkDatabese;

    public static synchronized TableInfo get(Class<?> clazz) {
        TableInfo info = TABLES.get(clazz);
        if (info == null) {
            info = new TableInfo(clazz);
            TABLES.put(clazz, info);
        }
        return info;
    }

    /** 新打开或整库删除后，所有表都需重新检查 */
    public static synchronized void clearCheckDatabese() {
        for (TableInfo info : TABLES.values()) {
            info.checkDatabese = false;
        }
    }

    private TableInfo(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        tableName = table != null && table.name().length() > 0 ? table.name() : clazz.getSimpleName();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || sqlType(f.getType()) == null) {
                    continue;
                }
                net.tsz.afinal.annotation.sqlite.Id idAnn = f.getAnnotation(net.tsz.afinal.annotation.sqlite.Id.class);
                Property prop = f.getAnnotation(Property.class);
                if (idAnn != null) {
                    // A class with no @Id field leaves id null here; afinal instead takes a field
                    // named _id or id as the key, and throws a DbException when there is neither.
                    id = new Id(f, idAnn.column());
                } else {
                    columns.add(new Column(f, prop != null ? prop.column() : ""));
                }
            }
        }
    }

    /** SQLite的类型亲和性；非简单类型返回null（不存储） */
    static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        if (t.isPrimitive() || t == Integer.class || t == Long.class || t == Short.class
                || t == Byte.class || t == Boolean.class) {
            return "INTEGER";
        }
        // A java.util.Date or java.sql.Date field gets null here and is not stored, while afinal
        // counts both date types as simple columns.
        return null;
    }

    public String getTableName() {
        return tableName;
    }

    public Id getId() {
        return id;
    }

    /** 除主键外的列 */
    public List<Column> getColumns() {
        return columns;
    }

    public boolean isCheckDatabese() {
        return checkDatabese;
    }

    public void setCheckDatabese(boolean checkDatabese) {
        this.checkDatabese = checkDatabese;
    }

    /**
     * 一列：对应的字段、列名和SQLite类型
     */
    public static class Column {
        private final Field field;
        private final String column;

        Column(Field field, String column) {
            field.setAccessible(true);
            this.field = field;
            this.column = column.length() > 0 ? column : field.getName();
        }

        public String getColumn() {
            return column;
        }

        public Class<?> getDataType() {
            return field.getType();
        }

        public String getSqlType() {
            return sqlType(field.getType());
        }

        public Object getValue(Object entity) {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        public void setValue(Object entity, Object value) {
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
