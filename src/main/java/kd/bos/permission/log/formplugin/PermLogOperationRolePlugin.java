/*
 * Populates a read-only detail form for one operation-rule permission log entry, keyed by the
 * `eventId` custom parameter, which becomes 0 when absent or empty. During initialization five
 * embedded lists are limited to rows whose `perm_logid` equals that id. When new data is created,
 * the header comes from custom parameters. Rule details come from the `perm_log` record, its
 * `perm_operationruleobj` row and the linked `perm_operationrule`, and are then overwritten by the
 * before/after snapshot columns in `t_perm_log_diff_oprinfo`. After binding, the serialized before
 * and after filter conditions from the same snapshot row are loaded into two `FilterGrid`
 * controls.
 */
package kd.bos.permission.log.formplugin;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityTypeUtil;
import kd.bos.entity.GetFilterFieldsParameter;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.FilterGrid;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.BillList;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.cache.helper.ConstantsHelper;
import kd.bos.permission.cache.helper.OperationHelper;
import kd.bos.permission.cache.util.PermCommonUtil;
import kd.bos.permission.common.factory.PermCommonServiceFactory;
import kd.bos.permission.common.service.PermCommonService;
import kd.bos.permission.log.formplugin.utils.PermLogCommUtil;
import kd.bos.permission.log.service.PermLogService;
import kd.bos.permission.log.util.PermLogUtil;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.StringUtils;

/**
 * 运维岗权限日志插件
 */
public class PermLogOperationRolePlugin extends AbstractFormPlugin {
    /**
     * Used only to record, at debug level, a failed application-name lookup from app metadata.
     */
    private static final Log log = LogFactory.getLog(PermLogOperationRolePlugin.class);
    /**
     * 维护人员
     */
    private static final String SUPERVISOR = "supervisor";
    /**
     * 授予用户
     */
    private static final String USERS = "users";
    /**
     * 不包含用户
     */
    private static final String EXC_USER = "exc_user";
    /**
     * 授予用户组
     */
    private static final String USER_GROUP = "user_group";
    /**
     * 授予角色
     */
    private static final String EXT_ROLE = "role";

    /**
     * 权限日志内码
     */
    private static final String PERM_LOGID = "perm_logid";

    /**
     * 权限日志单据编号
     */
    private static final String EVENT_ID = "eventid";
    /**
     * 权限日志单据操作时间
     */
    private static final String OPERATION_TIME = "operationtime";
    /**
     *所属实体
     */
    private static final String ENTITY_NAME = "entityname";
    /**
     *所属应用
     */
    private static final String APP_NAME = "appname";

    /**
     *operationCode 基本信息字段是否公共运维规则 ispublic
     */
    private static final String ISPUBLIC = "ispublic";

    /**
     *operationCode 基本信息字段是否预设规则 ispreset
     */
    private static final String ISPRESET = "ispreset";

    /**
     *operationCode 基本信息字段是否公共运维规则afer ispublic_after
     */
    private static final String ISPUBLIC_AFTER = "ispublic_after";

    /**
     *operationCode 基本信息字段是否预设规则after ispreset_after
     */
    private static final String ISPRESET_AFTER = "ispreset_after";
    /**
     * 影响用户描述字段
     */

    private static final String DESC = "desc";
    /**
     *变更前规则名称
     */
    private static final String OLD_RULENAME = "old_rulename";

    /**
     *变更前操作
     */
    private static final String OLD_OPERATION = "old_operation";
    /**
     *变更前操作代码
     */
    private static final String OLD_OPERATIONCODE = "old_operationcode";
    /**
     *变更前是否启用
     */
    private static final String OLD_ENABLE = "old_enable";
    /**
     *新增规则名
     */
    private static final String NEW_RULENAME = "new_rulename";
    /**
     *新增操作
     */
    private static final String NEW_OPERATION = "new_operation";
    /**
     *新增操作代码
     */
    private static final String NEW_OPERATIONCODE = "new_operationcode";
    /**
     *新增是否启用
     */
    private static final String NEW_ENABLE = "new_enable";
    /**
     * 业务实体标识
     */
    private static final String ENTITY_ID = "entityId";


