/*
 * Form plugin for the permission log of a business-role change. It lists the role, permission,
 * dimension-range and user sections. After the form's data is created, it compares the role's base
 * information before and after the change. The compressed diff_content of the current log record
 * holds the two states as serialised perm_busirole strings. These are deserialised, and number,
 * name, user type, group and description are handed to the inherited comparison methods.
 */
package kd.bos.permission.log.formplugin;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.list.BillList;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.cache.util.StrUtil;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.util.DynamicObjectSerializeUtil;
import kd.bos.util.StringUtils;

public class PermLogBizRolePlugin extends PermLogPlugin {
    /**
     * Always the same five lists in this order; no custom parameter changes the set.
     */
    @Override
    public List<BillList> getBillList() {
        List<BillList> billLists = new ArrayList<>(8);
        billLists.add(getControl("role"));
        billLists.add(getControl("bcperm"));
        billLists.add(getControl("disperm"));
        billLists.add(getControl("dimrange"));
        billLists.add(getControl("users"));
        return billLists;
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        loadBaseInfoDiff();
    }

    /**
     * Reads diff_content for the current log id. Any failure is logged in the catch below and ends
     * the comparison, keeping what was already added.
     */
    private void loadBaseInfoDiff() {
        QFilter[] filters = new QFilter[] {new QFilter("id", "=", getLogId())};
        try (DataSet dataSet = QueryServiceHelper.queryDataSet("PermLogBizRolePlugin.loadBaseInfoDiff", "perm_log",
                "diff_content", filters, "");) {
            DynamicObject beforeDyn, afterDyn;
            String beforeDynStr, afterDynStr;
            MainEntityType mainEntityType = EntityMetadataCache.getDataEntityType("perm_busirole");
            for (Row row : dataSet) {
                String diffContent = row.getString("diff_content");
                if (StringUtils.isEmpty(diffContent)) {
                    continue;
                }
                String uncompress = StrUtil.uncompress(diffContent);
                ObjectMapper mapper = new ObjectMapper();
                Map<String, Object> diffMap = mapper.readValue(uncompress, Map.class);

                // Here the states are stored directly as strings under dynStr_pre and
                // dynStr_after. A missing key gives an empty string and leaves that side null. A
                // value that is not a string fails the cast and lands in the catch.
                beforeDyn = null;
                beforeDynStr = null == diffMap.get("dynStr_pre") ? "" : (String) diffMap.get("dynStr_pre");
                if (StringUtils.isNotEmpty(beforeDynStr)) {
                    // Only the first deserialised object is used, and a null result leaves
                    // beforeDyn null.
                    Object[] deserialize = DynamicObjectSerializeUtil.deserialize(beforeDynStr, mainEntityType);
                    if (null != deserialize && null != deserialize[0]) {
                        beforeDyn = (DynamicObject) deserialize[0];
                    }
                }

                afterDynStr = null == diffMap.get("dynStr_after") ? "" : (String) diffMap.get("dynStr_after");
                afterDyn = null;
                if (StringUtils.isNotEmpty(afterDynStr)) {
                    Object[] deserialize = DynamicObjectSerializeUtil.deserialize(afterDynStr, mainEntityType);
                    if (null != deserialize && null != deserialize[0]) {
                        afterDyn = (DynamicObject) deserialize[0];
                    }
                }
                // An absent side is compared as an empty string.
                String beforeNumber = (null == beforeDyn) ? "" : beforeDyn.getString("number");
                String afterNumber = (null == afterDyn) ? "" : afterDyn.getString("number");

                comparePropertyDiff(mainEntityType.getProperty("number"), beforeNumber, afterNumber);

                String beforeName = (null == beforeDyn) ? "" : beforeDyn.getString("name");
                String afterName = (null == afterDyn) ? "" : afterDyn.getString("name");
                comparePropertyDiff(mainEntityType.getProperty("name"), beforeName, afterName);

                // usertype holds several ids in one string. The raw strings are checked first.
                // When they differ, the ids are split into sets and compared with
                // compareCollection. Only if that reports a difference is the bos_usertype cache
                // loaded, so both sets can be turned into names for addPropertyDiff.
                String beforeUserType = (null == beforeDyn) ? "" : beforeDyn.getString("usertype");
                String afterUserType = (null == afterDyn) ? "" : afterDyn.getString("usertype");

                if (!Objects.equals(beforeUserType, afterUserType)) {
                    Set<String> beforeTypeIds = splitIds(beforeUserType);
                    Set<String> afterTypeIds = splitIds(afterUserType);
                    if (!compareCollection(beforeTypeIds, afterTypeIds)) {
                        Map<Object, DynamicObject> objMap =
                                BusinessDataServiceHelper.loadFromCache("bos_usertype", null);
                        addPropertyDiff(mainEntityType.getProperty("usertype"), getNames(objMap, beforeTypeIds),
                                getNames(objMap, afterTypeIds));
                    }
                }

                // The group is compared by its name, not its id.
                String beforeGroup = (null == beforeDyn) ? "" : beforeDyn.getString("group.name");
                String afterGroup = (null == afterDyn) ? "" : afterDyn.getString("group.name");
                comparePropertyDiff(mainEntityType.getProperty("group"), beforeGroup, afterGroup);

                String beforeDescription = (null == beforeDyn) ? "" : beforeDyn.getString("description");
                String afterDescription = (null == afterDyn) ? "" : afterDyn.getString("description");
                comparePropertyDiff(mainEntityType.getProperty("description"), beforeDescription, afterDescription);
            }
        } catch (Exception e) {
            log.error("show busirole info error.", e);
        }

    }
}
