package com.tibco.extimpl.utils;

import com.tibco.infra.base.Version;

/**
 * Lists the components of the admin authentication implementation version.
 */
public class AdminAuthAPIVersion {

  /**
   * Writes the Admin Authentication API Version to stdout
   * @param args Ignored
   */
  public static void main(String[] args) {
    System.out.println("TIBCO Administrator Add-on for Authentication (impl) 5.6.0_V7\n" +
                       "Copyright 2009 TIBCO Software Inc.\n");
    System.exit(0);
  }

  /**
   * Obtains the Admin Authentication API Version
   * @return Authentication Version
   */
  public static Version getVersion() {
    // These four components must match the 5.6.0_V7 string printed by main; change both together.
    return new Version(5, 6, 0, 7);
  }
}