    /**
     * 变更前影响用户行展示：用户过滤字段
     */
    private static final String OLD_RULE = "old_rule";
    /**
     * 变更后影响用户行展示：用户过滤字段
     */
    private static final String NEW_RULE = "new_rule";

    /**
     * Sets the list filters at initialization, so the embedded lists are already restricted to
     * this log entry when they are used.
     */
    @Override
    public void initialize() {
        super.initialize();
        // 初始化过滤条件
        addSetFilterListeners();
    }
    /**
     * 在数据绑定后触发
     *
     * @param e the event object
     */
    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        //初始化行过滤内容
        String eventId = (String) getView().getFormShowParameter().getCustomParam("eventId");
        // A missing or empty `eventId` leaves the id at 0, so the snapshot query runs for id 0; a
        // non-numeric `eventId` makes `Long.valueOf` throw `NumberFormatException`.
        Long logId = 0L;
        if (StringUtils.isNotEmpty(eventId)) {
            logId = Long.valueOf(eventId);
        }

        // Keys are the control keys of the two filter grids plus `entityId`; values are snapshot
        // column names. The entity column is fetched only to know which entity the filters are
        // built against.
        Map<String, String> selectField = new HashMap<>(8);
        selectField.put(OLD_RULE, "frule");
        selectField.put(NEW_RULE, "frule_after");
        selectField.put(ENTITY_ID, "fentity_id");
        Map<String, String> results = PermLogUtil.selectSingleFromInfo(selectField, logId, "t_perm_log_diff_oprinfo");
        if (results != null) {
            // `remove` runs before `fillFilterGrid` starts, so the map it iterates holds only grid
            // keys. For example, {`old_rule`: json, `new_rule`: "", `entityId`: "X"} fills the
            // `old_rule` grid against entity X and only refreshes `new_rule`.
            fillFilterGrid(results, results.remove(ENTITY_ID));
        }
    }

    /**
     * AfterCreateNewData事件写真正获取值的地方
     *
     * @param e the event object
     */
    @Override
    public void afterCreateNewData(EventObject e) {
        // All header and rule fields are written here, in the new-data phase, rather than during
        // binding.
        fillBasicInformation();
    }



    /**
     * 增加行过滤
     */
    private void addSetFilterListeners() {
        String eventId = (String) getView().getFormShowParameter().getCustomParam("eventId");
        Long logId = 0L;
        if (StringUtils.isNotEmpty(eventId))
            logId = Long.valueOf(eventId);

        // One filter instance is shared by all five lists, so they all show rows of the same log
        // entry.
        QFilter qFilter = new QFilter(PERM_LOGID, "=", logId);
        List<BillList> billLists = new ArrayList<>(8);
        // 维护人员
        billLists.add(this.getControl(SUPERVISOR));
        // 授予用户
        billLists.add(this.getControl(USERS));
        // 不包含用户
        billLists.add(this.getControl(EXC_USER));
        // 授予用户组
        billLists.add(this.getControl(USER_GROUP));
        // 授予角色
        billLists.add(this.getControl(EXT_ROLE));
        // Applies the shared `perm_logid` filter to each collected list control.
        PermLogCommUtil.setFilter(billLists,qFilter);
    }

    /**
     * 填充基础信息页签
     */
    private void fillBasicInformation() {
        //加载日志单据内数据
        FormShowParameter formShowParameter = getView().getFormShowParameter();
        // Header fields are copied straight from the custom parameters the opener passes:
        // `number`, `busi_typeid` and `operTime`.
        getModel().setValue(EVENT_ID, formShowParameter.getCustomParam("number"));
        getModel().setValue("busi_typeid", formShowParameter.getCustomParam("busi_typeid"));

        getModel().setValue(OPERATION_TIME, formShowParameter.getCustomParam("operTime"));
        //日志id
        String eventId = (String) formShowParameter.getCustomParam("eventId");
        Long logId = 0L;
        if (StringUtils.isNotEmpty(eventId)) {
            logId = Long.valueOf(eventId);
        }
        // Empty-string defaults let the later emptiness checks pick fallbacks when the log, object
        // or rule record is missing.
        String entNum="";
        String entName="";
        String bizappId="";
        String appNumber="";
        String appName="";
        String busiType="";
        String oldRuleName="";
        String newRuleName="";
        // Only `op_item_id` and `busi_type` are read; a null result skips every rule-based
        // default, leaving just the snapshot and description steps.
        DynamicObject dyn = BusinessDataServiceHelper.loadSingle(logId, "perm_log", "op_item_id, busi_type");
        if(null!=dyn) {
            String operationruleObjId = dyn.getString("op_item_id");
            busiType=dyn.getString("busi_type");
            String ruleId="";
            if(StringUtils.isNotEmpty(operationruleObjId)) {
                // `op_item_id` is the id of a `perm_operationruleobj` row, which supplies the
                // entity, application and the id of its operation rule.
                DynamicObject dd = QueryServiceHelper.queryOne("perm_operationruleobj", "bizapp.id, bizapp.number, bizapp.name, entitytype.id, entitytype.name, operationrule", new QFilter[]{new QFilter("id", "=", operationruleObjId)});
                if(null!=dd){
                    entNum = dd.getString("entitytype.id");
                    entName = dd.getString("entitytype.name");
                    bizappId = dd.getString("bizapp.id");
                    appNumber = dd.getString("bizapp.number");
                    appName = dd.getString("bizapp.name");
                    // The localized application name from app metadata replaces the queried name.
                    // If the lookup throws, the queried name is kept and only a debug message is
                    // written.
                    try {
                        appName = AppMetadataCache.getAppInfo(bizappId).getName().getLocaleValue();
                    }catch (Exception e) {
                        log.debug("get_appName_failed, bizappId:{}", bizappId,e.getMessage());
                    }
                    ruleId = dd.getString("operationrule");
                }
            }
            // Rule details are loaded only when the object row named a rule; otherwise every field
            // keeps its default until the snapshot step.
            if(StringUtils.isNotEmpty(ruleId)) {
                Map<Object, DynamicObject> objectDynamicObjectMap = BusinessDataServiceHelper.loadFromCache( "perm_operationrule", "name, bizapp_id, bizapp.number, bizapp.name, entitytype.number, entitytype.name, ispublic, ispreset, enabled, operation_key", new QFilter[]{new QFilter("id", "=", ruleId)});
                if (null != objectDynamicObjectMap && !objectDynamicObjectMap.isEmpty()) {
                    DynamicObject dynamicObject = objectDynamicObjectMap.get(ruleId);
                    if(null!=dynamicObject) {
                        // The rule's own entity and application are used only when the object row
                        // gave neither an entity id nor an app id.
                        if (StringUtils.isEmpty(entNum) && StringUtils.isEmpty(bizappId)) {
                            entNum=dynamicObject.getString("entitytype.number");
                            bizappId=dynamicObject.getString("bizapp_id");
                            entName=dynamicObject.getString("entitytype.name");
                            appNumber=dynamicObject.getString("bizapp.number");
                            appName=dynamicObject.getString("bizapp.name");
                        }
                        // Shows the entity name and falls back to the entity identifier when the
                        // name is empty; the application field falls back the same way to the app
                        // number.
                        getModel().setValue(ENTITY_NAME, StringUtils.isEmpty(entName)?entNum:entName);
                        getModel().setValue(APP_NAME, StringUtils.isEmpty(appName)?appNumber:appName);
                        // `ispublic` is compared as the string "0" (No, anything else Yes), while
                        // `ispreset` is read as a boolean. Both use the same localized Yes/No
                        // resources as the snapshot branch below.
                        String isPublicField = dynamicObject.getString("ispublic").equals("0") ? ResManager.loadKDString("否","PermLogOperationRolePlugin_0","bos-permission-log-formplugin") : ResManager.loadKDString("是","PermLogOperationRolePlugin_1","bos-permission-log-formplugin");
                        String isPresetField = dynamicObject.getBoolean("ispreset") ? ResManager.loadKDString("是","PermLogOperationRolePlugin_1","bos-permission-log-formplugin") : ResManager.loadKDString("否","PermLogOperationRolePlugin_0","bos-permission-log-formplugin");
                        getModel().setValue(ISPUBLIC, isPublicField);
                        getModel().setValue(ISPRESET, isPresetField);

                        String name = dynamicObject.getString("name");
                        // The business type decides which name holders get the rule's current
                        // name. A modify-save fills both old and new, an add-save fills only new,
                        // and any other type leaves both empty.
                        if(Objects.equals("opr_modify_save",busiType)) {
                            oldRuleName=name;
                            newRuleName=name;
                        }else if(Objects.equals("opr_add_save",busiType)){
                            newRuleName=name;
                        }

                        // The boolean `enabled` flag becomes display text through
                        // `ConstantsHelper` rather than the "1"/other mapping used for snapshot
                        // values.
                        String enabled = dynamicObject.getBoolean("enabled")? ConstantsHelper.getEnable():ConstantsHelper.getDisable();
                        String operationKey = dynamicObject.getString("operation_key");

                        // The operation key is resolved to a display name through the operation
                        // map of `entNum`, which holds either the object row's `entitytype.id` or
                        // the rule's `entitytype.number`.
                        Map<String, String> operationInfoMap =OperationHelper.getOperationInfoMap(entNum);
                        String operationName = operationInfoMap.get(operationKey);

                        // The rule's current values are written to both the old and the new fields
                        // as defaults; the snapshot loop below overwrites every field for which it
                        // returns a key.
                        getModel().setValue(OLD_ENABLE, enabled);
                        getModel().setValue(OLD_OPERATION, operationName);
                        getModel().setValue(OLD_OPERATIONCODE, operationKey);
                        getModel().setValue(OLD_RULENAME, name);

                        getModel().setValue(NEW_ENABLE, enabled);
                        getModel().setValue(NEW_OPERATION, operationName);
                        getModel().setValue(NEW_OPERATIONCODE, operationKey);
                        getModel().setValue(NEW_RULENAME, name);
                    }
                }
            }
        }

        // `entid` is not a model field; it is read only to pick the entity for resolving operation
        // names after the loop.
        Map<String, String> selectField = new HashMap<>(8);
        //从明细表取数字段
        selectField.put("entid", "fentity_id");
        selectField.put(ENTITY_NAME, "fentity_name");
        selectField.put(APP_NAME, "fapp_name");
        selectField.put(ISPUBLIC, "fispublic");
        selectField.put(ISPRESET, "fispreset");

        selectField.put(ISPUBLIC_AFTER, "fispublic_after");
        selectField.put(ISPRESET_AFTER, "fispreset_after");

        selectField.put(OLD_ENABLE, "fobjenabled");
        selectField.put(OLD_OPERATION, "foperation");
        selectField.put(OLD_OPERATIONCODE, "foperation_key");
        selectField.put(OLD_RULENAME, "fname");

        selectField.put(NEW_ENABLE, "fobjenabled_after");
        selectField.put(NEW_OPERATION, "foperation_after");
        selectField.put(NEW_OPERATIONCODE, "foperation_key_after");
        selectField.put(NEW_RULENAME, "fname_after");

        // Reads the same snapshot row as `afterBindData`, but takes the basic-information columns.
        Map<String, String> results = PermLogUtil.selectSingleFromInfo(selectField, logId, "t_perm_log_diff_oprinfo");
        if(null!=results&&!results.isEmpty()) {
            //ispublic和ispreset，优先取变更前，为空时取after
            String isPublic = results.get(ISPUBLIC);
            // Before-values take precedence. When the before `ispublic` is empty, both public and
            // preset are taken from the after columns, even if the before `ispreset` has a value.
            // "0" maps to No and any other value to Yes.
            if (StringUtils.isEmpty(isPublic)) {
                String isPublicField = results.get(ISPUBLIC_AFTER).equals("0") ? ResManager.loadKDString("否", "PermLogOperationRolePlugin_0", "bos-permission-log-formplugin") : ResManager.loadKDString("是", "PermLogOperationRolePlugin_1", "bos-permission-log-formplugin");
                String isPresetField = results.get(ISPRESET_AFTER).equals("0") ? ResManager.loadKDString("否", "PermLogOperationRolePlugin_0", "bos-permission-log-formplugin") : ResManager.loadKDString("是", "PermLogOperationRolePlugin_1", "bos-permission-log-formplugin");
                getModel().setValue(ISPUBLIC, isPublicField);
                getModel().setValue(ISPRESET, isPresetField);
            } else {
                String isPublicField = results.get(ISPUBLIC).equals("0") ? ResManager.loadKDString("否", "PermLogOperationRolePlugin_0", "bos-permission-log-formplugin") : ResManager.loadKDString("是", "PermLogOperationRolePlugin_1", "bos-permission-log-formplugin");
                String isPresetField = results.get(ISPRESET).equals("0") ? ResManager.loadKDString("否", "PermLogOperationRolePlugin_0", "bos-permission-log-formplugin") : ResManager.loadKDString("是", "PermLogOperationRolePlugin_1", "bos-permission-log-formplugin");
                getModel().setValue(ISPUBLIC, isPublicField);
                getModel().setValue(ISPRESET, isPresetField);
            }
            String oldOperationCode="";
            String newOperationCode="";
            // A `HashMap` has no defined order, so entity and operation codes are only collected
            // inside the loop and resolved after it ends.
            for (Map.Entry<String, String> result : results.entrySet()) {
                String key = result.getKey();
                //处理特殊字段
                if(key.equals(ISPUBLIC)){
                    // These four keys were already turned into Yes/No text above, so the raw
                    // "0"/"1" values must not overwrite them.
                    continue;
                }if(key.equals(ISPRESET)){
                    continue;
                }if(key.equals(ISPUBLIC_AFTER)){
                    continue;
                }if(key.equals(ISPRESET_AFTER)){
                    continue;
                }
                String value = result.getValue();
                // A non-empty enable value "1" becomes Enabled and any other non-empty value
                // becomes Disabled; an empty value is written unchanged.
                if((key.equals(OLD_ENABLE)||key.equals(NEW_ENABLE))&&StringUtils.isNotEmpty(value)) {
                    value=value.equals("1")? ResManager.loadKDString("启用","PermLogOperationRolePlugin_2","bos-permission-log-formplugin"):ResManager.loadKDString("禁用","PermLogOperationRolePlugin_3","bos-permission-log-formplugin");
                }
                // `entid` has no model field. `new_rulename` from the snapshot is never written,
                // so that field keeps the rule's current name set earlier, or stays empty when no
                // rule was found.
                if(!Objects.equals("entid",key)&&!Objects.equals("new_rulename",key)) {
                    getModel().setValue(key, value);
                }
                // The codes are kept so that both operation names can be resolved against the
                // final `entNum`, whichever order the entries arrive in.
                if(Objects.equals("old_operationcode",key)) {
                    oldOperationCode=value;
                }if(Objects.equals("new_operationcode",key)) {
                    newOperationCode=value;
                }if(Objects.equals("entid",key)) {
                    entNum=value;
                }if(Objects.equals("new_rulename",key)&&StringUtils.isNotEmpty(newRuleName)) {
                    getModel().setValue(key, newRuleName);
                }
                // For a modify-save the snapshot's old rule name is replaced by the rule's current
                // name.
                if(Objects.equals("old_rulename",key)&&StringUtils.isNotEmpty(oldRuleName)) {
                    getModel().setValue(key, oldRuleName);
                }
            }
            //赋值操作相关
            Map<String, String> operationInfoMap =OperationHelper.getOperationInfoMap(entNum);
            // Operation names written from the snapshot are replaced by names looked up from the
            // entity's operations, but only when a code exists. For example, an old code "save"
            // shows `operationInfoMap.get("save")`, which is null for a code the entity no longer
            // has.
            if(StringUtils.isNotEmpty(oldOperationCode)) {
                String operationName = operationInfoMap.get(oldOperationCode);
                getModel().setValue("old_operation", operationName);
            }
            if(StringUtils.isNotEmpty(newOperationCode)) {
                String operationName = operationInfoMap.get(newOperationCode);
                getModel().setValue("new_operation", operationName);
            }
        }
        // `op_desc` acts only as a switch. When it is empty the description field is hidden.
        // Otherwise its text is not shown; a description is rebuilt from the application id and
        // the business type resolved by `PermLogService`.
        String desc = (String) formShowParameter.getCustomParam("op_desc");
        if(StringUtils.isEmpty(desc)) {
            getView().setVisible(Boolean.FALSE, DESC);
            getView().updateView();
        }else {
            String oprAffectUserDesc = kd.bos.permission.log.helper.ConstantsHelper.getOprAffectUserDesc(bizappId, PermLogService.getPermLogBusiType(busiType));
            getModel().setValue(DESC,oprAffectUserDesc);
        }
    }

    /**
     * 填充行过滤字段
     *
     * @param jsonMap
     * @param entityId
     */
    private void fillFilterGrid(Map<String, String> jsonMap, String entityId) {
        // Callers already skip a null map, but the guard keeps this method usable on its own.
        if(jsonMap == null) {
            return;
        }
        // When the snapshot has no entity id, the filters are built against `bos_billorgtpl`.
        if(StringUtils.isEmpty(entityId)) {
            entityId = "bos_billorgtpl";
        }
        // Each key names a `FilterGrid` control (`old_rule` or `new_rule`), and each value is its
        // serialized filter condition.
        for(Map.Entry<String, String> map : jsonMap.entrySet()){
            String value = map.getValue();
            String key = map.getKey();
            // An empty condition leaves the grid unconfigured, but the view for that key is still
            // refreshed.
            if (StringUtils.isNotEmpty(value)) {
                FilterGrid filterGrid = (FilterGrid) this.getView().getControl(key);
                filterGrid.setEntityNumber(entityId);
                // Metadata and filter columns are rebuilt for every non-empty grid, even though
                // both grids use the same entity.
                MainEntityType entityType = EntityMetadataCache.getDataEntityType(entityId);
                GetFilterFieldsParameter getFilterFieldsParameter = new GetFilterFieldsParameter(entityType);
                PermCommonService service = (PermCommonService) PermCommonServiceFactory.getService(PermCommonService.class);
                // Custom compare types are registered on the grid from the same parameter object
                // before the filter columns are generated from it.
                service.addCustomCompareType(filterGrid, getFilterFieldsParameter);

                List<Map<String, Object>> filterColumns = EntityTypeUtil.createFilterColumns(getFilterFieldsParameter);
                // The generated columns are pruned against the entity type before they are given
                // to the grid.
                PermCommonUtil.removeExtraColumn(filterColumns,entityType);
                filterGrid.setFilterColumns(filterColumns);

                // The stored JSON is deserialized into a `FilterCondition` and set as the grid's
                // value; malformed JSON fails inside `SerializationUtils`.
                FilterCondition filterCondition = SerializationUtils.fromJsonString(value, FilterCondition.class);
                filterGrid.SetValue(filterCondition);
            }
            this.getView().updateView(key);
        }

    }
}
