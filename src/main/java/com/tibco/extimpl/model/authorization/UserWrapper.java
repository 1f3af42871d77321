/*
 * Adapts a wrapped authorization user to the User interface, holding password changes locally
 * until they are pushed to the wrapped user. Either setPassword stores the given arrays and marks
 * the wrapper dirty; syncToWrappedObject then applies them only while dirty, choosing the
 * two-argument form when an old password is held. Password matching goes straight to the wrapped
 * user's credential check. The locale and property members throw UnsupportedOperationException.
 */
package com.tibco.extimpl.model.authorization;

import com.tibco.ext.model.authorization.User;
import com.tibco.ext.model.common.IllegalIdRuntimeException;
import com.tibco.extimpl.model.common.AbstractEntityWrapper;
import com.tibco.pof.authorization.InvalidCredentialException;
import com.tibco.pof.authorization.PasswordCredential;

import java.security.GeneralSecurityException;
import java.util.Collection;
import java.util.Locale;

public class UserWrapper extends AbstractEntityWrapper
  implements User
{
  /**
   * Set only by the two-argument setPassword and left unchanged by the one-argument form; when
   * null, sync uses the single-argument setPassword on the wrapped user.
   */
  private char[] mOldPassword;
  /**
   * Holds a reference to the caller's array, not a copy, so later changes to that array show up at
   * sync time.
   */
  private char[] mNewPassword;

  public UserWrapper(com.tibco.pof.authorization.User user)
  {
    super(user);
  }


  public Locale getLocale() { throw new UnsupportedOperationException("User.getLocale()");
  }




  public void setLocale(Locale userLocale) {
    throw new UnsupportedOperationException("User.setLocale()");
  }


  public void setPassword(char[] newPassword) {
    if (newPassword == null) {
      throw new IllegalIdRuntimeException("setPassword:  Illegal arguments");
    }
    // Marking dirty is what lets the next syncToWrappedObject push the held password.
    setDirty();

    mNewPassword = newPassword;
  }


  public void setPassword(char[] oldPassword, char[] newPassword) {
    if (newPassword == null) {
      throw new IllegalIdRuntimeException("setPassword:  Illegal arguments");
    }
    setDirty();

    // A null oldPassword is accepted here and makes sync fall back to the single-argument
    // setPassword.
    mOldPassword = oldPassword;
    mNewPassword = newPassword;
  }


  public boolean matchPassword(char[] password) {
    if (password == null) throw new IllegalArgumentException("matchPassword: Illegal arguments: given password to match is null");
    // The check runs against the wrapped user only, so a new password held here but not yet synced
    // does not match.
    return ((com.tibco.pof.authorization.User)getWrappedEntity()).matchCredential(new PasswordCredential(password));
  }

  public boolean isSynchronized()
  {
    return false;
  }



  public Collection getPropertyNames() {
    throw new UnsupportedOperationException("User.getPropertyNames()");
  }


  public String getProperty(String name) {
    throw new UnsupportedOperationException("User.getProperty()");
  }


  public boolean propertyExists(String propertyName) {
    throw new UnsupportedOperationException("User.propertyExists()");
  }


  public void setProperty(String name, String propertyValue) {
    throw new UnsupportedOperationException("User.setProperty()");
  }


  public void removeProperty(String propertyName) {
    throw new UnsupportedOperationException("User.removeProperty()");
  }


  public Collection getSecuredPropertyNames() {
    throw new UnsupportedOperationException("User.getSecuredPropertyNames()");
  }


  public String getSecuredProperty(String name) {
    throw new UnsupportedOperationException("User.getSecuredProperty()");
  }


  public boolean securedPropertyExists(String propertyName) {
    throw new UnsupportedOperationException("User.securedPropertyExists()");
  }


  public void setSecuredProperty(String name, String propertyValue) {
    throw new UnsupportedOperationException("User.setSecuredProperty");
  }


  public void removeSecuredProperty(String propertyName) {
    throw new UnsupportedOperationException("User.removeSecuredProperty()");
  }

  private com.tibco.pof.authorization.User getWrappedUser()
  {
    return (com.tibco.pof.authorization.User)getWrappedEntity();
  }

  @Override
protected void syncFromWrappedObject()
  {
    super.syncFromWrappedObject();

    getWrappedUser();
  }

  @Override
public void syncToWrappedObject(Object object)
  {
    // When nothing changed, neither the base sync nor the password push runs.
    if (!(isDirty())) {
      return;
    }
    super.syncToWrappedObject(object);

    com.tibco.pof.authorization.User user = (com.tibco.pof.authorization.User)object;
    try
    {
      // Example: setPassword(old, new) followed by sync calls user.setPassword(old, new);
      // setPassword(new) alone, with no old password held, calls user.setPassword(new).
      if (mOldPassword != null)
        user.setPassword(mOldPassword, mNewPassword);
      else
        user.setPassword(mNewPassword);
    }
    catch (InvalidCredentialException e) {
      // Checked credential and security exceptions are rethrown unchecked, keeping the message and
      // cause.
      throw new RuntimeException(e.getMessage(), e);
    }
    catch (GeneralSecurityException e) {
      throw new RuntimeException(e.getMessage(), e);
    }
  }
}
