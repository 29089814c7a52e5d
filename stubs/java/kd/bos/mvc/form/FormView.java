/*
 * Stand-in of the platform: the form host. Opening a form builds its view, model and controls from
 * the form metadata, creates its plug-ins, then fires preOpenForm (list plug-ins; a cancel ends the
 * opening with its message), initialize, registerListener, afterCreateNewData, the binding of each
 * list and afterBindData. The user's acts (click, item click, operation, search, hyperlink, double
 * click, typing a value) fire the events a page gets for them. Open pages are registered by page id.
 */
package kd.bos.mvc.form;

import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.GetEntityTypeEventArgs;
import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.filter.FilterContainer;
import kd.bos.form.FormConfig;
import kd.bos.form.FormMetadataCache;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.control.Button;
import kd.bos.form.control.Control;
import kd.bos.form.control.FilterGrid;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.control.events.SearchClickEvent;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.MulComboEdit;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.BillList;
import kd.bos.list.events.ListRowClickEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.orm.query.QFilter;

public class FormView implements IFormView {
    private static final Map<String, FormView> PAGES = new LinkedHashMap<>();
    private static final List<String> SHOWN = new ArrayList<>();
    private static FormView front;
    private static int sequence;

    private final FormShowParameter parameter;
    private final FormView parent;
    private final FormConfig config;
    private final Map<String, Control> controls = new LinkedHashMap<>();
    private final List<AbstractFormPlugin> plugins = new ArrayList<>();
    private final AbstractFormDataModel model;
    private final Map<String, String> cache = new HashMap<>();
    private final Set<String> hidden = new LinkedHashSet<>();
    private final Set<String> disabled = new LinkedHashSet<>();
    private final List<String> messages = new ArrayList<>();
    private final List<QFilter> searchFilters = new ArrayList<>();

    private FormView(FormShowParameter parameter, FormView parent, FormConfig config) {
        this.parameter = parameter;
        this.parent = parent;
        this.config = config;
        this.model = new AbstractFormDataModel(config.getEntries(), args -> plugins.forEach(p -> p.propertyChanged(args)));
        config.getControls().forEach((key, spec) -> controls.put(key, control(key, spec)));
        config.getPlugins().forEach(className -> plugins.add(plugin(className)));
    }

    @SuppressWarnings("unchecked")
    private Control control(String key, Map<String, Object> spec) {
        switch (String.valueOf(spec.get("type"))) {
            case "billlist":
                BillList list = new BillList(key, (String) spec.get("entity"), (List<String>) spec.get("columns"));
                ((List<String>) spec.getOrDefault("plugins", List.of()))
                        .forEach(className -> list.getPlugins().add((AbstractListPlugin) plugin(className)));
                return list;
            case "filtergrid":
                return new FilterGrid(key);
            case "button":
                return new Button(key);
            case "combo":
                return new ComboEdit(key);
            case "mulcombo":
                return new MulComboEdit(key);
            case "filtercontainer":
                return new FilterContainer(key, (String) spec.get("field"));
            default:
                return new Control(key);
        }
    }

