package com.tibco.pof.authorization;

/**
 * Stand-in for the Administrator's type (stubs/): a credential whose clear text can be read.
 */
public interface RetrievableCredential {
  char[] getClearText();
}
