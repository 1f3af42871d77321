package com.tibco.pof.authorization.plugin;

import com.tibco.pof.authorization.AuthenticationContext;
import com.tibco.pof.authorization.RoleMembershipConfig;

/**
 * Stand-in for the Administrator's class (stubs/): the root role's membership, every authenticated user.
 */
public class RootRoleMembershipConfig extends RoleMembershipConfig {

  public boolean isAuthorized(AuthenticationContext ctx) {
    return isAuthenticated(ctx);
  }
}
