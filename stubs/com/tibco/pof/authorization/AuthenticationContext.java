package com.tibco.pof.authorization;

/**
 * Stand-in for the Administrator's type (stubs/): who asks, with a credential and whether
 * that user is authenticated.
 */
public interface AuthenticationContext {
  String getUserName();

  Object getCredential();

  boolean isAuthenticated();
}
