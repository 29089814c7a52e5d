/* Stand-in of the platform: form metadata, read from /metadata/forms.json. */
package kd.bos.form;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

public class FormMetadataCache {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static JsonNode root;

    @SuppressWarnings("unchecked")
    public static synchronized FormConfig getFormConfig(String formId) {
        if (root == null) {
            try (InputStream in = FormMetadataCache.class.getResourceAsStream("/metadata/forms.json")) {
                root = MAPPER.readTree(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        JsonNode node = root.get(formId);
        if (node == null) {
            throw new IllegalArgumentException("No form metadata: " + formId);
        }
        Map<String, Map<String, Object>> controls = new LinkedHashMap<>();
        node.path("controls").fields().forEachRemaining(control -> controls.put(control.getKey(),
                control.getValue().isTextual() ? Map.of("type", control.getValue().asText())
                        : MAPPER.convertValue(control.getValue(), Map.class)));
        return new FormConfig(node.path("caption").asText(), node.path("entity").asText(formId),
                node.has("plugins") ? MAPPER.convertValue(node.get("plugins"), List.class) : List.of(),
                node.has("entries") ? MAPPER.convertValue(node.get("entries"), Map.class) : Map.of(), controls);
    }
}
