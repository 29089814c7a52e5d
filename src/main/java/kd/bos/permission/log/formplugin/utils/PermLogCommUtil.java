/*
 * Static helpers shared by the permission log plugins. getFieldAndKey builds the base mapping from
 * model field to custom form-show parameter. fillField copies each mapped parameter into the
 * model. setFilter attaches one fixed filter to every given bill list.
 */
package kd.bos.permission.log.formplugin.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.events.SetFilterListener;
import kd.bos.list.BillList;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.permission.log.formplugin.constant.PermLogPluginConst;

/**
 * 权限日志插件，通共使用的方法
 */
public class PermLogCommUtil {

    /**
     * 动态控制过滤条件
     * @param billlists
     * bill list 对象
     * @param qFilter
     * 过滤条件
     */
    public static void setFilter(List<BillList> billlists, QFilter qFilter) {
        // A null filter, or a null or empty list collection, registers no listener at all.
        if (null == qFilter || CollectionUtils.isEmpty(billlists)) {
            return;
        }
        // 添加过滤条件
        for (BillList billlist : billlists) {
            // Each call adds a new listener per list. Calling setFilter twice on the same lists
            // therefore appends the filter twice whenever the list builds its filters.
            billlist.addSetFilterListener(new SetFilterListener() {
                @Override
                public void setFilter(SetFilterEvent setFilterEvent) {
                    // The same QFilter instance is shared by all lists and is appended to the
                    // filters already present.
                    setFilterEvent.getQFilters().add(qFilter);
                }
            });
        }

    }

    /**
     * 字段赋值
     * @param modelNameAndCustomParam
     *      字段名和 url参数名
     */
    public static void fillField(IDataModel model, IFormView view, Map<String, String> modelNameAndCustomParam) {
        // An empty or null mapping writes nothing to the model.
        if (CollectionUtils.isEmpty(modelNameAndCustomParam)){
            return;
        }

        for (Entry<String, String> modelNameAndCustomParamEntry : modelNameAndCustomParam.entrySet()) {
            // 字段名
            String key = modelNameAndCustomParamEntry.getKey();
            // url参数名
            String value = modelNameAndCustomParamEntry.getValue();
            // A parameter absent from the custom parameters yields null from get, so null is
            // passed to setValue for that field.
            model.setValue(key, view.getFormShowParameter().getCustomParams().get(value));
        }

    }


    /**
     * 字段名与 url参数名的对应关系
     */
    public static Map<String, String> getFieldAndKey() {

        // Keys are model fields and values are parameter names. For example, the eventid field
        // takes the "number" parameter, while busi_typeid uses the same name on both sides.
        Map<String, String> modelNameAndCustomParam = new HashMap<>(5);
        // 赋值字段：参数
        // 标识
        modelNameAndCustomParam.put(PermLogPluginConst.EVENT_ID, "number");
        // 跳转类型
        modelNameAndCustomParam.put("busi_typeid", "busi_typeid");
        // 事件类型
        modelNameAndCustomParam.put(PermLogPluginConst.EVENT_TYPE, "type");
        // 用户编码
        modelNameAndCustomParam.put(PermLogPluginConst.USER_NUM, "itemNumber");
        // 用户名称
        modelNameAndCustomParam.put(PermLogPluginConst.USER_NAME, "itemName");
        // 操作时间
        modelNameAndCustomParam.put(PermLogPluginConst.OPERATION_TIME, "operTime");
        // A new map is returned on every call, so callers can change it without affecting other
        // callers.
        return modelNameAndCustomParam;
    }
}
