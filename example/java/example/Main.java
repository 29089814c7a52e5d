/*
 * The start: plays the platform's user on a seed of data and prints the page in front after each
 * step. Usage: Main SEED.sql STEPS.txt. Steps, one a line ('#' starts a comment):
 *   user ID | open FORM [name=value ...] | search WORD ... | link PK | dblclick PK | op KEY ok|fail
 *   | set FIELD VALUE [ROW] | click KEY (or TOOLBAR:ITEM)
 * search, link, dblclick and op act on the page that the last open step opened; set and click on
 * the page in front.
 */
package example;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.Control;
import kd.bos.form.control.FilterGrid;
import kd.bos.form.field.ComboEdit;
import kd.bos.list.BillList;
import kd.bos.mvc.form.FormView;

public class Main {
    /**
     * The page that the last open step opened. search, link, dblclick and op always act on it,
     * even after another page has come in front, so an open step must come before any of them.
     */
    private FormView opened;
    /**
     * The page in front after the last step. set, click and print act on it; it changes when open
     * runs or when a step brings another page forward.
     */
    private FormView front;

    /**
     * args[0] is the seed script and args[1] the steps file. The database is reset and every page
     * closed before the seed runs, so a run sees only the seed's data.
     */
    public static void main(String[] args) throws IOException {
        DB.reset();
        FormView.closeAll();
        DB.runScript(Files.readString(Path.of(args[0])));
        Main main = new Main();
        for (String line : Files.readAllLines(Path.of(args[1]))) {
            // Trimmed lines are split on runs of whitespace, so "set  f  3" gives the words set,
            // f, 3.
            if (!line.isBlank() && !line.trim().startsWith("#")) {
                System.out.println("> " + line.trim());
                main.step(line.trim().split("\\s+"));
            }
        }
    }

    private void step(String[] words) {
        // Kept so that the check after the switch can tell whether the step brought another page
        // forward, as a link opening a detail page does.
        FormView before = FormView.getFront();
        switch (words[0]) {
            case "user":
                // Returns before print, so a user step prints nothing but its echoed line.
                RequestContext.get().setCurrUserId(Long.valueOf(words[1]));
                return;
            case "open":
                FormShowParameter parameter = new FormShowParameter();
                parameter.setFormId(words[1]);
                for (String pair : Arrays.asList(words).subList(2, words.length)) {
                    // Each pair is cut at its first '=', so "a=b=c" sets a to "b=c". Every pair
                    // must hold an '=' for substring to get a valid end.
                    parameter.setCustomParam(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
                opened = FormView.open(parameter, null);
                front = opened;
                break;
            case "search":
                opened.search(Arrays.asList(words).subList(1, words.length));
                break;
            case "link":
                opened.hyperLinkClick(words[1]);
                break;
            case "dblclick":
                opened.rowDoubleClick(words[1]);
                break;
            case "op":
                // Only the exact word "ok" passes true; "fail" or any other word passes false.
                opened.doOperation(words[1], "ok".equals(words[2]));
                break;
            case "set":
                // A disabled field returns early with a note and no page print, which mirrors a
                // user who cannot type there.
                if (front.getDisabled().contains(words[1])) {
                    System.out.println("  " + words[1] + " is disabled: the value is not typed");
                    return;
                }
                // A value of optional minus and digits becomes an Integer, so "90" sets 90 and
                // "-5" sets -5, while "9.5" stays text. The optional fourth word is the row index,
                // 0 otherwise.
                front.getModel().setValue(words[1], words[2].matches("-?\\d+") ? Integer.valueOf(words[2]) : words[2],
                        words.length > 3 ? Integer.parseInt(words[3]) : 0);
                break;
            case "click":
                if (words[1].contains(":")) {
                    // "tb:save" calls itemClick with toolbar key "tb" and item key "save".
                    front.itemClick(words[1].split(":")[0], words[1].split(":")[1]);
                } else {
                    front.click(words[1]);
                }
                break;
            default:
                // main does not catch this, so an unknown step ends the whole run.
                throw new IllegalArgumentException("Unknown step: " + words[0]);
        }
        // front moves only when the step changed the page in front; otherwise it keeps the page
        // that set or click last used.
        if (FormView.getFront() != before) {
            front = FormView.getFront();
        }
        print();
    }

    private void print() {
        System.out.println("  page " + front.getPageId() + " (form " + front.getFormShowParameter().getFormId() + ")"
                + (front.isOpen() ? "" : " not opened"));
        // Messages and shown items print before the open check, so a page that is not open still
        // reports them.
        front.takeMessages().forEach(message -> System.out.println("  message: " + message));
        FormView.takeShown().forEach(shown -> System.out.println("  " + shown));
        if (!front.isOpen()) {
            return;
        }
        // Nothing below runs for a page that is not open.
        AbstractFormDataModel model = (AbstractFormDataModel) front.getModel();
        System.out.println("  header: " + model.getDataEntity().getValues());
        // Entries whose key the page hides are left out; each row prints its values map.
        model.getEntries().forEach((entry, rows) -> {
            if (!front.isVisible(entry)) {
                return;
            }
            System.out.println("  entry " + entry + ":");
            rows.forEach(row -> System.out.println("    " + row.getValues()));
        });
        if (!front.getHidden().isEmpty()) {
            System.out.println("  hidden: " + front.getHidden());
        }
        if (!front.getDisabled().isEmpty()) {
            System.out.println("  disabled: " + front.getDisabled());
        }
        // Only visible controls print, and of those only three kinds: lists with their filters and
        // shown rows, combos that have items as value=caption, and filter grids bound to an
        // entity, with their columns and current filter rows.
        for (Control control : front.getControls().values()) {
            if (!front.isVisible(control.getKey())) {
                continue;
            }
            if (control instanceof BillList) {
                BillList list = (BillList) control;
                System.out.println("  list " + list.getKey() + " " + list.getFilters() + ":");
                list.getShownRows().forEach(row -> System.out.println("    " + row));
            } else if (control instanceof ComboEdit && !((ComboEdit) control).getComboItems().isEmpty()) {
                System.out.println("  combo " + control.getKey() + ": " + ((ComboEdit) control).getComboItems().stream()
                        .map(item -> item.getValue() + "=" + item.getCaption()).collect(Collectors.joining(", ")));
            } else if (control instanceof FilterGrid && ((FilterGrid) control).getEntityNumber() != null) {
                FilterGrid grid = (FilterGrid) control;
                List<String> columns = grid.getFilterColumns().stream()
                        .map(column -> column.get("fieldName") + "" + column.get("compareTypes")).collect(Collectors.toList());
                List<Map<String, Object>> condition = grid.getValue().getFilterRow();
                System.out.println("  filter grid " + grid.getKey() + " on " + grid.getEntityNumber() + ": columns "
                        + columns + ", condition " + condition);
            }
        }
    }
}
