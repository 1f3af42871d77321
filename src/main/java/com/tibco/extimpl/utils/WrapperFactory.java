package com.tibco.extimpl.utils;

import com.tibco.ext.model.common.Entity;

/**
 * Common Factory which each wrapper class must implement
 */

public interface WrapperFactory {
  Entity getWrappedObject(Object o);
}
