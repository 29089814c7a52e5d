/*
 * Shows a common role's audit-log entry. It lists eight bill-list tabs for the changed permissions
 * and builds a base-information comparison of the role before and after the change. initialize
 * attaches a listener that splits the field-group tabs by their sensitive flag. afterCreateNewData
 * reads the log's compressed diff and rebuilds the before and after role snapshots against the
 * perm_role entity metadata. It then passes each property pair to the inherited
 * comparePropertyDiff or addPropertyDiff. A missing snapshot side reads as an empty string or
 * false, so a created or deleted role still compares property by property.
 */
package kd.bos.permission.log.formplugin;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.property.ComboProp;
import kd.bos.list.BillList;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.cache.helper.ConstantsHelper;
import kd.bos.permission.cache.util.StrUtil;
import kd.bos.permission.model.perm.ComRole;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.util.DynamicObjectSerializeUtil;
import kd.bos.util.StringUtils;

public class PermLogCommonRolePlugin extends PermLogPlugin {

    @Override
    public List<BillList> getBillList() {
        // Returns the eight tabs by control key; addSetFilterListeners calls this again to attach
        // its listener to each returned list.
        List<BillList> billList = new ArrayList<>(8);
        billList.add(getControl("function"));
        billList.add(getControl("fps_sensitive"));
        billList.add(getControl("fps"));
        billList.add(getControl("fieldperm"));
        billList.add(getControl("datarules"));
        billList.add(getControl("datarange"));
        billList.add(getControl("usescope"));
        billList.add(getControl("users"));
        return billList;
    }

    @Override
    public void initialize() {
        super.initialize();
        addSetFilterListeners();
    }

    /**
     * 对tab控件的增加过滤条件。
     */
    private void addSetFilterListeners() {
        // Every tab gets the same listener, but only fps_sensitive and fps receive an extra
        // condition; the other six keep whatever filters the event already carries.
        List<BillList> billList = getBillList();
        for (BillList billlist : billList) {
            billlist.addSetFilterListener(setFilterEvent -> {
                List<QFilter> qFilters = setFilterEvent.getQFilters();
                // The key is read from the event source, so one lambda body serves all tabs.
                String key = ((BillList) setFilterEvent.getSource()).getKey();
                // 按敏感标识区分敏感字段组与普通字段组。
                if (Objects.equals("fps_sensitive", key)) {
                    // "1" marks sensitive field groups and "0" ordinary ones, so a row flagged 1
                    // or 0 appears in exactly one of the two tabs.
                    qFilters.add(new QFilter("sensitive", "=", "1"));
                } else if (Objects.equals("fps", key)) {
                    qFilters.add(new QFilter("sensitive", "=", "0"));
                }
            });
        }
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        // The comparison rows are built once here, after the base class has run its own new-data
        // handling.
        loadBaseInfoDiff();
    }

