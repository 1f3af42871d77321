/*
 * Wraps a POF users-list role membership config. It keeps an editable copy of the member names
 * plus lists of names added and removed since the last sync. Names are lowercased on add and
 * remove. While the wrapper is clean, reads go to the wrapped config; after an edit calls
 * setDirty, reads use the local copy. syncToWrappedObject replays the pending changes onto a POF
 * config, removals first and then additions.
 */
package com.tibco.extimpl.model.authorization;

import com.tibco.ext.model.authorization.User;
import com.tibco.ext.model.authorization.UsersListRoleMembershipConfig;
import com.tibco.ext.model.common.IllegalIdRuntimeException;
import com.tibco.pof.authorization.plugin.UsersRoleMembershipConfig;
import com.tibco.pof.util.HashList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UsersListRoleMembershipConfigWrapper extends RoleMembershipConfigWrapper
  implements UsersListRoleMembershipConfig
{
  private List mUserNames = null;
  private List mAddedUserNames = null;
  private List mRemovedUserNames = null;

  public UsersListRoleMembershipConfigWrapper(UsersRoleMembershipConfig pofRoleMembershipConfig)
  {
    super(pofRoleMembershipConfig);

    // New configs start with empty lists here; for existing ones, the lists stay null until
    // syncFromWrappedObject fills them.
    if (isNew()) {
      mUserNames = new HashList(new ArrayList());
      mAddedUserNames = new ArrayList();
      mRemovedUserNames = new ArrayList();
    }
  }

  public Collection getUserNames()
  {
    return isDirty() ? mUserNames : getWrappedRoleMembershipConfig().getUserNames();
  }

  /**
   * Membership is tested on the lowercased name, so adding "Alice" when "alice" is present returns
   * false and leaves the wrapper clean.
   */
  public boolean addUser(User user)
  {
    if (user == null) {
      throw new IllegalIdRuntimeException("addUser:  Illegal arguments");
    }
    String lowerCase = user.getName().toLowerCase();
    if (getUserNames().contains(lowerCase)) {
      return false;
    }
    setDirty();
    mAddedUserNames.add(lowerCase);
    return mUserNames.add(lowerCase);
  }

  public boolean removeUser(String userName)
  {
    if (isEmpty(userName)) {
      throw new IllegalIdRuntimeException("removeUser:  Illegal arguments");
    }
    userName = userName.toLowerCase();
    if (!(getUserNames().contains(userName))) {
      return false;
    }
    setDirty();
    // Removing a name that is still pending addition just cancels that addition; for example,
    // adding and then removing "bob" leaves both pending lists empty.
    if (!mAddedUserNames.remove(userName)) {
      mRemovedUserNames.add(userName);
    }
    return mUserNames.remove(userName);
  }

  private UsersRoleMembershipConfig getWrappedRoleMembershipConfig()
  {
    return (UsersRoleMembershipConfig)getWrappedEntity();
  }

  protected void syncFromWrappedObject()
  {
    super.syncFromWrappedObject();

    // The names are copied into a new list, so later edits do not alter the wrapped config's own
    // collection.
    mUserNames = new HashList(new ArrayList(getWrappedRoleMembershipConfig().getUserNames()));
    mAddedUserNames = new ArrayList();
    mRemovedUserNames = new ArrayList();
  }

  public void syncToWrappedObject(Object object)
  {
    if (!(isDirty())) {
      return;
    }
    super.syncToWrappedObject(object);

    addRemoveUsers((UsersRoleMembershipConfig)object);
  }

  private void addRemoveUsers(UsersRoleMembershipConfig pofRole)
  {
    for (String userName : (List<String>) this.mRemovedUserNames) {
      pofRole.removeUser(userName);
    }
    for (String userName : (List<String>) this.mAddedUserNames)
      pofRole.addUser(userName);
  }
}
