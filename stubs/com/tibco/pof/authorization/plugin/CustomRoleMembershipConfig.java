package com.tibco.pof.authorization.plugin;

import com.tibco.pof.authorization.RoleMembershipConfig;

/**
 * Stand-in for the Administrator's class (stubs/): membership of a custom type, which the
 * stand-in cannot evaluate, so it admits nobody.
 */
public class CustomRoleMembershipConfig extends RoleMembershipConfig {
}
