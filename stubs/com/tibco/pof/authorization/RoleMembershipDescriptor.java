package com.tibco.pof.authorization;

/**
 * Stand-in for the Administrator's class (stubs/): a type of role membership, naming its config class.
 */
public class RoleMembershipDescriptor {
  private final String m_name;
  final String m_configClassName;

  public RoleMembershipDescriptor(String name, String configClassName) {
    m_name = name;
    m_configClassName = configClassName;
  }

  public String getName() {
    return m_name;
  }

  public boolean getDefaultForInherit() {
    return false;
  }
}
