package com.tibco.ext.utils;

/**
 * The user on whose behalf an operation runs.
 */
public abstract class AuthenticationSubject {

  public abstract String getUsername();

  public abstract char[] getPassword();

  public abstract boolean isAuthenticated();
}
