package com.tibco.ext.model.common;

/**
 * Thrown where the entity that an operation names does not exist.
 */
public class EntityNotFoundException extends EntityException {

  public EntityNotFoundException(String message) {
    super(message);
  }

  public EntityNotFoundException(String message, Throwable cause) {
    super(message, cause);
  }
}
