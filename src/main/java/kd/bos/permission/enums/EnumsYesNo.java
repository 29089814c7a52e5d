/* Yes and no, with their texts. */
package kd.bos.permission.enums;

import kd.bos.dataentity.resource.ResManager;

public enum EnumsYesNo {
    /**
     * Each constant keeps its default text and resource id and looks them up anew, under project
     * bos-permission-enums, every time loadKDString is called.
     */
    YES(new DescMl("是", "EnumsYesNo_0")),
    NO(new DescMl("否", "EnumsYesNo_1"));

    private final DescMl descMl;

    EnumsYesNo(DescMl descMl) {
        this.descMl = descMl;
    }

    public DescMl getDescMl() {
        return descMl;
    }

    /** A text in the current language. */
    public static final class DescMl {
        private final String text;
        private final String resourceId;

        /**
         * Package-private, so only the enum's constants create these texts.
         */
        DescMl(String text, String resourceId) {
            this.text = text;
            this.resourceId = resourceId;
        }

        public String loadKDString() {
            return ResManager.loadKDString(text, resourceId, "bos-permission-enums");
        }
    }
}
