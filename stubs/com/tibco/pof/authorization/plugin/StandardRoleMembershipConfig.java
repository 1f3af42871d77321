package com.tibco.pof.authorization.plugin;

import com.tibco.pof.authorization.AuthDomain;
import com.tibco.pof.authorization.AuthenticationContext;
import com.tibco.pof.authorization.AuthorizationDomain;
import com.tibco.pof.authorization.Role;
import com.tibco.pof.entity.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Administrator's class (stubs/): membership by a list of users, or by
 * membership of other roles (of all of them where required).
 */
public class StandardRoleMembershipConfig extends UsersRoleMembershipConfig {
  private List<String> m_roleIDs = new ArrayList<>();
  private boolean m_requireMembershipInAllRoles;

  /**
   * @param domain the domain to resolve the roles in; null for this config's own
   */
  public List<Role> getRoles(AuthDomain domain) {
    return ((AuthorizationDomain) (domain != null ? domain : getDomain())).entities(m_roleIDs);
  }

  public void addRole(Role role) {
    if (!m_roleIDs.contains(role.getID())) {
      m_roleIDs.add(role.getID());
    }
  }

  public void removeRole(Role role) {
    m_roleIDs.remove(role.getID());
  }

  public boolean getRequireMembershipInAllRoles() {
    return m_requireMembershipInAllRoles;
  }

  public void setRequireMembershipInAllRoles(boolean requireAll) {
    m_requireMembershipInAllRoles = requireAll;
  }

  public boolean isAuthorized(AuthenticationContext ctx) {
    List<Role> roles = getRoles(null);
    return super.isAuthorized(ctx) || (m_requireMembershipInAllRoles
        ? !roles.isEmpty() && roles.stream().allMatch(role -> role.isAuthorized(ctx))
        : roles.stream().anyMatch(role -> role.isAuthorized(ctx)));
  }

  public Entity copy(AuthDomain domain, boolean asNew) {
    StandardRoleMembershipConfig copy = (StandardRoleMembershipConfig) super.copy(domain, asNew);
    copy.m_roleIDs = new ArrayList<>(m_roleIDs);
    return copy;
  }
}
