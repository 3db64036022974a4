// Stand-in for afinal's Id (net.tsz.afinal.db.table.Id): the primary key column of a TableInfo.
package net.tsz.afinal.db.table;

import java.lang.reflect.Field;

/**
 * 主键列；int/long主键为自增主键，值为0时由数据库分配
 */
public class Id extends TableInfo.Column {

    Id(Field field, String column) {
        super(field, column);
    }

    private boolean isInteger() {
        Class<?> t = getDataType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    /** 整数主键的值为0（或null）时由数据库分配，插入时不写主键列 */
    public boolean isAutoIncrement(Object entity) {
        Object v = getValue(entity);
        return isInteger() && (v == null || ((Number) v).longValue() == 0);
    }

    public String getSqlType() {
        // A key that is not int or long gets its own column type here, while afinal declares any
        // such key as TEXT PRIMARY KEY.
        return isInteger() ? "INTEGER PRIMARY KEY AUTOINCREMENT" : super.getSqlType() + " PRIMARY KEY";
    }
}
