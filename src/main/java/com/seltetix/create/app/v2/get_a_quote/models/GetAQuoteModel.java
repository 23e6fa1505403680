package com.seltetix.create.app.v2.get_a_quote.models;

/** A quote: the rate, or the backend's message when there is none. */
public class GetAQuoteModel {

    private String rate;
    private String message;

    public String getRate() {
        return rate;
    }

    public String getMessage() {
        return message;
    }
}
