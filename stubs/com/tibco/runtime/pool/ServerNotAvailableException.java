package com.tibco.runtime.pool;

/**
 * Stand-in for the Administrator's class (stubs/): the repository server cannot be reached.
 * The in-memory stand-in never throws it.
 */
public class ServerNotAvailableException extends RuntimeException {
}
