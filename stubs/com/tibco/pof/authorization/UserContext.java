package com.tibco.pof.authorization;

/**
 * Stand-in for the Administrator's class (stubs/): the context of a named user.
 */
public class UserContext implements AuthenticationContext {
  private final String m_userName;
  protected Object m_credential;
  protected boolean m_isAuthenticated;

  public UserContext(String userName) {
    m_userName = userName;
  }

  public String getUserName() {
    return m_userName;
  }

  public Object getCredential() {
    return m_credential;
  }

  public boolean isAuthenticated() {
    return m_isAuthenticated;
  }
}
