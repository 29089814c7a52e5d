/*
 * Adapts PermLogPlugin by copying the inherited field map into a new HashMap and removing roleid
 * and rolename, leaving the parent's map untouched, and by supplying the single dimuser list
 * control through getBillList.
 */
package kd.bos.permission.log.formplugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.list.BillList;

/**
 * <p>
 *     用户维度成员
 * </p>
 *
 */
public class PermLogUserRoleDimPlugin extends PermLogPlugin {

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
        billLists.add(this.getControl("dimuser"));
        return billLists;
    }
}
