/*
 * Form plugin for the permission log of an administrator-group change. It adapts the parent log
 * view's field mapping and list set to admin groups. Once the form's data is created, it shows a
 * field-by-field before and after comparison of the group. That comparison reads the compressed
 * diff_content of the current log record and rebuilds the stored before and after groups as
 * perm_admingroup objects. Each displayed field is then passed as a pair of strings to the
 * inherited comparePropertyDiff. Add and delete operations show only the user list.
 */
package kd.bos.permission.log.formplugin;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.list.BillList;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.cache.util.StrUtil;
import kd.bos.permission.enums.EnumsYesNo;
import kd.bos.permission.model.perm.AdmGroup;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.util.DynamicObjectSerializeUtil;
import kd.bos.util.StringUtils;

public class PermLogAdminPlugin extends PermLogPlugin {

    /**
     * Starts from a new map filled from the parent's mapping, so the map returned by the parent is
     * never modified. It drops the two role entries and maps adminnumber and admingroup to the
     * itemNumber and itemName keys instead. All other parent entries pass through unchanged.
     */
    @Override
    public Map<String, String> getFieldAndKey() {
        Map<String, String> modelNameAndCustomParam = new HashMap<>(8);
        modelNameAndCustomParam.putAll(super.getFieldAndKey());
        modelNameAndCustomParam.remove("roleid");
        modelNameAndCustomParam.remove("rolename");
        modelNameAndCustomParam.put("adminnumber", "itemNumber");
        modelNameAndCustomParam.put("admingroup", "itemName");
        return modelNameAndCustomParam;
    }

    /**
     * Chooses the lists from the typeNum custom parameter. For admin_add and admin_del the diff
     * sections are hidden and only the users list is returned. Any other value, including a
     * missing parameter (null never equals the literals), yields the function, business unit,
     * admin org, extra users and app lists. The users list is always last.
     */
    @Override
    public List<BillList> getBillList() {
        List<BillList> billLists = new ArrayList<>(8);
        String busiType = (String) getView().getFormShowParameter().getCustomParam("typeNum");
        if ("admin_add".equals(busiType) || "admin_del".equals(busiType)) {
            getView().setVisible(false, "diff_baseinfo", "diff_functionction", "diff_busiunit", "diff_admorg",
                    "extra_affect_users", "diff_app");
        } else {
            billLists.add(getControl("function"));
            billLists.add(getControl("busiunit"));
            billLists.add(getControl("admorg"));
            billLists.add(getControl("extrausers"));
            billLists.add(getControl("app"));
        }
        billLists.add(getControl("users"));
        return billLists;
    }

