/*
 * Adapts PermLogPlugin through two overrides: getFieldAndKey copies the inherited field map, drops
 * roleid and rolename, and maps opitemnum and opitemname to the itemNumber and itemName keys that
 * the query list passes as custom parameters; getBillList supplies the difflist and users list
 * controls, in that order.
 */
package kd.bos.permission.log.formplugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.list.BillList;

/**
 * <p>
 *     用户组与业务角色
 * </p>
 *
 */
public class PermLogUgBusiRolePlugin extends PermLogPlugin {

    @Override
    public Map<String, String> getFieldAndKey() {
        Map<String,String> modelNameAndCustomParam = new HashMap<>(8);
        modelNameAndCustomParam.putAll(super.getFieldAndKey());
        modelNameAndCustomParam.remove("roleid");
        modelNameAndCustomParam.remove("rolename");
        modelNameAndCustomParam.put("opitemnum", "itemNumber");
        modelNameAndCustomParam.put("opitemname","itemName");
        return modelNameAndCustomParam;
    }

    @Override
    public List<BillList> getBillList() {
        List<BillList> billLists = new ArrayList<>(1);
        billLists.add(this.getControl("difflist"));
        billLists.add(this.getControl("users"));
        return billLists;
    }
}
