package com.tibco.extimpl.utils;

/**
 * WrapperKeyProvider is used to assist in determining the correct WrapperFactory to
 * use for wrapping objects
 */

public interface WrapperKeyProvider {
  public boolean handlesObject(Object o);
  public String getKey(Object o);
}
