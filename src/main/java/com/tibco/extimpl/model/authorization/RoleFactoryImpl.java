package com.tibco.extimpl.model.authorization;

import com.tibco.ext.model.authorization.GroupSyncRoleMembershipConfig;
import com.tibco.ext.model.authorization.Role;
import com.tibco.ext.model.authorization.RoleFactory;
import com.tibco.ext.model.authorization.RoleMembershipConfig;
import com.tibco.ext.model.common.EntityException;
import com.tibco.ext.model.common.IORuntimeException;
import com.tibco.ext.model.common.IllegalIdRuntimeException;
import com.tibco.ext.utils.AuthenticationSubject;
import com.tibco.extimpl.model.common.AbstractEntityWrapper;
import com.tibco.extimpl.model.common.CircularDependencyException;
import com.tibco.extimpl.model.common.EntityConfigurationException;
import com.tibco.extimpl.model.common.NameConflictException;
import com.tibco.extimpl.model.common.ReadOnlyEntityException;
import com.tibco.extimpl.model.common.StaleEntityException;
import com.tibco.extimpl.utils.PofUtils;
import com.tibco.extimpl.utils.WrappedCollection;
import com.tibco.extimpl.utils.WrapperUtils;
import com.tibco.pof.authorization.AuthDomain;
import com.tibco.pof.authorization.AuthorizationDomain;
import com.tibco.pof.authorization.RoleMembershipDescriptor;
import com.tibco.pof.authorization.SuperRole;
import com.tibco.pof.authorization.build.MutableAuthDomain;
import com.tibco.pof.authorization.plugin.GroupRoleMembershipConfig;
import com.tibco.pof.entity.EntityInvalidSyntaxException;
import com.tibco.pof.entity.EntityLockedException;
import com.tibco.pof.entity.EntityNotFoundException;
import com.tibco.pof.entity.EntityStoreException;
import com.tibco.runtime.pool.ServerNotAvailableException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class RoleFactoryImpl extends RoleFactory {
  public static String ALL_USERS_ROLE = "All Users";

  private transient Role mAllUsersRole = null;

  public Role getRoleByPath(String id) {
    if (id == null) {
      return null;
    }
    try {
      AuthDomain domain = null;
      Role role = null;
      String ldapGroupId = null;

      if ((ldapGroupId = getLdapGroupDN(id)) != null) {
        com.tibco.pof.authorization.Role pofRole;
        domain = PofUtils.getAuthorizationDomain();
        try {
          pofRole = domain.getGroupSynchronizedRole(ldapGroupId);
        } catch (com.tibco.pof.entity.EntityNotFoundException e) {
          return null;
        }
        return (Role) WrapperUtils.getWrappedObject(pofRole);
      }
      
      String pofId = null;
      if ((pofId = getPofPath(id)) == null) {
        throw new IllegalIdRuntimeException(
            "getRoleByPath: Role Path is not specified in correct format.");
      }
      // The super role is matched here by name, which lets the "/"+name string built by getPath
      // resolve again. A store failure while reading the super role surfaces as
      // IORuntimeException.
      if (pofId.equals((role = getSuperUsersRole()).getName())) {
        return role;
      }

      domain = PofUtils.getAuthorizationDomain();
      com.tibco.pof.authorization.Role pofRole =null;
      try {
          pofRole = domain.getRoleByPath(pofId);
      }catch (com.tibco.pof.entity.EntityNotFoundException e) {
          return null;
      }

      return (Role) WrapperUtils.getWrappedObject(pofRole);
    } catch (EntityStoreException e) {
      throw new IORuntimeException(e.getMessage(), e);
    }
  }

  /**
   * As in getRoleByPath, the super role is compared by ID before the domain lookup. An unknown ID
   * returns null instead of throwing.
   */
  public Role getRoleById(String id) {
    if (id == null) {
      return null;
    }
    try {
      Role role = null;
      com.tibco.pof.authorization.Role pofRole = null;
      AuthDomain domain = PofUtils.getAuthorizationDomain();
      if (id.equals((role = getSuperUsersRole()).getID())) {
        return role;
      }
      try {
        pofRole = domain.getRoleByID(id);
      } catch (com.tibco.pof.entity.EntityNotFoundException e) {
          return null;
      }
      return (Role) WrapperUtils.getWrappedObject(pofRole);
    } catch (EntityStoreException e) {
      throw new IORuntimeException(e.getMessage(), e);
    }
  }
  
  /**
   * Strips exactly one leading slash: "/A/B" becomes "A/B", and "A/B" gives null. The caller must
   * pass a non-null id.
   */
  protected String getPofPath(String id) {
    if (id.startsWith("/")) {
      return id.substring(1);
    }
    return null;
  }
  
  protected String getLdapGroupDN(String id) {
    if (id.startsWith("dn://")) {
      return id.substring(5);
    }
    return null;
  }

  /**
   * Copies the domain's role list into a new list, appends the super role after it, and wraps the
   * result. Server-unavailable errors are reported as IORuntimeException, the same as store
   * errors.
   */
  public java.util.Collection getRoles() {
    try {
      Collection roles = new ArrayList();
      roles.addAll(PofUtils.getAuthorizationDomain().getRoles());
      roles.add(PofUtils.getAuthorizationDomain().getSuperRole());
      return new WrappedCollection(roles);
    } catch (EntityStoreException e) {
      throw new IORuntimeException(e.getMessage(), e);
    } catch (ServerNotAvailableException e) {
      throw new IORuntimeException(e.getMessage(), e);
    }
  }

  /**
   * Returns the domain's root role. moveRole and copyRole also attach a role to this root role
   * when no parent ID is given.
   */
  public Role getAuthenticatedUsersRole() {
    try {
      return (Role) WrapperUtils
          .getWrappedObject(PofUtils.getAuthorizationDomain().getRootRole());
    } catch (EntityStoreException e) {
      throw new IORuntimeException(e.getMessage(), e);
    }
  }

  public Role getGuestsRole() {
    try {
      return (Role) WrapperUtils
          .getWrappedObject(PofUtils.getAuthorizationDomain().getGuestRole());
    } catch (EntityStoreException e) {
      throw new IORuntimeException(e.getMessage(), e);
    }
  }

  public Role getSuperUsersRole() {
    try {
      return (Role) WrapperUtils
          .getWrappedObject((PofUtils.getAuthorizationDomain().getSuperRole()));
    } catch (EntityStoreException e) {
      throw new IORuntimeException(e.getMessage(), e);
    }
  }

  public String getPath(Role role) {
    if (role instanceof RoleWrapper) {
      RoleWrapper wrapper = (RoleWrapper) role;
      try {
        Object pofRole = wrapper.getWrappedEntity();
        if (pofRole instanceof SuperRole) {
          SuperRole superRole = (SuperRole) pofRole;
          return "/" + superRole.getName();
        } else {
          // Any wrapped entity that is not a SuperRole is cast to a POF Role.
          com.tibco.pof.authorization.Role authorizationRole = (com.tibco.pof.authorization.Role) pofRole;
          if (authorizationRole.isSynchronized()) {
            return "dn://" + authorizationRole.getSynchronizedGroupID();
          }
          return "/" + authorizationRole.getPrimaryPath()
              .getFullPath("/", false);
        }
      } catch (EntityStoreException e) {
        throw new IORuntimeException(e.getMessage(), e);
      }
    }
    return null;
  }

  /**
   * SuperRole and POF Role each have their own getMembershipConfig, so the wrapped entity is split
   * on type before the config is wrapped. Arguments that are not a RoleWrapper return null.
   */
  public RoleMembershipConfig getRoleMembershipConfig(Role role) {
    if (role instanceof RoleWrapper) {
      RoleWrapper wrapper = (RoleWrapper) role;
      try {
        Object roleObj = wrapper.getWrappedEntity();
        com.tibco.pof.authorization.RoleMembershipConfig pofRoleMembershipConfig;
        if (roleObj instanceof SuperRole) {
          pofRoleMembershipConfig = ((SuperRole) roleObj).getMembershipConfig();
        } else {
          pofRoleMembershipConfig = ((com.tibco.pof.authorization.Role) roleObj).getMembershipConfig();
        }
        return (RoleMembershipConfig) WrapperUtils
            .getWrappedObject(pofRoleMembershipConfig);
      } catch (EntityStoreException e) {
        throw new IORuntimeException(e.getMessage(), e);
      }
    }
    return null;
  }

  /**
   * Checks its arguments before touching the domain, then looks up the descriptor named
   * "StandardRoleMembershipDescriptorName". If that descriptor is missing, it throws
   * EntityConfigurationException instead of creating the role.
   */
  public Role createStandardRole(String parentId, String roleName,
      AuthenticationSubject subject)
      throws EntityConfigurationException, IOException {
    if (isEmpty(parentId) || isEmpty(roleName) || subject == null) {
      throw new IllegalIdRuntimeException(
          "createStandardRole: Illegal arguments ");
    }
    AuthDomain domain = PofUtils.getAuthorizationDomain();
    RoleMembershipDescriptor descriptor = null;
    try {
      descriptor = domain
          .getRoleMembershipDescriptorByName("StandardRoleMembershipDescriptorName");
    } catch (com.tibco.pof.entity.EntityNotFoundException e1) {
      throw new EntityConfigurationException(e1.getMessage(), e1);
    }
    return createPofRole("createStandardRole", parentId, roleName, descriptor,
        subject);
  }

  /**
   * Shared by createStandardRole and createCustomRole. methodId prefixes the error messages. The
   * method finds the parent in the mutable domain, adds a child, names it, applies the descriptor
   * and its default inherit flag, and commits. It then reloads the new role by ID from the
   * read-only domain, so the returned wrapper reflects the committed state.
   */
  protected Role createPofRole(String methodId, String parentId,
      String roleName, RoleMembershipDescriptor descriptor,
      AuthenticationSubject subject)
      throws EntityConfigurationException, IOException {
    MutableAuthDomain mutableDomain = AuthorizationDomain
        .getMutableDomain(PofUtils.getAuthenticationContext(subject));
    com.tibco.pof.authorization.Role pofRole = null;
    try {
      com.tibco.pof.authorization.Role parentRole = null;
      try {
        parentRole = mutableDomain.getRoleByID(parentId);
      } catch (com.tibco.pof.entity.EntityNotFoundException e) {
        throw new IllegalIdRuntimeException(methodId
            + ": Parent Role does not exist.");
      }

      // The child is created through the parent inside the mutable domain, so the commit stores it
      // under that parent.
      pofRole = parentRole.addRole(com.tibco.pof.authorization.Role.class);
      pofRole.setName(roleName);
      try {
        pofRole.setMembershipConfig(descriptor);
        pofRole
            .setInheritMembersFromChildren(descriptor.getDefaultForInherit());
      } catch (ClassNotFoundException ce) {
        throw new IllegalIdRuntimeException(methodId
            + ": Role Membership Type does not exist.");
      }

      try {
        mutableDomain.commit();
      } catch (EntityInvalidSyntaxException e) {
        String messageId = e.getMessageID();
        // A name clash is recognised when either the message ID or the message text contains
        // "POF-12008". Any other syntax error becomes EntityConfigurationException.
        if (messageId.equals("POF-12008")
            || e.getMessage().indexOf("POF-12008") != -1) {
          throw new NameConflictException(
            "createRole: Role with the same name \"" + roleName + "\" already exists under the Parent role.", e, roleName);
        } else {
          throw new EntityConfigurationException(e.getMessage(), e);
        }
      } catch (EntityStoreException e) {
        // Store, lock and server-availability failures are rethrown as IOException with the
        // original exception attached as the cause.
        IOException e1 = new IOException(e.getMessage());
        e1.initCause(e);
        throw e1;
      } catch (EntityLockedException e) {
        IOException e1 = new IOException(e.getMessage());
        e1.initCause(e);
        throw e1;
      } catch (ServerNotAvailableException e) {
        IOException e1 = new IOException(e.getMessage());
        e1.initCause(e);
        throw e1;
      }
      try {
        // Reloaded through a fresh read-only domain by the new ID. If it cannot be found after the
        // commit, EntityConfigurationException is thrown.
        return (Role) WrapperUtils.getWrappedObject(PofUtils
            .getAuthorizationDomain().getRoleByID(pofRole.getID()));
      } catch (com.tibco.pof.entity.EntityNotFoundException e) {
        throw new EntityConfigurationException(e.getMessage(), e);
      }
    } finally {
      // Runs on every exit, including every exception thrown above, so each call releases the
      // mutable domain it opened.
      mutableDomain.destroy();
    }
  }

  /**
   * Lists the names of all membership descriptors except the four built-in ones, as plain strings
   * and not wrappers. The list is empty when only built-ins exist. These names are the valid
   * membershipType values for createCustomRole.
   */
  public java.util.Collection getCustomRoleMembershipTypes() {
    Iterator typeItr = PofUtils.getAuthorizationDomain()
        .getRoleMembershipDescriptors().iterator();
    List customNames = new ArrayList();
    while (typeItr.hasNext()) {
      String name = ((RoleMembershipDescriptor) typeItr.next()).getName();
      if (name.equals("StandardRoleMembershipDescriptorName")
          || name.equals("GroupRoleMembershipDescriptorName")
          || name.equals("RootRoleMembershipDescriptorName")
          || name.equals("GuestRoleMembershipDescriptorName")) {
        continue;
      }
      customNames.add(name);
    }
    return customNames;
  }

  /**
   * Same as createStandardRole except that the caller names the descriptor. An unknown
   * membershipType throws EntityConfigurationException before any mutable domain is opened.
   */
  public Role createCustomRole(String parentId, String roleName,
      String membershipType, AuthenticationSubject subject)
      throws EntityConfigurationException, IOException {
    if (isEmpty(parentId) || isEmpty(roleName) || isEmpty(membershipType)
        || subject == null) {
      throw new IllegalIdRuntimeException("createRole: Illegal arguments ");
    }

    RoleMembershipDescriptor descriptor = null;
    try {
      descriptor = PofUtils.getAuthorizationDomain()
          .getRoleMembershipDescriptorByName(membershipType);
    } catch (com.tibco.pof.entity.EntityNotFoundException e1) {
      throw new EntityConfigurationException(e1.getMessage(), e1);
    }

    return createPofRole("createCustomRole", parentId, roleName, descriptor,
        subject);
  }

  /**
   * Runs in this order: argument check, system-role check against the read-only domain, lookup in
   * the mutable domain, group-synchronized check, markForDeletion, then commit. Any refusal before
   * the commit leaves the store unchanged.
   */
  public void deleteRole(String id, AuthenticationSubject subject)
      throws EntityException, IOException {
    if (isEmpty(id) || subject == null) {
      throw new IllegalIdRuntimeException("deleteRole: Illegal arguments ");
    }
    if (isSystemRole(id)) {
      throw new ReadOnlyEntityException(
          "deleteRole: System Role cannot be deleted");
    }
    MutableAuthDomain mutableDomain = AuthorizationDomain
        .getMutableDomain(PofUtils.getAuthenticationContext(subject));
    com.tibco.pof.authorization.Role pofRole = null;
    try {
      try {
        pofRole = mutableDomain.getRoleByID(id);
      } catch (com.tibco.pof.entity.EntityNotFoundException e) {
        throw new IllegalIdRuntimeException("deleteRole: Role does not exist.");
      }
      // Roles whose membership config is a GroupRoleMembershipConfig are refused with
      // ReadOnlyEntityException.
      if (pofRole.getMembershipConfig() instanceof GroupRoleMembershipConfig) {
        throw new ReadOnlyEntityException(
            "deleteRole: Group Synchronized Role cannot be deleted.");
      }
      pofRole.markForDeletion();

      try {
        mutableDomain.commit();
      } catch (EntityInvalidSyntaxException e) {
        throw new EntityConfigurationException(e.getMessage(), e);
      } catch (EntityStoreException e) {
        IOException e1 = new IOException(e.getMessage());
        e1.initCause(e);
        throw e1;
      } catch (EntityLockedException e) {
        IOException e1 = new IOException(e.getMessage());
        e1.initCause(e);
        throw e1;
      } catch (ServerNotAvailableException e) {
        IOException e1 = new IOException(e.getMessage());
        e1.initCause(e);
        throw e1;
      }
    } finally {
      mutableDomain.destroy();
    }
  }

  /**
   * Compares the id with the IDs of the root, guest and super roles from the read-only domain. A
   * role that is null is skipped, and Objects.equals tolerates null IDs.
   */
  protected boolean isSystemRole(String id) {
    AuthDomain authDomain = PofUtils.getAuthorizationDomain();
    com.tibco.pof.authorization.Role rootRole = authDomain.getRootRole();
    com.tibco.pof.authorization.Role guestRole = authDomain.getGuestRole();
    SuperRole superRole = authDomain.getSuperRole();

    if ((rootRole != null && Objects.equals(id, rootRole.getID()))
        || (guestRole != null && Objects.equals(id, guestRole.getID()))
        || (superRole != null && Objects.equals(id, superRole.getID()))) {
      return true;
    }
    return false;
  }

  /**
   * Fetches the matching entity in the mutable domain and marks it for storage. It then checks the
   * given wrapper against the committed version, copies the wrapper's state onto the entity and
   * commits. If the stale check throws, the finally block destroys the domain without committing.
   */
  public void saveRole(Role role, AuthenticationSubject subject)
      throws EntityException, StaleEntityException, IOException {
    if (role == null || subject == null) {
      throw new IllegalIdRuntimeException("saveRole: Illegal arguments ");
    }
    // The super role is detected by name, not ID, so any role whose name equals the super role's
    // name follows the SuperRole branch.
    boolean isSuperRole = role.getName()
        .equals(getSuperUsersRole().getName());
    MutableAuthDomain mutableDomain = AuthorizationDomain
        .getMutableDomain(PofUtils.getAuthenticationContext(subject));
    com.tibco.pof.authorization.Role authRole = null;
    SuperRole superRole = null;
    try {

      if (isSuperRole) {
        superRole = mutableDomain.getSuperRole();
      } else
      /* Is not SuperRole */
      {
        try {
          // An unknown ID is rethrown as the model's own EntityNotFoundException rather than the
          // POF one.
          authRole = mutableDomain.getRoleByID(role.getID());
        } catch (com.tibco.pof.entity.EntityNotFoundException e2) {
          throw new com.tibco.ext.model.common.EntityNotFoundException(e2.getMessage(),
              e2);
        }
      }
      if (isSuperRole) {
        superRole.markForStorage();
      } else {
        authRole.markForStorage();
      }
      // Checking stale entity
      RoleWrapper current = (RoleWrapper) getRoleById(role.getID());
      RoleWrapper given = (RoleWrapper) role;
      AbstractEntityWrapper.checkForStaleEntity(current, given);
      if (isSuperRole) {
        ((RoleWrapper) role).syncToWrappedObject(superRole);
      } else {
        ((RoleWrapper) role).syncToWrappedObject(authRole);
      }
      try {
        mutableDomain.commit();
      } catch (EntityInvalidSyntaxException e) {
        // Message ID "POF-12075" becomes CircularDependencyException, and every other syntax error
        // becomes EntityConfigurationException.
        if (e.getMessageID().equals("POF-12075")) {
          throw new CircularDependencyException(e.getMessage(), e);
        }
        throw new EntityConfigurationException(e.getMessage(), e);
      } catch (EntityStoreException e) {
        IOException e1 = new IOException(e.getMessage());
        e1.initCause(e);
        throw e1;
      } catch (EntityLockedException e) {
        IOException e1 = new IOException(e.getMessage());
        e1.initCause(e);
        throw e1;
      } catch (ServerNotAvailableException e) {
        IOException e1 = new IOException(e.getMessage());
        e1.initCause(e);
        throw e1;
      }
    } finally {
      mutableDomain.destroy();
    }
  }

  /**
   * Detaches the role from each current parent, renames it if newName is non-null, and attaches it
   * to the new parent, which is the root role when newParentId is null. It then commits and
   * reloads the role by its unchanged id. For example, a role under both A and B moved to C ends
   * up only under C.
   */
  public Role moveRole(String id, String newParentId, String newName,
      AuthenticationSubject subject)
      throws EntityException, IOException {
    if (isEmpty(id) || subject == null) {
      throw new IllegalIdRuntimeException("moveRole: Illegal arguments ");
    }
    if (isSystemRole(id)) {
      throw new ReadOnlyEntityException(
          "moveRole: System Role cannot be moved");
    }

    MutableAuthDomain mutableDomain = AuthorizationDomain
        .getMutableDomain(PofUtils.getAuthenticationContext(subject));
    com.tibco.pof.authorization.Role authRole = null;
    com.tibco.pof.authorization.Role newParentRole = null;
    try {
      // Getting role
      try {
        authRole = mutableDomain.getRoleByID(id);
      } catch (com.tibco.pof.entity.EntityNotFoundException e2) {
        throw new IllegalIdRuntimeException(
            "moveRole: Role to be moved does not exist.");
      }

      // Group-synchronized roles are refused only after the role has been loaded in the mutable
      // domain. The finally block still destroys that domain.
      if (authRole.getMembershipConfig() instanceof GroupRoleMembershipConfig) {
        throw new ReadOnlyEntityException(
            "moveRole: Group Synchronized Role cannot be moved");
      }

      // Getting parent
      try {
        if (newParentId == null) {
          newParentRole = mutableDomain.getRootRole();
        } else {
          newParentRole = mutableDomain
              .getRoleByID(newParentId);
        }
      } catch (com.tibco.pof.entity.EntityNotFoundException e2) {
        throw new IllegalIdRuntimeException(
            "moveRole: Parent Role to be moved under, does not exist.");
      }

      // Doing the move

      Iterator parents = authRole.getParents().iterator();
      // Each existing parent link is removed so the role keeps just the new parent after the move.
      while (parents.hasNext()) {
        com.tibco.pof.authorization.Role pofParent = (com.tibco.pof.authorization.Role) parents
            .next();
        pofParent.removeChild(authRole);
      }
      // A null newName keeps the current name.
      if (newName != null) {
        authRole.setName(newName);
      }
      newParentRole.addChild(authRole);
      try {
        mutableDomain.commit();
      } catch (EntityInvalidSyntaxException e) {
        throw new EntityConfigurationException(e.getMessage(), e);
      } catch (EntityStoreException e) {
        IOException e1 = new IOException(e.getMessage());
        e1.initCause(e);
        throw e1;
      } catch (EntityLockedException e) {
        IOException e1 = new IOException(e.getMessage());
        e1.initCause(e);
        throw e1;
      } catch (ServerNotAvailableException e) {
        IOException e1 = new IOException(e.getMessage());
        e1.initCause(e);
        throw e1;
      }
      try {
        return (Role) WrapperUtils.getWrappedObject(PofUtils
            .getAuthorizationDomain().getRoleByID(id));
      } catch (com.tibco.pof.entity.EntityNotFoundException e1) {
        throw new EntityConfigurationException(e1.getMessage(), e1);
      }
    } finally {
      mutableDomain.destroy();
    }
  }

  /**
   * Reads the source role from the read-only domain and runs both refusals before opening a
   * mutable domain. It then copies the role, optionally renames it and adds it under the new
   * parent or the root role. The original role and its parents are left as they were.
   */
  public Role copyRole(String id, String newParentId, String newName,
      AuthenticationSubject subject)
      throws EntityException, IOException {
    if (isEmpty(id) || subject == null) {
      throw new IllegalIdRuntimeException("copyRole: Illegal arguments ");
    }
    if (isSystemRole(id)) {
      throw new ReadOnlyEntityException(
          "copyRole: System Role cannot be copied");
    }

    com.tibco.pof.authorization.Role authRole = null;
    com.tibco.pof.authorization.Role newParentRole = null;
    // Getting role
    try {
      authRole = PofUtils.getAuthorizationDomain().getRoleByID(id);
    } catch (com.tibco.pof.entity.EntityNotFoundException e2) {
      throw new IllegalIdRuntimeException(
          "copyRole: Role to be copied does not exist.");
    }

    if (authRole.getMembershipConfig() instanceof GroupRoleMembershipConfig) {
      throw new ReadOnlyEntityException(
          "copyRole: Group Synchronized Role cannot be copied");
    }

    MutableAuthDomain mutableDomain = AuthorizationDomain
        .getMutableDomain(PofUtils.getAuthenticationContext(subject));
    try {
      // Getting parent
      try {
        if (newParentId == null) {
          newParentRole = mutableDomain.getRootRole();
        } else {
          newParentRole = mutableDomain
              .getRoleByID(newParentId);
        }
      } catch (com.tibco.pof.entity.EntityNotFoundException e2) {
        throw new IllegalIdRuntimeException(
            "copyRole: Parent Role to be copied under, does not exist.");
      }
      // Doing the copy
      authRole = (com.tibco.pof.authorization.Role) mutableDomain
          .copy(authRole);
      if (newName != null) {
        authRole.setName(newName);
      }
      newParentRole.addChild(authRole);
      try {
        mutableDomain.commit();
      } catch (EntityInvalidSyntaxException e) {
        throw new EntityConfigurationException(e.getMessage(), e);
      } catch (EntityStoreException e) {
        IOException e1 = new IOException(e.getMessage());
        e1.initCause(e);
        throw e1;
      } catch (EntityLockedException e) {
        IOException e1 = new IOException(e.getMessage());
        e1.initCause(e);
        throw e1;
      } catch (ServerNotAvailableException e) {
        IOException e1 = new IOException(e.getMessage());
        e1.initCause(e);
        throw e1;
      }
      try {
        // authRole now holds the copy, so its ID is the new role's ID, not the id argument.
        return (Role) WrapperUtils.getWrappedObject(PofUtils
            .getAuthorizationDomain().getRoleByID(authRole.getID()));
      } catch (com.tibco.pof.entity.EntityNotFoundException e1) {
        throw new EntityConfigurationException(e1.getMessage(), e1);
      }
    } finally {
      mutableDomain.destroy();
    }
  }

  /**
   * Finds the mutable-domain copy of the config by the URI of the wrapped role's current
   * membership config. config.getRole() must be a RoleWrapper around a POF Role, not a SuperRole,
   * because of the casts. The method checks staleness against the committed config, copies the
   * wrapper's state and commits.
   */
  public void saveRoleMembershipConfig(RoleMembershipConfig config,
      AuthenticationSubject subject)
      throws EntityConfigurationException, StaleEntityException, IOException {
    if (config == null || subject == null) {
      throw new IllegalIdRuntimeException(
          "saveRoleMembershipConfig: Illegal arguments ");
    }
    MutableAuthDomain mutableDomain = AuthorizationDomain
        .getMutableDomain(PofUtils.getAuthenticationContext(subject));
    try {
      // The config is reached through its role and fetched by URI, because it is not looked up by
      // an ID of its own.
      com.tibco.pof.authorization.RoleMembershipConfig pofConfig = (com.tibco.pof.authorization.RoleMembershipConfig) mutableDomain
          .getEntityByURI(((com.tibco.pof.authorization.Role) ((RoleWrapper) config
              .getRole()).getWrappedEntity()).getMembershipConfig()
                  .getURI());
      pofConfig.markForStorage();
      // Checking stale entity
      RoleMembershipConfigWrapper current = (RoleMembershipConfigWrapper) getRoleMembershipConfig(
          getRoleById(config.getRole().getID()));
      RoleMembershipConfigWrapper given = (RoleMembershipConfigWrapper) config;
      AbstractEntityWrapper.checkForStaleEntity(current, given);
      ((RoleMembershipConfigWrapper) config).syncToWrappedObject(pofConfig);
      try {
        mutableDomain.commit();
      } catch (EntityInvalidSyntaxException e) {
        throw new EntityConfigurationException(e.getMessage(), e);
      } catch (EntityStoreException e) {
        IOException e1 = new IOException(e.getMessage());
        e1.initCause(e);
        throw e1;
      } catch (EntityLockedException e) {
        IOException e1 = new IOException(e.getMessage());
        e1.initCause(e);
        throw e1;
      } catch (ServerNotAvailableException e) {
        IOException e1 = new IOException(e.getMessage());
        e1.initCause(e);
        throw e1;
      }
    } finally {
      mutableDomain.destroy();
    }
  }

  /**
   * Treats null and "" as empty, but a string of spaces is not empty.
   */
  private boolean isEmpty(String value) {
    return value == null || value.equals("");
  }
}
