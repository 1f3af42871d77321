/*
 * Checks that the API version prints as the four dot-separated numbers 5.6.0.7.
 */
package com.tibco.extimpl.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AdminAuthAPIVersionTest {

  @Test
  void versionIsThatOfTheBanner() {
    assertEquals("5.6.0.7", AdminAuthAPIVersion.getVersion().toString());
  }
}
