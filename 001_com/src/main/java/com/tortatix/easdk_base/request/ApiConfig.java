/*
 * Holds the base URL that ApiClient puts in front of most endpoint paths; it is public and not
 * final, so changing it affects later requests.
 */
package com.tortatix.easdk_base.request;

public class ApiConfig {
    //~~ BASE URL
    public static String baseUrl = "https://sdk.example";
}
