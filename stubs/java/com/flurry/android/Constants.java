package com.flurry.android;

/**
 * Stand-in for Flurry's constants: the two genders FlurryAgent.setGender takes.
 */
public interface Constants {
    byte FEMALE = 0;
    byte MALE = 1;
}
