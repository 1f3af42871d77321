/*
 * Declares, as abstract methods only, the user operations that an implementation must supply.
 * Users are found by name or through a filtered name search. Each create, delete, save and source
 * change takes an AuthenticationSubject and declares checked exceptions. A user's source is an
 * int, read and set per user.
 */
package com.tibco.ext.model.authorization;

import com.tibco.ext.model.common.EntityException;
import com.tibco.ext.model.common.EntityNotFoundException;
import com.tibco.ext.utils.AuthenticationSubject;
import com.tibco.extimpl.model.common.EntityConfigurationException;
import com.tibco.extimpl.model.common.StaleEntityException;

import java.io.IOException;
import java.util.Iterator;

/**
 * Looks up, searches, creates, saves and deletes users.
 */
public abstract class UserFactory {

  public abstract boolean userExists(String userName);

  public abstract User getUserByName(String name);

  /**
   * The search takes a filter and a time in seconds, and it returns user names through an Iterator
   * rather than a Collection.
   */
  public abstract Iterator searchUserNames(String filter, int timeSecs);

  public abstract int getDomainUsersSearchLimit();

  public abstract User createUser(String userName, AuthenticationSubject authSubject)
      throws EntityConfigurationException, IOException;

  public abstract void deleteUser(String userName, AuthenticationSubject authSubject)
      throws EntityException, IOException;

  public abstract void saveUser(User user, AuthenticationSubject authSubject)
      throws EntityException, StaleEntityException, IOException;

  /**
   * Declares EntityNotFoundException, so a caller must handle a user that the factory cannot find.
   */
  public abstract int getUserSource(User user) throws EntityNotFoundException;

  public abstract void setUserSource(User user, int userSource, AuthenticationSubject authSubject)
      throws EntityException, StaleEntityException, IOException;
}
