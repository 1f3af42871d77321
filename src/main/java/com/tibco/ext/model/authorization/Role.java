/*
 * A node of the role tree, with a membership config of its own, an option to take its child roles'
 * members, and links to its children and parents.
 */
package com.tibco.ext.model.authorization;

import com.tibco.ext.model.common.Entity;

import java.util.Collection;

/**
 * A role of the authorization domain.
 */
public interface Role extends Entity {
  String getDescription();

  void setDescription(String description);

  RoleMembershipConfig getRoleMembershipConfig();

  boolean getInheritFromChildRolesMembership();

  void setInheritFromChildRolesMembership(boolean flag);

  Collection getChildRoles();

  Collection getAuthorizableParents();
}
