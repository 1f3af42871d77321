package com.tibco.pof.authorization.plugin;

import com.tibco.pof.authorization.AuthenticationContext;
import com.tibco.pof.authorization.RoleMembershipConfig;

/**
 * Stand-in for the Administrator's class (stubs/): membership synchronized with a corporate
 * group, known by its DN.
 */
public class GroupRoleMembershipConfig extends RoleMembershipConfig {
  private final String m_groupID;

  public GroupRoleMembershipConfig(String groupID) {
    m_groupID = groupID;
  }

  public String getGroupID() {
    return m_groupID;
  }

  public boolean isAuthorized(AuthenticationContext ctx) {
    return isAuthenticated(ctx) && getDomain().getCorporateRepositoryList().isGroupMember(m_groupID, ctx.getUserName());
  }
}
