package com.facebook.model;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK 3 GraphObject: a Graph API object read through its JSON.
 */
public interface GraphObject {

    Object getProperty(String propertyName);

    JSONObject getInnerJSONObject();
}
