package com.tibco.pof.authorization;

import com.tibco.pof.entity.Entity;
import com.tibco.pof.entity.EntityNotFoundException;
import com.tibco.pof.entity.SearchLimitException;

import java.util.Collection;
import java.util.Iterator;

/**
 * Stand-in for the Administrator's type (stubs/): the authorization domain, its users, roles and
 * membership types, and the corporate directory behind it.
 */
public interface AuthDomain {
  String getName();

  Entity getChildByURI(String uri);

  /**
   * @return the entity of the type with the name, without regard to case; null where none
   */
  Entity getChildByName(Class type, String name);

  User getUserByName(String name) throws EntityNotFoundException;

  boolean isValidUser(String name);

  boolean isValidCorpUser(String name);

  boolean isUsingCorporateRepositories();

  CorporateRepositoryList getCorporateRepositoryList();

  Iterator searchUserNames(String filter, int timeSecs) throws SearchLimitException;

  int getDomainUsersSearchLimit();

  Role getRootRole();

  Role getGuestRole();

  SuperRole getSuperRole();

  Collection getRoles();

  Role getRoleByID(String id) throws EntityNotFoundException;

  Role getRoleByPath(String path) throws EntityNotFoundException;

  Role getGroupSynchronizedRole(String groupDN) throws EntityNotFoundException;

  Collection getRoleMembershipDescriptors();

  RoleMembershipDescriptor getRoleMembershipDescriptorByName(String name) throws EntityNotFoundException;
}
