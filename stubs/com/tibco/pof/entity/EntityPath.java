package com.tibco.pof.entity;

import java.util.List;

/**
 * Stand-in for the Administrator's class (stubs/): the names from a top entity down to one entity.
 */
public class EntityPath {
  private final List<String> m_names;

  public EntityPath(List<String> names) {
    m_names = names;
  }

  public String getFullPath(String separator, boolean leadingSeparator) {
    return (leadingSeparator ? separator : "") + String.join(separator, m_names);
  }
}
