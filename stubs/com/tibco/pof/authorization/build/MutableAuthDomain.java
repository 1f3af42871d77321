package com.tibco.pof.authorization.build;

import com.tibco.pof.authorization.AuthDomain;
import com.tibco.pof.authorization.User;
import com.tibco.pof.entity.Entity;
import com.tibco.pof.entity.EntityInvalidSyntaxException;

/**
 * Stand-in for the Administrator's type (stubs/): a copy of the authorization domain that is
 * changed and then committed.
 */
public interface MutableAuthDomain extends AuthDomain {
  User addUser(String name, int userSource);

  Entity getEntityByURI(String uri);

  /**
   * @return a new role with the name, description, inherit flag and a copy of the membership
   *     config of the given role, without parents or children
   */
  Entity copy(Entity role);

  void commit() throws EntityInvalidSyntaxException;

  void destroy();
}
