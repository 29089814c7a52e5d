/*
 * Adapts PermLogPlugin by copying its field map without the roleid and rolename entries and by
 * supplying the single bizuser list control through getBillList. The copy is a new HashMap, so the
 * removals leave the map returned by super untouched.
 */
package kd.bos.permission.log.formplugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.list.BillList;

/**
 * <p>
 *     用户与业务角色
 * </p>
 *
 */
public class PermLogUserBusiRolePlugin extends PermLogPlugin {
    @Override
    public Map<String, String> getFieldAndKey() {
        Map<String,String> modelNameAndCustomParam = new HashMap<>(8);
        modelNameAndCustomParam.putAll(super.getFieldAndKey());
        modelNameAndCustomParam.remove("roleid");
        modelNameAndCustomParam.remove("rolename");
        return modelNameAndCustomParam;
    }

    @Override
    public List<BillList> getBillList() {
        List<BillList> billLists = new ArrayList<>(1);
        billLists.add(this.getControl("bizuser"));
        return billLists;
    }
}
