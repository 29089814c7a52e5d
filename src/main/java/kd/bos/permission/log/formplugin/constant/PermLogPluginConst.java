/*
 * Shared string keys for the permission log plugins. They cover control keys handed to getControl,
 * such as USERS and USRGRPUSER, and model field names, such as EVENT_ID, ROLE_ID, USRGRPNUMBER and
 * USRGRPNAME, which serve as keys of the field-to-parameter mapping.
 */
package kd.bos.permission.log.formplugin.constant;

/**
 * Interface fields are implicitly public static final, so these constants are read without an
 * instance. Each value must match the field or control key defined on the forms, because the
 * plugins pass them straight to getControl, setValue and map operations. EVENT_ID is the model
 * field "eventid". It is distinct from the "eventId" custom parameter that afterCreateNewData
 * reads, and from the "number" parameter that fills this field.
 */
public interface PermLogPluginConst {


    /**
     * 功能权限
     */
    String FUNCTION ="function";
    /**
     * 字段权限
     */
    String FIELDPERM ="fieldperm";

    /**
     * 功能性能字段权限
     */
    String FPS ="fps";
    /**
     * 功能性能字段权限-安全设置
     */
    String FPS_SENSITIVE ="fps_sensitive";
    /**
     * 行政规则
     */
    String DATARULES ="datarules";
    /**
     * 行政权限
     */
    String DATARANGE ="datarange";
    /**
     * 扩展权限
     */
    String USESCOPE ="usescope";


    /**
     * 事件id
     */
    String EVENT_ID ="eventid";

    /**
     * 日志表id
     */
    String PERM_LOGID ="perm_logid";

    /**
     * 事件类型
     */
    String EVENT_TYPE ="eventtype";
    /**
     * 用户编码
     */
    String USER_NUM ="usernum";
    /**
     * 用户名称
     */
    String USER_NAME ="username";
    /**
     * 操作时间
     */
    String OPERATION_TIME ="operationtime";
    /**
     * 业务单元
     */
    String BUSIUNIT ="busiunit";
    /**
     * 行政组织
     */
    String ADMORG ="admorg";

    /**
     * 应用
     */
    String APP ="app";
    /**
     * 相关人员
     */
    String EXTRA_USERS ="extrausers";
    /**
     * 用户
     */
    String USERS ="users";
    /**
     * 管理组
     */
    String ADMIN_GROUP ="admingroup";
    /**
     * 管理员
     */
    String ADMIN_NUMBER ="adminnumber";
    /**
     * 角色
     */
    String ROLE ="role";
    /**
     * 业务对象组合权限
     */
    String BCPERM ="bcperm";
    /**
     * 禁用权限
     */
    String DISPERM ="disperm";
    /**
     * 维度范围
     */
    String DIMRANGE ="dimrange";
    /**
     * 角色id
     */
    String ROLE_ID ="roleid";
    /**
     * 角色名字
     */
    String ROLENAME ="rolename";

    /**
     * 系统报表权限
     */
    String TABAP ="tabap";

    /**
     * 业务用户
     */
    String BIZ_USER ="bizuser";

    /**
     * 维度用户
     */
    String DIM_USER ="dimuser";

    /**
     * 维度用户组
     */
    String DIM_UG ="dimug";

    /**
     * 业务角色用户组
     */
    String BUSIROLE_UG ="busiroleug";

    /**
     * 差异列表
     */
    String DIFF_LIST ="difflist";

    /**
     * 维度角色
     */
    String DIM_ROLE ="dimrole";

    /**
     * 业务角色
     */
    String BIZ_ROLE ="bizrole";

    /**
     * 维度禁用
     */
    String DIM_DIS ="dimdis";

    /**
     * 组织权限赋权
     */
    String COM_ROLE ="comrole";
    /**
     * 复制目标
     */
    String COPY_TAR ="copytar";
    /**
     * 转交清单
     */
    String HANDOVER_LIST ="handoverlist";
    /**
     * 转交人员
     */
    String FROM_USER ="fromuser";

    /**
     * 用户组和用户
     */
    String USRGRPUSER = "usrgrpuser";

    /**
     * 用户组编码
     */
    String USRGRPNUMBER = "usrgrpnumber";

    /**
     * 用户组名称
     */
    String USRGRPNAME = "usrgrpname";
    /**
     * 业务角色用户和用户组   业务角色编码
     */
    String BUSIROLENUM = "busirolenum";

    /**
     * 业务角色用户和用户组   业务角色名称
     */
    String BUSIROLENAME = "busirolename";
    /**
     * 日志主表的 操作项编码
     */
    String OPITEMNUM = "opitemnum";
    /**
     * 日志主表的 操作项名称
     */
    String OPITEMNAME = "opitemname";

}
