/*
 * Checks log detail pages: which header fields each log fills, which rows each tab lists, and how
 * sensitive field groups are kept apart. It also covers which panels an administrator add or
 * delete hides, and how dimension types are shown. Values come from header(link(id)) and
 * shown(view, control, field) of PageTestBase. Tests that change the shared data close all views
 * before reopening a log.
 */
package kd.bos.permission.log.formplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.list.BillList;
import kd.bos.mvc.form.FormView;

class PermLogPluginTest extends PageTestBase {
    @Test
    void aDetailPageFillsTheHeaderThatItsPlugInMaps() {
        // Only the listed fields are checked for each log, and logs 5 and 15 to 20 are not covered
        // here; a field the page leaves out reads as null and fails its entry.
        Map<Long, Map<String, Object>> expected = Map.ofEntries(
                Map.entry(1L, Map.of("eventid", "LOG001", "eventtype", "user", "usernum", "zhangsan", "username", "张三")),
                Map.entry(2L, Map.of("eventid", "LOG002", "roleid", "R001", "rolename", "销售代表", "busi_typeid", "2")),
                Map.entry(3L, Map.of("roleid", "BR001", "rolename", "采购专员", "operationtime", "2026-12-01 04:00:00")),
                Map.entry(4L, Map.of("adminnumber", "AG01", "admingroup", "华东区管理员组")),
                Map.entry(6L, Map.of("eventid", "LOG006", "operationtime", "2026-12-01 07:00:00")),
                Map.entry(7L, Map.of("usrgrpnumber", "UG001", "usrgrpname", "研发组")),
                Map.entry(8L, Map.of("eventid", "LOG008", "busi_typeid", "9")),
                Map.entry(9L, Map.of("eventtype", "usergroup", "usrgrpnumber", "UG002", "usrgrpname", "财务组")),
                Map.entry(10L, Map.of("eventid", "LOG010", "busi_typeid", "11")),
                Map.entry(11L, Map.of("eventtype", "user", "usernum", "zhaoliu", "fromuser", "赵六(已删除)")),
                Map.entry(12L, Map.of("eventid", "LOG012", "operationtime", "2026-12-01 13:00:00")),
                Map.entry(13L, Map.of("opitemnum", "UG001", "opitemname", "研发组")),
                Map.entry(14L, Map.of("busirolenum", "BR001", "busirolename", "采购专员")));
        expected.forEach((logId, fields) -> {
            Map<String, Object> header = header(link(logId));
            // The message carries the log id and field name, so a failure tells which of the
            // thirteen pages went wrong.
            fields.forEach((field, value) -> assertEquals(value, header.get(field), logId + " " + field));
        });
        // containsKey is stricter than a null check: the log 8 page must not put roleid into the
        // header at all, and the log 12 page must not put usernum.
        assertFalse(header(link(8)).containsKey("roleid"));
        assertFalse(header(link(12)).containsKey("usernum"));
    }

    @Test
    void withoutEventIdNoHeaderFieldIsFilled() {
        // Opened by form number with a number parameter and no eventid, the page fills nothing, so
        // the header must equal an empty map.
        assertEquals(Map.of(), header(open("perm_log_userroledim", "number", "LOG008")));
    }

    @Test
    void eachTabShowsOnlyTheRowsOfTheEvent() {
        FormView view = link(2);
        // Log 2 lists only 张三 under users and 修改客户 under function, while log 15 lists 李四, so each
        // tab keeps the rows of its own event.
        assertEquals(List.of("张三"), shown(view, "users", "name"));
        assertEquals(List.of("修改客户"), shown(view, "function", "name"));
        // A tab with no rows for the event shows an empty list, not rows of other logs.
        assertEquals(List.of(), shown(view, "fieldperm", "name"));
        assertEquals(List.of("李四"), shown(link(15), "users", "name"));
    }

    @Test
    void sensitiveFieldGroupsShowApartFromOrdinaryOnes() {
        FormView direct = link(1);
        // For both the direct grant of log 1 and the common role of log 2, FS001 and FS003 appear
        // only in fps_sensitive, and FS002 and FS004 only in fps.
        assertEquals(List.of("FS001"), shown(direct, "fps_sensitive", "number"));
        assertEquals(List.of("FS002"), shown(direct, "fps", "number"));
        FormView commonRole = link(2);
        assertEquals(List.of("FS003"), shown(commonRole, "fps_sensitive", "number"));
        assertEquals(List.of("FS004"), shown(commonRole, "fps", "number"));
    }

    @Test
    void theUserGroupComesFromTheLoggedItem() {
        assertEquals("研发组", header(link(7)).get("usrgrpname"));
        // With op_item_id cleared, the name no longer comes from the logged item, and 研发 is shown
        // in place of 研发组.
        DB.runScript("UPDATE t_perm_log SET op_item_id = NULL WHERE id = 7");
        // Log 7 was opened above, so its view is closed before reopening to read the changed row.
        FormView.closeAll();
        assertEquals("研发", header(link(7)).get("usrgrpname"));
    }

    @Test
    void addingOrDeletingAnAdministratorShowsOnlyTheUsers() {
        FormView added = link(5);
        // For log 5 the three diff panels are hidden and function and diff_baseinfo_entry are not
        // visible, so only the users tab remains.
        assertTrue(added.getHidden().containsAll(List.of("diff_baseinfo", "diff_busiunit", "diff_app")));
        assertFalse(added.isVisible("function"));
        assertFalse(added.isVisible("diff_baseinfo_entry"));
        assertTrue(added.isVisible("users"));
        assertEquals(List.of("张三"), shown(added, "users", "name"));
        FormView modified = link(4);
        // The modify log 4 hides nothing; getHidden is copied into a list so that it can be
        // compared with List.of().
        assertEquals(List.of(), List.copyOf(modified.getHidden()));
        assertEquals(List.of("管理员组功能"), shown(modified, "function", "name"));
    }

    @Test
    void dimensionTypesShowTheirNames() {
        // Several dimension types share one cell, with their names joined by ", ".
        assertEquals(List.of("业务单元, 行政组织"), shown(link(3), "dimrange", "dimtype"));
        FormView view = link(13);
        assertEquals(List.of("业务单元, 项目"), shown(view, "difflist", "dimtype"));
        // Behind the joined text, the row keeps a collection of two objects, so only the shown
        // value is text.
        Object dimTypes = ((BillList) view.getControl("difflist")).getRows().get(0).get("dimtype");
        assertEquals(2, ((DynamicObjectCollection) dimTypes).size());
        // Tabs without dimensions, such as users, have no dimtype key in their shown rows.
        assertFalse(((BillList) view.getControl("users")).getShownRows().get(0).containsKey("dimtype"));
    }
}
