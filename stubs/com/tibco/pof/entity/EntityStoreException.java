package com.tibco.pof.entity;

/**
 * Stand-in for the Administrator's class (stubs/): the entity store failed.
 * The in-memory stand-in never throws it.
 */
public class EntityStoreException extends RuntimeException {
}
