/*
 * Stand-in of the platform: a list control: its entity, order, own list plug-ins, filter and
 * package-data listeners, and, once bound, its filters, rows and the texts each row shows.
 */
package kd.bos.list;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.events.PackageDataListener;
import kd.bos.form.control.Control;
import kd.bos.form.events.SetFilterListener;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QFilter;

public class BillList extends Control {
    private final String entityId;
    private final List<String> columns;
    private final List<AbstractListPlugin> plugins = new ArrayList<>();
    private final List<SetFilterListener> setFilterListeners = new ArrayList<>();
    private final List<PackageDataListener> packageDataListeners = new ArrayList<>();
    private String orderBy;
    private Object focusRowPkId;
    private List<QFilter> filters = List.of();
    private DynamicObjectCollection rows = new DynamicObjectCollection();
    private List<Map<String, Object>> shownRows = List.of();

    public BillList(String key, String entityId, List<String> columns) {
        super(key);
        this.entityId = entityId;
        this.columns = columns;
    }

    public String getEntityId() {
        return entityId;
    }

    /** The columns the list shows; null for every field. */
    public List<String> getColumns() {
        return columns;
    }

    public List<AbstractListPlugin> getPlugins() {
        return plugins;
    }

    public void addSetFilterListener(SetFilterListener listener) {
        setFilterListeners.add(listener);
    }

    public List<SetFilterListener> getSetFilterListeners() {
        return setFilterListeners;
    }

    public void addPackageDataListener(PackageDataListener listener) {
        packageDataListeners.add(listener);
    }

    public List<PackageDataListener> getPackageDataListeners() {
        return packageDataListeners;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public Object getFocusRowPkId() {
        return focusRowPkId;
    }

    public void setFocusRowPkId(Object focusRowPkId) {
        this.focusRowPkId = focusRowPkId;
    }

    public void setBound(List<QFilter> filters, DynamicObjectCollection rows, List<Map<String, Object>> shownRows) {
        this.filters = filters;
        this.rows = rows;
        this.shownRows = shownRows;
    }

    public List<QFilter> getFilters() {
        return filters;
    }

    public DynamicObjectCollection getRows() {
        return rows;
    }

    public List<Map<String, Object>> getShownRows() {
        return shownRows;
    }
}
