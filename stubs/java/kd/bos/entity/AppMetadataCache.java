/* Stand-in of the platform: application metadata, read from the application records (bos_devportal_bizapp). */
package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class AppMetadataCache {
    public static AppInfo getAppInfo(String appId) {
        DynamicObject app = BusinessDataServiceHelper.loadSingle(appId, "bos_devportal_bizapp", "name");
        if (app == null) {
            throw new IllegalArgumentException("No application: " + appId);
        }
        return new AppInfo(new LocaleString(app.getString("name")));
    }

    public static class AppInfo {
        private final LocaleString name;

        AppInfo(LocaleString name) {
            this.name = name;
        }

        public LocaleString getName() {
            return name;
        }
    }
}
