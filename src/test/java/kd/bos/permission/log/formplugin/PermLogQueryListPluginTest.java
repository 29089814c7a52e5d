/*
 * Checks the permission log list page: who may open it, the order and item names of its rows,
 * keyword search, what a row link opens, and the archive-setting and double-click actions.
 * user(id) sets who opens the page. FormView.takeShown returns and clears the record of pages
 * opened or brought forward, so each assertion sees only what happened since the previous take.
 */
package kd.bos.permission.log.formplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.db.DB;
import kd.bos.form.ShowType;
import kd.bos.mvc.form.FormView;

class PermLogQueryListPluginTest extends PageTestBase {
    @Test
    void onlyAdministratorsOpenTheListUnlessItIsOpenedForSpecialUsers() {
        // User 4 is refused the list, while user 3, set further down, opens it.
        user(4L);
        FormView refused = open("perm_logquery");
        assertFalse(refused.isOpen());
        assertEquals(List.of("只有管理员可以访问该页面。"), refused.takeMessages());
        // Only the exact text "true" in FormShowParam_ShowForSpecialUser lets user 4 in; "yes" is
        // refused like no parameter at all.
        assertTrue(open("perm_logquery", "FormShowParam_ShowForSpecialUser", "true").isOpen());
        assertFalse(open("perm_logquery", "FormShowParam_ShowForSpecialUser", "yes").isOpen());
        user(3L);
        assertTrue(open("perm_logquery").isOpen());
    }

    @Test
    void rowsComeNewestFirstWithTheItemsCurrentNames() {
        List<Object> names = shown(open("perm_logquery"), "billlistap", "op_item_name");
        // All 20 logs are listed, and the names below are picked by their position in newest-first
        // order.
        assertEquals(20, names.size());
        // LOG019 is the newest; LOG001 logged 张三(旧名) for user 4, whose name is 张三 now.
        assertEquals("销售代表", names.get(0));
        // Index 18 shows 张三 although LOG001 logged 张三(旧名), so the name is read from the current
        // user record, not from the log.
        assertEquals("张三", names.get(18));
        assertEquals("客服", names.get(19));
        // LOG017: perm_datarule 400 is named 本组织客户 now.
        assertEquals("本组织客户", names.get(2));
        // LOG011 names user 99, who no longer exists; LOG018 has no known business type.
        assertEquals("赵六(已删除)", names.get(8));
        // Index 1 is log 18, as the next test shows by changing that log; with no known business
        // type, its logged name 旧日志 is kept.
        assertEquals("旧日志", names.get(1));
    }

    @Test
    void aTextKeyedBaseDataFindsItsRecordByTextId() {
        // Type 19 reads its names from bos_objecttype, and log 18 points at the record whose id is
        // the text bd_project, so its name resolves to 项目.
        DB.runScript("INSERT INTO t_permlog_busitype (fid, fbusitype, fbusitypedesc, farchivea_period, fdetailform, fbasedata)"
                + " VALUES (19, 'legacy_type', '旧类型', 180, 'perm_log_direct', 'bos_objecttype');"
                + "UPDATE t_perm_log SET busi_typeid = 19, op_item_id = 'bd_project' WHERE id = 18;");
        assertEquals("项目", shown(open("perm_logquery"), "billlistap", "op_item_name").get(1));
    }

    @Test
    void searchKeepsTheLogsThatHaveEveryWord() {
        FormView list = open("perm_logquery");
        list.search(List.of("张三"));
        // 张三 matches three logs, listed newest first.
        assertEquals(List.of("LOG010", "LOG008", "LOG001"), shown(list, "billlistap", "number"));
        list.search(List.of("LOG01", "运维"));
        // Every word must match: LOG01 alone matches many logs, but only LOG015 also contains 运维.
        assertEquals(List.of("LOG015"), shown(list, "billlistap", "number"));
        list.search(List.of("nomatch"));
        assertEquals(List.of(), shown(list, "billlistap", "number"));
        // A condition on another field gives no keyword, and the list keeps the logs it matches.
        list.search(List.of("number=LOG002"));
        assertEquals(List.of("LOG002"), shown(list, "billlistap", "number"));
        list.search(List.of());
        // An empty search brings back all 20 logs.
        assertEquals(20, shown(list, "billlistap", "number").size());
    }

    @Test
    void aLinkOpensTheDetailPageOnceAndThenBringsItForward() {
        FormView list = open("perm_logquery");
        // The argument is the row's key. The detail view is then registered under
        // "|1|perm_log_direct", and the item name, type number and business type travel as custom
        // parameters.
        list.hyperLinkClick("1");
        FormView detail = (FormView) list.getView("|1|perm_log_direct");
        assertEquals(ShowType.MainNewTabPage, detail.getFormShowParameter().getOpenStyle().getShowType());
        assertEquals("张三", detail.getFormShowParameter().getCustomParam("itemName"));
        assertEquals("direct_auth", detail.getFormShowParameter().getCustomParam("typeNum"));
        assertEquals("1", detail.getFormShowParameter().getCustomParam("busi_typeid"));
        // The list's own opening is still in the record, since nothing was taken after open.
        assertEquals(List.of("opened perm_logquery#1 as MainNewTabPage", "opened |1|perm_log_direct as MainNewTabPage"),
                FormView.takeShown());
        list.hyperLinkClick("1");
        // A second click on the same row opens nothing new; the open page is brought forward.
        assertEquals(List.of("brought forward |1|perm_log_direct"), FormView.takeShown());
        list.hyperLinkClick("18");
        // Log 18 has no known business type, so its link opens nothing and registers no view.
        assertEquals(List.of(), FormView.takeShown());
        assertNull(list.getView("|18|"));
    }

    @Test
    void theArchiveSettingOpensOnlyAfterTheOperationSucceeded() {
        FormView list = open("perm_logquery");
        FormView.takeShown();
        // The second argument tells whether the operation succeeded; with false, no page opens.
        list.doOperation("donothing_archiveset", false);
        assertEquals(List.of(), FormView.takeShown());
        list.doOperation("donothing_archiveset", true);
        List<String> shown = FormView.takeShown();
        assertEquals(1, shown.size());
        // Only the start and end of the record are fixed, so the text after the # is not pinned
        // here.
        assertTrue(shown.get(0).startsWith("opened permlog_baktime_set#") && shown.get(0).endsWith("as Modal"), shown.get(0));
    }

    @Test
    void aDoubleClickOpensNothing() {
        FormView list = open("perm_logquery");
        FormView.takeShown();
        // A double click on row 1 opens no page, unlike a link click on the same row.
        list.rowDoubleClick("1");
        assertEquals(List.of(), FormView.takeShown());
    }
}
