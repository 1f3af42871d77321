package com.tibco.pof.entity.impl;

import com.tibco.pof.entity.Entity;

/**
 * Stand-in for the Administrator's class (stubs/): the domain of a deployed application,
 * bound to a class loader. The stand-in's application domains hold no entities.
 */
public class AppDomain {
  private final String m_name;
  private final ClassLoader m_classLoader;

  public AppDomain(String name, ClassLoader classLoader) {
    m_name = name;
    m_classLoader = classLoader;
  }

  public String getName() {
    return m_name;
  }

  public ClassLoader getClassLoader() {
    return m_classLoader;
  }

  public Entity getChildByURI(String uri) {
    return null;
  }

  public void destroy() {
    // Nothing is held open by an in-memory application domain.
  }
}
