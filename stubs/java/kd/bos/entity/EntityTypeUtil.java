/*
 * Stand-in of the platform: a filter grid's columns, one per field (multi-reference fields only
 * when asked), each with its caption and compare types.
 */
package kd.bos.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class EntityTypeUtil {
    public static List<Map<String, Object>> createFilterColumns(GetFilterFieldsParameter parameter) {
        List<Map<String, Object>> columns = new ArrayList<>();
        for (DynamicProperty property : parameter.getEntityType().getProperties().values()) {
            if ("mulref".equals(property.getType()) && !parameter.isNeedMulBasedataField()) {
                continue;
            }
            // Fixed compare types, chosen only by whether the field references an entity; the
            // platform derives them from each field's type.
            List<String> compareTypes = new ArrayList<>(property.getRefEntity() == null
                    ? List.of("=", "!=", "like") : List.of("=", "!=", "in"));
            if (property.getRefEntity() != null) {
                compareTypes.addAll(parameter.getCustomCompareTypes(property.getRefEntity()));
            }
            Map<String, Object> column = new LinkedHashMap<>();
            column.put("fieldName", property.getName());
            column.put("caption", property.getDisplayName().getLocaleValue());
            column.put("compareTypes", compareTypes);
            columns.add(column);
        }
        return columns;
    }
}
