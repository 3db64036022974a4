// Stand-in for afinal's DbModel (net.tsz.afinal.db.sqlite.DbModel): one row of a query result.
package net.tsz.afinal.db.sqlite;

import java.util.HashMap;

/**
 * 查询结果的一行：列名 -> 值（Long、Double、String、byte[]或null）
 */
public class DbModel {

    private final HashMap<String, Object> dataMap = new HashMap<String, Object>();

    public Object get(String column) {
        return dataMap.get(column);
    }

    public void set(String column, Object value) {
        dataMap.put(column, value);
    }
}
