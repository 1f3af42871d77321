package com.tibco.pof.util;

import java.util.Iterator;

/**
 * Stand-in for the Administrator's type (stubs/): an iterator that holds a store cursor until released.
 * The in-memory stand-in hands out plain iterators.
 */
public interface StreamingIterator extends Iterator {
  void release();
}
