/*
 * Stand-in for the DFGA log SDK (com.tortatix.dfga.sdk.AccessType, not available here): the region whose log
 * servers an app reports to.
 */
package com.tortatix.dfga.sdk;

public enum AccessType {
    EAST_ASIA
}
