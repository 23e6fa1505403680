/*
 * Shows DestinationResponse services in a spinner by name; DestinationAdapter keeps the list and
 * builds each row, and this class only changes the row's text.
 */
package com.seltetix.create.app.v2.get_a_quote.adapters;

import android.content.Context;

import com.seltetix.create.app.v2.get_a_quote.models.DestinationResponse;

import java.util.List;

/** The services in a spinner, by name. */
public class ServiceAdapter extends DestinationAdapter {

    public ServiceAdapter(Context context, List<DestinationResponse.Service> services) {
        super(context, services);
    }

    @Override
    protected String getText(Object item) {
        // The cast holds because the constructor only takes a list of Service.
        return ((DestinationResponse.Service) item).getServiceName();
    }
}
