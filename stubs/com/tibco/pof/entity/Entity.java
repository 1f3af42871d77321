package com.tibco.pof.entity;

import com.tibco.pof.authorization.AuthDomain;

/**
 * Stand-in for the Administrator's class (stubs/): an object of a domain, known by its ID.
 * Two objects of one stored entity are equal.
 */
public abstract class Entity implements Cloneable {
  private static long s_lastID;

  protected String m_id = String.valueOf(nextID());
  protected String m_name;
  protected String m_description;
  protected long m_lastModified;
  protected boolean m_isNew = true;
  protected boolean m_isMarkedForStorage;
  protected boolean m_isMarkedForDeletion;
  protected AuthDomain m_domain;

  private static synchronized long nextID() {
    return ++s_lastID;
  }

  public String getID() {
    return m_id;
  }

  public String getURI() {
    return "pof://" + getEntityType().getSimpleName() + "/" + m_id;
  }

  public String getName() {
    return m_name;
  }

  public String getDescription() {
    return m_description;
  }

  public long getLastModified() {
    return m_lastModified;
  }

  public Class getEntityType() {
    return getClass();
  }

  public AuthDomain getDomain() {
    return m_domain;
  }

  public void attach(AuthDomain domain) {
    m_domain = domain;
  }

  public boolean isMarkedForDeletion() {
    return m_isMarkedForDeletion;
  }

  /**
   * Gives a new or marked entity the time of a commit.
   */
  public void stamp(long time) {
    if (m_isNew || m_isMarkedForStorage) {
      m_lastModified = time;
    }
  }

  /**
   * A copy of this entity in the given domain: the same stored entity, or a new one with its own ID.
   */
  public Entity copy(AuthDomain domain, boolean asNew) {
    Entity copy;
    try {
      copy = (Entity) clone();
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
    copy.m_domain = domain;
    copy.m_isNew = asNew;
    copy.m_isMarkedForStorage = false;
    copy.m_isMarkedForDeletion = false;
    if (asNew) {
      copy.m_id = String.valueOf(nextID());
    }
    return copy;
  }

  public boolean equals(Object o) {
    return o instanceof Entity && m_id.equals(((Entity) o).m_id);
  }

  public int hashCode() {
    return m_id.hashCode();
  }
}
