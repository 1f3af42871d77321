package com.tibco.ext.model.common;

/**
 * Base of the checked exceptions that the model's operations throw.
 */
public class EntityException extends Exception {

  public EntityException() {
  }

  public EntityException(String message) {
    super(message);
  }

  public EntityException(Throwable cause) {
    super(cause);
  }

  public EntityException(String message, Throwable cause) {
    super(message, cause);
  }
}
