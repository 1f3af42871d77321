package com.tibco.extimpl.model.common;

/**
 * CircularDependencyException extends EntityConfigurationException.
 */
public class CircularDependencyException extends EntityConfigurationException {
  
  /**
   * Constructs a CircularDependencyException without a detail message.
   */
  public CircularDependencyException() { 
    super();
  }

  /**
   * Constructs a CircularDependencyException with a detail message.
   * @param msg message string
   */
  public CircularDependencyException(String msg) {
    super(msg);
  }

  /**
   * Constructs a CircularDependencyException with a cause.
   * @param cause Throwable (A null value is permitted, and indicates that the cause is non-existent or unknown.)
   */
  public CircularDependencyException(Throwable cause) {
    super(cause);
  }

  /**
   * Constructs a CircularDependencyException with a detail message and a cause.
   * @param msg message string
   * @param cause Throwable (A null value is permitted, and indicates that the cause is non-existent or unknown.)
   */
  public CircularDependencyException(String msg, Throwable cause) {
    super(msg , cause);
  }
}
