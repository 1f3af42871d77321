package com.tibco.pof.entity;

/**
 * Stand-in for the Administrator's class (stubs/): an entity is locked by another writer.
 * The in-memory stand-in never throws it.
 */
public class EntityLockedException extends RuntimeException {
}
