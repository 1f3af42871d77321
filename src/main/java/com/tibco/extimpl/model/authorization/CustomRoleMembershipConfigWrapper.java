/*
 * Exposes a plugin custom role membership config through the extension model interface: the
 * constructor hands it to the superclass, and reads cast the stored entity back to the plugin
 * type.
 */
package com.tibco.extimpl.model.authorization;

import com.tibco.ext.model.authorization.CustomRoleMembershipConfig;

/**
 * Wrapper class for {@link
 * com.tibco.pof.authorization.plugin.CustomRoleMembershipConfig} objects.
 * 
 * Implements the {@link com.tibco.ext.model.authorization.CustomRoleMembershipConfig} interface.
 *
 */
public class CustomRoleMembershipConfigWrapper extends RoleMembershipConfigWrapper implements CustomRoleMembershipConfig
{
  public CustomRoleMembershipConfigWrapper(com.tibco.pof.authorization.plugin.CustomRoleMembershipConfig wrapped)
  {
    super(wrapped);
  }

  public String getCustomRoleMembershipType()
  {
    // The membership type is reported as the name of the wrapped config's membership descriptor.
    return getWrappedRoleMembershipConfig().getMembershipDescriptor().getName();
  }

  private com.tibco.pof.authorization.plugin.CustomRoleMembershipConfig getWrappedRoleMembershipConfig()
  {
    return (com.tibco.pof.authorization.plugin.CustomRoleMembershipConfig) getWrappedEntity();
  }
}
