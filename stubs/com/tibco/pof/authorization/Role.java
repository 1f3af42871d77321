package com.tibco.pof.authorization;

import com.tibco.pof.authorization.plugin.GroupRoleMembershipConfig;
import com.tibco.pof.authorization.plugin.StandardRoleMembershipConfig;
import com.tibco.pof.entity.Entity;
import com.tibco.pof.entity.EntityPath;
import com.tibco.pof.entity.build.MutableEntity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Administrator's class (stubs/): a role, linked by ID to its parents, its
 * children and its membership config, resolved in the domain that handed it out.
 */
public class Role extends MutableEntity {
  List<String> m_parentIDs = new ArrayList<>();
  List<String> m_childIDs = new ArrayList<>();
  String m_configID;
  private boolean m_inheritMembersFromChildren;

  private AuthorizationDomain domain() {
    return (AuthorizationDomain) m_domain;
  }

  public List<Role> getParents() {
    return domain().entities(m_parentIDs);
  }

  public List<Role> getChildren() {
    return domain().entities(m_childIDs);
  }

  /**
   * Adds a new child role; the stand-in knows one type of role to add, Role itself.
   */
  public Role addRole(Class type) {
    Role role = new Role();
    domain().add(role);
    addChild(role);
    return role;
  }

  public void addChild(Role child) {
    m_childIDs.add(child.getID());
    child.m_parentIDs.add(m_id);
  }

  public void removeChild(Role child) {
    m_childIDs.remove(child.getID());
    child.m_parentIDs.remove(m_id);
  }

  public RoleMembershipConfig getMembershipConfig() {
    return (RoleMembershipConfig) domain().entity(m_configID);
  }

  public void setMembershipConfig(RoleMembershipDescriptor descriptor) throws ClassNotFoundException {
    Class type = Class.forName(descriptor.m_configClassName);
    try {
      setConfig((RoleMembershipConfig) type.getDeclaredConstructor().newInstance(), descriptor);
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  void setConfig(RoleMembershipConfig config, RoleMembershipDescriptor descriptor) {
    config.m_roleID = m_id;
    config.m_descriptor = descriptor;
    domain().add(config);
    m_configID = config.getID();
  }

  public boolean getInheritMembersFromChildren() {
    return m_inheritMembersFromChildren;
  }

  public void setInheritMembersFromChildren(boolean inherit) {
    m_inheritMembersFromChildren = inherit;
  }

  public boolean isSynchronized() {
    return getMembershipConfig() instanceof GroupRoleMembershipConfig;
  }

  public String getSynchronizedGroupID() {
    return ((GroupRoleMembershipConfig) getMembershipConfig()).getGroupID();
  }

  /**
   * The names from the top role down to this one, through each role's first parent.
   */
  public EntityPath getPrimaryPath() {
    LinkedList<String> names = new LinkedList<>();
    for (Role role = this; role != null; role = role.m_parentIDs.isEmpty() ? null : role.getParents().get(0)) {
      names.addFirst(role.getName());
    }
    return new EntityPath(names);
  }

  /**
   * The roles whose membership this role's membership depends on.
   */
  List<Role> getMembershipDependencies() {
    List<Role> roles = new ArrayList<>();
    if (getMembershipConfig() instanceof StandardRoleMembershipConfig) {
      roles.addAll(((StandardRoleMembershipConfig) getMembershipConfig()).getRoles(null));
    }
    if (m_inheritMembersFromChildren) {
      roles.addAll(getChildren());
    }
    return roles;
  }

  public boolean isAuthorized(AuthenticationContext ctx) {
    return getMembershipConfig().isAuthorized(ctx)
        || (m_inheritMembersFromChildren && getChildren().stream().anyMatch(child -> child.isAuthorized(ctx)));
  }

  /**
   * Puts into the map at most limit names of the users that match the filter and are members.
   */
  public void searchAuthorizedUsers(Map map, String filter, int limit) {
    for (String name : domain().userNames(filter)) {
      if (map.size() >= limit) {
        return;
      }
      UserContext ctx = new UserContext(name);
      ctx.m_isAuthenticated = true;
      if (isAuthorized(ctx)) {
        map.put(name, name);
      }
    }
  }

  public Entity copy(AuthDomain domain, boolean asNew) {
    Role copy = (Role) super.copy(domain, asNew);
    copy.m_parentIDs = new ArrayList<>(m_parentIDs);
    copy.m_childIDs = new ArrayList<>(m_childIDs);
    return copy;
  }
}
