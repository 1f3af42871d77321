/*
 * Signals a stale entity. It extends Exception directly, so it is checked and sits outside the
 * EntityException hierarchy.
 */
package com.tibco.extimpl.model.common;

public class StaleEntityException extends Exception {

  public StaleEntityException() {
  }

  public StaleEntityException(String message) {
    super(message);
  }

  public StaleEntityException(Throwable cause) {
    super(cause);
  }

  public StaleEntityException(String message, Throwable cause) {
    super(message, cause);
  }
}
