/* A field group (perm_fieldscheme) as a log stores it. */
package kd.bos.permission.model.perm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown properties are ignored, so a stored log that carries more fields than this class still
 * reads into it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FieldPermScheme {
    /**
     * The class has only getters; each field stays null when the stored text does not supply it.
     */
    private String entityNumber;
    private String number;
    private String fieldFrom;
    private String controlFieldType;
    private String controlMode;
    private String desc;

    public String getEntityNumber() {
        return entityNumber;
    }

    public String getNumber() {
        return number;
    }

    public String getFieldFrom() {
        return fieldFrom;
    }

    public String getControlFieldType() {
        return controlFieldType;
    }

    public String getControlMode() {
        return controlMode;
    }

    public String getDesc() {
        return desc;
    }
}
