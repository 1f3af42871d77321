package com.tibco.ext.model.common;

/**
 * Thrown where the store behind the model cannot be read.
 */
public class IORuntimeException extends RuntimeException {

  public IORuntimeException(String message, Throwable cause) {
    super(message, cause);
  }
}
