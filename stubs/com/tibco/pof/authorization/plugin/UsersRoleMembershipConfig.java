package com.tibco.pof.authorization.plugin;

import com.tibco.pof.authorization.AuthDomain;
import com.tibco.pof.authorization.AuthenticationContext;
import com.tibco.pof.authorization.RoleMembershipConfig;
import com.tibco.pof.entity.Entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Administrator's class (stubs/): membership by a list of user names.
 */
public class UsersRoleMembershipConfig extends RoleMembershipConfig {
  private List<String> m_userNames = new ArrayList<>();

  public Collection getUserNames() {
    return Collections.unmodifiableList(m_userNames);
  }

  public void addUser(String userName) {
    if (!m_userNames.contains(userName.toLowerCase())) {
      m_userNames.add(userName.toLowerCase());
    }
  }

  public void removeUser(String userName) {
    m_userNames.remove(userName.toLowerCase());
  }

  public boolean isAuthorized(AuthenticationContext ctx) {
    return isAuthenticated(ctx) && m_userNames.contains(ctx.getUserName().toLowerCase());
  }

  public Entity copy(AuthDomain domain, boolean asNew) {
    UsersRoleMembershipConfig copy = (UsersRoleMembershipConfig) super.copy(domain, asNew);
    copy.m_userNames = new ArrayList<>(m_userNames);
    return copy;
  }
}
