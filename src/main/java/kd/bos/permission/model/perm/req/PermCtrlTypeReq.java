/* A request about permission control types: whose, in which application and entity, which control types (entities), which item. */
package kd.bos.permission.model.perm.req;

import java.util.Set;

public class PermCtrlTypeReq {
    private final Long userId;
    private final String appId;
    private final String entityNum;
    private final Set<String> ctrlTypes;
    private final String permItemId;

    public PermCtrlTypeReq(Long userId, String appId, String entityNum, Set<String> ctrlTypes, String permItemId) {
        this.userId = userId;
        this.appId = appId;
        this.entityNum = entityNum;
        this.ctrlTypes = ctrlTypes;
        this.permItemId = permItemId;
    }

    public Set<String> getCtrlTypes() {
        return ctrlTypes;
    }
}
