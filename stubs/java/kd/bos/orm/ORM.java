/*
 * Stand-in of the platform: loads an entity's rows from its table into data objects. A reference
 * holds the referenced object (two levels deep, then its id alone), a multi-reference the
 * collection of the objects whose ids its column lists, separated by commas.
 */
package kd.bos.orm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;

public final class ORM {
    private static final int DEPTH = 2;

    public static DynamicObjectCollection load(MainEntityType type, QFilter[] filters, String orderBy) {
        return load(type, filters, orderBy, 0);
    }

    private static DynamicObjectCollection load(MainEntityType type, QFilter[] filters, String orderBy, int depth) {
        List<Object> params = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(type.getTable());
        String joint = " WHERE ";
        for (int i = 0; filters != null && i < filters.length; i++) {
            if (filters[i] != null) {
                sql.append(joint).append('(').append(filters[i].toSql(type, params)).append(')');
                joint = " AND ";
            }
        }
        sql.append(" ORDER BY ");
        if (orderBy == null || orderBy.isBlank()) {
            sql.append(type.getPrimaryKey().getColumn());
        } else {
            List<String> orders = new ArrayList<>();
            for (String order : orderBy.split(",")) {
                String[] parts = order.trim().split("\\s+", 2);
                DynamicProperty field = type.getProperty(parts[0]);
                orders.add((field == null ? parts[0] : field.getColumn()) + (parts.length > 1 ? " " + parts[1] : ""));
            }
            sql.append(String.join(", ", orders));
        }
        DynamicObjectCollection objects = new DynamicObjectCollection();
        for (Map<String, Object> row : DB.query(DBRoute.base, sql.toString(), params.toArray())) {
            DynamicObject object = new DynamicObject(type);
            for (DynamicProperty field : type.getProperties().values()) {
                object.set(field.getName(), value(field, row.get(field.getColumn().toLowerCase()), depth));
            }
            objects.add(object);
        }
        return objects;
    }

    private static Object value(DynamicProperty field, Object raw, int depth) {
        if (raw == null || field.getRefEntity() == null) {
            return raw;
        }
        MainEntityType target = EntityMetadataCache.getDataEntityType(field.getRefEntity());
        if ("mulref".equals(field.getType())) {
            DynamicObjectCollection refs = new DynamicObjectCollection();
            for (String id : raw.toString().split(",")) {
                if (!id.isBlank()) {
                    refs.add(reference(target, id.trim(), depth));
                }
            }
            return refs;
        }
        return reference(target, raw, depth);
    }

    private static DynamicObject reference(MainEntityType target, Object id, int depth) {
        if (depth < DEPTH) {
            DynamicObjectCollection found = load(target, new QFilter[] {new QFilter("id", "=", id)}, null, depth + 1);
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        DynamicObject idOnly = new DynamicObject(target);
        idOnly.set("id", id);
        return idOnly;
    }
}
