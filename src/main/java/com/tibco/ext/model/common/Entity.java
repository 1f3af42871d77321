package com.tibco.ext.model.common;

/**
 * An object of the authorization model, known by its name, ID and URI.
 */
public interface Entity {
  /**
   * User names match without regard to case, as the user tests show.
   */
  String getName();

  String getID();

  String getURI();
}
