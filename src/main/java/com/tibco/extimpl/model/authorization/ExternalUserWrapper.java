package com.tibco.extimpl.model.authorization;

import com.tibco.ext.model.authorization.User;
import com.tibco.extimpl.model.common.AbstractExternalEntityWrapper;
import com.tibco.extimpl.utils.PofUtils;

import java.util.Collection;
import java.util.Locale;

/**
 * Wrapper for an external user, identified by name.
 * 
 * Implements the {@link com.tibco.ext.model.authorization.User} interface.
 * External Users have more limited attributes so don't have the same capabilities as domain local Users accessed from the metastore.
 * 
 * 
 */
public class ExternalUserWrapper extends AbstractExternalEntityWrapper implements User
{

  public ExternalUserWrapper(String wrapped)
  {
    super(wrapped);
  }

  /**
   * Always throws UnsupportedOperationException as this method is not supported
   * 
   * @{inheritDoc}
   */
  public Locale getLocale()
  {
    throw new UnsupportedOperationException("User.getLocale()");
  }

  /**
   * Always throws UnsupportedOperationException as this method is not supported
   * 
   * @{inheritDoc}
   */
  public void setLocale(Locale preferredLocale)
  {
    throw new UnsupportedOperationException("User.setLocale()");
  }

  /**
   * Always throws UnsupportedOperationException as this method is not supported
   * 
   * @{inheritDoc}
   */
  public void setPassword(char[] password)
  {
    throw new UnsupportedOperationException("setPassword() for non-local Users");
  }

  /**
   * Always throws UnsupportedOperationException as this method is not supported
   * 
   * @{inheritDoc}
   */
  public void setPassword(char[] oldPassword, char[] newPassword)
  {
    throw new UnsupportedOperationException("setPassword() for non-local Users");
  }
  

  public boolean matchPassword(char[] password)
  {
    if (password == null)
    {
      throw new IllegalArgumentException("matchPassword: Illegal arguments: given password to match is null");
    }
    if (PofUtils.getAuthorizationDomain().isUsingCorporateRepositories())
    {
      return PofUtils.getAuthorizationDomain().getCorporateRepositoryList().getCorpAuthenticator()
          .isAuthenticated(getName(), password);
    }
    return false;
  }

  /**
   * Always throws UnsupportedOperationException as this method is not supported
   * 
   * @{inheritDoc}
   */
  public Collection getPropertyNames()
  {
    throw new UnsupportedOperationException("User.getPropertyNames()");
  }

  /**
   * Always throws UnsupportedOperationException as this method is not supported
   * 
   * @{inheritDoc}
   */
  public String getProperty(String name)
  {
    throw new UnsupportedOperationException("User.getProperty()");
  }

  /**
   * Always throws UnsupportedOperationException as this method is not supported
   * 
   * @{inheritDoc}
   */
  public boolean propertyExists(String name)
  {
    throw new UnsupportedOperationException("User.propertyExists()");
  }

  /**
   * Always throws UnsupportedOperationException as this method is not supported
   * 
   * @{inheritDoc}
   */
  public void setProperty(String name, String value)
  {
    throw new UnsupportedOperationException("User.setProperty()");
  }

  /**
   * Always throws UnsupportedOperationException as this method is not supported
   * 
   * @{inheritDoc}
   */
  public void removeProperty(String name)
  {
    throw new UnsupportedOperationException("User.removeProperty()");
  }

  /**
   * Always throws UnsupportedOperationException as this method is not supported
   * 
   * @{inheritDoc}
   */
  public Collection getSecuredPropertyNames()
  {
    throw new UnsupportedOperationException("User.getSecuredPropertyNames()");
  }

  /**
   * Always throws UnsupportedOperationException as this method is not supported
   * 
   * @{inheritDoc}
   */
  public String getSecuredProperty(String name)
  {
    throw new UnsupportedOperationException("User.getSecuredProperty()");
  }

  /**
   * Always throws UnsupportedOperationException as this method is not supported
   * 
   * @{inheritDoc}
   */
  public boolean securedPropertyExists(String name)
  {
    throw new UnsupportedOperationException("User.securedPropertyExists()");
  }

  /**
   * Always throws UnsupportedOperationException as this method is not supported
   * 
   * @{inheritDoc}
   */
  public void setSecuredProperty(String name, String value)
  {
    throw new UnsupportedOperationException("User.setSecuredProperty()");
  }

  /**
   * Always throws UnsupportedOperationException as this method is not supported
   * 
   * @{inheritDoc}
   */
  public void removeSecuredProperty(String name)
  {
    throw new UnsupportedOperationException("User.removeSecuredProperty()");
  }

  public boolean isSynchronized()
  {
    return true;
  }
}
