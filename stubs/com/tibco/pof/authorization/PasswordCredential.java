package com.tibco.pof.authorization;

/**
 * Stand-in for the Administrator's class (stubs/): a password.
 */
public class PasswordCredential implements RetrievableCredential {
  private final char[] m_password;

  public PasswordCredential(char[] password) {
    m_password = password;
  }

  public char[] getClearText() {
    return m_password;
  }
}
