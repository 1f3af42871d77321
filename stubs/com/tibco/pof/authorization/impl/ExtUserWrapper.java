package com.tibco.pof.authorization.impl;

/**
 * Stand-in for the Administrator's class (stubs/): the user that the Administrator's UserManager
 * hands out. The stand-in hands out none.
 */
public class ExtUserWrapper {
}
