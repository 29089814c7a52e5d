/*
 * Before the dimension difference list resolves its entity type, IsoDimHelper rewrites the
 * multi-basedata type behind the dimtype control, using a request whose only set is
 * bos_objecttype. The parent handler then continues with the changed arguments.
 */
package kd.bos.permission.log.formplugin.difflist;

import com.google.common.collect.Sets;

import kd.bos.entity.datamodel.events.GetEntityTypeEventArgs;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.permission.cache.helper.IsoDimHelper;
import kd.bos.permission.model.perm.req.PermCtrlTypeReq;

/**
 * 维度差异列表
 */
public class ListDimPlugin extends AbstractListPlugin {

    @Override
    public void billListGetEntityType(GetEntityTypeEventArgs args) {
        String controlFlag = "dimtype";
        PermCtrlTypeReq permCtrlTypeReq = new PermCtrlTypeReq(null, null, null, Sets.newHashSet("bos_objecttype"), null);
        IsoDimHelper.reWriteMultiBasedataType(args, controlFlag, permCtrlTypeReq);
        super.billListGetEntityType(args);
    }

}
