package com.draviren.centralizedsocial.dao;

/**
 * How a user signs in: with Facebook, with an e-mail and password, or as a guest by name.
 */
public enum LoginType {
    FACEBOOK, EMAIL, GUEST
}
