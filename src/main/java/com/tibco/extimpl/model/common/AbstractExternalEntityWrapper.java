/*
 * Holds only a name for an external entity. The name is stored and returned as given, while ID and
 * URI lookups always throw UnsupportedOperationException.
 */
package com.tibco.extimpl.model.common;

import com.tibco.ext.model.common.Entity;

public class AbstractExternalEntityWrapper implements Entity {
  private String mEntityName;

  public AbstractExternalEntityWrapper(String aEntityName) {
    setName(aEntityName);
  }

  public void setName(String aEntityName) {
    mEntityName = aEntityName;
  }

  public String getName() {
    return mEntityName;
  }

  /**
   * Any caller of getID or getURI on this type must be ready for that exception.
   */
  public String getID() {
    throw new UnsupportedOperationException("External entities do not provide ID");
  }

  public String getURI() {
    throw new UnsupportedOperationException("External entities do not provide URI");
  }

}
