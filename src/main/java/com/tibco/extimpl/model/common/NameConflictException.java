/*
 * A configuration error that also records the conflicting name. Every constructor stores the name
 * after the matching superclass call, and getName returns it unchanged, possibly null.
 */
package com.tibco.extimpl.model.common;

public class NameConflictException extends EntityConfigurationException {
  private String m_name;

  public NameConflictException(String name) {
    super();
    m_name = name;
  }

  public NameConflictException(String message, String name) {
    super(message);
    m_name = name;
 }

  public NameConflictException(Throwable cause, String name) {
    super(cause);
    m_name = name;
  }

  public NameConflictException(String message, Throwable cause, String name) {
    super(message, cause);
    m_name = name;
  }

  public String getName() {
    return m_name;
  }
}
