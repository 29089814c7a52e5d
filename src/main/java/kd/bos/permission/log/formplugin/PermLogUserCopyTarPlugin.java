/*
 * Adapts PermLogPlugin with its own field map rather than the inherited one, linking eventid,
 * eventtype, busi_typeid, usernum, fromuser and operationtime to the number, type, busi_typeid,
 * itemNumber, itemName and operTime keys the query list passes as custom parameters; getBillList
 * supplies only the copytar list.
 */
package kd.bos.permission.log.formplugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.list.BillList;

/**
 * <p>
 *     复制用户角色关系
 * </p>
 *
 */
public class PermLogUserCopyTarPlugin extends PermLogPlugin {
    @Override
    public List<BillList> getBillList() {
        List<BillList> billLists = new ArrayList<>(8);
        billLists.add(this.getControl("copytar"));
        return billLists;
    }


    @Override
    public Map<String, String> getFieldAndKey() {
        Map<String,String> modelNameAndCustomParam = new HashMap<>(5);
        modelNameAndCustomParam.put("eventid", "number");
        modelNameAndCustomParam.put("eventtype", "type");
        modelNameAndCustomParam.put("busi_typeid", "busi_typeid");
        modelNameAndCustomParam.put("usernum", "itemNumber");
        modelNameAndCustomParam.put("fromuser","itemName");
        modelNameAndCustomParam.put("operationtime","operTime");
        return modelNameAndCustomParam;
    }

}
