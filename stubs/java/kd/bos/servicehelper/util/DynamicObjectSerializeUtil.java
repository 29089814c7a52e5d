/*
 * Stand-in of the platform: reads serialized data objects: a JSON array whose elements are
 * objects of the entity, references nested as objects of the referenced entity.
 */
package kd.bos.servicehelper.util;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;

/**
 * Parses text as a list, turning each non-null map element into an object of the type and
 * recursing into nested reference maps.
 */
public class DynamicObjectSerializeUtil {
    public static Object[] deserialize(String text, MainEntityType type) {
        List<?> elements = SerializationUtils.fromJsonString(text, List.class);
        Object[] objects = new Object[elements.size()];
        for (int i = 0; i < objects.length; i++) {
            objects[i] = elements.get(i) == null ? null : toObject((Map<?, ?>) elements.get(i), type);
        }
        return objects;
    }

    private static DynamicObject toObject(Map<?, ?> values, MainEntityType type) {
        DynamicObject object = new DynamicObject(type);
        for (DynamicProperty field : type.getProperties().values()) {
            Object value = values.get(field.getName());
            if (value instanceof Map && field.getRefEntity() != null) {
                value = toObject((Map<?, ?>) value, EntityMetadataCache.getDataEntityType(field.getRefEntity()));
            }
            object.set(field.getName(), value);
        }
        return object;
    }
}
