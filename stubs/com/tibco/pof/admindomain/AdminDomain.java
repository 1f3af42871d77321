package com.tibco.pof.admindomain;

import com.tibco.pof.entity.EntityNotFoundException;
import com.tibco.pof.entity.impl.AppDomain;

/**
 * Stand-in for the Administrator's type (stubs/): the administration domain, which hands out
 * the domains of the deployed applications.
 */
public interface AdminDomain {
  AppDomain getAppDomain(String name) throws EntityNotFoundException;

  AppDomain getAppDomain(String name, ClassLoader loader) throws EntityNotFoundException;

  ClassLoader getClassLoader();
}
