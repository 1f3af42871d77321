/*
 * Adapts a plugin-level standard role membership config to the ext model, exposing its role list
 * and its all-roles flag. Reads go straight to the wrapped config until a setter, addRole or
 * removeRole marks the wrapper dirty. After that, reads return the local copies filled by
 * syncFromWrappedObject. syncToWrappedObject pushes those copies back by writing the flag and then
 * adding and removing roles.
 */
package com.tibco.extimpl.model.authorization;

import com.tibco.ext.model.authorization.Role;
import com.tibco.ext.model.authorization.StandardRoleMembershipConfig;
import com.tibco.ext.model.common.IllegalIdRuntimeException;
import com.tibco.extimpl.utils.AuthUtilsImpl;
import com.tibco.extimpl.utils.WrappedCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class StandardRoleMembershipConfigWrapper extends UsersListRoleMembershipConfigWrapper implements StandardRoleMembershipConfig {
    /**
     * Local editable copy of the roles, assigned only in syncFromWrappedObject, so that method
     * must run before addRole, removeRole or a dirty read.
     */
    private Collection mRoles;
    private boolean mRoleIntersectionFlag;

    public StandardRoleMembershipConfigWrapper(
            com.tibco.pof.authorization.plugin.StandardRoleMembershipConfig p_config) {
        super(p_config);
    }

    public Collection getRoles() {
        if (isDirty()) {
            return mRoles;
        }
        else {
            // While the wrapper is clean, each call builds a fresh view of the wrapped config's
            // current roles.
            return new WrappedCollection(getWrappedRoleMembershipConfig().getRoles(null));
        }
    }

    public boolean addRole(Role p_role) {
        if (p_role == null) {
            throw new IllegalIdRuntimeException("addRole:  Illegal arguments");
        }
        setDirty();
        // Stores the plugin entity behind the wrapper, so the argument must be a RoleWrapper or
        // the cast throws ClassCastException.
        return mRoles.add(((RoleWrapper)p_role).getWrappedEntity());
    }

    public boolean removeRole(Role p_role) {
        if (p_role == null) {
            throw new IllegalIdRuntimeException("removeRole:  Illegal arguments");
        }
        setDirty();
        return mRoles.remove(((RoleWrapper)p_role).getWrappedEntity());
    }

    public boolean getRoleIntersectionFlag() {
        if (isDirty()) {
            // Once the wrapper is dirty, the local flag is returned even when only the roles were
            // changed.
            return mRoleIntersectionFlag;
        }
        else {
            return getWrappedRoleMembershipConfig().getRequireMembershipInAllRoles();
        }
    }

    public void setRoleIntersectionFlag(boolean flag) {
        setDirty();
        mRoleIntersectionFlag = flag;
    }

    private com.tibco.pof.authorization.plugin.StandardRoleMembershipConfig getWrappedRoleMembershipConfig() {
        return (com.tibco.pof.authorization.plugin.StandardRoleMembershipConfig)getWrappedEntity();
    }

    /* (non-Javadoc)
     * @see com.tibco.extimpl.model.common.AbstractEntityWrapper#syncFromWrappedObject()
     */
    protected void syncFromWrappedObject() {
        super.syncFromWrappedObject();
        com.tibco.pof.authorization.plugin.StandardRoleMembershipConfig standardConfig = getWrappedRoleMembershipConfig();
        mRoleIntersectionFlag = standardConfig.getRequireMembershipInAllRoles();
        // Copying into ModifiableWrappedCollection lets addRole and removeRole edit mRoles without
        // changing the list held by the wrapped config.
        mRoles = new ModifiableWrappedCollection(standardConfig.getRoles(null));
    }

    public void syncToWrappedObject(Object p_objectToSyncWith) {
        // A clean wrapper writes nothing to the target, not even superclass state.
        if (!isDirty()) {
            return;
        }
        super.syncToWrappedObject(p_objectToSyncWith);
        com.tibco.pof.authorization.plugin.StandardRoleMembershipConfig standardConfig = (com.tibco.pof.authorization.plugin.StandardRoleMembershipConfig)p_objectToSyncWith;
        standardConfig.setRequireMembershipInAllRoles(mRoleIntersectionFlag);
        addRemoveRoles(standardConfig);
    }

    private void addRemoveRoles(com.tibco.pof.authorization.plugin.StandardRoleMembershipConfig p_standardConfig) {
        List newInnerRoles = new ArrayList();
        Iterator iter = mRoles.iterator();
        while (iter.hasNext()) {
            Role role = (Role) iter.next();
            // Unwraps each ext role to its plugin Role, so both collections compared below hold
            // the same kind of object.
            newInnerRoles.add((com.tibco.pof.authorization.Role) ((RoleWrapper)role).getWrappedEntity());
        }

        // diffCollection is called with its arguments in both orders: the first result is removed
        // from the target and the second is added.
        Collection removedRoles = AuthUtilsImpl.diffCollection(p_standardConfig.getRoles(null), newInnerRoles);
        Collection addedRoles = AuthUtilsImpl.diffCollection(newInnerRoles, p_standardConfig.getRoles(null));

        // Removals run before additions, and each change goes through the config's own removeRole
        // and addRole instead of replacing its list.
        for (Iterator iter2 = removedRoles.iterator(); iter2.hasNext();) {
            com.tibco.pof.authorization.Role role = (com.tibco.pof.authorization.Role) iter2.next();
            p_standardConfig.removeRole(role);
        }
        for (Iterator iter3 = addedRoles.iterator(); iter3.hasNext();) {
            com.tibco.pof.authorization.Role role = (com.tibco.pof.authorization.Role) iter3.next();
            p_standardConfig.addRole(role);
        }
    }

    /**
     * This class extends WrappedCollection for having adding/removing operations enabled.
     *
     */
    public static class ModifiableWrappedCollection extends WrappedCollection {
        public ModifiableWrappedCollection(Collection p_collection) {
            // The ArrayList copy keeps later add and remove calls off the caller's collection.
            super (new ArrayList(p_collection));
        }

        public boolean add(Object o) {
            // Reset on each change so inherited code that checks this flag does not rely on a size
            // found earlier.
            m_foundSize = false;
            return m_collection.add(o);
        }

        public boolean remove(Object o) {
            m_foundSize = false;
            return m_collection.remove(o);
        }
    }
}
