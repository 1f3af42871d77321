package com.tibco.ext.model.authorization;

import java.util.Collection;

/**
 * Membership by a list of user names.
 */
public interface UsersListRoleMembershipConfig extends RoleMembershipConfig {
  Collection getUserNames();

  boolean addUser(User user);

  boolean removeUser(String userName);
}
