package com.tapsdk.tapad;

/**
 * Stand-in for the value a Result holds; no members of it are called.
 */
public class bb {
}
