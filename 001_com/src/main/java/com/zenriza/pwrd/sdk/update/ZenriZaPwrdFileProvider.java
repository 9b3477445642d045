package com.zenriza.pwrd.sdk.update;

import android.support.v4.content.FileProvider;

/**
 * The FileProvider through which UpdateOSServiceHelper hands the downloaded APK to the installer,
 * under the authority "<package>.FileProvider". A class of its own, because the app declares a
 * second FileProvider (another authority) and two providers may not share a class name.
 */
public class ZenriZaPwrdFileProvider extends FileProvider {
}
