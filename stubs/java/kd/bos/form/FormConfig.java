/*
 * Stand-in of the platform: a form's metadata: caption, entity, plug-in classes, entries with
 * their fields, and controls by key ({type, entity, plugins, columns, parent: the container it sits in}; a bare
 * text is the type).
 */
package kd.bos.form;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;

public class FormConfig {
    private final String caption;
    private final String entityTypeId;
    private final List<String> plugins;
    private final Map<String, List<String>> entries;
    private final Map<String, Map<String, Object>> controls;

    public FormConfig(String caption, String entityTypeId, List<String> plugins, Map<String, List<String>> entries,
                      Map<String, Map<String, Object>> controls) {
        this.caption = caption;
        this.entityTypeId = entityTypeId;
        this.plugins = plugins;
        this.entries = entries;
        this.controls = controls;
    }

    public LocaleString getCaption() {
        return new LocaleString(caption);
    }

    public String getEntityTypeId() {
        return entityTypeId;
    }

    public List<String> getPlugins() {
        return plugins;
    }

    public Map<String, List<String>> getEntries() {
        return entries;
    }

    public Map<String, Map<String, Object>> getControls() {
        return controls;
    }
}
