package com.zenriza.pwrd.sdk.util;

/**
 * Image loader the settings and store screens create; they display their images through the
 * Universal Image Loader, so nothing else of it is used.
 */
public class AsyncImageLoader {
}
