/* Stand-in of the platform: a multi-select combo control; its value lists the chosen items as ",a,b,". */
package kd.bos.form.field;

public class MulComboEdit extends ComboEdit {
    public MulComboEdit(String key) {
        super(key);
    }
}
