/*
 * Stand-in for Google Play services (com.google.android.gms.games.request.GameRequest): a Play Games request
 * (gift or wish) another player sent.
 */
package com.google.android.gms.games.request;

/**
 * This has no methods, unlike the real interface, which has getters such as getSender and getType.
 */
public interface GameRequest {
}
