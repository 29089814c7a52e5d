/*
 * Stand-in of the platform: a field of an entity: its name, caption, column, type (text, long,
 * int, bool, date, ref, mulref or combo) and, for references, the referenced entity.
 */
package kd.bos.dataentity.metadata.dynamicobject;

import java.sql.Types;

import kd.bos.dataentity.entity.LocaleString;

public class DynamicProperty {
    private final String name;
    private final LocaleString displayName;
    private final String column;
    private final String type;
    private final String refEntity;

    public DynamicProperty(String name, LocaleString displayName, String column, String type, String refEntity) {
        this.name = name;
        this.displayName = displayName;
        this.column = column;
        this.type = type;
        this.refEntity = refEntity;
    }

    public String getName() {
        return name;
    }

    public LocaleString getDisplayName() {
        return displayName;
    }

    public String getColumn() {
        return column;
    }

    public String getType() {
        return type;
    }

    public String getRefEntity() {
        return refEntity;
    }

    /** The column's type as java.sql.Types. */
    public int getDbType() {
        switch (type) {
            case "long":
            case "ref":
                return Types.BIGINT;
            case "int":
                return Types.INTEGER;
            case "bool":
                return Types.BOOLEAN;
            case "date":
                return Types.TIMESTAMP;
            default:
                return Types.VARCHAR;
        }
    }
}
