/*
 * Declares, as abstract methods only, the role operations that an implementation must supply.
 * Roles are reached by ID or by path, and three fixed roles have their own getters. Every method
 * that creates, saves, moves, copies or deletes a role takes an AuthenticationSubject and declares
 * checked exceptions, and the lookups declare none.
 */
package com.tibco.ext.model.authorization;

import com.tibco.ext.model.common.EntityException;
import com.tibco.ext.utils.AuthenticationSubject;
import com.tibco.extimpl.model.common.EntityConfigurationException;
import com.tibco.extimpl.model.common.StaleEntityException;

import java.io.IOException;
import java.util.Collection;

/**
 * Looks up, creates, saves, moves, copies and deletes roles.
 */
public abstract class RoleFactory {

  public abstract Role getRoleByPath(String id);

  public abstract Role getRoleById(String id);

  public abstract Collection getRoles();

  public abstract Role getAuthenticatedUsersRole();

  public abstract Role getGuestsRole();

  public abstract Role getSuperUsersRole();

  public abstract String getPath(Role role);

  public abstract RoleMembershipConfig getRoleMembershipConfig(Role role);

  /**
   * Both create methods take the parent's ID rather than a Role, and createCustomRole also takes a
   * membership type string.
   */
  public abstract Role createStandardRole(String parentId, String roleName, AuthenticationSubject subject)
      throws EntityConfigurationException, IOException;

  public abstract Collection getCustomRoleMembershipTypes();

  public abstract Role createCustomRole(String parentId, String roleName, String membershipType,
      AuthenticationSubject subject) throws EntityConfigurationException, IOException;

  public abstract void deleteRole(String id, AuthenticationSubject subject) throws EntityException, IOException;

  /**
   * Of the role methods, only saveRole and saveRoleMembershipConfig declare StaleEntityException.
   */
  public abstract void saveRole(Role role, AuthenticationSubject subject)
      throws EntityException, StaleEntityException, IOException;

  /**
   * moveRole and copyRole each take the role's ID, a new parent ID and a new name, and they return
   * the resulting Role.
   */
  public abstract Role moveRole(String id, String newParentId, String newName, AuthenticationSubject subject)
      throws EntityException, IOException;

  public abstract Role copyRole(String id, String newParentId, String newName, AuthenticationSubject subject)
      throws EntityException, IOException;

  public abstract void saveRoleMembershipConfig(RoleMembershipConfig config, AuthenticationSubject subject)
      throws EntityConfigurationException, StaleEntityException, IOException;
}
