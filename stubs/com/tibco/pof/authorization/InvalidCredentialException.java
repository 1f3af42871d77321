package com.tibco.pof.authorization;

import java.security.GeneralSecurityException;

/**
 * Stand-in for the Administrator's class (stubs/): a credential does not match.
 */
public class InvalidCredentialException extends GeneralSecurityException {

  public InvalidCredentialException(String message) {
    super(message);
  }
}
