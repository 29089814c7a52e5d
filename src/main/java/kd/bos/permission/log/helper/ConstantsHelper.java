/* Texts of the permission log pages. */
package kd.bos.permission.log.helper;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.AppMetadataCache;
import kd.bos.permission.log.model.PermLogBusiType;
import kd.bos.util.StringUtils;

public class ConstantsHelper {
    /** Which users an operation-rule change affects: those whom the rules of the application control. */
    public static String getOprAffectUserDesc(String bizappId, PermLogBusiType busiType) {
        String appName = bizappId;
        if (StringUtils.isNotEmpty(bizappId)) {
            try {
                appName = AppMetadataCache.getAppInfo(bizappId).getName().getLocaleValue();
            } catch (Exception e) {
                appName = bizappId;
            }
        }
        String busiTypeDesc = busiType == null ? "" : busiType.getBusiTypeDesc();
        return ResManager.loadKDString("本次%1$s影响应用“%2$s”中受其运维规则控制的全部用户。", "ConstantsHelper_0",
                "bos-permission-log", busiTypeDesc, appName);
    }
}
