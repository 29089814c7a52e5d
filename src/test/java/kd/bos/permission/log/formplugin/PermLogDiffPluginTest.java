/*
 * Checks the change rows that log detail pages list for administrator groups, business roles,
 * common roles, created roles and field groups. The rows are read as "caption: old -> new" strings
 * through diffs(link(id)). Some tests rewrite the shared database and then reopen a log that is
 * already open; they call FormView.closeAll first, because the list tests show that clicking an
 * open detail page again only brings it forward.
 */
package kd.bos.permission.log.formplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.db.DB;
import kd.bos.form.field.ComboEdit;
import kd.bos.mvc.form.FormView;

class PermLogDiffPluginTest extends PageTestBase {
    @Test
    void anAdministratorGroupShowsTheFieldsThatChanged() {
        // An empty old value leaves two spaces between the colon and the arrow, as in the 描述 row,
        // and a flag shows as 是 or 否.
        assertEquals(List.of("名称: 华东管理员组 -> 华东区管理员组", "叶子节点: 是 -> 否", "描述:  -> 负责华东区"), diffs(link(4)));
        // Log 5 created the group, so its old sides are empty; only the first and ninth rows are
        // pinned.
        List<String> created = diffs(link(5));
        assertEquals("编码:  -> AG02", created.get(0));
        assertEquals("领域管理员组:  -> 否", created.get(8));
    }

    @Test
    void aBusinessRoleComparesUserTypesAsSetsOfNames() {
        // User types appear as names joined by "; ".
        assertEquals(List.of("名称: 采购员 -> 采购专员", "用户类型: 职员 -> 职员; 供应商"), diffs(link(3)));
    }

    @Test
    void aCommonRoleComparesFlagsAndTheUseScopeCaptions() {
        // roletype 1,2 -> 2,1 is the same set, so it adds no row.
        assertEquals(List.of("角色名称: 销售员 -> 销售代表", "系统管理角色: 否 -> 是", "适用范围: 全部业务单元 -> 指定业务单元"),
                diffs(link(2)));
    }

    @Test
    void anUnreadableDiffShowsNoRows() {
        // Log 19's stored difference cannot be read, and a null diff_content on log 2 likewise
        // gives an empty list, not an error.
        assertEquals(List.of(), diffs(link(19)));
        DB.runScript("UPDATE t_perm_log SET diff_content = NULL WHERE id = 2");
        assertEquals(List.of(), diffs(link(2)));
    }

    @Test
    void aCreatedRoleIsComparedWithNothing() {
        List<String> created = diffs(link(20));
        assertEquals(List.of("角色编码:  -> R002", "角色名称:  -> 客服"), created.subList(0, 2));
        // The old side of 适用范围 prints null while text rows print nothing, so empty old values
        // differ by field kind.
        assertEquals(List.of("适用范围: null -> 指定业务单元", "描述:  -> 售后客服"), created.subList(created.size() - 2, created.size()));
    }

    @Test
    void aFieldGroupShowsItsStateAfterTheChange() {
        FormView view = link(6);
        Map<String, Object> header = header(view);
        // Only eventid, busi_typeid and operationtime are left out, so any filled header field
        // beyond these eight fails the equality.
        assertEquals(Map.of("entname", "客户", "entnumber", "bd_customer", "op_item_number", "FS001", "op_item_name", "客户联系方式",
                "fieldfrom", "entity", "controlfieldtype", "ref", "controlmode", "1", "desc", "客户的电话与地址"),
                header.entrySet().stream().filter(e -> !List.of("eventid", "busi_typeid", "operationtime").contains(e.getKey()))
                        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)));
        assertEquals(List.of("long", "text", "ref", "mulref", "combo"), ((ComboEdit) view.getControl("controlfieldtype"))
                .getComboItems().stream().map(item -> item.getValue()).collect(Collectors.toList()));
        // With the field schemes gone, the header shows 客户字段组 and 旧描述 in place of the scheme's
        // current name and description.
        DB.runScript("DELETE FROM t_perm_fieldscheme");
        FormView.closeAll();
        Map<String, Object> deleted = header(link(6));
        assertEquals("客户字段组", deleted.get("op_item_name"));
        assertEquals("旧描述", deleted.get("desc"));
    }
}
