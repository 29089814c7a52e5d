/* Common services of the permission pages. */
package kd.bos.permission.common.service;

import kd.bos.entity.GetFilterFieldsParameter;
import kd.bos.form.control.FilterGrid;

public interface PermCommonService {
    /** Adds the permission module's own compare types to the columns the grid is built from. */
    void addCustomCompareType(FilterGrid filterGrid, GetFilterFieldsParameter getFilterFieldsParameter);
}
