/* Stand-in of the platform: an open page as its plug-ins see it. */
package kd.bos.form;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;

public interface IFormView {
    FormShowParameter getFormShowParameter();

    IFormView getParentView();

    String getPageId();

    /** The open page with this page id, or null. */
    IFormView getView(String pageId);

    void showForm(FormShowParameter parameter);

    /** Brings this page forward. */
    void activate();

    void setVisible(Boolean visible, String... keys);

    void setEnable(Boolean enable, int row, String... keys);

    void updateView();

    void updateView(String key);

    Control getControl(String key);

    void showSuccessNotification(String message, int duration);

    IDataModel getModel();

    IPageCache getPageCache();
}
