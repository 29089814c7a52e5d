/* Opens pages through the form host on the example's seed, as the user of the tests. */
package kd.bos.permission.log.formplugin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;

import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.list.BillList;
import kd.bos.mvc.form.FormView;

abstract class PageTestBase {
    @BeforeEach
    void seed() throws IOException {
        DB.reset();
        FormView.closeAll();
        DB.runScript(Files.readString(Path.of("example/seed.sql")));
        user(1L);
    }

    static void user(long userId) {
        RequestContext.get().setCurrUserId(userId);
    }

    /** Opens the form with custom parameters given as name, value, name, value ... */
    static FormView open(String formId, String... params) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(formId);
        for (int i = 0; i < params.length; i += 2) {
            parameter.setCustomParam(params[i], params[i + 1]);
        }
        return FormView.open(parameter, null);
    }

    /** Opens the detail page of a log from its link in the list. */
    static FormView link(long logId) {
        open("perm_logquery").hyperLinkClick(String.valueOf(logId));
        return FormView.getFront();
    }

    static Map<String, Object> header(FormView view) {
        return ((AbstractFormDataModel) view.getModel()).getDataEntity().getValues();
    }

    static List<Map<String, Object>> entry(FormView view, String entryKey) {
        return ((AbstractFormDataModel) view.getModel()).getEntries().get(entryKey).stream()
                .map(row -> row.getValues()).collect(Collectors.toList());
    }

    /** A column of the rows that a list shows. */
    static List<Object> shown(FormView view, String listKey, String column) {
        return ((BillList) view.getControl(listKey)).getShownRows().stream().map(row -> row.get(column))
                .collect(Collectors.toList());
    }

    /** The texts of the before-and-after rows, "caption: before -> after". */
    static List<String> diffs(FormView view) {
        return entry(view, "diff_baseinfo_entry").stream()
                .map(row -> row.get("propertyname") + ": " + row.get("beforevalue") + " -> " + row.get("aftervalue"))
                .collect(Collectors.toList());
    }
}
