/*
 * Serves as the base for permission-log detail forms: each subclass names its embedded lists
 * through `getBillList`. During initialization every list gets a `dimtype` multi-language setup
 * and a filter on `perm_logid`, whose id is parsed from the `eventId` custom parameter. On new
 * data, header fields are copied from custom parameters through the `getFieldAndKey` mapping, and
 * only when that id is non-zero. The protected helpers parse comma-separated ids, test id sets for
 * equality, join display names and append before/after rows to `diff_baseinfo_entry`.
 */
package kd.bos.permission.log.formplugin;

import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.BillList;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.permission.log.formplugin.utils.PermLogCommUtil;
import kd.bos.permission.log.service.PermLogService;
import kd.bos.util.StringUtils;

public abstract class PermLogPlugin extends AbstractFormPlugin {
    /**
     * A protected logger shared with subclasses.
     */
    protected static final Log log = LogFactory.getLog(PermLogPlugin.class);

    /**
     * Separator that `getNames` places between joined display names.
     */
    protected static final String NAME_SPLIT = "; ";

    /**
     * 获取相关列表
     *
     * @return list
     */
    public abstract List<BillList> getBillList();

    /**
     * 监听事件，初始化插件
     */
    @Override
    public void initialize() {
        super.initialize();
        // 初始化过滤条件
        addSetFilterListeners();
    }

    /**
     * AfterCreateNewData事件写真正获取值的地方
     *
     * @param e the event object
     */
    @Override
    public void afterCreateNewData(EventObject e) {
        Long logId = getLogId();
        // Zero means `eventId` was missing or empty, and in that case no header field is filled.
        if (logId != 0) {
            fillBasicInformation();
        }
    }

    /**
     * 增加行过滤
     */
    private void addSetFilterListeners() {
        List<BillList> billList = getBillList();
        // A null or empty list from the subclass skips both the multi-language setup and the
        // filter.
        if (CollectionUtils.isEmpty(billList)) {
            return;
        }
        for (BillList bill : billList) {
            String billKey = bill.getKey();
            // Each list is passed with its own key and the field name `dimtype` before the shared
            // filter is applied.
            PermLogService.multiL(bill, billKey, "dimtype");
        }
        Long logId = getLogId();
        QFilter qFilter = new QFilter("perm_logid", "=", logId);
        PermLogCommUtil.setFilter(billList, qFilter);
    }

    /**
     * Returns 0 when `eventId` is absent or empty; a non-numeric value makes `Long.valueOf` throw
     * `NumberFormatException`.
     */
    protected Long getLogId() {
        String eventId = (String) this.getView().getFormShowParameter().getCustomParam("eventId");
        Long logId = 0L;
        if (StringUtils.isNotEmpty(eventId)) {
            logId = Long.valueOf(eventId);
        }
        return logId;
    }

    /**
     * 填充基础信息页签
     */
    private void fillBasicInformation() {
        PermLogCommUtil.fillField(getModel(), getView(), getFieldAndKey());
    }

    /**
     * Maps each model field to the custom parameter it is copied from; subclasses can override it
     * to add or change pairs.
     */
    public Map<String, String> getFieldAndKey() {
        Map<String, String> modelNameAndCustomParam = new HashMap<>(5);
        modelNameAndCustomParam.put("eventid", "number");
        modelNameAndCustomParam.put("busi_typeid", "busi_typeid");
        modelNameAndCustomParam.put("roleid", "itemNumber");
        modelNameAndCustomParam.put("rolename", "itemName");
        modelNameAndCustomParam.put("operationtime", "operTime");
        return modelNameAndCustomParam;
    }

    /**
     * Splits on commas, trims each part, skips blank parts and drops duplicates. For example, "1,
     * 2,,1, " gives {"1","2"}.
     */
    protected Set<String> splitIds(String idStr) {
        if (StringUtils.isEmpty(idStr)) {
            return new HashSet<>();
        }
        String[] splitArr = idStr.split(",");
        Set<String> ids = new HashSet<>(splitArr.length);
        for (String id : splitArr) {
            if (StringUtils.isNotEmpty(id.trim())) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /**
     * Subtracts the smaller set from the larger one, or the first from the second when their sizes
     * are equal. The result is empty only when both sets hold the same elements. For example,
     * {1,2} vs {1,2} gives true, while {1} vs {2} leaves {2} and gives false.
     */
    protected boolean compareCollection(Set set1, Set set2) {
        Set<Integer> difference;
        if (set1.size() > set2.size()) {
            difference = new HashSet<>(set1);
            difference.removeAll(set2);
        } else {
            difference = new HashSet<>(set2);
            difference.removeAll(set1);
        }
        return difference.isEmpty();
    }

    /**
     * Each id is parsed to `Long` for the lookup, so `objMap` must be keyed by `Long`; a
     * non-numeric id throws. Empty names are skipped, and the names follow the set's iteration
     * order.
     */
    protected String getNames(Map<Object, DynamicObject> objMap, Set<String> ids) {
        StringJoiner names = new StringJoiner(NAME_SPLIT);
        for (String id : ids) {
            String name = getName(objMap, Long.valueOf(id));
            if (StringUtils.isNotEmpty(name)) {
                names.add(name);
            }
        }
        return names.toString();
    }

    /**
     * An id with no loaded object gives an empty name, which `getNames` then omits.
     */
    protected String getName(Map<Object, DynamicObject> objMap, Object id) {
        DynamicObject obj = objMap.get(id);
        return obj == null ? "" : obj.getString("name");
    }

    /**
     * `Objects.equals` treats two nulls as equal, but null versus "" still counts as a change and
     * adds a row.
     */
    protected void comparePropertyDiff(DynamicProperty property, String beforeValue, String afterValue) {
        if (!Objects.equals(beforeValue, afterValue)) {
            addPropertyDiff(property, beforeValue, afterValue);
        }
    }

    /**
     * A null property adds no row. Otherwise a new entry row gets the property's localized display
     * name and the two values at the returned index.
     */
    protected void addPropertyDiff(DynamicProperty property, Object beforeValue, Object afterValue) {
        if (property == null) {
            return;
        }
        int index = getModel().createNewEntryRow("diff_baseinfo_entry");
        getModel().setValue("propertyname", property.getDisplayName().getLocaleValue(), index);
        getModel().setValue("beforevalue", beforeValue, index);
        getModel().setValue("aftervalue", afterValue, index);
    }
}
