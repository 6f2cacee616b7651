/*
 * Holds the -1 sentinel for a start index or time never stored.
 */
package com.mopub.waterstep;

public class Constants {
    public static final int NOT_INITIALIZED = -1;
}
