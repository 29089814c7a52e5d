/*
 * Stand-in of the platform: flat query rows keyed by the selected names; "a.b" reads field b of
 * the object that reference a points to, and a bare reference gives its id.
 */
package kd.bos.servicehelper;

import java.util.Iterator;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

/**
 * Loads matching objects through ORM and copies each selected field into a row keyed by its
 * trimmed name, references reduced to their primary key; queryOne and queryDataSet reuse these
 * rows.
 */
public class QueryServiceHelper {
    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters, String orderBy) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (DynamicObject object : ORM.load(EntityMetadataCache.getDataEntityType(entityName), filters, orderBy)) {
            DynamicObject row = new DynamicObject(null);
            for (String field : selectFields.split(",")) {
                Object value = object.get(field.trim());
                row.set(field.trim(), value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value);
            }
            rows.add(row);
        }
        return rows;
    }

    public static DynamicObject queryOne(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = query(entityName, selectFields, filters, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters,
                                       String orderBy) {
        DynamicObjectCollection rows = query(entityName, selectFields, filters, orderBy);
        return new DataSet() {
            @Override
            public Iterator<Row> iterator() {
                return rows.stream().map(row -> (Row) row::getString).iterator();
            }

            @Override
            public void close() {
            }
        };
    }
}
