/* Hands out the permission module's services by their interface. */
package kd.bos.permission.common.factory;

import java.util.Map;

import kd.bos.permission.common.service.PermCommonService;
import kd.bos.permission.common.service.impl.PermCommonServiceImpl;

public class PermCommonServiceFactory {
    /**
     * One instance per interface, made when the class loads and shared by every caller; Map.of
     * makes the registry fixed.
     */
    private static final Map<Class<?>, Object> SERVICES = Map.of(PermCommonService.class, new PermCommonServiceImpl());

    public static Object getService(Class<?> serviceType) {
        // Returns null for an unregistered interface; callers cast the result.
        return SERVICES.get(serviceType);
    }
}
