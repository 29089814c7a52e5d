/*
 * Shows an audit-log entry for directly granted permissions across six tabs, using the common
 * field-to-parameter map from PermLogCommUtil. initialize attaches a listener to the fps_sensitive
 * and fps tabs only. That listener limits each tab to the current log id and to sensitive or
 * ordinary field groups respectively.
 */
package kd.bos.permission.log.formplugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.events.SetFilterListener;
import kd.bos.list.BillList;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.permission.log.formplugin.utils.PermLogCommUtil;
import kd.bos.util.StringUtils;

public class PermLogDirectPlugin extends PermLogPlugin{

    @Override
    public Map<String, String> getFieldAndKey(){
        return PermLogCommUtil.getFieldAndKey();
    }
    @Override
    public List<BillList> getBillList(){
        List<BillList> billLists = new ArrayList<>(4);
        billLists.add(getControl("function"));
        billLists.add(getControl("fps_sensitive"));
        billLists.add(getControl("fps"));
        billLists.add(getControl("fieldperm"));
        billLists.add(getControl("datarules"));
        billLists.add(getControl("datarange"));
        return billLists;
    }

    @Override
    public void initialize() {
        super.initialize();
        addSetFilterListeners();
    }

    private void addSetFilterListeners(){
        List<BillList> billList = getBillList();
        if (CollectionUtils.isEmpty(billList)) {
            return;
        }
        // The log id comes from the eventId custom parameter and stays 0 when that parameter is
        // absent.
        String eventId = (String) getView().getFormShowParameter().getCustomParam("eventId");
        Long logId = 0L;
        if (StringUtils.isNotEmpty(eventId)){
            logId = Long.valueOf(eventId);
        }
        for (BillList bill : billList) {
            // A per-iteration copy is needed because logId is reassigned above and so cannot be
            // captured by the anonymous listener.
            Long finalLogId = logId;
            String billKey = bill.getKey();
            if (Objects.equals("fps_sensitive", billKey) || Objects.equals("fps", billKey)) {
                bill.addSetFilterListener(new SetFilterListener() {
                    @Override
                    public void setFilter(SetFilterEvent setFilterEvent) {
                        // Example: for eventId "42", the fps tab gets perm_logid = 42 and
                        // sensitive = "0", and the fps_sensitive tab gets the same id with
                        // sensitive = "1". Each pair is joined into one QFilter before being
                        // added.
                        QFilter qFilter = new QFilter("perm_logid", "=", finalLogId);
                        String key = ((BillList) setFilterEvent.getSource()).getKey();
                        // 按敏感标识区分敏感字段组与普通字段组。
                        if (Objects.equals("fps_sensitive", key)) {
                            qFilter.and(new QFilter("sensitive", "=", "1"));
                        } else if (Objects.equals("fps", key)) {
                            qFilter.and(new QFilter("sensitive", "=", "0"));
                        }
                        setFilterEvent.getQFilters().add(qFilter);
                    }
                });
            }
        }
    }
}
