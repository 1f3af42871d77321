/*
 * Turns POF authorization User objects into UserWrapper entities for the wrapper utilities and
 * rejects any other type with a RuntimeException.
 */
package com.tibco.extimpl.model.authorization;

import com.tibco.ext.model.common.Entity;
import com.tibco.extimpl.utils.WrapperFactory;
import com.tibco.pof.authorization.User;

public class UserWrapperFactory
  implements WrapperFactory
{
  @Override
public Entity getWrappedObject(Object obj)
  {
    if ((obj instanceof User)) {
      return new UserWrapper((User)obj);
    }
    throw new RuntimeException("Wrapper Factory " + getClass().getName() + " cannot provide wrappers for objects of type " + obj.getClass().getName());
  }
}
