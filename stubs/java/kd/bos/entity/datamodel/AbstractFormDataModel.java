/*
 * Stand-in of the platform: the form's data model. Header values sit in one data object, each
 * entry's rows in a collection; the form metadata says which fields belong to which entry. A
 * value set outside beginInit/endInit is reported to the change listener (the form host).
 */
package kd.bos.entity.datamodel;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;

public class AbstractFormDataModel implements IDataModel {
    private final DynamicObject head = new DynamicObject(null);
    private final Map<String, DynamicObjectCollection> entries = new LinkedHashMap<>();
    private final Map<String, String> entryOfField = new LinkedHashMap<>();
    private final Consumer<PropertyChangedArgs> changeListener;
    private boolean initializing;

    public AbstractFormDataModel(Map<String, ? extends Iterable<String>> entryFields, Consumer<PropertyChangedArgs> changeListener) {
        entryFields.forEach((entry, fields) -> {
            entries.put(entry, new DynamicObjectCollection());
            fields.forEach(field -> entryOfField.put(field, entry));
        });
        this.changeListener = changeListener;
    }

    public DynamicObject getDataEntity() {
        return head;
    }

    public Map<String, DynamicObjectCollection> getEntries() {
        return entries;
    }

    @Override
    public void setValue(String key, Object value) {
        // Row 0, not the entry's current row as in the platform.
        setValue(key, value, 0);
    }

    @Override
    public void setValue(String key, Object value, int row) {
        String entry = entryOfField.get(key);
        DynamicObject target = entry == null ? head : entries.get(entry).get(row);
        Object oldValue = target.get(key);
        target.set(key, value);
        if (!initializing) {
            // The reported property is a new text-typed one named after the key, not the field's
            // own property as in the platform.
            changeListener.accept(new PropertyChangedArgs(new DynamicProperty(key, null, key, "text", null),
                    new ChangeData[] {new ChangeData(target, oldValue, value)}));
        }
    }

    @Override
    public Object getValue(String key) {
        String entry = entryOfField.get(key);
        // An entry field is always read from row 0 here, whereas the platform reads the entry's
        // current row.
        return entry == null ? head.get(key) : entries.get(entry).get(0).get(key);
    }

    @Override
    public int createNewEntryRow(String entryKey) {
        DynamicObjectCollection rows = entries.get(entryKey);
        rows.add(new DynamicObject(null));
        return rows.size() - 1;
    }

    @Override
    public void deleteEntryData(String entryKey) {
        entries.get(entryKey).clear();
    }

    @Override
    public void beginInit() {
        initializing = true;
    }

    @Override
    public void endInit() {
        initializing = false;
    }

    public void batchCreateNewEntryRow(String entryKey, TableValueSetter setter) {
        for (Object[] values : setter.getRows()) {
            DynamicObject row = new DynamicObject(null);
            for (int i = 0; i < values.length; i++) {
                row.set(setter.getFields().get(i), values[i]);
            }
            entries.get(entryKey).add(row);
        }
    }
}
