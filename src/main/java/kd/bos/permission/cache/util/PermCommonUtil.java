/* Shared steps of the permission pages: who may open them, bringing an open page forward, filter columns. */
package kd.bos.permission.cache.util;

import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.MainEntityType;
import kd.bos.form.IFormView;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class PermCommonUtil {
    /** Cancels the opening, with a message, for a user who is neither a super user nor an administrator. */
    public static void showMesIfUserIsNotAdmin(PreOpenFormEventArgs e) {
        Long userId = RequestContext.get().getCurrUserId();
        if (PermissionServiceHelper.isSuperUser(userId) || PermissionServiceHelper.isAdminUser(userId, null)) {
            return;
        }
        e.setCancel(true);
        e.setCancelMessage(ResManager.loadKDString("只有管理员可以访问该页面。", "PermCommonUtil_0", "bos-permission-cache"));
    }

    /** Brings the open page with this page id forward. */
    public static void redirectToExistedPage(String pageId, IFormView view) {
        IFormView existedView = view.getView(pageId);
        if (existedView != null) {
            existedView.activate();
        }
    }

    /** Drops the column of the entity's primary key: no rule filters on it. */
    public static void removeExtraColumn(List<Map<String, Object>> filterColumns, MainEntityType entityType) {
        String pkName = entityType.getPrimaryKey().getName();
        filterColumns.removeIf(column -> pkName.equals(column.get("fieldName")));
    }
}
