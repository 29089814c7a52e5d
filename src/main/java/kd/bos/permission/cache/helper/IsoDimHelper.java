/* Dimension types of the permission module's lists. */
package kd.bos.permission.cache.helper;

import java.util.Set;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.events.GetEntityTypeEventArgs;
import kd.bos.permission.model.perm.req.PermCtrlTypeReq;

public class IsoDimHelper {
    /**
     * Gives the list a copy of its entity type in which the field is a multi-reference to the
     * entity that the request's control types name, so the list reads the field through it.
     */
    public static void reWriteMultiBasedataType(GetEntityTypeEventArgs args, String controlKey, PermCtrlTypeReq req) {
        MainEntityType entityType = args.getNewEntityType() == null ? args.getOriginalEntityType() : args.getNewEntityType();
        DynamicProperty field = entityType.getProperty(controlKey);
        Set<String> ctrlTypes = req.getCtrlTypes();
        if (field == null || ctrlTypes == null || ctrlTypes.isEmpty()) {
            return;
        }
        MainEntityType rewritten = entityType.copy();
        rewritten.getProperties().put(controlKey, new DynamicProperty(controlKey, field.getDisplayName(),
                field.getColumn(), "mulref", ctrlTypes.iterator().next()));
        args.setNewEntityType(rewritten);
    }
}
