/*
 * Form plugin for permission log settings whose beforeClick, click, afterBindData and
 * registerListener overrides all have empty bodies and never call the base class, so those events
 * get no handling from this plugin; the class is marked deprecated.
 */
package kd.bos.permission.log.formplugin;

import java.util.EventObject;

import kd.bos.form.control.events.BeforeClickEvent;
import kd.bos.form.plugin.AbstractFormPlugin;

/**
 * <p>
 *     权限日志设置
 * </p>
 */
@Deprecated
public class PermLogSetFormPlugin extends AbstractFormPlugin {
    public static final String BUTTON_SETTING_SAVE = "bar_setting_save";
    public static final String ARCHIVEA_PERIOD = "archivea_period";
    public static final String ARCHIVEA_RETAINDAYS = "archivea_retaindays";

    @Override
    public void beforeClick(BeforeClickEvent evt) {
    }

    @Override
    public void click(EventObject evt) {
    }

    @Override
    public void afterBindData(EventObject e) {
    }

    @Override
    public void registerListener(EventObject e) {
    }
}
