/*
 * Shows a field-group audit-log entry. getFieldAndKey returns the model fields to fill from custom
 * parameters. While building that map, it also reads the log's before and after FieldPermScheme
 * snapshots and writes the entity, field-group and description fields onto the model. Any failure
 * is logged as a warning and the base map is still returned, so fields set before the failure stay
 * filled.
 */
package kd.bos.permission.log.formplugin;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.field.ComboEdit;
import kd.bos.list.BillList;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.cache.helper.FieldPermSchemeHelper;
import kd.bos.permission.cache.helper.FormHelper;
import kd.bos.permission.log.service.PermLogService;
import kd.bos.permission.model.perm.FieldPermScheme;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.StringUtils;

public class PermLogFpsPlugin extends PermLogPlugin {
    private final static Log log = LogFactory.getLog(PermLogFpsPlugin.class);

    @Override
    public List<BillList> getBillList() {
        // Only the field-permission and users tabs are listed.
        List<BillList> billList = new ArrayList<>(8);
        billList.add(getControl("fieldperm"));
        billList.add(getControl("users"));
        return billList;
    }

    @Override
    public Map<String, String> getFieldAndKey() {
        // Keys are model field names and values are the custom-parameter names they are read from;
        // for example, eventid takes the value of the number parameter.
        Map<String, String> modelNameAndCustomParam = new HashMap<>(5);
        modelNameAndCustomParam.put("eventid", "number");
        modelNameAndCustomParam.put("busi_typeid", "busi_typeid");
        modelNameAndCustomParam.put("operationtime", "operTime");
        try {
            String eventId = (String) getView().getFormShowParameter().getCustomParam("eventId");
            // Without an eventId, only the three custom-parameter fields are mapped and nothing is
            // loaded from the log.
            if (StringUtils.isEmpty(eventId)) {
                return modelNameAndCustomParam;
            }
            Long logId = Long.valueOf(eventId);
            Map<String, String> selectField = new HashMap<>(8);
            selectField.put("pre_data", "pre_data");
            selectField.put("after_data", "after_data");
            Map<String, String> results = PermLogService.selectSingleFromPermLog(selectField, logId);
            if (null == results || results.isEmpty()) {
                return modelNameAndCustomParam;
            }
            String fpre_data = results.get("pre_data");
            String fafter_data = results.get("after_data");
            // An empty snapshot becomes a blank scheme, so one side of a created or deleted field
            // group can still be read without null checks.
            FieldPermScheme pre = StringUtils.isEmpty(fpre_data) ? new FieldPermScheme() : new ObjectMapper().readValue(fpre_data, FieldPermScheme.class);
            FieldPermScheme after = StringUtils.isEmpty(fafter_data) ? new FieldPermScheme() : new ObjectMapper().readValue(fafter_data, FieldPermScheme.class);
            // 页面展示：实体编码、实体名称
            String entnum = StringUtils.isEmpty(pre.getEntityNumber()) ? after.getEntityNumber() : pre.getEntityNumber();
            // The entity number prefers the before snapshot, while the later fields prefer after
            // and fall back to before. For a deleted group the after data is empty, so every value
            // comes from the before snapshot.
            String formName = FormHelper.getFormName(entnum);
            IDataModel dataModel = getModel();
            dataModel.setValue("entname",formName);
            // entnumber must be on the model before the combo is built next, because
            // buildControlFieldTypeComboEditInPlugin reads it back from there.
            dataModel.setValue("entnumber",entnum);
            // 字段类型下拉框初始化
            buildControlFieldTypeComboEditInPlugin();
            // 页面展示：字段组编码、字段组名称
            String op_item_number = StringUtils.isEmpty(after.getNumber()) ? pre.getNumber() : after.getNumber();
            dataModel.setValue("op_item_number",op_item_number);
            String op_item_name = (String) getView().getFormShowParameter().getCustomParam("itemName");
            // The current field-group name wins over the itemName parameter, which is kept only
            // when no perm_fieldscheme with this number exists.
            DynamicObject dd = QueryServiceHelper.queryOne("perm_fieldscheme", "name", new QFilter[] {new QFilter("number", "=", op_item_number)});
            op_item_name = null == dd ? op_item_name : dd.getString("name");
            dataModel.setValue("op_item_name",op_item_name);
            // 页面展示：字段来源、控制字段类型
            String fieldfrom = StringUtils.isEmpty(after.getFieldFrom()) ? pre.getFieldFrom() : after.getFieldFrom();
            dataModel.setValue("fieldfrom",fieldfrom);
            String controlfieldtype = StringUtils.isEmpty(after.getControlFieldType()) ? pre.getControlFieldType() : after.getControlFieldType();
            dataModel.setValue("controlfieldtype", controlfieldtype);
            // 页面展示：权限分配方式
            String controlmode = StringUtils.isEmpty(after.getControlMode()) ? pre.getControlMode() : after.getControlMode();
            dataModel.setValue("controlmode", controlmode);
            // 页面展示：描述
            // 取《权限-字段组》表，若删，则取《权限审计日志表》
            if(StringUtils.isNotEmpty(op_item_number)) {
                // The description comes from the live field group while it still exists, otherwise
                // from the snapshots; with no field-group number it is left unset.
                DynamicObject dyn = BusinessDataServiceHelper.loadSingle("perm_fieldscheme", "desc", new QFilter[]{new QFilter("number", "=", op_item_number)});
                if (null != dyn) {
                    dataModel.setValue("desc", dyn.getString("desc"));
                } else {
                    String desc = StringUtils.isEmpty(after.getDesc()) ? pre.getDesc() : after.getDesc();
                    dataModel.setValue("desc", desc);
                }
            }
        } catch (Exception e) {
            log.warn("PermLogFpsPlugin.getFieldAndKey error", e);
        }
        return modelNameAndCustomParam;
    }

    /**
     * 初始化审计日志-字段组-字段类型
     */
    private void buildControlFieldTypeComboEditInPlugin(){
        Object entNumObj = getModel().getValue("entnumber");
        // Without an entity number, the combo is left unbuilt.
        if(Objects.isNull(entNumObj)) {
            return;
        }
        String entNum = (String) entNumObj;
        ComboEdit selectControlFieldTypeComboEdit = getControl("controlfieldtype");
        FieldPermSchemeHelper.buildControlFieldTypeComboEdit(entNum, selectControlFieldTypeComboEdit);
    }
}
