package com.tibco.pof.admindomain;

import com.tibco.pof.authorization.AuthorizationDomain;
import com.tibco.pof.entity.EntityNotFoundException;
import com.tibco.pof.entity.impl.AppDomain;

import java.util.Arrays;

/**
 * Stand-in for the Administrator's class (stubs/): the administration domain, whose deployed
 * applications are named in the stand-in's data file.
 */
public class AdministrationDomain implements AdminDomain {
  private static final AdministrationDomain s_instance = new AdministrationDomain();

  public static AdminDomain instance() {
    return s_instance;
  }

  public AppDomain getAppDomain(String name) throws EntityNotFoundException {
    return getAppDomain(name, getClassLoader());
  }

  public AppDomain getAppDomain(String name, ClassLoader loader) throws EntityNotFoundException {
    String[] deployed = AuthorizationDomain.getContent().getProperty("app.names", "").split(",");
    if (!Arrays.asList(deployed).contains(name)) {
      throw new EntityNotFoundException("No deployed application: " + name);
    }
    return new AppDomain(name, loader);
  }

  public ClassLoader getClassLoader() {
    return getClass().getClassLoader();
  }
}
