package com.tibco.extimpl.model.common;

import com.tibco.ext.model.common.Entity;
import com.tibco.extimpl.utils.PofUtils;
import com.tibco.pof.authorization.AuthDomain;
import com.tibco.pof.entity.build.MutableEntity;
import com.tibco.pof.entity.impl.AppDomain;

/**
 * Wraps a pof Entity. The URI, domain type and domain name are kept so the transient entity can be
 * looked up again when the field is null, for example after deserialization. Once dirty, the name
 * comes from local fields instead of the wrapped entity.
 */
public class AbstractEntityWrapper implements Entity {
  private static final int DOMAIN_TYPE_APP = 0;
  private static final int DOMAIN_TYPE_AUTH = 1;

  private boolean m_isDirty = false;
  private boolean m_isNew = false;
  private boolean m_isCreated = false;

  private String m_entityUri;
  private int m_domainType;
  private String m_domainName;
  private String m_implClassName;

  private long m_lastModified;

  private Entity m_parent;

  private transient com.tibco.pof.entity.Entity m_entity;
  private transient Class m_implClass;

  protected String m_name;

  protected AbstractEntityWrapper() {}

  public AbstractEntityWrapper(com.tibco.pof.entity.Entity entity) {
    m_entity = entity;

    // A null entity marks a new, unsaved entity. It starts dirty so getName returns m_name and
    // never reaches getWrappedEntity, which throws for new entities.
    if (m_entity == null) {
      m_isNew = true;
      m_isDirty = true;
    }
    else {
      // The domain type decides which domain getWrappedEntity reloads from. Any domain that is
      // neither an AppDomain nor an AuthDomain is rejected here.
      if (m_entity.getDomain() instanceof AppDomain) {
        m_domainType = DOMAIN_TYPE_APP;
        m_domainName = m_entity.getDomain().getName();
      }
      else if (m_entity.getDomain() instanceof AuthDomain) {
        m_domainType = DOMAIN_TYPE_AUTH;
      }
      else {
        throw new RuntimeException("Unsupported Domain Type: " + m_entity.getDomain().getClass().getName() +
            " [" + m_entity.getDomain().getName() + "]");
      }
    }

    if (entity != null) {
      m_entityUri = entity.getURI();
      m_domainName = entity.getDomain().getName();
    }
  }

  /**
   * Throws for new entities. Otherwise, if the transient field is null, the entity is fetched
   * again by URI from the recorded domain. Synchronized so concurrent callers do not reload at the
   * same time.
   */
  public synchronized com.tibco.pof.entity.Entity getWrappedEntity() {
    if (m_isNew) {
      throw new RuntimeException("Cannot access wrapped Entity for new Entities");
    }

    if (m_entity == null) {
      // The wrapped Entity is transient; reload it lazily by its URI.
      if (m_domainType == DOMAIN_TYPE_APP) {
        m_entity = PofUtils.getAppDomain(m_domainName).getChildByURI(m_entityUri);
      }
      else {
        m_entity = PofUtils.getAuthorizationDomain().getChildByURI(m_entityUri);
      }
    }

    return m_entity;
  }

  /**
   * The class name is stored so the transient class can be loaded again; setImplClass must have
   * run first.
   */
  public Class getImplClass() {
    if (m_implClass == null) {
      try {
        m_implClass = Class.forName(m_implClassName);
      }
      catch (ClassNotFoundException ex) {
        throw new RuntimeException("Could not load class: " + m_implClassName);
      }
    }

    return m_implClass;
  }

  public void setWrappedEntity(com.tibco.pof.entity.Entity entity) {
    m_entity = entity;
    m_isCreated = true;
  }

  public String getName() {
    // While dirty, the local name wins over the wrapped entity's name.
    return isDirty() ? m_name : getWrappedEntity().getName();
  }

  public void setName(String name) {
    setDirty();
    m_name = name;
  }

  public String getID() {
    // TODO: Should this always be a  number? If so, change Entity interface to return an int
    return getWrappedEntity().getID();
  }

  public String getURI() {
    return getWrappedEntity().getURI();
  }

  public boolean isDirty() {
    return m_isDirty;
  }

  public boolean isNew() {
    return m_isNew;
  }

  public void setIsNew(boolean b) {
    m_isNew = b;
  }

  public void setImplClass(Class implClass) {
    m_implClass = implClass;
    m_implClassName = m_implClass.getName();
  }

  public boolean isCreated() {
    return m_isCreated;
  }
  public void setIsCreated(boolean b) {
    m_isCreated = b;
  }

  public void setParentEntity(Entity parent) {
    m_parent = parent;
  }

  public Entity getParentEntity() {
    return m_parent;
  }

  /**
   * Copies the current values once, before any setter changes one, so fields that were never set
   * still hold the wrapped entity's values. New entities are skipped because getWrappedEntity
   * throws for them.
   */
  protected void setDirty() {
    // Only set dirty the first time this is called... then the values never change and we don't need to set it again
    if (m_isDirty) {
      return;
    }

    // Sync the values up from the wrapped objects to this object...
    // but do not sync up if we're new, in case the wrapped object is being tracked
    if (!m_isNew) {
      syncFromWrappedObject();
    }
    m_isDirty = true;
  }


  protected void syncFromWrappedObject() {
    // Pre-conditions: wrapped object is not null
    m_name = getWrappedEntity().getName();
    m_lastModified = getWrappedEntity().getLastModified();

  }

  /**
   * When setNameAllowed is true, wrappedObject must be a MutableEntity or the cast throws
   * ClassCastException.
   */
  public void syncToWrappedObject(Object wrappedObject) {

    //not dirty, do nothing
    if (!isDirty())
      return;

    // Pre-conditions: wrappedObject is an Entity or Bundle which can be modifiable (i.e. a MutableEntity or a MutableBundle)

    // There might be some Entities who don't get their wrappers reused, so check if each Entity type is dirty
    // so that agent developers don't have to track it.  Allow Entity-specific agents to override this though.
    // Sub-classes:  override this with additional changes, but call super.syncToWrappedObject at the beginning of the method
    if (setNameAllowed()) {
      ((MutableEntity) wrappedObject).setName(m_name);
    }
  }

  /**
   * Subclasses return false to stop syncToWrappedObject from writing the name.
   */
  protected boolean setNameAllowed() {
    return true;
  }

  /**
   * Throws only when agentA's entity was modified later than agentB's; equal timestamps pass. If
   * either argument is null, the check is skipped. Neither wrapper may be new.
   */
  public static void checkForStaleEntity(AbstractEntityWrapper agentA, AbstractEntityWrapper agentB)
      throws StaleEntityException {

    if (agentA == null || agentB == null) {
      return;
    }

    if (agentA.getWrappedEntity().getLastModified() > agentB.getWrappedEntity().getLastModified()) {
      throw new StaleEntityException("Underlying Entity has been modified recently. " +
                                     "You need to sync up and try again.");
    }


  }


  protected boolean isEmpty(String s) {
    return s == null || s.equals("");
  }

  public String toString() {
    StringBuffer buff = new StringBuffer(111);
    buff.append('\"').append(getClass()).append('=').append(getName());

    if (isDirty()) {
      buff.append("<dirty>");
    }
    buff.append('=');

    if (m_isNew) {
      buff.append("<newEntity>");
    }
    else {
      // New entities get a placeholder because getID would throw.
      buff.append(getID());
    }
    buff.append('\"');
    return buff.toString();
  }
}
