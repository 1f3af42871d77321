/*
 * Entity exception for a read-only entity. The constructors only forward message and cause to
 * EntityException and keep no other state.
 */
package com.tibco.extimpl.model.common;

import com.tibco.ext.model.common.EntityException;

public class ReadOnlyEntityException extends EntityException {

  public ReadOnlyEntityException() {
  }

  public ReadOnlyEntityException(String message) {
    super(message);
  }

  public ReadOnlyEntityException(Throwable cause) {
    super(cause);
  }

  public ReadOnlyEntityException(String message, Throwable cause) {
    super(message, cause);
  }
}
