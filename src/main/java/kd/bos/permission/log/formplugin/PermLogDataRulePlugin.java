/*
 * Shows a data-rule audit-log entry. The log id comes from the eventId custom parameter and falls
 * back to 0 when that parameter is absent. initialize restricts the users tab to that log id.
 * afterCreateNewData fills the header fields from custom parameters and from the
 * t_perm_log_diff_drinfo row. afterBindData loads the rule conditions before and after the change
 * into two filter grids, whose control keys old_rule and new_rule double as result keys of the
 * diff-info query.
 */
package kd.bos.permission.log.formplugin;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityTypeUtil;
import kd.bos.entity.GetFilterFieldsParameter;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.form.FormMetadataCache;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.FilterGrid;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.BillList;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.cache.util.PermCommonUtil;
import kd.bos.permission.common.factory.PermCommonServiceFactory;
import kd.bos.permission.common.service.PermCommonService;
import kd.bos.permission.log.formplugin.utils.PermLogCommUtil;
import kd.bos.permission.log.util.PermLogUtil;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.StringUtils;

public class PermLogDataRulePlugin extends AbstractFormPlugin {

    protected static final Log log = LogFactory.getLog(PermLogDataRulePlugin.class);
    private static final String USERS = "users";
    private static final String PERM_LOGID = "perm_logid";
    /**
     * Serves both as a result key and as the selected column name, because the two are identical.
     */
    private static final String ENTITY_ID = "fentity_id";
    private static final String EVENT_ID = "eventid";
    private static final String ITEM_NAME = "item_name";
    private static final String ITEM_NUMBER = "item_number";
    private static final String OPERATION_TIME = "operation_time";
    private static final String RULE_NUM = "rule_num";
    private static final String RULE_NAME = "rule_name";
    /**
     * Together with OLD_RULE, also the control key of a filter grid that fillFilterGrid looks up
     * by this key.
     */
    private static final String OLD_RULE = "old_rule";
    private static final String NEW_RULE = "new_rule";

    @Override
    public void initialize() {
        super.initialize();
        addSetFilterListeners();
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        String eventId = (String) getView().getFormShowParameter().getCustomParam("eventId");
        Long logId = 0L;
        if (StringUtils.isNotEmpty(eventId)) {
            logId = Long.valueOf(eventId);
        }
        // Result keys map to diff-info columns: old_rule reads frule and new_rule reads
        // frule_after.
        Map<String, String> selectField = new HashMap<>(8);
        selectField.put(OLD_RULE, "frule");
        selectField.put(NEW_RULE, "frule_after");
        selectField.put(ENTITY_ID, ENTITY_ID);
        Map<String, String> results = PermLogUtil.selectSingleFromInfo(selectField, logId, "t_perm_log_diff_drinfo");
        if (results != null) {
            // remove runs before fillFilterGrid starts, so the map it iterates holds only the two
            // rule entries, and the entity id arrives as a separate argument.
            fillFilterGrid(results, results.remove(ENTITY_ID));
        }
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        fillBasicInformation();
    }

    /**
     * 对tab控件的增加过滤条件。
     */
    private void addSetFilterListeners() {
        String eventId = (String) getView().getFormShowParameter().getCustomParam("eventId");
        // Same parsing as the other handlers; a non-numeric eventId makes Long.valueOf throw.
        Long logId = 0L;
        if (StringUtils.isNotEmpty(eventId)) {
            logId = Long.valueOf(eventId);
        }
        QFilter qFilter = new QFilter(PERM_LOGID, "=", logId);
        List<BillList> billLists = new ArrayList<>(1);
        billLists.add(getControl(USERS));
        // Only the users tab is filtered, down to the rows recorded for this log id.
        PermLogCommUtil.setFilter(billLists, qFilter);
    }

