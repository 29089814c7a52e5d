/*
 * Adapts PermLogPlugin with a short field map of its own, linking only eventid, busi_typeid and
 * operationtime to the number, busi_typeid and operTime keys, so no item number or name is mapped;
 * getBillList supplies the single handoverlist control.
 */
package kd.bos.permission.log.formplugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.list.BillList;

/**
 * <p>
 *     用户离职交接替换
 * </p>
 *
 */
public class PermLogUserHandOverPlugin extends PermLogPlugin {
    @Override
    public List<BillList> getBillList() {
        List<BillList> billLists = new ArrayList<>(8);
        billLists.add(this.getControl("handoverlist"));
        return billLists;
    }

    @Override
    public Map<String, String> getFieldAndKey() {
        Map<String,String> modelNameAndCustomParam = new HashMap<>(5);
        modelNameAndCustomParam.put("eventid", "number");
        modelNameAndCustomParam.put("busi_typeid", "busi_typeid");
        modelNameAndCustomParam.put("operationtime","operTime");
        return modelNameAndCustomParam;
    }
}