    /**
     * 加载基本信息对比内容到页面
     */
    private void loadBaseInfoDiff() {
        // Selects only diff_content of the log row whose id is the inherited log id; every
        // matching row is processed in turn.
        QFilter[] filters = new QFilter[] {
                new QFilter("id", "=", super.getLogId())
        };
        // try-with-resources closes the DataSet. Any exception from the query, decompression, JSON
        // parsing or a property lookup is caught below and only logged. Rows added before the
        // failure stay on the page, and the remaining comparisons are skipped.
        try (DataSet dataSet = QueryServiceHelper.queryDataSet("PermLogCommonRolePlugin.loadBaseInfoDiff", "perm_log", "diff_content", filters, "")) {
            MainEntityType mainEntityType = EntityMetadataCache.getDataEntityType("perm_role");
            for (Row row : dataSet) {
                String diffContent = row.getString("diff_content");
                // A row with no stored diff contributes nothing.
                if (StringUtils.isEmpty(diffContent)) {
                    continue;
                }
                String uncompress = StrUtil.uncompress(diffContent);
                ObjectMapper mapper = new ObjectMapper();
                // The decompressed JSON carries dynStr_pre and dynStr_after, serialized perm_role
                // objects, and baseInfoDB_pre and baseInfoDB_after, the role base information.
                Map<String, Object> diffMap = mapper.readValue(uncompress, Map.class);
                // 修改前角色
                DynamicObject beforeDyn = null;
                // A missing key is treated like an empty string and leaves beforeDyn null, as for
                // a newly created role.
                String beforeDynStr = null == diffMap.get("dynStr_pre") ? "" : (String) diffMap.get("dynStr_pre");
                if (StringUtils.isNotEmpty(beforeDynStr)) {
                    // 反序列化
                    Object[] deserialize = DynamicObjectSerializeUtil.deserialize(beforeDynStr, mainEntityType);
                    // Only the first deserialized object is used as the role snapshot.
                    if (null != deserialize && null != deserialize[0]) {
                        beforeDyn = (DynamicObject)deserialize[0];
                    }
                }
                // 修改后角色
                String afterDynStr = null == diffMap.get("dynStr_after")? "" : (String) diffMap.get("dynStr_after");
                DynamicObject afterDyn = null;
                if (StringUtils.isNotEmpty(afterDynStr)) {
                    // 反序列化
                    Object[] deserialize = DynamicObjectSerializeUtil.deserialize(afterDynStr, mainEntityType);
                    if (null != deserialize && null != deserialize[0]) {
                        afterDyn = (DynamicObject) deserialize[0];
                    }
                }
                // 变更前角色基本信息对象
                ComRole beforeRole = mapper.readValue(mapper.writeValueAsString(diffMap.get("baseInfoDB_pre")), ComRole.class);
                // 变更后角色基本信息对象
                ComRole afterRole = mapper.readValue(mapper.writeValueAsString(diffMap.get("baseInfoDB_after")), ComRole.class);

                // 角色编码
                String beforeNumber = null == beforeDyn ? "" : beforeDyn.getString("number");
                String afterNumber = null == afterDyn ? "" : afterDyn.getString("number");
                // Every field below follows this pattern. For example, a role created with number
                // R01 has no before snapshot, so "" is compared with "R01".
                comparePropertyDiff(mainEntityType.getProperty("number"), beforeNumber, afterNumber);
                // 角色名称
                String beforeName = null == beforeDyn ? "" : beforeDyn.getString("name");
                String afterName = null == afterDyn ? "" : afterDyn.getString("name");
                comparePropertyDiff(mainEntityType.getProperty("name"), beforeName, afterName);

                // 业务归属
                String beforeBizDomainName = null == beforeDyn ? "" : beforeDyn.getString("bizdomain.name");
                String afterBizDomainName = null == afterDyn ? "" : afterDyn.getString("bizdomain.name");
                // Reference fields are compared through their dotted name path, so the page shows
                // names rather than ids.
                comparePropertyDiff(mainEntityType.getProperty("bizdomain"), beforeBizDomainName, afterBizDomainName);

                // 用户类型
                String beforeUserType = null == beforeDyn ? "" : beforeDyn.getString("roletype");
                String afterUserType = null == afterDyn ? "" : afterDyn.getString("roletype");
                // 使用集合比较是否一致，对应的人员型基础资料为多选
                if (!Objects.equals(beforeUserType, afterUserType)) {
                    // The plain string check skips the set work when the raw values are identical.
                    // The sets are compared next, so the same ids in a different order add no row.
                    Set<String> beforeTypeIds = splitIds(beforeUserType);
                    Set<String> afterTypeIds = splitIds(afterUserType);
                    // 比较集合是否完全一致
                    if (!compareCollection(beforeTypeIds, afterTypeIds)) {
                        // 加载ID对应的人员型基础资料，取出名称传给前台
                        Map<Object, DynamicObject> objMap = BusinessDataServiceHelper.loadFromCache("bos_usertype", null);
                        // User types are loaded from cache only once a difference is known, and
                        // the ids are turned into names. addPropertyDiff is called directly
                        // because the difference has already been established.
                        addPropertyDiff(mainEntityType.getProperty("roletype"), getNames(objMap, beforeTypeIds), getNames(objMap, afterTypeIds));
                    }
                }

                // 组标识
                String beforeGroup = null == beforeDyn ? "" : beforeDyn.getString("group.name");
                String afterGroup = null == afterDyn ? "" : afterDyn.getString("group.name");
                comparePropertyDiff(mainEntityType.getProperty("group"), beforeGroup, afterGroup);

                // 系统管理角色
                Boolean beforeIsSystem = null == beforeDyn ? Boolean.FALSE : beforeDyn.getBoolean("issystem");
                // The flag is shown as the localized yes or no text; a missing snapshot counts as
                // no.
                String beforeIsSystemStr = beforeIsSystem ? ConstantsHelper.getYesDesc() : ConstantsHelper.getNoDesc();
                Boolean afterIsSystem = null == afterDyn ? Boolean.FALSE : afterDyn.getBoolean("issystem");
                String afterIsSystemStr = afterIsSystem ? ConstantsHelper.getYesDesc() : ConstantsHelper.getNoDesc();
                comparePropertyDiff(mainEntityType.getProperty("issystem"), beforeIsSystemStr, afterIsSystemStr);

                // 首选创建管理员
                String beforeCreateAdminGrp = null == beforeDyn ? "" : beforeDyn.getString("createadmingrp.name");
                String afterCreateAdminGrp = null == afterDyn ? "" : afterDyn.getString("createadmingrp.name");
                comparePropertyDiff(mainEntityType.getProperty("createadmingrp"), beforeCreateAdminGrp, afterCreateAdminGrp);

                // 是否适用于业务单元
                if (!Objects.equals(null == beforeRole ? null : beforeRole.getUseScope(), null == afterRole ? null : afterRole.getUseScope())) {
                    // The change is detected from the ComRole base information, but the displayed
                    // values come from the role snapshots. They are translated through the
                    // usescope combo items into localized labels, and a value with no matching
                    // item gives null.
                    DynamicProperty useScopeProp = mainEntityType.getProperty("usescope");
                    // If usescope is not a combo property, no row is added even though the scope
                    // changed.
                    if (useScopeProp instanceof ComboProp) {
                        List<ValueMapItem> comboItems = ((ComboProp) useScopeProp).getComboItems();
                        Map<String, String> comboItemNameMap = new HashMap<>(comboItems.size());
                        for (ValueMapItem comboItem : comboItems) {
                            LocaleString name = comboItem.getName();
                            comboItemNameMap.put(comboItem.getValue(), name == null ? "" : name.getLocaleValue());
                        }
                        String beforeUseScope = null == beforeDyn ? "" : beforeDyn.getString("usescope");
                        String afterUseScope = null == afterDyn ? "" : afterDyn.getString("usescope");
                        addPropertyDiff(mainEntityType.getProperty("usescope"), comboItemNameMap.get(beforeUseScope), comboItemNameMap.get(afterUseScope));
                    }
                }

                // 描述
                String beforeDescription = null == beforeDyn ? "" : beforeDyn.getString("remark");
                String afterDescription = null == afterDyn ? "" : afterDyn.getString("remark");
                comparePropertyDiff(mainEntityType.getProperty("remark"), beforeDescription, afterDescription);
            }
        } catch (Exception e) {
            log.error("通用角色基本信息展示发生异常。", e);
        }
    }
}
