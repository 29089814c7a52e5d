/* Reads the snapshot rows that the permission log keeps beside a log. */
package kd.bos.permission.log.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public class PermLogUtil {
    /**
     * The columns of the table's row for the log, keyed by the result keys (a NULL column as empty
     * text); null when the log has no row there.
     */
    public static Map<String, String> selectSingleFromInfo(Map<String, String> selectField, Long logId, String table) {
        List<Map<String, Object>> rows = DB.query(DBRoute.log,
                "SELECT " + String.join(", ", selectField.values()) + " FROM " + table + " WHERE flogid = ?", logId);
        if (rows.isEmpty()) {
            return null;
        }
        Map<String, String> results = new HashMap<>(selectField.size());
        selectField.forEach((key, column) -> {
            Object value = rows.get(0).get(column.toLowerCase());
            results.put(key, value == null ? "" : String.valueOf(value));
        });
        return results;
    }
}
