/*
 * Stand-in for the Facebook Android SDK (com.facebook.share.model.ShareContent): what a ShareDialog shows.
 */
package com.facebook.share.model;

public abstract class ShareContent {
}
