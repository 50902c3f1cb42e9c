/*
 * A mutable holder that PayUNetworkAsyncTask reads once, in doInBackground, to build its OkHttp
 * request. Each field stays null until it is set.
 */
package com.payu.socketverification.bean;

/**
 * One request for PayUNetworkAsyncTask: method, URL, body and its content type.
 */
public class PayUNetworkAsyncTaskData {

    /**
     * Passed to OkHttp's Request.Builder.method along with the body. OkHttp throws for a GET that
     * has a body, and for a POST that has none.
     */
    private String httpMethod;
    private String url;
    /**
     * A null postData sends no body.
     */
    private String postData;
    /**
     * Read only when postData is set. It must parse as a media type, because MediaType.get throws
     * otherwise.
     */
    private String contentType;

    public String getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPostData() {
        return postData;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
