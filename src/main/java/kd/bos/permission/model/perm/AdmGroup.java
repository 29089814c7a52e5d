/* An administrator group as a log stores it: dynStr is the group serialized as perm_admingroup. */
package kd.bos.permission.model.perm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AdmGroup {
    private String dynStr;

    public String getDynStr() {
        return dynStr;
    }
}
