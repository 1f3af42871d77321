/*
 * Signals an entity configuration error. Each of the four constructors hands its message and cause
 * straight to EntityException and adds no state.
 */
package com.tibco.extimpl.model.common;

import com.tibco.ext.model.common.EntityException;

public class EntityConfigurationException extends EntityException {

  public EntityConfigurationException() {
    super();
  }

  public EntityConfigurationException(String message) {
    super(message);
  }

  public EntityConfigurationException(Throwable cause) {
    super(cause);
  }

  public EntityConfigurationException(String message, Throwable cause) {
    super(message, cause);
  }
}
