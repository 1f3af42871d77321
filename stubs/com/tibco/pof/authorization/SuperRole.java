package com.tibco.pof.authorization;

/**
 * Stand-in for the Administrator's class (stubs/): the super users role, a role that
 * AuthDomain.getRoles() leaves out.
 */
public class SuperRole extends Role {
}
