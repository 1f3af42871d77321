package com.tibco.pof.authorization;

import com.tibco.pof.entity.build.MutableEntity;

import java.security.GeneralSecurityException;
import java.util.Arrays;

/**
 * Stand-in for the Administrator's class (stubs/): a user of the authorization domain,
 * with its password and user source (0 not set, 1 local, 2 corporate).
 */
public class User extends MutableEntity {
  private char[] m_password;
  private int m_userSource;

  public User(String name, int userSource) {
    m_name = name;
    m_userSource = userSource;
  }

  public int getUserSource() {
    return m_userSource;
  }

  public void setUserSource(int userSource) {
    m_userSource = userSource;
  }

  public boolean matchCredential(RetrievableCredential credential) {
    return m_password != null && Arrays.equals(m_password, credential.getClearText());
  }

  public void setPassword(char[] password) throws GeneralSecurityException {
    m_password = password.clone();
  }

  public void setPassword(char[] oldPassword, char[] newPassword) throws GeneralSecurityException {
    if (oldPassword == null || !matchCredential(new PasswordCredential(oldPassword))) {
      throw new InvalidCredentialException("The old password of " + m_name + " does not match");
    }
    setPassword(newPassword);
  }
}
