package com.facebook.model;

/**
 * Stand-in for the Facebook SDK 3 GraphUser: a Graph API user.
 */
public interface GraphUser extends GraphObject {

    String getId();

    String getName();

    String getFirstName();

    String getLastName();

    String getUsername();
}
