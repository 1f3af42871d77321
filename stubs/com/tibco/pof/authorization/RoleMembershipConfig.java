package com.tibco.pof.authorization;

import com.tibco.pof.entity.Entity;
import com.tibco.pof.entity.build.MutableEntity;

/**
 * Stand-in for the Administrator's class (stubs/): how a role's members are found; stored as an
 * entity of its own that names its role. Its kinds in the plugin package say who is a member;
 * this base admits nobody, as a custom membership type does here.
 */
public abstract class RoleMembershipConfig extends MutableEntity {
  String m_roleID;
  RoleMembershipDescriptor m_descriptor;

  public Entity getEntityStoreParent() {
    return ((AuthorizationDomain) m_domain).entity(m_roleID);
  }

  public RoleMembershipDescriptor getMembershipDescriptor() {
    return m_descriptor;
  }

  public boolean isAuthorized(AuthenticationContext ctx) {
    return false;
  }

  protected static boolean isAuthenticated(AuthenticationContext ctx) {
    return ctx != null && ctx.isAuthenticated();
  }
}
