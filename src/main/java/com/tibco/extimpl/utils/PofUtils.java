package com.tibco.extimpl.utils;

import com.tibco.ext.utils.AuthenticationSubject;
import com.tibco.pof.admindomain.AdminDomain;
import com.tibco.pof.admindomain.AdministrationDomain;
import com.tibco.pof.authorization.AuthDomain;
import com.tibco.pof.authorization.AuthenticationContext;
import com.tibco.pof.authorization.AuthorizationDomain;
import com.tibco.pof.authorization.PasswordCredential;
import com.tibco.pof.entity.EntityNotFoundException;
import com.tibco.pof.entity.impl.AppDomain;

import java.util.HashMap;
import java.util.Map;

/**
 * PofUtils
 */
public class PofUtils {
  private static HashMap m_appDomains = new HashMap(11);
  private static AdminDomain m_adminDomain;
  private static AuthDomain m_authDomain;

  /**
   * Retrieves the application domain by name for the given class loader, caching it per loader.
   *
   * @param name application domain name
   * @param loader class loader the domain should belong to
   * @return domain, or null if it was not found
   */
  public static synchronized AppDomain getAppDomain(String name, ClassLoader loader) {
    Map appDomainsForClassLoader = (Map)m_appDomains.get(loader);
    if(appDomainsForClassLoader == null) {
      appDomainsForClassLoader = new HashMap(11);
      m_appDomains.put(loader, appDomainsForClassLoader);
    }

    AppDomain domain = (AppDomain)appDomainsForClassLoader.get(name);
    if(domain == null) {
      AdminDomain adminDomain = getAdminDomain();
      try {
        if(loader != null) {
          AppDomain newDomain = adminDomain.getAppDomain(name, loader);

          // The domain doesn't belong to this loader
          if(newDomain != null && !newDomain.getClassLoader().equals(loader)) {
            newDomain.destroy();
            newDomain = adminDomain.getAppDomain(name, loader);
          }

          domain = newDomain;
        }
        else {
          AppDomain newDomain = adminDomain.getAppDomain(name);

          if(newDomain != null && !newDomain.getClassLoader().equals(adminDomain.getClassLoader())) {
            newDomain.destroy();
            newDomain = adminDomain.getAppDomain(name);
          }

          domain = newDomain;
        }

        appDomainsForClassLoader.put(name, domain);
      }
      catch (EntityNotFoundException e) {
        domain = null;
      }
    }

    return domain;
  }

  /**
   * Retrieves the application domain by name.
   *
   * @param name application domain name
   * @return domain
   */
  public static AppDomain getAppDomain(String name) {
    try {
      return getAppDomain(name, Class.forName("com.tibco.extimpl.utils.PofUtils").getClassLoader());
    }
    catch (ClassNotFoundException e) {
      return null;
    }
  }

  /**
   * Retrieves the anchor for the authorization domain.
   *
   * @return the root entity of the authorization domain
   */
  public static AuthDomain getAuthorizationDomain() {
    if (m_authDomain == null) {
      m_authDomain = AuthorizationDomain.instance();
    }
    return m_authDomain;
  }

  /**
   * Gets the administration domain
   *
   * @return the root entity of the administration domain
   */
  public static synchronized AdminDomain getAdminDomain() {
    if (m_adminDomain == null) {
      m_adminDomain = AdministrationDomain.instance();
    }

    return m_adminDomain;
  }

  /**
   * Obtains in <tt>AuthenticationContext</tt> that can be used as a parameter for many domain actions.
   * The <tt>AuthenticationSubject</tt> provided has a UserName, a password, and an <tt>isAuthenticated</tt> flag
   * each of which are used for the resulting <tt>UserContext</tt> instantiation.
   * @return <code>AuthenticationContext</code>.
   */
  public static AuthenticationContext getAuthenticationContext(AuthenticationSubject subject) {
    if (subject == null) {
      return null;
    }
    AuthenticationContext result = null;
    if (subject instanceof AuthenticationContext) {
      result = (AuthenticationContext) subject;
    }
    else if (subject instanceof AuthenticationContextSubject) {
      result = ((AuthenticationContextSubject) subject).getAuthenticationContext();
    }
    else {
      result = new UserContext(subject.getUsername(), subject.getPassword(), subject.isAuthenticated());
    }
    return result;
  }

  /**
   * Permits the construction of an AuthenticationContext
   */
  public static class UserContext extends com.tibco.pof.authorization.UserContext {

    /**
     * Constructs a UserContext for the specified parameters.
     * @param userName
     * @param password
     * @param isAuthenticated
     */
    public UserContext(String userName, char[] password, boolean isAuthenticated) {
      super(userName);
      if (password != null) {
        this.m_credential = new PasswordCredential(password);
      }
      this.m_isAuthenticated = isAuthenticated;
    }


  }

}
