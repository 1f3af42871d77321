/*
 * Declares a user entity with a locale, a password that can be set and checked, and two separate
 * sets of named string properties, plain and secured, each read, tested, set and removed by name.
 */
package com.tibco.ext.model.authorization;

import com.tibco.ext.model.common.Entity;

import java.util.Collection;
import java.util.Locale;

/**
 * A user of the Administrator: a local user of the domain, or a corporate user.
 */
public interface User extends Entity {
  Locale getLocale();

  void setLocale(Locale locale);

  void setPassword(char[] newPassword);

  /**
   * Unlike the one-argument form, this overload also takes the old password.
   */
  void setPassword(char[] oldPassword, char[] newPassword);

  boolean matchPassword(char[] password);

  boolean isSynchronized();

  Collection getPropertyNames();

  String getProperty(String name);

  boolean propertyExists(String name);

  void setProperty(String name, String value);

  void removeProperty(String name);

  Collection getSecuredPropertyNames();

  String getSecuredProperty(String name);

  boolean securedPropertyExists(String name);

  void setSecuredProperty(String name, String value);

  void removeSecuredProperty(String name);
}
