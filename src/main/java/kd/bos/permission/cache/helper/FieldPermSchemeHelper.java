/* Field groups (perm_fieldscheme) of the field permission. */
package kd.bos.permission.cache.helper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.ComboItem;

public class FieldPermSchemeHelper {
    /**
     * Type key to default caption; "long" and "int" share one caption. A type missing here gets
     * null from get.
     */
    private static final Map<String, String> FIELD_TYPE_NAMES = Map.of("text", "文本", "long", "整数", "int", "整数",
            "bool", "复选框", "date", "日期", "ref", "基础资料", "mulref", "多选基础资料", "combo", "下拉列表");

    /** Fills the combo with the field types that the entity's fields have: the types a field group can control. */
    public static void buildControlFieldTypeComboEdit(String entityNumber, ComboEdit comboEdit) {
        // The set drops repeated types but keeps their first-seen order, so fields typed text,
        // long, text give two items, text then long.
        Set<String> fieldTypes = new LinkedHashSet<>();
        for (DynamicProperty property : EntityMetadataCache.getDataEntityType(entityNumber).getProperties().values()) {
            fieldTypes.add(property.getType());
        }
        List<ComboItem> items = new ArrayList<>(fieldTypes.size());
        for (String fieldType : fieldTypes) {
            ComboItem item = new ComboItem();
            item.setValue(fieldType);
            // The resource id is built from the type, for example FieldPermSchemeHelper_date; for
            // a type absent from the map the default text passed is null.
            item.setCaption(new LocaleString(ResManager.loadKDString(FIELD_TYPE_NAMES.get(fieldType),
                    "FieldPermSchemeHelper_" + fieldType, "bos-permission-cache")));
            items.add(item);
        }
        comboEdit.setComboItems(items);
    }
}
