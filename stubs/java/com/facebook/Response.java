/*
 * Unlike the SDK's Response, each getter here also prints its call to standard output.
 */
package com.facebook;

import com.facebook.model.GraphObject;

/**
 * Stand-in for the Facebook SDK 3 Response: the answer to a Graph request, or its error.
 */
public class Response {

    private final String rawResponse;
    private final GraphObject graphObject;
    private final FacebookRequestError error;

    Response(String rawResponse, GraphObject graphObject, FacebookRequestError error) {
        this.rawResponse = rawResponse;
        this.graphObject = graphObject;
        this.error = error;
    }

    public final FacebookRequestError getError() {
        System.out.println("Facebook SDK stand-in: Response.getError() = " + (error == null ? null : error.getErrorMessage()));
        return error;
    }

    public final GraphObject getGraphObject() {
        System.out.println("Facebook SDK stand-in: Response.getGraphObject()");
        return graphObject;
    }

    public final String getRawResponse() {
        System.out.println("Facebook SDK stand-in: Response.getRawResponse()");
        return rawResponse;
    }
}
