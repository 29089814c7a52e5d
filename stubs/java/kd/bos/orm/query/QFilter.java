/*
 * Stand-in of the platform: a filter on an entity's fields (compare types =, !=, in, like) joined
 * by and; it becomes SQL with values as parameters. A name that is no field of the entity is used
 * as it stands, as in "1 != 1".
 */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.MainEntityType;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> nests = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        nests.add(filter);
        return this;
    }

    public Object getValue() {
        return value;
    }

    public String toSql(MainEntityType type, List<Object> params) {
        DynamicProperty field = type.getProperty(property);
        String column = field == null ? property : field.getColumn();
        StringBuilder sql = new StringBuilder();
        if ("in".equals(cp)) {
            Collection<?> values = value instanceof Collection ? (Collection<?>) value : List.of(value);
            if (values.isEmpty()) {
                sql.append("1 = 0");
            } else {
                sql.append(column).append(" IN (").append(String.join(", ", java.util.Collections.nCopies(values.size(), "?"))).append(')');
                params.addAll(values);
            }
        } else {
            sql.append(column).append("!=".equals(cp) ? " <> ?" : "like".equals(cp) ? " LIKE ?" : " = ?");
            params.add(value);
        }
        for (QFilter nest : nests) {
            sql.append(" AND (").append(nest.toSql(type, params)).append(')');
        }
        return sql.toString();
    }

    /** A filter from its serialized form: JSON {"property", "cp", "value", "and": [serialized filters]}. */
    public static QFilter fromSerializedString(String text) {
        Map<?, ?> map = SerializationUtils.fromJsonString(text, Map.class);
        QFilter filter = new QFilter((String) map.get("property"), (String) map.get("cp"), map.get("value"));
        for (Object nest : (List<?>) map.get("and")) {
            filter.and(fromSerializedString((String) nest));
        }
        return filter;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(property + " " + cp + " " + value);
        nests.forEach(nest -> text.append(" and ").append(nest));
        return text.toString();
    }
}
