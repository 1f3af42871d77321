/*
 * Wraps arbitrary objects in model Entity objects by picking a string key for each object and
 * finding the WrapperFactory mapped to that key. The key comes from the first service-loaded
 * WrapperKeyProvider that handles the object; otherwise it is the entity type name for pof
 * entities, or else the class name. Keys resolve to factory class names through properties merged
 * from every mapping resource on the class path. Each factory is created by reflection once per
 * key and then cached. One private instance holds all of this state; initialize preloads mappings
 * and providers, and without it both load on first lookup.
 */
package com.tibco.extimpl.utils;

import com.tibco.ext.model.common.Entity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;

/**
 * WrapperUtils
 */

public class WrapperUtils {
  /**
   * Every resource at this path visible to the class loader is loaded into one Properties object,
   * so a key defined in two resources takes the value from the one loaded last.
   */
  private final static String WRAPPER_PROPS_PATH = "META-INF/tibco_wrapper_mapping.properties";

  private Properties m_wrapperMappings;
  private List m_wrapperKeyProviders;
  /**
   * Factories by key, read and written only while holding this map's monitor.
   */
  private Map m_wrapperFactories = new HashMap();

  private static WrapperUtils m_instance = new WrapperUtils();

  private WrapperUtils() {

  }

  /**
   * Wraps the given object using the wrapper factory mapped to its key.
   * @param o  pof object to wrap.
   * @return the wrapping <code>Entity</code>, or null if o is null
   */
  public static Entity getWrappedObject(Object o) {
    if (o == null) {
      return null;
    }

    // A non-null object never gets a null factory here, because a missing mapping throws instead.
    WrapperFactory factory = m_instance.getWrapperFactory(o);
    return factory.getWrappedObject(o);
  }

  public static void initialize() {
    m_instance.loadMappings();
    m_instance.loadWrapperKeyProviders();
  }

  private WrapperFactory getWrapperFactory(Object o) {
    synchronized (m_wrapperFactories) {
      if (o == null) {
        return null;
      }

      // Covers callers that never ran initialize.
      if (m_wrapperKeyProviders == null) {
        loadWrapperKeyProviders();
      }

      String key = null;
      WrapperFactory factory = null;

      // Try and find a factory using the keyProviders first
      for (Iterator i = m_wrapperKeyProviders.iterator(); i.hasNext(); ) {
        WrapperKeyProvider keyProvider = (WrapperKeyProvider) i.next();
        // Providers are tried in ServiceLoader discovery order, and the first one that handles the
        // object decides the key.
        if (keyProvider.handlesObject(o)) {
          key = keyProvider.getKey(o);
          break;
        }
      }

      // If a key wasn't chosen by any of the key providers, use the class name
      if (key == null) {
        key = o.getClass().getName();
        // For pof entities the entity type name replaces the class name, so two implementation
        // classes of one entity type share a single mapping.
        if (o instanceof com.tibco.pof.entity.Entity) {
          com.tibco.pof.entity.Entity entity = (com.tibco.pof.entity.Entity) o;
          key = entity.getEntityType().getName();
        }
      }

      factory = (WrapperFactory) this.m_wrapperFactories.get(key);

      if (factory == null) {
        // Loads the properties only on the first cache miss, since loadMappings returns at once
        // when they already exist.
        loadMappings();

        String factoryClassName = m_wrapperMappings.getProperty(key);
        if (factoryClassName == null || factoryClassName.length() == 0) {
          throw new RuntimeException("Could not find wrapper mapping for key: " + key);
        }

        try {
          // The factory class needs an accessible no-argument constructor.
          Object opaqueFactory = Class.forName(factoryClassName).newInstance();

          if (opaqueFactory instanceof WrapperFactory) {
            factory = (WrapperFactory) opaqueFactory;
            // Only instances that pass the type check are cached, so a misconfigured class fails
            // again on every lookup.
            this.m_wrapperFactories.put(key, factory);
          }
          else {
            throw new RuntimeException("Class [" + factoryClassName + "] for key [" + key + "] must implement the " +
                                       "WrapperFactory interface.");
          }
        }
        catch (ClassNotFoundException ex) {
          throw new RuntimeException("Class Not Found: " + factoryClassName + " key=" + key, ex);
        }
        catch (IllegalAccessException ex) {
          throw new RuntimeException("Illegal Access: " + factoryClassName + " key=" + key, ex);
        }
        catch (InstantiationException ex) {
          throw new RuntimeException("Error instantiating: " + factoryClassName + " key=" + key, ex);
        }
      }

      return factory;
    }
  }

  synchronized void loadMappings() {
    if (m_wrapperMappings == null) {
      m_wrapperMappings = new Properties();

      try {
        Enumeration propResources = getClass().getClassLoader().getResources(WRAPPER_PROPS_PATH);
        while (propResources.hasMoreElements()) {
          URL propUrl = (URL) propResources.nextElement();

          try (InputStream is = propUrl.openStream()) {
            m_wrapperMappings.load(is);
          }
        }
      }
      catch (IOException iox) {
        throw new RuntimeException("Error while loading wrapper mappings: " + WRAPPER_PROPS_PATH, iox);
      }
    }
  }

  synchronized void loadWrapperKeyProviders() {
    Iterator keyProviders = ServiceLoader.load(WrapperKeyProvider.class).iterator();
    // A new list is built on each call, so calling initialize again rediscovers the providers.
    m_wrapperKeyProviders = new ArrayList();

    while (keyProviders.hasNext()) {
      m_wrapperKeyProviders.add(keyProviders.next());
    }
  }


  // Just helper method to check key to class name mapping
  static Properties getWrapperMappings() {
    // Returns null until loadMappings has run.
    return m_instance.m_wrapperMappings;
  }
}
