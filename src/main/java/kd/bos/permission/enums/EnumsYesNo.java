/* Yes and no, with their texts. */
package kd.bos.permission.enums;

import kd.bos.dataentity.resource.ResManager;

public enum EnumsYesNo {
    YES("1", new DescMl("是", "EnumsYesNo_0")),
    NO("0", new DescMl("否", "EnumsYesNo_1"));

    private final String value;
    private final DescMl descMl;

    EnumsYesNo(String value, DescMl descMl) {
        this.value = value;
        this.descMl = descMl;
    }

    public String getValue() {
        return value;
    }

    public DescMl getDescMl() {
        return descMl;
    }

    /** A text in the current language. */
    public static final class DescMl {
        private final String text;
        private final String resourceId;

        DescMl(String text, String resourceId) {
            this.text = text;
            this.resourceId = resourceId;
        }

        public String loadKDString() {
            return ResManager.loadKDString(text, resourceId, "bos-permission-enums");
        }
    }
}
