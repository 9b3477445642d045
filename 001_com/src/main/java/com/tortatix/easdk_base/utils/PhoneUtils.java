package com.tortatix.easdk_base.utils;

public class PhoneUtils {

    /**
     * A phone number without its country code: digits only (the caller checks the length).
     */
    public static boolean isValidPhone(String phone) {
        // A leading + or any separator fails, and so do null and "".
        return phone != null && phone.matches("[0-9]+");
    }
}