    private AbstractFormPlugin plugin(String className) {
        try {
            AbstractFormPlugin plugin = (AbstractFormPlugin) Class.forName(className).getDeclaredConstructor().newInstance();
            plugin.setView(this);
            return plugin;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes every page: a fresh session. */
    public static void closeAll() {
        PAGES.clear();
        SHOWN.clear();
        front = null;
        sequence = 0;
    }

    /** The pages opened or brought forward since the last call, as lines of text. */
    public static List<String> takeShown() {
        List<String> shown = new ArrayList<>(SHOWN);
        SHOWN.clear();
        return shown;
    }

    /** The page last opened or brought forward. */
    public static FormView getFront() {
        return front;
    }

    public static FormView open(FormShowParameter parameter, FormView parent) {
        if (parameter.getPageId() == null) {
            parameter.setPageId(parameter.getFormId() + "#" + (++sequence));
        }
        FormView view = new FormView(parameter, parent, FormMetadataCache.getFormConfig(parameter.getFormId()));
        PreOpenFormEventArgs preOpen = new PreOpenFormEventArgs(parameter);
        view.listPlugins().forEach(p -> p.preOpenForm(preOpen));
        if (preOpen.isCancel()) {
            view.messages.add(preOpen.getCancelMessage());
            return view;
        }
        PAGES.put(parameter.getPageId(), view);
        SHOWN.add("opened " + parameter.getPageId() + " as " + parameter.getOpenStyle().getShowType());
        front = view;
        EventObject event = new EventObject(view);
        view.plugins.forEach(AbstractFormPlugin::initialize);
        view.plugins.forEach(p -> p.registerListener(event));
        view.plugins.forEach(p -> p.afterCreateNewData(event));
        view.bindLists();
        view.plugins.forEach(p -> p.afterBindData(event));
        return view;
    }

    private List<AbstractListPlugin> listPlugins() {
        return plugins.stream().filter(p -> p instanceof AbstractListPlugin).map(p -> (AbstractListPlugin) p)
                .collect(Collectors.toList());
    }

    private List<BillList> lists() {
        return controls.values().stream().filter(c -> c instanceof BillList).map(c -> (BillList) c)
                .collect(Collectors.toList());
    }

    private void bindLists() {
        lists().forEach(this::bind);
    }

    private void bind(BillList list) {
        GetEntityTypeEventArgs typeArgs = new GetEntityTypeEventArgs(EntityMetadataCache.getDataEntityType(list.getEntityId()));
        list.getPlugins().forEach(p -> p.billListGetEntityType(typeArgs));
        MainEntityType type = typeArgs.getNewEntityType() == null ? typeArgs.getOriginalEntityType() : typeArgs.getNewEntityType();
        BeforeCreateListDataProviderArgs providerArgs = new BeforeCreateListDataProviderArgs();
        listPlugins().forEach(p -> p.beforeCreateListDataProvider(providerArgs));
        ListDataProvider provider = providerArgs.getListDataProvider() == null ? new ListDataProvider()
                : providerArgs.getListDataProvider();
        List<QFilter> filters = new ArrayList<>(searchFilters);
        SetFilterEvent filterEvent = new SetFilterEvent(list, filters);
        listPlugins().forEach(p -> p.setFilter(filterEvent));
        list.getSetFilterListeners().forEach(l -> l.setFilter(filterEvent));
        provider.setEntityType(type);
        provider.setQFilters(filters);
        provider.setOrderBy(list.getOrderBy());
        DynamicObjectCollection rows = provider.getData(0, -1);
        List<Map<String, Object>> shownRows = new ArrayList<>();
        for (DynamicObject row : rows) {
            Map<String, Object> shown = new LinkedHashMap<>();
            for (String column : list.getColumns() == null ? type.getProperties().keySet() : list.getColumns()) {
                PackageDataEvent event = new PackageDataEvent(column, row, format(row.get(column)));
                list.getPackageDataListeners().forEach(l -> l.packageData(event));
                listPlugins().forEach(p -> p.packageData(event));
                shown.put(column, event.getFormatValue());
            }
            shownRows.add(shown);
        }
        list.setBound(filters, rows, shownRows);
    }

    /** A reference shows its name (else its id), a multi-reference its ids, a time its text. */
    private static Object format(Object value) {
        if (value instanceof DynamicObject) {
            DynamicObject ref = (DynamicObject) value;
            return ref.get("name") == null ? ref.getPkValue() : ref.get("name");
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).stream().map(o -> String.valueOf(((DynamicObject) o).getPkValue()))
                    .collect(Collectors.joining(","));
        }
        if (value instanceof Date) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
        }
        return value;
    }

    /** The user clicks a button. */
    public void click(String key) {
        Control control = controls.get(key);
        control.getListeners().forEach(p -> p.click(new EventObject(control)));
    }

    /** The user clicks an item of a toolbar. */
    public void itemClick(String toolbarKey, String itemKey) {
        Control control = controls.get(toolbarKey);
        control.getListeners().forEach(p -> p.itemClick(new ItemClickEvent(control, itemKey)));
    }

    /** The user runs an operation that succeeds or fails. */
    public void doOperation(String operateKey, boolean success) {
        plugins.forEach(p -> p.beforeDoOperation(new BeforeDoOperationEventArgs(operateKey)));
        AfterDoOperationEventArgs after = new AfterDoOperationEventArgs(operateKey, new OperationResult(success));
        plugins.forEach(p -> p.afterDoOperation(after));
    }

