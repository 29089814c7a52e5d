/* Stand-in of the platform: where a page opens. */
package kd.bos.form;

public enum ShowType {
    MainNewTabPage, Modal
}