    /**
     * The parent's handling runs first, then the base-info comparison is filled in.
     */
    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        loadBaseInfoDiff();
    }

    /**
     * Fills the base-info comparison for the log record whose id getLogId returns.
     */
    private void loadBaseInfoDiff() {
        QFilter[] filters = new QFilter[] {new QFilter("id", "=", getLogId())};
        // The DataSet is filtered on the log id and closed by try-with-resources, also when an
        // exception leaves the block.
        try (DataSet dataSet = QueryServiceHelper.queryDataSet("PermLogAdminPlugin.loadBaseInfoDiff", "perm_log",
                "diff_content", filters, "");) {
            DynamicObject beforeDyn;
            String beforeDynStr;
            DynamicObject afterDyn;
            String afterDynStr;
            // Metadata is looked up once outside the loop. It is reused both to deserialise the
            // before and after strings and to supply the property passed with each comparison.
            MainEntityType mainEntityType = EntityMetadataCache.getDataEntityType("perm_admingroup");
            for (Row row : dataSet) {
                String diffContent = row.getString("diff_content");
                // A record without diff content adds nothing to the comparison.
                if (StringUtils.isEmpty(diffContent)) {
                    continue;
                }
                String uncompress = StrUtil.uncompress(diffContent);

                // The decompressed text is JSON whose baseInfoDB_pre and baseInfoDB_after entries
                // hold the group before and after the change.
                Map<String, Object> diffMap = new ObjectMapper().readValue(uncompress, Map.class);

                // After the first parse the entry is only a generic map, so it is written back to
                // JSON and read again to bind it to AdmGroup. A missing entry becomes the JSON
                // text null, which reads back as null. Before is then null, beforeDynStr is empty
                // and beforeDyn stays null.
                ObjectMapper baseInfoDB_preMapper = new ObjectMapper();
                AdmGroup before = baseInfoDB_preMapper.readValue(
                        baseInfoDB_preMapper.writeValueAsString(diffMap.get("baseInfoDB_pre")), AdmGroup.class);
                // Reset on every row so a group from an earlier row is never carried over.
                beforeDyn = null;
                beforeDynStr = (null == before) ? "" : before.getDynStr();
                if (StringUtils.isNotEmpty(beforeDynStr)) {
                    // The string is turned back into perm_admingroup objects and only the first
                    // element is used. A null array or a null first element leaves beforeDyn null.
                    Object[] deserialize = DynamicObjectSerializeUtil.deserialize(beforeDynStr, mainEntityType);
                    if (null != deserialize && null != deserialize[0]) {
                        beforeDyn = (DynamicObject) deserialize[0];
                    }
                }

                // Same round trip and the same null handling for the state after the change.
                ObjectMapper baseInfoDB_afterMapper = new ObjectMapper();
                AdmGroup after = baseInfoDB_afterMapper.readValue(
                        baseInfoDB_afterMapper.writeValueAsString(diffMap.get("baseInfoDB_after")), AdmGroup.class);
                afterDynStr = (null == after) ? "" : after.getDynStr();
                afterDyn = null;
                if (StringUtils.isNotEmpty(afterDynStr)) {
                    Object[] deserialize = DynamicObjectSerializeUtil.deserialize(afterDynStr, mainEntityType);
                    if (null != deserialize && null != deserialize[0]) {
                        afterDyn = (DynamicObject) deserialize[0];
                    }
                }

                // Every field is reduced to a display string, with an empty string for an absent
                // side. A group present on only one side is therefore compared against empty text.
                String beforeNumber = (null == beforeDyn) ? "" : beforeDyn.getString("number");
                String afterNumber = (null == afterDyn) ? "" : afterDyn.getString("number");

                comparePropertyDiff(mainEntityType.getProperty("number"), beforeNumber, afterNumber);

                String beforeName = (null == beforeDyn) ? "" : beforeDyn.getString("name");
                String afterName = (null == afterDyn) ? "" : afterDyn.getString("name");
                comparePropertyDiff(mainEntityType.getProperty("name"), beforeName, afterName);

                // Reference fields are read through their name path (parent.name here,
                // adminscheme.name, admintype.name and domain.name below). The values compared are
                // names, not ids.
                String preParentName = (null == beforeDyn) ? "" : beforeDyn.getString("parent.name");
                String afterParentName = (null == afterDyn) ? "" : afterDyn.getString("parent.name");

                comparePropertyDiff(mainEntityType.getProperty("parent"), preParentName, afterParentName);

                String beforeLevel = (null == beforeDyn) ? "" : beforeDyn.getString("level");
                String afterLevel = (null == afterDyn) ? "" : afterDyn.getString("level");
                comparePropertyDiff(mainEntityType.getProperty("level"), beforeLevel, afterLevel);

                String beforeLongNum = (null == beforeDyn) ? "" : beforeDyn.getString("longnumber");
                String afterLongNum = (null == afterDyn) ? "" : afterDyn.getString("longnumber");
                comparePropertyDiff(mainEntityType.getProperty("longnumber"), beforeLongNum, afterLongNum);

                // Boolean flags become the localised yes or no text. The string true maps to YES,
                // and any other non-empty string, such as false, maps to NO. Empty stays empty, so
                // an absent side is not shown as NO.
                String beforeIsleaf = (null == beforeDyn) ? "" : beforeDyn.getString("isleaf");
                beforeIsleaf = StringUtils.isEmpty(beforeIsleaf) ? ""
                        : Objects.equals("true", beforeIsleaf) ? EnumsYesNo.YES.getDescMl().loadKDString()
                                : EnumsYesNo.NO.getDescMl().loadKDString();
                String afterIsleaf = (null == afterDyn) ? "" : afterDyn.getString("isleaf");
                afterIsleaf = StringUtils.isEmpty(afterIsleaf) ? ""
                        : Objects.equals("true", afterIsleaf) ? EnumsYesNo.YES.getDescMl().loadKDString()
                                : EnumsYesNo.NO.getDescMl().loadKDString();
                comparePropertyDiff(mainEntityType.getProperty("isleaf"), beforeIsleaf, afterIsleaf);

                String beforeAdminSchemeName = (null == beforeDyn) ? "" : beforeDyn.getString("adminscheme.name");
                String afterAdminSchemeName = (null == afterDyn) ? "" : afterDyn.getString("adminscheme.name");
                comparePropertyDiff(mainEntityType.getProperty("adminscheme"), beforeAdminSchemeName,
                        afterAdminSchemeName);

                String beforeAdminTypeName = (null == beforeDyn) ? "" : beforeDyn.getString("admintype.name");
                String afterAdminTypeName = (null == afterDyn) ? "" : afterDyn.getString("admintype.name");
                comparePropertyDiff(mainEntityType.getProperty("admintype"), beforeAdminTypeName, afterAdminTypeName);

                // Same yes or no conversion as for isleaf.
                String beforeIsDomain = (null == beforeDyn) ? "" : beforeDyn.getString("isdomain");
                beforeIsDomain = StringUtils.isEmpty(beforeIsDomain) ? ""
                        : Objects.equals("true", beforeIsDomain) ? EnumsYesNo.YES.getDescMl().loadKDString()
                                : EnumsYesNo.NO.getDescMl().loadKDString();
                String afterIsDomain = (null == afterDyn) ? "" : afterDyn.getString("isdomain");
                afterIsDomain = StringUtils.isEmpty(afterIsDomain) ? ""
                        : Objects.equals("true", afterIsDomain) ? EnumsYesNo.YES.getDescMl().loadKDString()
                                : EnumsYesNo.NO.getDescMl().loadKDString();
                comparePropertyDiff(mainEntityType.getProperty("isdomain"), beforeIsDomain, afterIsDomain);

                String beforeDomainName = (null == beforeDyn) ? "" : beforeDyn.getString("domain.name");
                String afterDomainName = (null == afterDyn) ? "" : afterDyn.getString("domain.name");
                comparePropertyDiff(mainEntityType.getProperty("domain"), beforeDomainName, afterDomainName);

                String beforeDescription = (null == beforeDyn) ? "" : beforeDyn.getString("description");
                String afterDescription = (null == afterDyn) ? "" : afterDyn.getString("description");
                comparePropertyDiff(mainEntityType.getProperty("description"), beforeDescription, afterDescription);
            }
        } catch (Exception e) {
            // Any failure while querying, decompressing, parsing or deserialising is only logged.
            // The loop ends there, so comparisons already added stay and the remaining fields are
            // skipped.
            log.error("show admingroup info error.", e);
        }

    }

}
