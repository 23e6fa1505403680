package com.seltetix.create.app.v2.feedback;

/**
 * The backend's answer to a feedback: status "1" when kept, else the error.
 */
public class FeedbackResponseModel {

    private String status;
    private String error;

    public String getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }
}
