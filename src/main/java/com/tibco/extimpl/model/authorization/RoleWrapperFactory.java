/*
 * Builds the wrapper for an authorization object: Role and SuperRole inputs both become a
 * RoleWrapper, and any other type is rejected with a RuntimeException.
 */
package com.tibco.extimpl.model.authorization;

import com.tibco.ext.model.common.Entity;
import com.tibco.extimpl.utils.WrapperFactory;
import com.tibco.pof.authorization.Role;
import com.tibco.pof.authorization.SuperRole;

/**
 * This class implements the manufacturing of Role wrapper objects.
 *
 */

public class RoleWrapperFactory implements WrapperFactory
{

    /* (non-Javadoc)
     * @see com.tibco.extimpl.utils.WrapperFactory#getWrappedObject(java.lang.Object)
     */
    public Entity getWrappedObject(Object p_originalObject)
    {
        // Role is tested before SuperRole, so an object that is both goes to the Role constructor.
        if (p_originalObject instanceof Role) {
            return new RoleWrapper((Role)p_originalObject);
        }
        else if (p_originalObject instanceof SuperRole) {
            return new RoleWrapper((SuperRole)p_originalObject);
        }
        else
        {
            // A null argument reaches this branch and fails with NullPointerException from
            // getClass instead of this message.
            throw new RuntimeException("Wrapper Factory " + getClass().getName() + " cannot provide wrappers for objects of type " + p_originalObject.getClass().getName());
        }
    }
}
