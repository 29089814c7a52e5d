/*
 * Reads the permission log and its business types: single log rows by id, the business types of
 * t_permlog_busitype (entity perm_logbusitype), and the names that a list's dimension types show.
 */
package kd.bos.permission.log.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.list.BillList;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.log.model.PermLogBusiType;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.StringUtils;

public class PermLogService {
    private static final String BUSITYPE_ENTITY = "perm_logbusitype";

    /**
     * Shows the field of each row of the list, which holds ids of bos_objecttype records (a
     * multi-reference or a comma-separated text), as those records' names. listKey is the list's key.
     */
    public static void multiL(BillList billList, String listKey, String field) {
        billList.addPackageDataListener(e -> {
            if (!field.equals(e.getColKey())) {
                return;
            }
            Object value = e.getRowData().get(field);
            List<Object> ids = new ArrayList<>();
            if (value instanceof Collection) {
                ((Collection<?>) value).forEach(ref -> ids.add(((DynamicObject) ref).getPkValue()));
            } else if (value != null) {
                for (String id : value.toString().split(",")) {
                    if (StringUtils.isNotEmpty(id.trim())) {
                        ids.add(id.trim());
                    }
                }
            }
            Map<Object, DynamicObject> types = ids.isEmpty() ? new HashMap<>()
                    : BusinessDataServiceHelper.loadFromCache("bos_objecttype", "name", new QFilter[] {new QFilter("id", "in", ids)});
            StringJoiner names = new StringJoiner(", ");
            for (Object id : ids) {
                DynamicObject type = types.get(id);
                names.add(type == null ? String.valueOf(id) : type.getString("name"));
            }
            e.setFormatValue(names.toString());
        });
    }

    /**
     * The perm_log fields of the log with this id, keyed by the result keys (a null value as
     * empty text); null when there is no such log.
     */
    public static Map<String, String> selectSingleFromPermLog(Map<String, String> selectField, Long logId) {
        DynamicObject row = QueryServiceHelper.queryOne("perm_log", String.join(",", selectField.values()),
                new QFilter[] {new QFilter("id", "=", logId)});
        if (row == null) {
            return null;
        }
        Map<String, String> results = new HashMap<>(selectField.size());
        selectField.forEach((key, field) -> results.put(key, row.getString(field) == null ? "" : row.getString(field)));
        return results;
    }

    public static PermLogBusiType getPermLogBusiType(String busiType) {
        List<QFilter> filters = new ArrayList<>(1);
        filters.add(new QFilter("busitype", "=", busiType));
        return loadBusiTypeMapFromDB(filters).get(busiType);
    }

    /** Business type to the base-data entity of its operation items, for the types that have one. */
    public static Map<String, String> getBusiTypeBdMap() {
        Map<String, String> busiTypeBdMap = new HashMap<>();
        loadBusiTypeMapFromDB(null).forEach((busiType, type) -> {
            if (StringUtils.isNotEmpty(type.getBaseData())) {
                busiTypeBdMap.put(busiType, type.getBaseData());
            }
        });
        return busiTypeBdMap;
    }

    /** The business types that the filters (all when null) keep, keyed by business type, in the order of their ids. */
    public static Map<String, PermLogBusiType> loadBusiTypeMapFromDB(List<QFilter> filters) {
        Map<String, PermLogBusiType> busiTypeMap = new LinkedHashMap<>();
        for (DynamicObject row : QueryServiceHelper.query(BUSITYPE_ENTITY,
                "id, busitype, busitypedesc, archivea_period, detailform, basedata",
                filters == null ? null : filters.toArray(new QFilter[0]), "id")) {
            busiTypeMap.put(row.getString("busitype"), new PermLogBusiType(row.getLong("id"), row.getString("busitype"),
                    row.getString("busitypedesc"), row.getInt("archivea_period"), row.getString("detailform"),
                    row.getString("basedata")));
        }
        return busiTypeMap;
    }
}
