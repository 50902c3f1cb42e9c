package com.payu.otpassist.network;

/**
 * One request for PayUNetworkHandler: its form body (none for a GET), its URL, and the type that
 * comes back with the reply.
 */
public class PayUNetworkData {
    private String request;
    private String url;
    private String type;

    public String getRequest() {
        return request;
    }

    /**
     * A null request makes PayUNetworkHandler send a GET; any non-null one, even an empty string,
     * goes as a form POST.
     */
    public void setRequest(String request) {
        this.request = request;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
