package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad request, made by its Builder.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            System.out.println("Google Mobile Ads stand-in: AdRequest.Builder.build()");
            return new AdRequest();
        }
    }
}
