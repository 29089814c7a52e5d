/*
 * Tests the archive-period page permlog_baktime_set on the example seed. Each test opens the page
 * as some user and checks the entryentity grid rows, the busitypeselect multi-combo, which fields
 * are disabled, and what a changed period writes to t_permlog_busitype. PageTestBase reseeds the
 * database and closes all pages before every test, so each test starts from the same 18 business
 * types.
 */
package kd.bos.permission.log.formplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.form.field.MulComboEdit;
import kd.bos.mvc.form.FormView;

class PermLogBakTimeSetPluginTest extends PageTestBase {
    /**
     * Business types of the grid rows, in the grid's order.
     */
    private static List<Object> types(FormView view) {
        return entry(view, "entryentity").stream().map(row -> row.get("busitype")).collect(Collectors.toList());
    }

    @Test
    void openingListsEveryBusinessTypeInTheGridAndTheCombo() {
        FormView view = open("permlog_baktime_set");
        List<Map<String, Object>> rows = entry(view, "entryentity");
        // The seed holds 18 business types; the fourth row is the one with myfid 4.
        assertEquals(18, rows.size());
        assertEquals(Map.of("myfid", 4L, "busitype", "admin_modify", "busitypedesc", "修改管理员组", "archivea_period", 180),
                rows.get(3));
        MulComboEdit combo = (MulComboEdit) view.getControl("busitypeselect");
        assertEquals(18, combo.getComboItems().size());
        // The combo lists the same types in the same order as the grid, fps_save being the
        // seventh.
        assertEquals("fps_save", combo.getComboItems().get(6).getValue());
        assertEquals("字段组保存", combo.getComboItems().get(6).getCaption().getLocaleValue());
    }

    @Test
    void withoutBusinessTypesTheFormStaysEmpty() {
        DB.runScript("DELETE FROM t_permlog_busitype");
        // User 4 otherwise gets archivea_period disabled, yet with no types the disabled set stays
        // empty.
        user(4L);
        FormView view = open("permlog_baktime_set");
        assertEquals(List.of(), entry(view, "entryentity"));
        assertEquals(0, ((MulComboEdit) view.getControl("busitypeselect")).getComboItems().size());
        assertEquals(Set.of(), view.getDisabled());
    }

    @Test
    void onlySuperUsersAndAdministratorsOfType10MayEditThePeriod() {
        // Users 1 and 2 may edit the period; users 3 and 4 get it disabled.
        assertEquals(Set.of(), open("permlog_baktime_set").getDisabled());
        user(2L);
        assertEquals(Set.of(), open("permlog_baktime_set").getDisabled());
        user(3L);
        assertEquals(Set.of("archivea_period"), open("permlog_baktime_set").getDisabled());
        user(4L);
        assertEquals(Set.of("archivea_period"), open("permlog_baktime_set").getDisabled());
    }

    @Test
    void theQueryButtonKeepsTheChosenTypes() {
        FormView view = open("permlog_baktime_set");
        // The multi-combo value is comma-delimited with a leading and trailing comma; "," alone
        // selects nothing, and the query then brings back all 18 types.
        view.getModel().setValue("busitypeselect", ",admin_add,fps_save,");
        view.click("query");
        assertEquals(List.of("admin_add", "fps_save"), types(view));
        view.getModel().setValue("busitypeselect", ",");
        view.click("query");
        assertEquals(18, types(view).size());
    }

    @Test
    void aChangedPeriodIsSavedAtOnce() {
        user(2L);
        FormView view = open("permlog_baktime_set");
        // Row index 6 is the type with fid 7; the change is saved as soon as the value is set,
        // recording user 2 and a modify time.
        view.getModel().setValue("archivea_period", 90, 6);
        assertEquals(List.of("保存成功。"), view.takeMessages());
        Map<String, Object> saved = DB.query(DBRoute.log,
                "SELECT farchivea_period, fmodifierid, fmodify_time FROM t_permlog_busitype WHERE fid = 7").get(0);
        assertEquals(90, saved.get("farchivea_period"));
        assertEquals(2L, saved.get("fmodifierid"));
        assertNotNull(saved.get("fmodify_time"));
        assertEquals(90, entry(open("permlog_baktime_set"), "entryentity").get(6).get("archivea_period"));
        // Setting the value it already has shows no message.
        view.getModel().setValue("archivea_period", 90, 6);
        assertTrue(view.takeMessages().isEmpty());
    }
}
