/*
 * Stand-in of the platform: who is a super user (t_sec_user.fissuperuser) and who is an
 * administrator of a type (t_perm_admin), read from the database.
 */
package kd.bos.servicehelper.permission;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public class PermissionServiceHelper {
    public static boolean isSuperUser(Long userId) {
        return !DB.query(DBRoute.base, "SELECT fid FROM t_sec_user WHERE fid = ? AND fissuperuser = '1'", userId).isEmpty();
    }

    /** An administrator of the given type; of any type when adminType is null. */
    public static boolean isAdminUser(Long userId, String adminType) {
        return !DB.query(DBRoute.base, "SELECT fuserid FROM t_perm_admin WHERE fuserid = ? AND (? IS NULL OR fadmintype = ?)",
                userId, adminType, adminType).isEmpty();
    }
}
