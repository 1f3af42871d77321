package com.tibco.ext.model.authorization;

/**
 * Membership of a custom type.
 */
public interface CustomRoleMembershipConfig extends RoleMembershipConfig {
  String getCustomRoleMembershipType();
}
