/*
 * Stand-in for the native cocos2d-x game: the natives of com.draviren.analytics.
 * Each function prints the call it receives and does nothing more.
 */
#include "say.h"

JNIEXPORT void JNICALL Java_com_draviren_analytics_AmazonAdsHelper_onProcessStarted(JNIEnv *env, jclass cls) {
    say(env, "native AmazonAdsHelper.onProcessStarted()");
}

JNIEXPORT void JNICALL Java_com_draviren_analytics_FalconAdsHelper_muteGameSoundsAndSFX(JNIEnv *env, jclass cls) {
    say(env, "native FalconAdsHelper.muteGameSoundsAndSFX()");
}

JNIEXPORT void JNICALL Java_com_draviren_analytics_FalconAdsHelper_resumeGameSoundsAndSFX(JNIEnv *env, jclass cls) {
    say(env, "native FalconAdsHelper.resumeGameSoundsAndSFX()");
}

JNIEXPORT void JNICALL Java_com_draviren_analytics_SponsorPayHelper_onSponsorPayActivityResponse(JNIEnv *env, jclass cls, jstring requestType, jint response) {
    char requestType_c[8192];
    jstr(env, requestType, requestType_c, sizeof requestType_c);
    say(env, "native SponsorPayHelper.onSponsorPayActivityResponse(%s, %d)", requestType_c, (int) response);
}

JNIEXPORT void JNICALL Java_com_draviren_analytics_SponsorPayHelper_onSponsorPayActivityAvailability(JNIEnv *env, jclass cls, jstring requestType, jint response) {
    char requestType_c[8192];
    jstr(env, requestType, requestType_c, sizeof requestType_c);
    say(env, "native SponsorPayHelper.onSponsorPayActivityAvailability(%s, %d)", requestType_c, (int) response);
}

JNIEXPORT void JNICALL Java_com_draviren_analytics_SponsorPayHelper_awardFreeCurrency(JNIEnv *env, jclass cls, jint freeCurrency) {
    say(env, "native SponsorPayHelper.awardFreeCurrency(%d)", (int) freeCurrency);
}

JNIEXPORT void JNICALL Java_com_draviren_analytics_nGageHelper_nGageRewardNative(JNIEnv *env, jclass cls, jint reward) {
    say(env, "native nGageHelper.nGageRewardNative(%d)", (int) reward);
}

