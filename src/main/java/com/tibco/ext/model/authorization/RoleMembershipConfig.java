package com.tibco.ext.model.authorization;

import com.tibco.ext.model.common.Entity;

/**
 * How a role's members are found.
 */
public interface RoleMembershipConfig extends Entity {
  Role getRole();

  long getLastModificationTimestamp();
}
