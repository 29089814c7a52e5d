/* Shared texts of the permission pages. */
package kd.bos.permission.cache.helper;

import kd.bos.dataentity.resource.ResManager;

public class ConstantsHelper {
    /**
     * Every text below is looked up under this project, each with its own default text and
     * resource id, ConstantsHelper_0 to ConstantsHelper_3, in the current language on each call.
     */
    private static final String PROJECT = "bos-permission-cache";

    public static String getEnable() {
        return ResManager.loadKDString("启用", "ConstantsHelper_0", PROJECT);
    }

    public static String getDisable() {
        return ResManager.loadKDString("禁用", "ConstantsHelper_1", PROJECT);
    }

    public static String getYesDesc() {
        return ResManager.loadKDString("是", "ConstantsHelper_2", PROJECT);
    }

    public static String getNoDesc() {
        return ResManager.loadKDString("否", "ConstantsHelper_3", PROJECT);
    }
}
