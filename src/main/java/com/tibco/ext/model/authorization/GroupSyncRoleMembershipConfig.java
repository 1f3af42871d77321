package com.tibco.ext.model.authorization;

/**
 * Membership synchronized with a corporate group.
 */
public interface GroupSyncRoleMembershipConfig extends RoleMembershipConfig {
  String getGroupID();
}
