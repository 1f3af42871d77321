/*
 * Adapts an AuthenticationContext to the AuthenticationSubject shape. The username and
 * authenticated state are read from the context on each call, not cached.
 */
package com.tibco.extimpl.utils;

import com.tibco.ext.utils.AuthenticationSubject;
import com.tibco.pof.authorization.AuthenticationContext;
import com.tibco.pof.authorization.RetrievableCredential;

public class AuthenticationContextSubject extends AuthenticationSubject {
  private AuthenticationContext mAuthenticationContext;

  public AuthenticationContextSubject(AuthenticationContext authenticationContext) {
    mAuthenticationContext = authenticationContext;
  }

  public String getUsername() {
    return mAuthenticationContext.getUserName();
  }

  /**
   * Returns null unless the credential is a RetrievableCredential, for example when none is set.
   * Otherwise it returns the credential's clear-text characters.
   */
  public char[] getPassword() {
    Object credential = mAuthenticationContext.getCredential();
    char[] result = null;
    if (credential instanceof RetrievableCredential) {
      result = ((RetrievableCredential) credential).getClearText();
    }
    return result;
  }

  public boolean isAuthenticated() {
    return mAuthenticationContext.isAuthenticated();
  }

  public AuthenticationContext getAuthenticationContext() {
    return mAuthenticationContext;
  }
}
