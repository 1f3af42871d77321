package com.tibco.ext.model.authorization;

import java.util.Collection;

/**
 * Membership by a list of users and of other roles.
 */
public interface StandardRoleMembershipConfig extends UsersListRoleMembershipConfig {
  Collection getRoles();

  boolean addRole(Role role);

  boolean removeRole(Role role);

  /**
   * When true, a user must belong to every listed role, not just one of them.
   */
  boolean getRoleIntersectionFlag();

  void setRoleIntersectionFlag(boolean flag);
}
