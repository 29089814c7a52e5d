/*
 * Drives the permission operation-log list: rows are ordered newest first, keyword searches become
 * a filter on log ids, each row's operation item is shown under its base-data name, and hyperlink
 * clicks open one detail tab per event. The search listener stores the typed keywords in the page
 * cache under SEARCHKW as a JSON list, and setFilter later reads them back, so the two share that
 * cache entry. The data provider and the hyperlink handler share name lookup: item ids are grouped
 * by base-data entity, getEntPkTypeMap loads each entity once, and getMultiLangOpItemName resolves
 * each name, keeping the logged name when a lookup fails.
 */
package kd.bos.permission.log.formplugin;

import java.sql.Types;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.filter.FilterContainer;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.control.events.SearchClickEvent;
import kd.bos.form.control.events.SearchClickListener;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeCreateListColumnsArgs;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.PagerClickEvent;
import kd.bos.form.events.PagerClickListener;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.BillList;
import kd.bos.list.events.ChatEvent;
import kd.bos.list.events.ListRowClickEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.permission.cache.util.PermCommonUtil;
import kd.bos.permission.log.helper.LogQueryHelper;
import kd.bos.permission.log.model.PermLogBusiType;
import kd.bos.permission.log.service.PermLogService;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.util.StringUtils;

/**
 * <p>
 *     操作日志查询列表
 * </p>
 *
 */
public class PermLogQueryListPlugin extends AbstractListPlugin implements PagerClickListener {
    private static final Log logger = LogFactory.getLog(PermLogQueryListPlugin.class);
    public static final String BUTTON_OPERSET = "bar_set";

    /**
     * Serves three roles: the page-cache key for the stored keyword list, the fast-filter field
     * name whose value is taken as a keyword, and the text that marks the filters setFilter
     * removes.
     */
    private static final String SEARCHKW = "searchkw";

    @Override
    public void preOpenForm(PreOpenFormEventArgs e) {
        super.preOpenForm(e);
        FormShowParameter fsp= e.getFormShowParameter();
        // Only the exact string "true" in this custom parameter skips the admin check; a missing
        // parameter or any other value falls through to PermCommonUtil.showMesIfUserIsNotAdmin.
        String showFormSpecial = (String) fsp.getCustomParam("FormShowParam_ShowForSpecialUser");
        if("true".equals(showFormSpecial)){
            return;
        }
        PermCommonUtil.showMesIfUserIsNotAdmin(e);
    }

    @Override
    public void addClickListeners(String... keys) {
        super.addClickListeners(keys);
    }

    @Override
    public void chat(ChatEvent e) {
        // Cancels every chat event raised from this list.
        e.setCancel(true);
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
    }

    @Override
    public void beforeCreateListColumns(BeforeCreateListColumnsArgs args) {
        super.beforeCreateListColumns(args);
    }

    @Override
    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        // 禁用默认事件处理，所有的超链接点击事件都进入到 billListHyperLinkClick 事件
        args.setCancel(true);

