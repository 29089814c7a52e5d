/* Stand-in of the platform: reads a list's rows: its entity, filters and order. */
package kd.bos.mvc.list;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

public class ListDataProvider {
    private MainEntityType entityType;
    private List<QFilter> qFilters;
    private String orderBy;

    public void setEntityType(MainEntityType entityType) {
        this.entityType = entityType;
    }

    public void setQFilters(List<QFilter> qFilters) {
        this.qFilters = qFilters;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    /** Rows from start on, at most limit of them (all for a negative limit). */
    public DynamicObjectCollection getData(int start, int limit) {
        DynamicObjectCollection all = ORM.load(entityType, qFilters.toArray(new QFilter[0]), orderBy);
        DynamicObjectCollection page = new DynamicObjectCollection();
        all.stream().skip(start).limit(limit < 0 ? Long.MAX_VALUE : limit).forEach(page::add);
        return page;
    }
}
