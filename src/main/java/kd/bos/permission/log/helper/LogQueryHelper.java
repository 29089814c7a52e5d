/* Finds permission logs by keywords. */
package kd.bos.permission.log.helper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.util.StringUtils;

public class LogQueryHelper {
    /**
     * The ids of the logs in which every keyword occurs in the number, the operation item's number
     * or name, or the description; empty without keywords.
     */
    public static Set<Long> getLogIdSet(List<String> keywords) {
        Set<Long> logIds = new HashSet<>();
        List<Object> params = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT id FROM t_perm_log WHERE 1 = 1");
        for (String keyword : keywords) {
            if (StringUtils.isNotEmpty(keyword)) {
                sql.append(" AND (number LIKE ? OR op_item_number LIKE ? OR op_item_name LIKE ? OR op_desc LIKE ?)");
                for (int i = 0; i < 4; i++) {
                    params.add("%" + keyword + "%");
                }
            }
        }
        if (params.isEmpty()) {
            return logIds;
        }
        for (Map<String, Object> row : DB.query(DBRoute.log, sql.toString(), params.toArray())) {
            logIds.add(((Number) row.get("id")).longValue());
        }
        return logIds;
    }
}
