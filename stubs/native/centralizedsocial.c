/*
 * Stand-in for the native cocos2d-x game: the natives of com.draviren.centralizedsocial.
 * Each function prints the call it receives and does nothing more.
 */
#include "say.h"

JNIEXPORT void JNICALL Java_com_draviren_centralizedsocial_CentralizedSocialHelper_processStarted(JNIEnv *env, jclass cls) {
    say(env, "native CentralizedSocialHelper.processStarted()");
}

JNIEXPORT void JNICALL Java_com_draviren_centralizedsocial_CentralizedSocialHelper_processEnded(JNIEnv *env, jclass cls) {
    say(env, "native CentralizedSocialHelper.processEnded()");
}

JNIEXPORT void JNICALL Java_com_draviren_centralizedsocial_CentralizedSocialHelper_loginSuccess(JNIEnv *env, jclass cls, jstring userData, jboolean isExistingUser, jboolean isFacebookLogin) {
    char userData_c[8192];
    jstr(env, userData, userData_c, sizeof userData_c);
    say(env, "native CentralizedSocialHelper.loginSuccess(%s, %s, %s)", userData_c,
        isExistingUser ? "true" : "false", isFacebookLogin ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_draviren_centralizedsocial_CentralizedSocialHelper_loginFailure(JNIEnv *env, jclass cls, jstring message) {
    char message_c[8192];
    jstr(env, message, message_c, sizeof message_c);
    say(env, "native CentralizedSocialHelper.loginFailure(%s)", message_c);
}

JNIEXPORT void JNICALL Java_com_draviren_centralizedsocial_CentralizedSocialHelper_getInstallGameFriendsSuccess(JNIEnv *env, jclass cls, jstring all, jstring me) {
    char all_c[8192];
    jstr(env, all, all_c, sizeof all_c);
    char me_c[8192];
    jstr(env, me, me_c, sizeof me_c);
    say(env, "native CentralizedSocialHelper.getInstallGameFriendsSuccess(%s, %s)", all_c, me_c);
}

JNIEXPORT void JNICALL Java_com_draviren_centralizedsocial_CentralizedSocialHelper_socialInviteSuccess(JNIEnv *env, jclass cls, jstring data) {
    char data_c[8192];
    jstr(env, data, data_c, sizeof data_c);
    say(env, "native CentralizedSocialHelper.socialInviteSuccess(%s)", data_c);
}

JNIEXPORT void JNICALL Java_com_draviren_centralizedsocial_CentralizedSocialHelper_fbConnectionFailed(JNIEnv *env, jclass cls, jstring message) {
    char message_c[8192];
    jstr(env, message, message_c, sizeof message_c);
    say(env, "native CentralizedSocialHelper.fbConnectionFailed(%s)", message_c);
}

JNIEXPORT void JNICALL Java_com_draviren_centralizedsocial_CentralizedSocialHelper_proceedWithServerTime(JNIEnv *env, jclass cls, jlong serverTime) {
    say(env, "native CentralizedSocialHelper.proceedWithServerTime(%lld)", (long long) serverTime);
}