    private void fillBasicInformation() {
        FormShowParameter formShowParameter = getView().getFormShowParameter();
        String eventId = (String) formShowParameter.getCustomParam("eventId");
        Long logId = 0L;
        if (StringUtils.isNotEmpty(eventId)) {
            logId = Long.valueOf(eventId);
        }
        getModel().setValue(EVENT_ID, formShowParameter.getCustomParam("number"));
        getModel().setValue("busi_typeid", formShowParameter.getCustomParam("busi_typeid"));
        getModel().setValue(OPERATION_TIME, formShowParameter.getCustomParam("operTime"));
        String ruleNumber = (String) formShowParameter.getCustomParam("itemNumber");
        getModel().setValue(RULE_NUM, ruleNumber);
        String ruleName = (String) formShowParameter.getCustomParam("itemName");
        // The rule's current name is preferred. If no perm_datarule with this number exists, the
        // name passed as itemName is kept.
        DynamicObject dyn = QueryServiceHelper.queryOne("perm_datarule", "name", new QFilter[] { new QFilter("number", "=", ruleNumber) });
        ruleName = null == dyn ? ruleName : dyn.getString("name");
        getModel().setValue(RULE_NAME, ruleName);
        Map<String, String> selectField = new HashMap<>(8);
        selectField.put(ITEM_NAME, "fentity_name");
        // ITEM_NUMBER is filled from fentity_id, so the item number shown is the entity id stored
        // in the log.
        selectField.put(ITEM_NUMBER, ENTITY_ID);
        Map<String, String> results = PermLogUtil.selectSingleFromInfo(selectField, logId, "t_perm_log_diff_drinfo");
        if (null != results && !results.isEmpty()) {
            String itemNumber = results.get(ITEM_NUMBER);
            getModel().setValue(ITEM_NUMBER, itemNumber);
            String itemName = results.get(ITEM_NAME);
            // The entity id is first resolved to its form config's entity type id, and that form's
            // caption becomes the displayed name. If either lookup fails, the stored fentity_name
            // is shown and the exception is logged as a warning.
            try {
                String entityNum = FormMetadataCache.getFormConfig(itemNumber).getEntityTypeId();
                itemName = FormMetadataCache.getFormConfig(entityNum).getCaption().getLocaleValue();
            } catch (Exception e) {
                log.warn(e);
            }
            getModel().setValue(ITEM_NAME, itemName);
        }
    }

    private void fillFilterGrid(Map<String, String> jsonMap, String entityId) {
        if (jsonMap == null) {
            return;
        }
        // With no entity recorded, bos_billorgtpl supplies the filter fields.
        if (StringUtils.isEmpty(entityId)) {
            entityId = "bos_billorgtpl";
        }
        for (Map.Entry<String, String> map : jsonMap.entrySet()) {
            String value = map.getValue();
            String key = map.getKey();
            // An empty rule leaves its grid unconfigured, but the grid is still refreshed below.
            if (StringUtils.isNotEmpty(value)) {
                FilterGrid filterGrid = (FilterGrid) getView().getControl(key);
                filterGrid.setEntityNumber(entityId);
                MainEntityType entityType = EntityMetadataCache.getDataEntityType(entityId);
                // Columns are built from the entity metadata, including multi-select basedata
                // fields. They are extended with custom compare types and trimmed by
                // PermCommonUtil before being set on the grid.
                GetFilterFieldsParameter getFilterFieldsParameter = new GetFilterFieldsParameter(entityType);
                getFilterFieldsParameter.setNeedMulBasedataField(true);
                PermCommonService service = (PermCommonService)PermCommonServiceFactory.getService(PermCommonService.class);
                service.addCustomCompareType(filterGrid, getFilterFieldsParameter);
                List<Map<String, Object>> filterColumns = EntityTypeUtil.createFilterColumns(getFilterFieldsParameter);
                PermCommonUtil.removeExtraColumn(filterColumns, entityType);
                filterGrid.setFilterColumns(filterColumns);
                // The stored value is a FilterCondition in JSON form; it is deserialized and shown
                // as the grid's condition.
                FilterCondition filterCondition = SerializationUtils.fromJsonString(value, FilterCondition.class);
                filterGrid.SetValue(filterCondition);
            }
            getView().updateView(key);
        }
    }
}
