package com.seltetix.create.app.v2.utility;

/**
 * The email-check service's answer: smtp_check is true when the address can receive mail.
 */
public class EmailValidationResponseModel {

    private boolean smtp_check;

    public boolean getSmtpCheck() {
        return smtp_check;
    }
}
