/*
 * Stand-in of the platform: entity metadata, read from /metadata/entities.json. A field is a
 * caption alone (a text field) or {type, caption, column, ref, items}; the column defaults to the
 * field's name. "extends" takes the fields of another entity first.
 */
package kd.bos.entity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.property.ComboProp;

public class EntityMetadataCache {
    private static JsonNode root;
    private static final Map<String, MainEntityType> TYPES = new HashMap<>();

    public static synchronized MainEntityType getDataEntityType(String name) {
        if (root == null) {
            try (InputStream in = EntityMetadataCache.class.getResourceAsStream("/metadata/entities.json")) {
                root = new ObjectMapper().readTree(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        MainEntityType type = TYPES.get(name);
        if (type == null) {
            JsonNode node = root.get(name);
            if (node == null) {
                throw new IllegalArgumentException("No entity metadata: " + name);
            }
            Map<String, DynamicProperty> properties = new LinkedHashMap<>();
            if (node.has("extends")) {
                properties.putAll(getDataEntityType(node.get("extends").asText()).getProperties());
            }
            for (Iterator<Map.Entry<String, JsonNode>> it = node.path("fields").fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> field = it.next();
                properties.put(field.getKey(), property(field.getKey(), field.getValue()));
            }
            Map<String, String> operations = new LinkedHashMap<>();
            node.path("operations").fields().forEachRemaining(op -> operations.put(op.getKey(), op.getValue().asText()));
            type = new MainEntityType(name, node.path("table").asText(), properties, operations);
            TYPES.put(name, type);
        }
        return type;
    }

    private static DynamicProperty property(String name, JsonNode spec) {
        LocaleString caption = new LocaleString(spec.isTextual() ? spec.asText() : spec.path("caption").asText(name));
        String type = spec.path("type").asText("text");
        String column = spec.path("column").asText(name);
        if ("combo".equals(type)) {
            List<ValueMapItem> items = new ArrayList<>();
            spec.path("items").fields().forEachRemaining(
                    item -> items.add(new ValueMapItem(item.getKey(), new LocaleString(item.getValue().asText()))));
            return new ComboProp(name, caption, column, items);
        }
        return new DynamicProperty(name, caption, column, type, spec.path("ref").asText(null));
    }
}
