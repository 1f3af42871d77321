package com.tibco.pof.entity.build;

import com.tibco.pof.entity.Entity;

/**
 * Stand-in for the Administrator's class (stubs/): an entity of a mutable domain, changed until its commit.
 */
public abstract class MutableEntity extends Entity {

  public void setName(String name) {
    m_name = name;
  }

  public void setDescription(String description) {
    m_description = description;
  }

  public void markForStorage() {
    m_isMarkedForStorage = true;
  }

  public void markForDeletion() {
    m_isMarkedForDeletion = true;
  }
}
