package com.tibco.pof.authorization.impl;

import com.tibco.pof.authorization.AuthorizationDomain;

/**
 * Stand-in for the Administrator's class (stubs/): works out the user source of a name.
 */
public class UserImpl {

  /**
   * @return 2 (corporate) for a user of the corporate directory, else 1 (local)
   */
  public static int computeUserSource(String userName) {
    return AuthorizationDomain.instance().isValidCorpUser(userName) ? 2 : 1;
  }
}
