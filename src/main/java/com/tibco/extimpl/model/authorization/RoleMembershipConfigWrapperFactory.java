/*
 * Maps a role membership config from the underlying authorization plugin to its matching wrapper
 * entity by testing its runtime type. Standard, users-list, group and custom configs each get
 * their own wrapper. Root and guest configs get null, and any other type raises a RuntimeException
 * naming both this factory and the rejected class.
 */
package com.tibco.extimpl.model.authorization;

import com.tibco.ext.model.common.Entity;
import com.tibco.extimpl.utils.WrapperFactory;

/**
 * This class implements the manufacturing of Role Membership Config objects.
 *
 */

public class RoleMembershipConfigWrapperFactory implements WrapperFactory
{

    /* (non-Javadoc)
     * @see com.tibco.extimpl.utils.WrapperFactory#getWrappedObject(java.lang.Object)
     */
    public Entity getWrappedObject(Object p_originalObject)
    {
        // The instanceof checks run in this order, so an object that matches more than one type
        // gets the wrapper of the first branch it matches.
        if (p_originalObject instanceof com.tibco.pof.authorization.plugin.StandardRoleMembershipConfig)
        {
            return new StandardRoleMembershipConfigWrapper((com.tibco.pof.authorization.plugin.StandardRoleMembershipConfig)p_originalObject);
        }
        else if (p_originalObject instanceof com.tibco.pof.authorization.plugin.UsersRoleMembershipConfig)
        {
            return new UsersListRoleMembershipConfigWrapper((com.tibco.pof.authorization.plugin.UsersRoleMembershipConfig)p_originalObject);
        }
        else if (p_originalObject instanceof com.tibco.pof.authorization.plugin.GroupRoleMembershipConfig)
        {
            return new GroupSyncRoleMembershipConfigWrapper((com.tibco.pof.authorization.plugin.GroupRoleMembershipConfig)p_originalObject);
        }
        else if (p_originalObject instanceof com.tibco.pof.authorization.plugin.CustomRoleMembershipConfig)
        {
            return new CustomRoleMembershipConfigWrapper((com.tibco.pof.authorization.plugin.CustomRoleMembershipConfig)p_originalObject);
        }
        else if (p_originalObject instanceof com.tibco.pof.authorization.plugin.RootRoleMembershipConfig)
        {
            // No wrapper is provided for root role membership configs
            return null;
        }
        else if (p_originalObject instanceof com.tibco.pof.authorization.plugin.GuestRoleMembershipConfig)
        {
            // No wrapper is provided for guest role membership configs
            return null;
        }
        else
        {
            // This branch means the object matched none of the six known config types, so callers
            // get an unchecked exception here rather than a null.
            throw new RuntimeException("Wrapper Factory " + getClass().getName() + " cannot provide wrappers for objects of type " + p_originalObject.getClass().getName());
        }
    }
}
