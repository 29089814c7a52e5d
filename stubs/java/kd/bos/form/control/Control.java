/* Stand-in of the platform: a control of a page, with the plug-ins that listen to its clicks. */
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.plugin.AbstractFormPlugin;

public class Control {
    private final String key;
    private final List<AbstractFormPlugin> listeners = new ArrayList<>();

    public Control(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void addListener(AbstractFormPlugin plugin) {
        listeners.add(plugin);
    }

    public List<AbstractFormPlugin> getListeners() {
        return listeners;
    }
}
