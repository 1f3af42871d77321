package com.tibco.pof.authorization.plugin;

import com.tibco.pof.authorization.AuthenticationContext;
import com.tibco.pof.authorization.RoleMembershipConfig;

/**
 * Stand-in for the Administrator's class (stubs/): the guest role's membership, anybody.
 */
public class GuestRoleMembershipConfig extends RoleMembershipConfig {

  public boolean isAuthorized(AuthenticationContext ctx) {
    return true;
  }
}
