package com.tibco.pof.util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the Administrator's class (stubs/): a list, here a plain ArrayList.
 */
public class HashList extends ArrayList {

  public HashList(Collection collection) {
    super(collection);
  }
}
