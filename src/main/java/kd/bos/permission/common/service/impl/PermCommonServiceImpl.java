/* The permission pages' common services. */
package kd.bos.permission.common.service.impl;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.GetFilterFieldsParameter;
import kd.bos.form.control.FilterGrid;
import kd.bos.permission.common.service.PermCommonService;

public class PermCommonServiceImpl implements PermCommonService {
    /** A user field can be compared with the current user. */
    @Override
    public void addCustomCompareType(FilterGrid filterGrid, GetFilterFieldsParameter getFilterFieldsParameter) {
        getFilterFieldsParameter.addCustomCompareType("bos_user",
                ResManager.loadKDString("当前用户", "PermCommonServiceImpl_0", "bos-permission-common"));
    }
}
