/* Forms of the permission module. */
package kd.bos.permission.cache.helper;

import kd.bos.form.FormMetadataCache;

public class FormHelper {
    /** The caption of the form with this id. */
    public static String getFormName(String formId) {
        return FormMetadataCache.getFormConfig(formId).getCaption().getLocaleValue();
    }
}
