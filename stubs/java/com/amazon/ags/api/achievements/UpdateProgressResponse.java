package com.amazon.ags.api.achievements;

import com.amazon.ags.api.RequestResponse;

/**
 * Stand-in for Amazon GameCircle's UpdateProgressResponse: the progress stored, or an error.
 */
public class UpdateProgressResponse extends RequestResponse {

    public UpdateProgressResponse(boolean error, String text) {
        super(error, text);
    }
}
