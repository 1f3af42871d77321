/*
 * Iterates over entities from an underlying iterator and yields their wrapper objects. It always
 * reads one item ahead, so hasNext only checks whether a wrapper is buffered.
 */
package com.tibco.extimpl.utils;

import com.tibco.pof.entity.Entity;

import java.util.Iterator;

public class WrappedIterator implements Iterator {
  private Iterator m_iterator;
  private Object m_currentItem = null;

  public WrappedIterator(Iterator iterator) {
    m_iterator = iterator;
    m_currentItem = getNextItem();
  }

  public boolean hasNext() {
    return m_currentItem != null;
  }

  public Object next() {
    Object result = m_currentItem;
    m_currentItem = getNextItem();
    return result;
  }

  private Object getWrappedObject(Entity entity) {
    return WrapperUtils.getWrappedObject(entity);
  }


  public void remove() {
    throw new UnsupportedOperationException("WrappedIterator.remove()");
  }

  /**
   * Pulls entities until one wraps without a RuntimeException and skips the failures, so for [a,
   * b, c] where b fails it yields the wrappers of a and c. It returns null once the source is
   * exhausted.
   */
  private Object getNextItem() {
    Object currentWrapper = null;

    while (m_iterator.hasNext()) {
      Entity entity = (Entity) m_iterator.next();

      try {
        currentWrapper = getWrappedObject(entity);

        break;
      }
      catch (RuntimeException ex) {
        // Got no wrapper for now, skipping
        currentWrapper = null;
      }
    }

    return currentWrapper;
  }
}
