package com.tibco.extimpl.model.authorization;

import com.tibco.ext.model.authorization.Role;
import com.tibco.ext.model.authorization.RoleMembershipConfig;
import com.tibco.extimpl.model.common.AbstractEntityWrapper;
import com.tibco.extimpl.utils.WrapperUtils;

public class RoleMembershipConfigWrapper extends AbstractEntityWrapper
    implements
      RoleMembershipConfig {
  private String mRoleID = null;
  public RoleMembershipConfigWrapper(
      com.tibco.pof.authorization.RoleMembershipConfig pofObj) {
    super(pofObj);
  }

  public Role getRole() {
    // Looks up the role through the wrapped membership config's entity-store parent and returns
    // its wrapper; the casts assume that parent is a role, otherwise a ClassCastException is
    // thrown.
    return (Role) WrapperUtils
        .getWrappedObject((com.tibco.pof.authorization.Role) ((com.tibco.pof.authorization.RoleMembershipConfig) getWrappedEntity())
            .getEntityStoreParent());
  }

  /* 
   * staleness impl
   */

  public long getLastModificationTimestamp() {
    // The staleness timestamp is the wrapped entity's last-modified value, read fresh on each
    // call.
    return getWrappedEntity().getLastModified();
  }
}
