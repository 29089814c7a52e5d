/*
 * Permission log form plugin whose field mapping replaces the parent's role entries with
 * busirolenum and busirolename. These are mapped to the itemNumber and itemName keys. The plugin
 * shows only the busiroleug and users lists.
 */
package kd.bos.permission.log.formplugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.list.BillList;

public class PermLogBusiRoleUgPlugin extends PermLogPlugin {

    /**
     * Works on a new map filled from the parent's mapping, so the parent's returned map is not
     * changed.
     */
    @Override
    public Map<String, String> getFieldAndKey() {
        Map<String, String> modelNameAndCustomParam = new HashMap<>(8);
        modelNameAndCustomParam.putAll(super.getFieldAndKey());
        modelNameAndCustomParam.remove("roleid");
        modelNameAndCustomParam.remove("rolename");
        modelNameAndCustomParam.put("busirolenum", "itemNumber");
        modelNameAndCustomParam.put("busirolename", "itemName");
        return modelNameAndCustomParam;
    }

    /**
     * The users list always follows busiroleug.
     */
    @Override
    public List<BillList> getBillList() {
        List<BillList> billLists = new ArrayList<>(1);
        billLists.add(getControl("busiroleug"));
        billLists.add(getControl("users"));
        return billLists;
    }
}
