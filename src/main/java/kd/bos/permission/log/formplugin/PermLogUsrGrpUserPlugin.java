/*
 * Fills a permission log detail form for the user group and user case. getFieldAndKey adapts the
 * inherited field-to-parameter mapping: it drops the role fields and binds the user group number
 * and name fields to the itemNumber and itemName parameters. getBillList supplies the group-user
 * list and the user list. afterCreateNewData reads the perm_log row named by the eventId
 * parameter, loads the user group it points to, and writes that group's number and name into the
 * model.
 */
package kd.bos.permission.log.formplugin;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.list.BillList;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.log.formplugin.constant.PermLogPluginConst;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.util.StringUtils;

/**
 * 用户组和用户
 */
public class PermLogUsrGrpUserPlugin extends PermLogPlugin {

    @Override
    public Map<String, String> getFieldAndKey() {
        // Copies the parent mapping into a new map, so the removals and additions below never
        // change the map the parent returned.
        Map<String, String> modelNameAndCustomParam = new HashMap<>(8);
        modelNameAndCustomParam.putAll(super.getFieldAndKey());
        // 用户组和用户场景 不需要 角色
        modelNameAndCustomParam.remove(PermLogPluginConst.ROLE_ID);
        modelNameAndCustomParam.remove(PermLogPluginConst.ROLENAME);
        // 用户组
        modelNameAndCustomParam.put(PermLogPluginConst.USRGRPNUMBER, "itemNumber");
        modelNameAndCustomParam.put(PermLogPluginConst.USRGRPNAME, "itemName");

        return modelNameAndCustomParam;
    }

    /**
     * 用户组和用户 Bill List
     */
    @Override
    public List<BillList> getBillList(){
        // Order is fixed: the user group list comes first and the users list second.
        List<BillList> billLists = new ArrayList<>(2);
        // 用户组用户[用户组表单]
        billLists.add(getControl(PermLogPluginConst.USRGRPUSER));
        // 用户
        billLists.add(getControl(PermLogPluginConst.USERS));
        return billLists;
    }

    /**
     *    参数
     *        eventId  --- PERM_LOG  生成日志的ID
     *
     *    从 日志表里面获取 op_item_id  即为 用户组ID
     */
    @Override
    public void afterCreateNewData(EventObject e) {
        // The parent's handling runs first, so the user group fields set at the end of this method
        // are written after it.
        super.afterCreateNewData(e);
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();

        // 日志表对应的ID
        String eventId = (String) formShowParameter.getCustomParam("eventId");
        // An empty or missing eventId leaves the id at 0. Text that is not numeric makes
        // Long.valueOf throw a NumberFormatException.
        Long logId = 0L;
        if (StringUtils.isNotEmpty(eventId)){
            logId = Long.valueOf(eventId);
        }

        // Only the op_item_id and busi_type columns of the log row are loaded.
        DynamicObject dyn = BusinessDataServiceHelper.loadSingle(logId, "perm_log", "op_item_id, busi_type");
        if (null == dyn){
            return;
        }
        Long opItemId = dyn.getLong("op_item_id");
        // A null or zero op_item_id means the log names no user group, so the fields are left
        // untouched.
        if (null == opItemId || Objects.equals(0L, opItemId)){
            return;
        }

        // 从缓存中获取该用户组的信息
        Map<Object, DynamicObject> objectDynamicObjectMap = BusinessDataServiceHelper.loadFromCache("bos_usergroup", "number, name",
            new QFilter[] { new QFilter("id", "=", opItemId) });
        if (null == objectDynamicObjectMap || objectDynamicObjectMap.isEmpty()){
            return;
        }
        // The group is looked up by the same id used in the filter. A missing entry leaves the
        // fields as they were.
        DynamicObject dynamicObject = objectDynamicObjectMap.get(opItemId);

        if (null == dynamicObject){
            return;
        }

        // 赋值
        IDataModel model = this.getModel();
        model.setValue(PermLogPluginConst.USRGRPNUMBER, dynamicObject.getString("number"));
        model.setValue(PermLogPluginConst.USRGRPNAME, dynamicObject.getString("name"));

    }
}
