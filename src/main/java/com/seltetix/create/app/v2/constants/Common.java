package com.seltetix.create.app.v2.constants;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks of what the user types.
 */
public class Common {

    /** True when the text holds more than blanks. */
    public static boolean isValidData(String data) {
        return data != null && !TextUtils.isEmpty(data.trim());
    }

    public static boolean isValidEmailAddress(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
