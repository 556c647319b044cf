/*
 * Stand-in for Google Play services' Api: the token of a service that a GoogleApiClient is built
 * with. Play services is a device service that no registry here serves.
 */
package com.google.android.gms.common.api;

public final class Api {
}
