/*
 * Holds the get-a-quote lists from the backend: services, each with an id and a name, and origins
 * and destinations as plain strings, which the adapters show in spinners.
 */
package com.seltetix.create.app.v2.get_a_quote.models;

import java.util.List;

/** The get-a-quote module's services, origins and destinations. */
public class DestinationResponse {

    /**
     * These fields have no setters and start out null, so whatever builds the object must fill
     * them.
     */
    private List<Service> services;
    private List<String> origin;
    private List<String> destination;

    public List<Service> getServices() {
        return services;
    }

    public List<String> getOrigin() {
        return origin;
    }

    public List<String> getDestination() {
        return destination;
    }

    /** A shipping service. */
    public static class Service {

        private String id;
        private String name;

        public String getServiceId() {
            return id;
        }

        public String getServiceName() {
            return name;
        }
    }
}
