package com.tibco.ext.model.common;

/**
 * Thrown where an operation is given an illegal ID, name or argument.
 */
public class IllegalIdRuntimeException extends RuntimeException {

  public IllegalIdRuntimeException(String message) {
    super(message);
  }

  public IllegalIdRuntimeException(String message, Throwable cause) {
    super(message, cause);
  }
}
