/* An entity's operations. */
package kd.bos.permission.cache.helper;

import java.util.HashMap;
import java.util.Map;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.util.StringUtils;

public class OperationHelper {
    /** Operation key to operation name for the entity; empty without an entity. */
    public static Map<String, String> getOperationInfoMap(String entityNumber) {
        if (StringUtils.isEmpty(entityNumber)) {
            return new HashMap<>();
        }
        return new HashMap<>(EntityMetadataCache.getDataEntityType(entityNumber).getOperations());
    }
}
