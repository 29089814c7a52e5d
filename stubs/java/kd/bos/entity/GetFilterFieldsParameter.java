/* Stand-in of the platform: what a filter grid's columns are built from. */
package kd.bos.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetFilterFieldsParameter {
    private final MainEntityType entityType;
    private boolean needMulBasedataField;
    private final Map<String, List<String>> customCompareTypes = new HashMap<>();

    public GetFilterFieldsParameter(MainEntityType entityType) {
        this.entityType = entityType;
    }

    public MainEntityType getEntityType() {
        return entityType;
    }

    public boolean isNeedMulBasedataField() {
        return needMulBasedataField;
    }

    public void setNeedMulBasedataField(boolean needMulBasedataField) {
        this.needMulBasedataField = needMulBasedataField;
    }

    /** Adds a compare type to the columns of the fields that reference refEntity. */
    public void addCustomCompareType(String refEntity, String compareType) {
        customCompareTypes.computeIfAbsent(refEntity, k -> new ArrayList<>()).add(compareType);
    }

    public List<String> getCustomCompareTypes(String refEntity) {
        return customCompareTypes.getOrDefault(refEntity, List.of());
    }
}
