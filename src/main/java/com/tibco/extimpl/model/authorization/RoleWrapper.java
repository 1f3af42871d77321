/*
 * Presents an authorization Role or SuperRole from the underlying plugin as a model Role, and
 * holds edits to the description and the inherit flag until they are written back. Getters read
 * straight from the wrapped entity until the wrapper is dirty, and from then on they read the
 * local fields. syncFromWrappedObject fills those fields, and syncToWrappedObject pushes them back
 * and then syncs the membership config. The membership config is wrapped once and cached, and it
 * keeps its own dirty flag. A SuperRole has no children, parents or inheritance, so those paths
 * return empty or fixed values.
 */
package com.tibco.extimpl.model.authorization;

import com.tibco.ext.model.authorization.Role;
import com.tibco.ext.model.authorization.RoleMembershipConfig;
import com.tibco.extimpl.model.common.AbstractEntityWrapper;
import com.tibco.extimpl.utils.WrappedCollection;
import com.tibco.extimpl.utils.WrapperUtils;
import com.tibco.pof.authorization.SuperRole;
import com.tibco.pof.entity.Entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class RoleWrapper extends AbstractEntityWrapper implements Role
{
    /**
     * These local copies replace the wrapped role's values once isDirty is true, so both must hold
     * current values whenever either property is edited; syncFromWrappedObject loads both.
     */
    private String mDescription;
    private boolean mInheritFromChildRolesMembership;
    /**
     * Cached wrapper of the role's membership config, built on the first call to
     * getRoleMembershipConfig and kept for the life of this object.
     */
    private RoleMembershipConfigWrapper mRoleMembershipConfig;
    private Map mACLMap = new HashMap();

    public RoleWrapper(com.tibco.pof.authorization.Role p_role) {
        super(p_role);
    }

    public RoleWrapper(SuperRole p_role) {
        super(p_role);
    }

    public String getDescription()
    {
        if (isDirty()) {
            return mDescription;
        }
        else {
            return getWrappedEntity().getDescription();
        }
    }

    public void setDescription(String p_description) {
        setDirty();
        mDescription = p_description;
    }

    public RoleMembershipConfig getRoleMembershipConfig() {
        // The wrapper is built lazily and never refreshed, so later changes to the wrapped role's
        // config object are not re-read. If the wrapped entity is neither a Role nor a SuperRole,
        // newConfig stays null and is still passed to WrapperUtils.
        if (mRoleMembershipConfig == null) {
            Entity wrappedRole = getWrappedEntity();

            // Get the configuration of the wrapped role
            com.tibco.pof.authorization.RoleMembershipConfig newConfig = null;
            if (wrappedRole instanceof com.tibco.pof.authorization.Role) {
                newConfig = ((com.tibco.pof.authorization.Role)wrappedRole).getMembershipConfig();
            }
            else if (wrappedRole instanceof com.tibco.pof.authorization.SuperRole) {
                newConfig = ((com.tibco.pof.authorization.SuperRole)wrappedRole).getMembershipConfig();
            }

            // Wrap the configuration
            mRoleMembershipConfig = (RoleMembershipConfigWrapper) WrapperUtils.getWrappedObject(newConfig);
        }

        return mRoleMembershipConfig;
    }

    public boolean getInheritFromChildRolesMembership() {
        if (isDirty()) {
            return mInheritFromChildRolesMembership;
        }
        else {
            Entity wrappedRole = getWrappedEntity();
            if (wrappedRole instanceof com.tibco.pof.authorization.Role) {
                return ((com.tibco.pof.authorization.Role)wrappedRole).getInheritMembersFromChildren();
            }
            else if (wrappedRole instanceof com.tibco.pof.authorization.SuperRole) {
                // A SuperRole has no inherit setting of its own, so it always reports false, which
                // matches what syncFromWrappedObject loads.
                return false;
            }
            return false;
        }
    }

    public void setInheritFromChildRolesMembership(boolean flag) {
        // The check comes before setDirty, so a rejected call on a SuperRole leaves the dirty
        // state as it was.
        if (getWrappedEntity() instanceof com.tibco.pof.authorization.SuperRole) {
            throw new UnsupportedOperationException("Cannot change Inherit flag for Super Users Role.");
        }
        setDirty();
        mInheritFromChildRolesMembership = flag;
    }

    public Collection getChildRoles() {
        Entity wrappedRole = getWrappedEntity();
        if (wrappedRole instanceof com.tibco.pof.authorization.Role) {
            // Children come back wrapped through WrappedCollection. A SuperRole yields a new empty
            // list on each call, and any other entity type yields null.
            return new WrappedCollection(((com.tibco.pof.authorization.Role)wrappedRole).getChildren());
        }
        else if (wrappedRole instanceof com.tibco.pof.authorization.SuperRole) {
            return new ArrayList();
        }
        return null;
    }

    public Collection getAuthorizableParents() {
        Entity wrappedRole = getWrappedEntity();
        if (wrappedRole instanceof com.tibco.pof.authorization.Role) {
            return new WrappedCollection(((com.tibco.pof.authorization.Role)wrappedRole).getParents());
        }
        else if (wrappedRole instanceof com.tibco.pof.authorization.SuperRole) {
            return new ArrayList();
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.tibco.extimpl.model.common.AbstractEntityWrapper#syncFromWrappedObject()
     */
    protected void syncFromWrappedObject() {
        // The base class syncs first. Then both local fields are loaded, with the inherit flag
        // forced to false for a SuperRole because it has none to read.
        super.syncFromWrappedObject();
        Entity wrappedRole = getWrappedEntity();
        if (wrappedRole instanceof com.tibco.pof.authorization.Role) {
            com.tibco.pof.authorization.Role innerRole = (com.tibco.pof.authorization.Role)wrappedRole;
            mDescription = innerRole.getDescription();
            mInheritFromChildRolesMembership = innerRole.getInheritMembersFromChildren();
        }
        else if (wrappedRole instanceof com.tibco.pof.authorization.SuperRole) {
            com.tibco.pof.authorization.SuperRole innerRole = (com.tibco.pof.authorization.SuperRole)wrappedRole;
            mDescription = innerRole.getDescription();
            mInheritFromChildRolesMembership = false;
        }
    }

    public void syncToWrappedObject(Object p_objectToSyncWith) {
        // Role attributes are written and marked for storage only when this wrapper is dirty. The
        // membership step below always runs, because the config wrapper decides for itself whether
        // it has changes.
        if (isDirty()) {
            super.syncToWrappedObject(p_objectToSyncWith);
            Entity wrappedRole = (Entity)p_objectToSyncWith;
            if (wrappedRole instanceof com.tibco.pof.authorization.Role) {
                com.tibco.pof.authorization.Role innerRole = (com.tibco.pof.authorization.Role)wrappedRole;
                innerRole.setDescription(mDescription);
                innerRole.setInheritMembersFromChildren(mInheritFromChildRolesMembership);
                innerRole.markForStorage();
            }
            else if (wrappedRole instanceof com.tibco.pof.authorization.SuperRole) {
                com.tibco.pof.authorization.SuperRole innerRole = (com.tibco.pof.authorization.SuperRole)wrappedRole;
                innerRole.setDescription(mDescription);
                innerRole.markForStorage();
            }
        }
        Entity wrappedRole = (Entity)p_objectToSyncWith;
        if (wrappedRole instanceof com.tibco.pof.authorization.Role) {
            syncToMembership((com.tibco.pof.authorization.Role)wrappedRole);
        }
        else if (wrappedRole instanceof com.tibco.pof.authorization.SuperRole) {
            syncToMembership((com.tibco.pof.authorization.SuperRole)wrappedRole);
        }
    }

    /**
     * Writes edits into the config object the role already holds rather than replacing it, then
     * marks that object for storage. Nothing happens when the config wrapper is null or clean.
     */
    private void syncToMembership(com.tibco.pof.authorization.Role p_objectToSyncWith) {
        RoleMembershipConfigWrapper roleMembershipConfigWrapper = (RoleMembershipConfigWrapper) getRoleMembershipConfig();

        if (roleMembershipConfigWrapper != null && roleMembershipConfigWrapper.isDirty()) {
            // Get the existing configuration
            com.tibco.pof.authorization.RoleMembershipConfig newConfig = p_objectToSyncWith.getMembershipConfig();

            // Modify the existing configuration
            roleMembershipConfigWrapper.syncToWrappedObject(newConfig);

            // Mark for Storage
            newConfig.markForStorage();
        }
    }

    /**
     * Takes the same steps as the Role overload, for a SuperRole's membership config.
     */
    private void syncToMembership(com.tibco.pof.authorization.SuperRole p_objectToSyncWith) {
        RoleMembershipConfigWrapper roleMembershipConfigWrapper = (RoleMembershipConfigWrapper) getRoleMembershipConfig();

        if (roleMembershipConfigWrapper != null && roleMembershipConfigWrapper.isDirty()) {
            // Get the existing configuration
            com.tibco.pof.authorization.RoleMembershipConfig newConfig = p_objectToSyncWith.getMembershipConfig();

            // Modify the existing configuration
            roleMembershipConfigWrapper.syncToWrappedObject(newConfig);

            // Mark for Storage
            newConfig.markForStorage();
        }
    }
}
