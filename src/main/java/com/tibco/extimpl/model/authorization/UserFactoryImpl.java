/*
 * Creates, looks up, searches, deletes and saves authorization users by delegating to the POF
 * authorization domain, and turns POF user entities into the extension model's User objects.
 * Lookups use the shared domain from PofUtils. Each change opens a MutableAuthDomain bound to the
 * caller's AuthenticationSubject, stages the edit, commits, and destroys that domain in a finally
 * block. getUserByName is the common read path: createUser returns through it, deleteUser uses it
 * to check existence and read-only status, and saveUser uses it to fetch a fresh copy for the
 * stale-entity check.
 */
package com.tibco.extimpl.model.authorization;

import com.tibco.ext.model.authorization.User;
import com.tibco.ext.model.authorization.UserFactory;
import com.tibco.ext.model.common.EntityException;
import com.tibco.ext.model.common.EntityNotFoundException;
import com.tibco.ext.model.common.IORuntimeException;
import com.tibco.ext.model.common.IllegalIdRuntimeException;
import com.tibco.ext.utils.AuthenticationSubject;
import com.tibco.extimpl.model.common.AbstractEntityWrapper;
import com.tibco.extimpl.model.common.EntityConfigurationException;
import com.tibco.extimpl.model.common.NameConflictException;
import com.tibco.extimpl.model.common.ReadOnlyEntityException;
import com.tibco.extimpl.model.common.StaleEntityException;
import com.tibco.extimpl.utils.PofUtils;
import com.tibco.extimpl.utils.WrapperUtils;
import com.tibco.pof.authorization.AuthDomain;
import com.tibco.pof.authorization.AuthorizationDomain;
import com.tibco.pof.authorization.build.MutableAuthDomain;
import com.tibco.pof.authorization.impl.UserImpl;
import com.tibco.pof.entity.EntityInvalidSyntaxException;
import com.tibco.pof.entity.EntityLockedException;
import com.tibco.pof.entity.EntityStoreException;
import com.tibco.pof.entity.SearchLimitException;
import com.tibco.pof.util.StreamingIterator;
import com.tibco.runtime.pool.ServerNotAvailableException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserFactoryImpl extends UserFactory
{
  /**
   * Class name of user objects that saveUser and setUserSource refuse; it is resolved with
   * Class.forName when those methods run rather than referenced directly.
   */
  public static final String READONLY_USER_CLASSNAME = "com.tibco.pof.authorization.impl.ExtUserWrapper";
  
  /**
   * Passes the name to isValidUser unchanged; unlike getUserByName, it does not lowercase it
   * first.
   */
  public boolean userExists(String userName)
  {
    return PofUtils.getAuthorizationDomain().isValidUser(userName);
  }
  
  /**
   * Returns a wrapped local user when the POF user stored under the lowercased name has source 1.
   * Otherwise it returns an ExternalUserWrapper if isValidCorpUser accepts the name, or null. For
   * example, "Alice" is looked up as "alice", while isValidCorpUser receives "Alice" unchanged.
   * Store and server failures are rethrown unchecked as IORuntimeException, which deleteUser
   * unwraps again.
   */
  public User getUserByName(String name)
  {
    try
    {
      if (name == null)
        return null;
      
      com.tibco.pof.authorization.User user = (com.tibco.pof.authorization.User)PofUtils.getAuthorizationDomain().getChildByName(com.tibco.pof.authorization.User.class, name.toLowerCase());
      // A user found with any other source falls through to the isValidCorpUser check, so it comes
      // back as an ExternalUserWrapper or as null.
      if ((user != null) && (user.getUserSource() == 1))
        return (User)WrapperUtils.getWrappedObject(user);
      
      if (!PofUtils.getAuthorizationDomain().isValidCorpUser(name))
        return null;
      
      return new ExternalUserWrapper(name);
    }
    catch (EntityStoreException e)
    {
      throw new IORuntimeException(e.getMessage(), e);
    }
    catch (ServerNotAvailableException e)
    {
      throw new IORuntimeException(e.getMessage(), e);
    }
  }
  
  /**
   * Drains the whole POF result into a list before returning, so the returned iterator no longer
   * depends on the POF iterator; timeSecs is passed straight to the POF search.
   */
  public Iterator searchUserNames(String filter, int timeSecs)
  {
    Iterator pofIter = null;
    try
    {
    	pofIter = PofUtils.getAuthorizationDomain().searchUserNames(filter, timeSecs);
    	List usrList = new ArrayList();
    	while (pofIter.hasNext())
    		usrList.add(pofIter.next());
    	return usrList.iterator();
    }
	catch (SearchLimitException ex)
	{
		// pofIter is still null if the search call itself threw; the instanceof test is then false
		// and nothing is released. Otherwise a partly consumed StreamingIterator is released
		// before the exception propagates.
		if (pofIter instanceof StreamingIterator) {
			((StreamingIterator)pofIter).release();
		}
		// Hitting the search limit is reported as an IllegalIdRuntimeException that carries the
		// POF exception text.
		throw new IllegalIdRuntimeException("searchUserNames: " + ex.toString(), ex);
	}
    catch (EntityStoreException e)
    {
      if (pofIter instanceof StreamingIterator) {
    	  ((StreamingIterator)pofIter).release();
      }
      throw new IORuntimeException(e.getMessage(), e);
    }
  }
  
  public int getDomainUsersSearchLimit()
  {
    return PofUtils.getAuthorizationDomain().getDomainUsersSearchLimit();
  }
  
  /**
   * Adds the user with source 1 in a mutable domain and commits. It then reads the user back
   * through getUserByName, so the caller gets the same kind of object a lookup would give. Null or
   * empty names and a null subject are rejected before any domain is opened.
   */
  public User createUser(String userName, AuthenticationSubject authSubject)
    throws EntityConfigurationException, IOException
  {
    if ((isEmpty(userName)) || (authSubject == null)) {
      throw new IllegalIdRuntimeException("createUser:  Illegal arguments");
    }
    MutableAuthDomain pofDomain = AuthorizationDomain.getMutableDomain(PofUtils.getAuthenticationContext(authSubject));
    try
    {
      pofDomain.addUser(userName, 1);
      try
      {
        pofDomain.commit();
      }
      catch (EntityInvalidSyntaxException syntaxException)
      {
        // POF-12007 signals a duplicate name
        if ((!syntaxException.getMessageID().equals("POF-12007")) && 
          (syntaxException.getMessage().indexOf("POF-12007") == -1)) {
          // A syntax error that carries POF-12007 neither as its message ID nor in its text
          // becomes an EntityConfigurationException.
          throw new EntityConfigurationException(syntaxException.getMessage(), syntaxException);
        }
        // Because both the message ID and the message text are tested, a POF-12007 reported in
        // either place maps to NameConflictException.
        throw new NameConflictException("createUser: User with the same name \"" + userName + "\" already exists.", userName);
      }
      catch (EntityStoreException e)
      {
        // Store, lock and server-availability failures all become a checked IOException with the
        // POF exception as cause; the same mapping recurs in deleteUser, saveUser and
        // setUserSource.
        IOException exception = new IOException(e.getMessage());
        exception.initCause(e);
        throw exception;
      }
      catch (EntityLockedException e)
      {
        IOException exception = new IOException(e.getMessage());
        exception.initCause(e);
        throw exception;
      }
      catch (ServerNotAvailableException e)
      {
        IOException exception = new IOException(e.getMessage());
        exception.initCause(e);
        throw exception;
      } 
    }
    finally
    {     
      // Runs whether the commit succeeded or threw, so the mutable domain is released before the
      // exception propagates or the user is read back.
      pofDomain.destroy();
    }
    return getUserByName(userName);
  }
  
  /**
   * Both checks run through getUserByName before any mutable domain is opened. A missing user
   * fails with EntityNotFoundException, and an ExternalUserWrapper fails with
   * ReadOnlyEntityException.
   */
  public void deleteUser(String userName, AuthenticationSubject authSubject)
    throws EntityException, IOException
  {
    if ((isEmpty(userName)) || (authSubject == null)) {
      throw new IllegalIdRuntimeException("deleteUser:  Illegal arguments");
    }
    User user = null;
    try
    {
      user = getUserByName(userName);
    }
    catch (IORuntimeException e)
    {
      // getUserByName reports store failures unchecked; this restores the checked IOException
      // declared here, using the underlying POF exception as cause.
      IOException ioe = new IOException(e.getCause().getMessage());
      ioe.initCause(e.getCause());
      throw ioe;
    }
    if (user == null) {
      throw new EntityNotFoundException("User does not Exist to delete: [" + userName + "]");
    }
    if ((user instanceof ExternalUserWrapper)) {
      throw new ReadOnlyEntityException("Non-local User cannot be deleted: [" + userName + "]");
    }
    MutableAuthDomain pofDomain = AuthorizationDomain.getMutableDomain(PofUtils.getAuthenticationContext(authSubject));
    try
    {
      com.tibco.pof.authorization.User pofUser = null;
      try
      {
        // The deletion is marked on the copy held by this mutable domain, which the commit below
        // then applies.
        pofUser = (com.tibco.pof.authorization.User)pofDomain.getUserByName(userName);
      }
      catch (com.tibco.pof.entity.EntityNotFoundException e)
      {
        // A user that disappears between the check above and this fetch is reported as the
        // extension model's EntityNotFoundException.
        throw new EntityNotFoundException(e.getMessage(), e);
      }
      pofUser.markForDeletion();
      try
      {
        pofDomain.commit();
      }
      catch (EntityInvalidSyntaxException e)
      {
        throw new EntityConfigurationException(e.getMessage(), e);
      }
      catch (EntityStoreException e)
      {
        IOException exception = new IOException(e.getMessage());
        exception.initCause(e);
        throw exception;
      }
      catch (EntityLockedException e)
      {
        IOException exception = new IOException(e.getMessage());
        exception.initCause(e);
        throw exception;
      }
      catch (ServerNotAvailableException e)
      {
        IOException exception = new IOException(e.getMessage());
        exception.initCause(e);
        throw exception;
      }
    }
    finally
    {
      pofDomain.destroy();
    }
  }
  
  /**
   * Rejects objects of the READONLY_USER_CLASSNAME class and ExternalUserWrapper instances. It
   * then copies the wrapper's state onto the mutable domain's POF user and commits. The user must
   * be a UserWrapper, since it is cast to one for the stale check and the sync.
   */
  public void saveUser(User user, AuthenticationSubject authSubject)
    throws EntityException, StaleEntityException, IOException
  {
    if ((user == null) || (authSubject == null)) {
      throw new IllegalIdRuntimeException("saveUser: Illegal arguments ");
    }
    Class extUserClass = null;
    try
    {
      extUserClass = Class.forName(READONLY_USER_CLASSNAME);
    }
    catch (ClassNotFoundException classNotFoundException) {}
    
    if (extUserClass.isInstance(user)) {
      throw new UnsupportedOperationException("Users retrieved from UserManager cannot be saved. You need to retrieve the user from UserFactory.");
    }
    if ((user instanceof ExternalUserWrapper)) {
      throw new ReadOnlyEntityException("Non-local User cannot be saved: [" + user.getName() + "]");
    }
    MutableAuthDomain pofDomain = AuthorizationDomain.getMutableDomain(PofUtils.getAuthenticationContext(authSubject));
    try
    {
      com.tibco.pof.authorization.User pofUser = null;
      try
      {
        pofUser = (com.tibco.pof.authorization.User)pofDomain.getUserByName(user.getName());
      }
      catch (com.tibco.pof.entity.EntityNotFoundException e)
      {
        throw new EntityNotFoundException(e.getMessage(), e);
      }
      pofUser.markForStorage();
      
      // Compares a freshly read wrapper with the caller's copy before any field is synced, so an
      // outdated copy can be refused before its values are written.
      AbstractEntityWrapper.checkForStaleEntity((UserWrapper)getUserByName(user.getName()), (UserWrapper)user);
      try
      {
        ((UserWrapper)user).syncToWrappedObject(pofUser);
      }
      catch (RuntimeException e)
      {
        // A RuntimeException from syncing is reported by its cause when one exists, so the message
        // names the underlying problem.
        Throwable e2 = e.getCause() != null ? e.getCause() : e;
        throw new EntityConfigurationException(e2.getMessage(), e2);
      }
      try
      {
        pofDomain.commit();
      }
      catch (EntityInvalidSyntaxException e)
      {
        throw new EntityConfigurationException(e.getMessage(), e);
      }
      catch (EntityStoreException e)
      {
        IOException exception = new IOException(e.getMessage());
        exception.initCause(e);
        throw exception;
      }
      catch (EntityLockedException e)
      {
        IOException exception = new IOException(e.getMessage());
        exception.initCause(e);
        throw exception;
      }
      catch (ServerNotAvailableException e)
      {
        IOException exception = new IOException(e.getMessage());
        exception.initCause(e);
        throw exception;
      }
    }
    finally
    {
      pofDomain.destroy();
    }
  }
  
  /**
   * Reads from AuthorizationDomain.instance() rather than a mutable domain, so no authentication
   * subject is needed. A stored source of 1 or 2 is returned as is; any other stored value is
   * replaced by UserImpl.computeUserSource applied to the user's name.
   */
  public int getUserSource(User user)
    throws EntityNotFoundException
  {
    if (user == null) {
      throw new IllegalIdRuntimeException("getUserSource: Illegal arguments");
    }
    AuthDomain pofDomain = AuthorizationDomain.instance();
    
    com.tibco.pof.authorization.User pofUser = null;
    try
    {
      pofUser = (com.tibco.pof.authorization.User)pofDomain.getUserByName(user.getName());
    }
    catch (com.tibco.pof.entity.EntityNotFoundException e)
    {
      throw new EntityNotFoundException(e.getMessage(), e);
    }
    switch (pofUser.getUserSource())
    {
    case 1: 
      return 1;
    case 2: 
      return 2;
    }
    return UserImpl.computeUserSource(user.getName());
  }
  
  /**
   * Only values 1 and 2 pass validateUserSource, so the switch below always takes one of its two
   * cases. Unlike saveUser, this method runs no stale-entity check and syncs no other fields; only
   * the source changes before the commit.
   */
  public void setUserSource(User user, int userSource, AuthenticationSubject authSubject)
    throws EntityException, StaleEntityException, IOException
  {
    if ((user == null) || (authSubject == null)) {
      throw new IllegalIdRuntimeException("setUserSource: Illegal arguments. User is null.");
    }
    if (!validateUserSource(userSource)) {
      throw new IllegalIdRuntimeException("setUserSource: Illegal arguments. User Source is not a valid value.");
    }
    Class extUserClass = null;
    try
    {
      extUserClass = Class.forName(READONLY_USER_CLASSNAME);
    }
    catch (ClassNotFoundException classNotFoundException) {}
    
    if (extUserClass.isInstance(user)) {
      throw new UnsupportedOperationException("Users retrieved from UserManager cannot be saved. You need to retrieve the user from UserFactory.");
    }
    MutableAuthDomain pofDomain = AuthorizationDomain.getMutableDomain(PofUtils.getAuthenticationContext(authSubject));
    try
    {
      com.tibco.pof.authorization.User pofUser = null;
      try
      {
        pofUser = (com.tibco.pof.authorization.User)pofDomain.getUserByName(user.getName());
      }
      catch (com.tibco.pof.entity.EntityNotFoundException e)
      {
        throw new EntityNotFoundException(e.getMessage(), e);
      }
      pofUser.markForStorage();
      
      switch (userSource)
      {
      case 1:
        pofUser.setUserSource(1);
        break;
      case 2: 
        pofUser.setUserSource(2);
        break;
      }
      try
      {
        pofDomain.commit();
      }
      catch (EntityInvalidSyntaxException e)
      {
        throw new EntityConfigurationException(e.getMessage(), e);
      }
      catch (EntityStoreException e)
      {
        IOException exception = new IOException(e.getMessage());
        exception.initCause(e);
        throw exception;
      }
      catch (EntityLockedException e)
      {
        IOException exception = new IOException(e.getMessage());
        exception.initCause(e);
        throw exception;
      }
      catch (ServerNotAvailableException e)
      {
        IOException exception = new IOException(e.getMessage());
        exception.initCause(e);
        throw exception;
      }
    }
    finally
    {
      pofDomain.destroy();
    }
  }
  
  /**
   * Returns true only for 1 and 2, the two values that setUserSource's switch handles.
   */
  private boolean validateUserSource(int source)
  {
    switch (source)
    {
    case 1:
    case 2: 
      return true;
    }
    return false;
  }
  
  /**
   * A whitespace-only string such as " " does not count as empty here, so createUser and
   * deleteUser accept it.
   */
  private boolean isEmpty(String str)
  {
    return (str == null) || (str.equals(""));
  }
}
