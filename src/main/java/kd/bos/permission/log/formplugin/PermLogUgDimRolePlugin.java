/*
 * Adapts PermLogPlugin without inheriting its field map: getFieldAndKey builds a fresh one linking
 * eventid, busi_typeid, eventtype, operationtime, usrgrpnumber and usrgrpname to the number,
 * busi_typeid, type, operTime, itemNumber and itemName keys that the query list passes as custom
 * parameters. getBillList supplies the dimrole and users lists.
 */
package kd.bos.permission.log.formplugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.list.BillList;

/**
 * <p>
 *     用户组批量变更负责的维度成员
 * </p>
 *
 */
public class PermLogUgDimRolePlugin extends PermLogPlugin {
    @Override
    public Map<String, String> getFieldAndKey() {
        Map<String,String> modelNameAndCustomParam = new HashMap<>(5);
        modelNameAndCustomParam.put("eventid", "number");
        modelNameAndCustomParam.put("busi_typeid", "busi_typeid");
        modelNameAndCustomParam.put("eventtype", "type");
        modelNameAndCustomParam.put("operationtime", "operTime");
        modelNameAndCustomParam.put("usrgrpnumber", "itemNumber");
        modelNameAndCustomParam.put("usrgrpname", "itemName");
        return modelNameAndCustomParam;
    }

    @Override
    public List<BillList> getBillList() {
        List<BillList> billLists = new ArrayList<>(2);
        billLists.add(this.getControl("dimrole"));
        billLists.add(this.getControl("users"));
        return billLists;
    }
}
