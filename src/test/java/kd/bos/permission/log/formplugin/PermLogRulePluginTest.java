/*
 * Checks the detail pages of operation-rule and data-rule logs. It covers the header fields with
 * and without the stored snapshot, the text naming affected users, and the filter grids rebuilt
 * from stored rules. It also covers the tabs listing supervisors, excluded users, user groups,
 * roles and users. Several tests change the shared tables and close views before reopening a log.
 */
package kd.bos.permission.log.formplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.db.DB;
import kd.bos.form.control.FilterGrid;
import kd.bos.mvc.form.FormView;

class PermLogRulePluginTest extends PageTestBase {
    private static Map<String, Object> fields(FormView view, String... keys) {
        // Collectors.toMap throws NullPointerException on a null value, so every key asked for
        // must be filled, or the test fails with that exception instead of an assertion message.
        return List.of(keys).stream().collect(Collectors.toMap(key -> key, key -> header(view).get(key)));
    }

    @Test
    void withoutASnapshotTheRuleGivesTheOperationRuleFields() {
        // With the snapshot table emptied, log 16 takes its public and preset flags, enable state,
        // operation and rule name from the operation rule itself.
        DB.runScript("DELETE FROM t_perm_log_diff_oprinfo");
        FormView view = link(16);
        assertEquals(Map.of("eventid", "LOG016", "busi_typeid", "17", "entityname", "客户", "appname", "销售管理",
                "ispublic", "是", "ispreset", "是", "old_enable", "禁用", "new_operation", "审核", "new_operationcode", "audit",
                "new_rulename", "客户审核规则"), fields(view, "eventid", "busi_typeid", "entityname", "appname", "ispublic",
                "ispreset", "old_enable", "new_operation", "new_operationcode", "new_rulename"));
    }

    @Test
    void theSnapshotOverwritesTheRuleFields() {
        // With the snapshot in place, its before and after columns win: 否 replaces 是, and the old
        // and new enable states and operations differ.
        assertEquals(Map.of("ispublic", "否", "ispreset", "否", "old_enable", "启用", "new_enable", "禁用", "old_operation", "保存",
                "new_operation", "审核", "old_rulename", "客户审核规则", "new_rulename", "客户审核规则"),
                fields(link(16), "ispublic", "ispreset", "old_enable", "new_enable", "old_operation", "new_operation",
                        "old_rulename", "new_rulename"));
        // An added rule: nothing before, public and preset from the after columns.
        assertEquals(Map.of("ispublic", "是", "ispreset", "否", "old_rulename", "", "new_rulename", "客户保存规则"),
                fields(link(15), "ispublic", "ispreset", "old_rulename", "new_rulename"));
    }

    @Test
    void theDescriptionNamesTheAffectedUsersOnlyWhenTheLogHasOne() {
        FormView added = link(15);
        // For log 15 the description is filled and visible; for log 16 the desc field is hidden.
        assertEquals("本次新增运维规则影响应用“销售管理”中受其运维规则控制的全部用户。", header(added).get("desc"));
        assertTrue(added.isVisible("desc"));
        assertTrue(link(16).getHidden().contains("desc"));
    }

    @Test
    void filterGridsShowTheStoredRules() {
        FormView operationRule = link(16);
        FilterGrid oldRule = (FilterGrid) operationRule.getControl("old_rule");
        // The old rule of log 16 filters bd_customer and offers its four columns in this order.
        assertEquals("bd_customer", oldRule.getEntityNumber());
        assertEquals(List.of("number", "name", "salesman", "status"),
                oldRule.getFilterColumns().stream().map(c -> c.get("fieldName")).collect(Collectors.toList()));
        // The third column, salesman, offers 当前用户 as a compare type besides =, != and in.
        assertEquals(List.of("=", "!=", "in", "当前用户"), oldRule.getFilterColumns().get(2).get("compareTypes"));
        assertEquals("status", oldRule.getValue().getFilterRow().get(0).get("fieldName"));
        // An added rule has no old side, so its old grid has no entity.
        assertNull(((FilterGrid) link(15).getControl("old_rule")).getEntityNumber());
        FilterGrid dataRule = (FilterGrid) link(17).getControl("new_rule");
        // The data rule's grid adds salesmen after salesman.
        assertEquals(List.of("number", "name", "salesman", "salesmen", "status"),
                dataRule.getFilterColumns().stream().map(c -> c.get("fieldName")).collect(Collectors.toList()));
        // The stored in-values come back as the strings "2" and "3".
        assertEquals(List.of("2", "3"), dataRule.getValue().getFilterRow().get(0).get("value"));
        // With fentity_id cleared, the new rule grid falls back on bos_billorgtpl.
        DB.runScript("UPDATE t_perm_log_diff_drinfo SET fentity_id = NULL");
        FormView.closeAll();
        assertEquals("bos_billorgtpl", ((FilterGrid) link(17).getControl("new_rule")).getEntityNumber());
    }

    @Test
    void aDataRuleShowsItsCurrentNameAndTheEntitysCaption() {
        // rule_name and item_name come from the current data rule and the entity's caption.
        assertEquals(Map.of("eventid", "LOG017", "operation_time", "2026-12-01 18:00:00", "rule_num", "DR001",
                "rule_name", "本组织客户", "item_number", "bd_customer", "item_name", "客户"),
                fields(link(17), "eventid", "operation_time", "rule_num", "rule_name", "item_number", "item_name"));
        // With the data rules deleted and the entity switched, the page shows the logged names
        // marked (旧名) together with the new entity number.
        DB.runScript("DELETE FROM t_perm_datarule; UPDATE t_perm_log_diff_drinfo SET fentity_id = 'bos_billorgtpl'");
        FormView.closeAll();
        assertEquals(Map.of("rule_name", "本组织客户(旧名)", "item_number", "bos_billorgtpl", "item_name", "客户(旧名)"),
                fields(link(17), "rule_name", "item_number", "item_name"));
    }

    @Test
    void theRuleTabsShowOnlyTheEventsRows() {
        FormView operationRule = link(15);
        // Each tab of log 15 lists one row, and the users tab of log 17 lists only 张三.
        assertEquals(List.of("管理员"), shown(operationRule, "supervisor", "name"));
        assertEquals(List.of("王五"), shown(operationRule, "exc_user", "name"));
        assertEquals(List.of("研发组"), shown(operationRule, "user_group", "name"));
        assertEquals(List.of("销售代表"), shown(operationRule, "role", "name"));
        assertEquals(List.of("张三"), shown(link(17), "users", "name"));
    }
}
