package com.tibco.infra.base;

/**
 * Stand-in for the Administrator's class (stubs/): a version of four numbers.
 */
public class Version {
  private final int[] m_parts;

  public Version(int major, int minor, int update, int build) {
    m_parts = new int[] {major, minor, update, build};
  }

  public String toString() {
    return m_parts[0] + "." + m_parts[1] + "." + m_parts[2] + "." + m_parts[3];
  }
}
