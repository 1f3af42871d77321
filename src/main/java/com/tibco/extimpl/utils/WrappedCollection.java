package com.tibco.extimpl.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

/**
 * Read-only view of a collection. Every mutator throws UnsupportedOperationException, and
 * iteration goes through WrappedIterator.
 */
public class WrappedCollection implements Collection {
  protected Collection m_collection;

  protected boolean m_foundSize = false;
  private int m_size = 0;

  public WrappedCollection(Collection collection) {
    m_collection = collection;
  }

  public Iterator iterator() {
    return new WrappedIterator(m_collection.iterator());
  }

  /**
   * Counts the elements WrappedIterator yields and caches the result after the first call. Later
   * changes to the underlying collection do not change the size.
   */
  public int size() {
    if (!m_foundSize) {
      m_size = 0;
      Iterator i = iterator();
      while (i.hasNext()) {
        m_size++;
        i.next();
      }
      m_foundSize = true;
    }
    return m_size;
  }

  public void clear() {
    throw new UnsupportedOperationException("WrappedCollection.clear()");
  }

  public boolean isEmpty() {
    return !iterator().hasNext();
  }

  public Object[] toArray() {
    Object[] result = new Object[size()];
    return toArray(result);
  }

  public boolean add(Object o) {
    throw new UnsupportedOperationException("WrappedCollection.add()");
  }

  /**
   * Tests the underlying collection directly, without going through WrappedIterator.
   */
  public boolean contains(Object object) {
    return m_collection.contains(object);
  }

  public boolean remove(Object object) {
    throw new UnsupportedOperationException("WrappedCollection.remove()");
  }

  public boolean addAll(Collection c) {
    throw new UnsupportedOperationException("WrappedCollection.addAll()");
  }

  public boolean containsAll(Collection c) {
    return m_collection.containsAll(c);
  }

  public boolean removeAll(Collection c) {
    throw new UnsupportedOperationException("WrappedCollection.removeAll()");
  }

  public boolean retainAll(Collection c) {
    throw new UnsupportedOperationException("WrappedCollection.retainAll()");
  }

  /**
   * Returns an array containing all of the elements in this collection.
   * If the collection fits in the specified array, it is returned
   * therein. Otherwise, a new array is allocated with the runtime type
   * of the specified array and the size of this collection.
   * <p/>
   * <p>If the collection fits in the specified array with room to
   * spare (i.e., the array has more elements than the collection), the
   * element in the array immediately following the end of the
   * collection is set to <tt>null</tt>. This is useful in determining
   * the length of the collection <i>only</i> if the caller knows that
   * the collection does not contain any <tt>null</tt> elements.
   *
   * @param array the array into which the elements of the collection are to
   *              be stored, if it is big enough otherwise, a new
   *              array of the same runtime type is allocated for
   *              this purpose.
   *
   * @return an array containing the elements of the collection
   *
   * @throws NullPointerException if the specified array is <tt>null</tt>
   * @throws ArrayStoreException  if the runtime type of the specified array
   *                             is not a supertype of the runtime type of every element in
   *                             this collection.
   * @see Collection#toArray()
   */
  public Object[] toArray(Object[] array) {
    // For example, size 3 with an array of length 5 fills indexes 0 to 2, sets index 3 to null and
    // leaves index 4 untouched. An array of length 2 is replaced by a new length-3 array of the
    // same component type.
    int size = size();
    if (array.length < size) {
      array = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
    }

    int i = 0;
    Iterator e = iterator();
    while (i < size) {
      array[i++] = e.next();
    }

    if (array.length > size) {
      array[size] = null;
    }

    return array;
  }
}
