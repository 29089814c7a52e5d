/* Stand-in of the platform: an entity's metadata: its table, its fields and its operations. */
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class MainEntityType {
    private final String name;
    private final String table;
    private final Map<String, DynamicProperty> properties;
    private final Map<String, String> operations;

    public MainEntityType(String name, String table, Map<String, DynamicProperty> properties,
                          Map<String, String> operations) {
        this.name = name;
        this.table = table;
        this.properties = properties;
        this.operations = operations;
    }

    public String getName() {
        return name;
    }

    public String getTable() {
        return table;
    }

    public Map<String, DynamicProperty> getProperties() {
        return properties;
    }

    /** Operation key to operation name. */
    public Map<String, String> getOperations() {
        return operations;
    }

    public DynamicProperty getPrimaryKey() {
        return properties.get("id");
    }

    public DynamicProperty getProperty(String name) {
        return properties.get(name);
    }

    /** A copy whose fields can be replaced without touching the cached type. */
    public MainEntityType copy() {
        return new MainEntityType(name, table, new LinkedHashMap<>(properties), operations);
    }
}
