/*
 * Exposes a plugin group role membership config through the extension model group sync interface,
 * storing it in the superclass and casting the stored entity back when reading the group ID.
 */
package com.tibco.extimpl.model.authorization;

import com.tibco.ext.model.authorization.GroupSyncRoleMembershipConfig;
import com.tibco.pof.authorization.plugin.GroupRoleMembershipConfig;

/**
 * Wrapper class for {@link com.tibco.pof.authorization.plugin.GroupRoleMembershipConfig} objects.
 * 
 * Implements the {@link com.tibco.ext.model.authorization.GroupSyncRoleMembershipConfig} interface. 
 *
 */
public class GroupSyncRoleMembershipConfigWrapper extends RoleMembershipConfigWrapper implements GroupSyncRoleMembershipConfig
{
  public GroupSyncRoleMembershipConfigWrapper(GroupRoleMembershipConfig wrapped)
  {
    super(wrapped);
  }

  public String getGroupID()
  {
    return getWrappedRoleMembershipConfig().getGroupID();
  }

  private GroupRoleMembershipConfig getWrappedRoleMembershipConfig()
  {
    // The cast relies on the superclass returning the config given to the constructor.
    return (GroupRoleMembershipConfig) getWrappedEntity();
  }

}
