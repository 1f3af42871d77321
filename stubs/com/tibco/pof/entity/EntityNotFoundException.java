package com.tibco.pof.entity;

/**
 * Stand-in for the Administrator's class (stubs/): nothing matches a look-up.
 */
public class EntityNotFoundException extends Exception {

  public EntityNotFoundException(String message) {
    super(message);
  }
}