        // The hyperlink event's source is the bill list, and its focused row's primary key must be
        // a Long for the cast on the next line; that key picks the log row read below.
        final BillList billList = (BillList) args.getHyperLinkClickEvent().getSource();
        final Long focusRowPkId = (Long) billList.getFocusRowPkId();
        // Keys are the names the results come back under and are later passed on as custom
        // parameters; values are log fields, for example typeNum reads busi_type and eventId reads
        // id.
        Map<String, String> selectField = new HashMap<>(8);
        selectField.put("busi_typeid", "busi_typeid.id");
        selectField.put("typeNum", "busi_type");
        selectField.put("type", "busi_from");
        selectField.put("eventId", "id");
        selectField.put("number", "number");
        selectField.put("itemId", "op_item_id");
        selectField.put("itemNumber", "op_item_number");
        selectField.put("itemName", "op_item_name");
        selectField.put("operTime", "oper_time");
        selectField.put("op_desc", "op_desc");
        Map<String, String> results = PermLogService.selectSingleFromPermLog(selectField, focusRowPkId);
        // A null result means no log row was found for the focused key, so nothing is opened.
        if (results == null) {
            return;
        }
        // 事件类型--》 PermLogBusiType--》 业务类型--》 详单业务表单标识
        final String busiType = results.get("typeNum");
        // An unknown business type leaves formId empty, and the empty formId later stops any tab
        // from opening.
        final PermLogBusiType permLogBusiType = PermLogService.getPermLogBusiType(busiType);
        String formId = "";
        if (permLogBusiType != null) {
            formId = permLogBusiType.getDetailForm();
        }
        // 打开新tab页，每个操作事件一个页面标识
        final IFormView parentView = this.getView().getParentView();
        String parentPageId = null == parentView ? "" : parentView.getPageId();
        // Joins the parent page id, event id and detail form id, so one event always maps to the
        // same page id; for example parent "p1", event "42" and form "detail" give "p1|42|detail".
        // Without a parent view the id starts with "|".
        final String newPageId = parentPageId + "|" + results.get("eventId") + "|" + formId;
        // Looked up before the formId check; when a page with this id is already open it is
        // brought forward instead of a second tab being created.
        final IFormView view = this.getView().getView(newPageId);
        if (StringUtils.isNotEmpty(formId)) {
            if (view != null) {
                PermCommonUtil.redirectToExistedPage(newPageId, this.getView());
            } else {
                final FormShowParameter lsp = new FormShowParameter();
                // 详单表单id
                lsp.setFormId(formId);
                // 页面id加上一值
                lsp.setPageId(newPageId);
                // 显示到主页面
                lsp.getOpenStyle().setShowType(ShowType.MainNewTabPage);
                // Every selected value is passed to the detail form as a custom parameter under
                // its result key; only itemName is swapped for the base-data name when one can be
                // found.
                for (Map.Entry<String, String> result : results.entrySet()) {
                    String key = result.getKey();
                    if (Objects.equals(key, "itemName")){
                        // 操作项名称多语处理
                        final Map<String, String> busiTypeBdMap = PermLogService.getBusiTypeBdMap();
                        Map<String, Set<String>> bdIdSetMap = new HashMap<>(8);
                        final String opItemId = results.get("itemId");
                        final String oriOpItemName = results.get("itemName");
                        if (StringUtils.isEmpty(busiType) || StringUtils.isEmpty(opItemId)){
                            lsp.setCustomParam(key, oriOpItemName);
                            continue;
                        }
                        final String bd = busiTypeBdMap.get(busiType);
                        if (StringUtils.isEmpty(bd)){
                            lsp.setCustomParam(key, oriOpItemName);
                            continue;
                        }
                        // A one-entry map, entity number to the single item id, is all
                        // getEntPkTypeMap needs to load one record.
                        bdIdSetMap.computeIfAbsent(bd, k -> new HashSet<>(8)).add(opItemId);
                        Map<String, Map<Object, DynamicObject>> entDynMap = new HashMap<>(8);
                        Map<String, String> entPkTypeMap = getEntPkTypeMap(bdIdSetMap, entDynMap);
                        final String opItemName = getMultiLangOpItemName(oriOpItemName, busiType, opItemId, busiTypeBdMap,
                                entDynMap, entPkTypeMap);
                        lsp.setCustomParam(key, opItemName);
                    } else {
                        lsp.setCustomParam(key,result.getValue());

                    }
                }
                this.getView().showForm(lsp);
            }
        }
    }

    @Override
    public void packageData(PackageDataEvent e) {
        super.packageData(e);
    }

    @Override
    public void initialize() {
        // 默认按操作时间倒序排
        BillList billList = (BillList) getControl("billlistap");
        billList.setOrderBy("oper_time desc");

        super.initialize();

        // Registers the search listener after the list is initialised; the listener writes the
        // keyword cache that setFilter reads.
        addListener();
    }

    private void addListener() {
        // 获取过滤控件
        FilterContainer fc = getControl("filtercontainerap");
        // 添加回车事件
        fc.addSearchClickListener(new SearchClickListener() {
            @Override
            public void click(SearchClickEvent searchClickEvent) {
                // An empty fast-filter list clears the cached keywords, so setFilter adds no id
                // filter for this search.
                List<Map<String, List<Object>>> fastFilterValues = searchClickEvent.getFastFilterValues();
                if(CollectionUtils.isEmpty(fastFilterValues)){
                    PermLogQueryListPlugin.this.getPageCache().put(SEARCHKW,"");
                    return;
                }
                List<String> searchkwList = new ArrayList<>(8);
                for (Map<String, List<Object>> fastFilterValue : fastFilterValues) {
                    // FieldName and Value are parallel lists; a condition missing either one
                    // contributes no keyword.
                    List<Object> fieldNameList = fastFilterValue.get("FieldName");
                    List<Object> valueList = fastFilterValue.get("Value");
                    if(CollectionUtils.isEmpty(fieldNameList) || CollectionUtils.isEmpty(valueList)){
                        continue;
                    }
                    // Finds the position of searchkw among the field names and takes the value at
                    // that position, for example FieldName [number, searchkw] with Value [a, b]
                    // gives index 1 and keyword b.
                    int index =0;
                    for (Object o : fieldNameList) {
                        if(SEARCHKW.equals(o)){
                            break;
                        }
                        index++;
                    }
                    // A condition on another field gives no keyword.
                    if (index == fieldNameList.size()) {
                        continue;
                    }
                    searchkwList.add(String.valueOf(valueList.get(index)));
                }
                // Stores all collected keywords as one JSON array string, which setFilter parses
                // back into a list; with no keyword the cache is cleared as for an empty list.
                getPageCache().put(SEARCHKW, searchkwList.isEmpty() ? "" : SerializationUtils.toJsonString(searchkwList)) ;
            }
        });
    }

    @Override
    public void setFilter(SetFilterEvent e) {
        List<QFilter> qfilters = null == e.getQFilters() ? new ArrayList<>(0) : e.getQFilters();
        if(null != qfilters && !qfilters.isEmpty()){
            // Drops any filter whose value, read as text, contains searchkw; the keyword search is
            // applied below as an id filter instead.
            qfilters.removeIf(x->String.valueOf(x.getValue()).contains(SEARCHKW));
        }
        qfilters = null == qfilters ? new ArrayList<>(0) : qfilters;
        String searchkw = this.getPageCache().get(SEARCHKW) ;
        // No cached keywords means the list keeps only its other filters.
        if(StringUtils.isEmpty(searchkw)){
            return;
        }

        List<String> searchkwList = (List<String>) SerializationUtils.fromJsonString(searchkw, List.class);
        // LogQueryHelper turns the keywords into the set of matching log ids.
        Set<Long> logIdSet = LogQueryHelper.getLogIdSet(searchkwList);
        if(CollectionUtils.isEmpty(logIdSet)){
            // With no matching ids, the always-false condition 1 != 1 makes the list empty rather
            // than leaving it unfiltered.
            QFilter logIdFilter = new QFilter("1", "!=", 1);
            qfilters.add(logIdFilter);
        }else {
            // Otherwise only log rows whose id is in the matched set are shown.
            QFilter logIdFilter = new QFilter("id", "in", logIdSet);
            qfilters.add(logIdFilter);
        }
    }

    @Override
    public void itemClick(ItemClickEvent evt) {
        super.itemClick(evt);

    }

    /**
     * 日志保存设置按钮点击事件处理
     **/
    private void showLogSetting() {
        FormShowParameter para = new FormShowParameter();
        para.getOpenStyle().setShowType(ShowType.Modal);
        para.setFormId("permlog_baktime_set");
        this.getView().showForm(para);
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs e) {
        super.beforeDoOperation(e);

    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs e) {
        super.afterDoOperation(e);

        String opKey = e.getOperateKey();
        // Only the donothing_archiveset operation has follow-up handling; other operation keys
        // pass through with no action.
        switch (opKey) {
            case "donothing_archiveset":
                // 只有操作成功的时候才弹设置页面
                OperationResult operationResult = e.getOperationResult();
                // A null result counts as failure, so the settings form opens only after a
                // reported success.
                if (null != operationResult && operationResult.isSuccess()) {
                    showLogSetting();
                }
                break;
        }
    }

    @Override
    public void confirmCallBack(MessageBoxClosedEvent messageBoxClosedEvent) {
        super.confirmCallBack(messageBoxClosedEvent);
    }

    @Override
    public void pagerClick(PagerClickEvent event) {

    }

    @Override
    public void listRowDoubleClick(ListRowClickEvent evt) {
        // Cancels the default double-click handling on rows; detail pages open through
        // billListHyperLinkClick.
        evt.setCancel(true);
    }

    @Override
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
        // Wraps each page fetch in two passes: the first groups the page's item ids by base-data
        // entity so each entity is loaded once per page, the second rewrites op_item_name on the
        // rows in place.
        args.setListDataProvider(new ListDataProvider(){
            @Override
            public DynamicObjectCollection getData(int start, int limit) {
                final DynamicObjectCollection data = super.getData(start, limit);
                // A null or empty page is returned as is, skipping all lookups.
                if (null == data || data.isEmpty()){
                    return data;
                }
                final Map<String, String> busiTypeBdMap = PermLogService.getBusiTypeBdMap();
                //基础资料标识, 数据id集合
                Map<String, Set<String>> bdIdSetMap = new HashMap<>(8);
                for (DynamicObject dd : data) {
                    // Rows without a business type reference, item id or mapped base-data entity
                    // are left out of the lookup and keep their logged name.
                    final Object busi_typeid = dd.get("busi_typeid");
                    if (null == busi_typeid){
                        continue;
                    }
                    final String busiType = dd.getString("busi_typeid.busitype");
                    final String opItemId = dd.getString("op_item_id");
                    if (StringUtils.isEmpty(busiType) || StringUtils.isEmpty(opItemId)){
                        continue;
                    }
                    // busiTypeBdMap maps a business type to the base-data entity number that holds
                    // its operation items.
                    final String bd = busiTypeBdMap.get(busiType);
                    if (StringUtils.isEmpty(bd)){
                        continue;
                    }
                    // The set removes duplicate ids, so an item repeated across rows is loaded
                    // once.
                    bdIdSetMap.computeIfAbsent(bd, k -> new HashSet<>(8)).add(opItemId);
                }
                Map<String, Map<Object, DynamicObject>> entDynMap = new HashMap<>(8);
                Map<String, String> entPkTypeMap = getEntPkTypeMap(bdIdSetMap, entDynMap);
                for (DynamicObject dd : data) {
                    final Object busi_typeid = dd.get("busi_typeid");
                    if (null == busi_typeid){
                        continue;
                    }
                    final String busiType = dd.getString("busi_typeid.busitype");
                    final Object opItemId = dd.get("op_item_id");
                    final String oriOpItemName = dd.getString("op_item_name");
                    // Every row with a business type is passed in; rows whose item was not loaded
                    // get their original name back unchanged.
                    final String opItemName = getMultiLangOpItemName(oriOpItemName, busiType, opItemId, busiTypeBdMap, entDynMap, entPkTypeMap);
                    dd.set("op_item_name", opItemName);
                }
                return data;
            }
        });
    }

    /**
     * Loads id, number and name for the collected ids of each base-data entity into entDynMap,
     * keyed by entity number, and returns each entity's primary key type as "Long" or "String".
     * Entries with a blank entity number or no ids are skipped.
     */
    private static Map<String, String> getEntPkTypeMap(Map<String, Set<String>> bdIdSetMap,
                                                       Map<String, Map<Object, DynamicObject>> entDynMap) {
        Map<String, String> entPkTypeMap = new HashMap<>(8);
        for (Map.Entry<String, Set<String>> bdIdSet : bdIdSetMap.entrySet()) {
            String entNum = bdIdSet.getKey();
            Set<String> idSet = bdIdSet.getValue();
            if(StringUtils.isEmpty(entNum) || null==idSet || idSet.isEmpty()){
                continue;
            }
            try {
                MainEntityType met = EntityMetadataCache.getDataEntityType(entNum);
                int dbType = met.getPrimaryKey().getDbType() ;
                // A BIGINT primary key needs the string ids converted to Long for the in filter;
                // any other key type uses the strings as they are.
                if(Types.BIGINT == dbType){
                    entPkTypeMap.put(entNum, "Long");
                    entDynMap.put(entNum, BusinessDataServiceHelper.loadFromCache(entNum, "id, number,name",
                            new QFilter[]{new QFilter("id", "in", idSet.stream().map(x -> Long.valueOf(x)).collect(Collectors.toSet()))}));
                }else {
                    entPkTypeMap.put(entNum, "String");
                    entDynMap.put(entNum, BusinessDataServiceHelper.loadFromCache(entNum, "id, number,name",
                            new QFilter[]{new QFilter("id", "in", idSet)}));
                }
            }catch (Exception e){
                // Any failure, such as unknown metadata or an id that is not a number, is logged
                // at debug level and that entity is skipped, leaving no entry in entDynMap so its
                // rows keep their logged names.
                logger.debug("PermLogQueryListPlugin.getEntPkTypeMap error.", e);
            }
        }
        return entPkTypeMap;
    }

    /**
     * Returns the original logged name unless every step succeeds: the business type and item id
     * are set, the type maps to an entity, that entity's records were loaded, and one matches the
     * id. The id is looked up as a Long when the entity's key type is "Long", for example "1001"
     * becomes 1001L, and as a String otherwise, matching the id type used in the load filter.
     */
    private String getMultiLangOpItemName(String oriOpItemName, String busiType, Object opItemId, Map<String, String> busiTypeBdMap, Map<String, Map<Object, DynamicObject>> entDynMap, Map<String, String> entPkTypeMap) {
        if (StringUtils.isEmpty(busiType) || null == opItemId ||StringUtils.isEmpty(String.valueOf(opItemId))){
            return oriOpItemName;
        }
        final String bd = busiTypeBdMap.get(busiType);
        if (StringUtils.isEmpty(bd)){
            return oriOpItemName;
        }
        Map<Object, DynamicObject> objectDynamicObjectMap = entDynMap.get(bd);
        if (null ==objectDynamicObjectMap || objectDynamicObjectMap.isEmpty()){
            return oriOpItemName;
        }
        DynamicObject dynamicObject = null;
        String pkType = entPkTypeMap.get(bd);
        if(StringUtils.isNotEmpty(pkType) && Objects.equals("Long", pkType)){
            dynamicObject = objectDynamicObjectMap.get(Long.valueOf(opItemId.toString()));
        }else{
            dynamicObject = objectDynamicObjectMap.get(String.valueOf(opItemId));
        }
        if (null == dynamicObject){
            return oriOpItemName;
        }
        // Returns the loaded record's name field in place of the logged one.
        return dynamicObject.getString("name");
    }
}
