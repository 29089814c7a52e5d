/* A common role's base information as a log stores it. */
package kd.bos.permission.model.perm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ComRole {
    private String useScope;

    public String getUseScope() {
        return useScope;
    }
}