    /**
     * The user searches the words in the fast filter of each filter container, then the lists bind again. A word
     * field=value is a condition on that field, which the lists filter by.
     */
    public void search(List<String> words) {
        searchFilters.clear();
        for (Control control : controls.values()) {
            if (control instanceof FilterContainer) {
                FilterContainer container = (FilterContainer) control;
                List<Map<String, List<Object>>> values = new ArrayList<>();
                for (String word : words) {
                    String field = container.getFastFilterField();
                    String value = word;
                    if (word.contains("=")) {
                        field = word.substring(0, word.indexOf('='));
                        value = word.substring(word.indexOf('=') + 1);
                        searchFilters.add(new QFilter(field, "=", value));
                    }
                    values.add(Map.of("FieldName", List.of(field), "Value", List.of(value)));
                }
                container.getSearchClickListeners().forEach(l -> l.click(new SearchClickEvent(container, values)));
            }
        }
        bindLists();
    }

    /** The user clicks the hyperlink of the row with this primary key in the first list. */
    public void hyperLinkClick(String pk) {
        BillList list = focus(pk);
        HyperLinkClickArgs args = new HyperLinkClickArgs(new HyperLinkClickEvent(list));
        listPlugins().forEach(p -> p.billListHyperLinkClick(args));
    }

    /** The user double-clicks the row with this primary key in the first list: its record opens unless cancelled. */
    public void rowDoubleClick(String pk) {
        BillList list = focus(pk);
        ListRowClickEvent event = new ListRowClickEvent(list);
        listPlugins().forEach(p -> p.listRowDoubleClick(event));
        if (!event.isCancel()) {
            FormShowParameter record = new FormShowParameter();
            record.setFormId(list.getEntityId());
            record.setCustomParam("pkId", list.getFocusRowPkId());
            showForm(record);
        }
    }

    private BillList focus(String pk) {
        BillList list = lists().get(0);
        MainEntityType type = EntityMetadataCache.getDataEntityType(list.getEntityId());
        list.setFocusRowPkId(type.getPrimaryKey().getDbType() == Types.BIGINT ? Long.valueOf(pk) : pk);
        return list;
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return parameter;
    }

    @Override
    public IFormView getParentView() {
        return parent;
    }

    @Override
    public String getPageId() {
        return parameter.getPageId();
    }

    @Override
    public IFormView getView(String pageId) {
        return PAGES.get(pageId);
    }

    @Override
    public void showForm(FormShowParameter showParameter) {
        open(showParameter, this);
    }

    @Override
    public void activate() {
        SHOWN.add("brought forward " + getPageId());
        front = this;
    }

    @Override
    public void setVisible(Boolean visible, String... keys) {
        for (String key : keys) {
            if (visible) {
                hidden.remove(key);
            } else {
                hidden.add(key);
            }
        }
    }

    /**
     * The row argument is ignored in this stub, so a key is enabled or disabled as a whole and
     * stays so until set again; the platform applies the row index to the fields of that entry
     * row, with -1 meaning the header.
     */
    @Override
    public void setEnable(Boolean enable, int row, String... keys) {
        for (String key : keys) {
            if (enable) {
                disabled.remove(key);
            } else {
                disabled.add(key);
            }
        }
    }

    /** The host shows the page's state as it is, so there is nothing to push. */
    @Override
    public void updateView() {
    }

    @Override
    public void updateView(String key) {
    }

    @Override
    public Control getControl(String key) {
        return controls.get(key);
    }

    public Map<String, Control> getControls() {
        return controls;
    }

    /**
     * In this stub the duration is ignored and the message is only kept for takeMessages, while
     * the platform shows the notification to the user for that time.
     */
    @Override
    public void showSuccessNotification(String message, int duration) {
        messages.add(message);
    }

    @Override
    public IDataModel getModel() {
        return model;
    }

    @Override
    public IPageCache getPageCache() {
        return new IPageCache() {
            @Override
            public String get(String key) {
                return cache.get(key);
            }

            @Override
            public void put(String key, String value) {
                cache.put(key, value);
            }
        };
    }

    /** Whether the control shows: neither it nor the container it sits in (its "parent") is hidden. */
    public boolean isVisible(String key) {
        Map<String, Object> spec = config.getControls().get(key);
        return !hidden.contains(key) && (spec == null || spec.get("parent") == null || isVisible((String) spec.get("parent")));
    }

    public Set<String> getHidden() {
        return hidden;
    }

    public Set<String> getDisabled() {
        return disabled;
    }

    /** Messages and notifications shown since the last call. */
    public List<String> takeMessages() {
        List<String> shown = new ArrayList<>(messages);
        messages.clear();
        return shown;
    }

    public boolean isOpen() {
        return PAGES.get(getPageId()) == this;
    }
}
