package com.tibco.pof.entity;

/**
 * Stand-in for the Administrator's class (stubs/): a search matched more than its limit.
 */
public class SearchLimitException extends Exception {

  public SearchLimitException(String message) {
    super(message);
  }
}
