/*
 * Checks that an application domain keeps the loader it was asked with and comes back as the same
 * instance for the same name and loader. It also checks lookup with the default loader, and that
 * an application that is not deployed gives null rather than an exception.
 */
package com.tibco.extimpl.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.net.URL;
import java.net.URLClassLoader;

import org.junit.jupiter.api.Test;

class PofUtilsTest {

  @Test
  void applicationDomains() {
    ClassLoader loader = new URLClassLoader(new URL[0]);

    assertSame(loader, PofUtils.getAppDomain("OrderManagement", loader).getClassLoader());
    assertSame(PofUtils.getAppDomain("OrderManagement", loader), PofUtils.getAppDomain("OrderManagement", loader));
    assertEquals("OrderManagement", PofUtils.getAppDomain("OrderManagement").getName());
    assertNull(PofUtils.getAppDomain("NoSuchApp", loader));
  }
}
