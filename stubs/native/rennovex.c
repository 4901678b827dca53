/*
 * Stand-in for the native cocos2d-x game: the natives of com.rennovex.
 * Each function prints the call it receives and does nothing more.
 */
#include "say.h"

JNIEXPORT void JNICALL Java_com_rennovex_EventsHelper_processEnded(JNIEnv *env, jclass cls) {
    say(env, "native EventsHelper.processEnded()");
}

JNIEXPORT void JNICALL Java_com_rennovex_EventsHelper_processStarted(JNIEnv *env, jclass cls) {
    say(env, "native EventsHelper.processStarted()");
}

JNIEXPORT void JNICALL Java_com_rennovex_FacebookHelper_processEnded(JNIEnv *env, jclass cls) {
    say(env, "native FacebookHelper.processEnded()");
}

JNIEXPORT void JNICALL Java_com_rennovex_FacebookHelper_processStarted(JNIEnv *env, jclass cls) {
    say(env, "native FacebookHelper.processStarted()");
}

JNIEXPORT void JNICALL Java_com_rennovex_FacebookHelper_getInstallGameFriendsSuccess(JNIEnv *env, jclass cls, jstring all, jstring me) {
    char all_c[8192];
    jstr(env, all, all_c, sizeof all_c);
    char me_c[8192];
    jstr(env, me, me_c, sizeof me_c);
    say(env, "native FacebookHelper.getInstallGameFriendsSuccess(%s, %s)", all_c, me_c);
}

JNIEXPORT void JNICALL Java_com_rennovex_GooglePlusHelper_processEnded(JNIEnv *env, jclass cls) {
    say(env, "native GooglePlusHelper.processEnded()");
}

JNIEXPORT void JNICALL Java_com_rennovex_GooglePlusHelper_processStarted(JNIEnv *env, jclass cls) {
    say(env, "native GooglePlusHelper.processStarted()");
}

JNIEXPORT void JNICALL Java_com_rennovex_InAppHelper_awardCurrency(JNIEnv *env, jclass cls, jint int1, jstring string) {
    char string_c[8192];
    jstr(env, string, string_c, sizeof string_c);
    say(env, "native InAppHelper.awardCurrency(%d, %s)", (int) int1, string_c);
}

JNIEXPORT void JNICALL Java_com_rennovex_InAppHelper_awardFreeCurrency(JNIEnv *env, jclass cls, jint int1, jstring string) {
    char string_c[8192];
    jstr(env, string, string_c, sizeof string_c);
    say(env, "native InAppHelper.awardFreeCurrency(%d, %s)", (int) int1, string_c);
}

JNIEXPORT void JNICALL Java_com_rennovex_InAppHelper_addGems(JNIEnv *env, jclass cls, jint int1) {
    say(env, "native InAppHelper.addGems(%d)", (int) int1);
}

JNIEXPORT void JNICALL Java_com_rennovex_InAppHelper_addCoins(JNIEnv *env, jclass cls, jint int1) {
    say(env, "native InAppHelper.addCoins(%d)", (int) int1);
}

JNIEXPORT void JNICALL Java_com_rennovex_InAppHelper_onPurchaseSuccessful(JNIEnv *env, jclass cls, jint int1, jstring string) {
    char string_c[8192];
    jstr(env, string, string_c, sizeof string_c);
    say(env, "native InAppHelper.onPurchaseSuccessful(%d, %s)", (int) int1, string_c);
}

JNIEXPORT void JNICALL Java_com_rennovex_InAppHelper_onPurchaseFailed(JNIEnv *env, jclass cls, jint int1) {
    say(env, "native InAppHelper.onPurchaseFailed(%d)", (int) int1);
}

JNIEXPORT void JNICALL Java_com_rennovex_InAppHelper_onConsumeSuccessful(JNIEnv *env, jclass cls, jint int1, jstring string) {
    char string_c[8192];
    jstr(env, string, string_c, sizeof string_c);
    say(env, "native InAppHelper.onConsumeSuccessful(%d, %s)", (int) int1, string_c);
}

JNIEXPORT void JNICALL Java_com_rennovex_InAppHelper_onConsumeFailed(JNIEnv *env, jclass cls, jint int1) {
    say(env, "native InAppHelper.onConsumeFailed(%d)", (int) int1);
}

JNIEXPORT void JNICALL Java_com_rennovex_InAppHelper_inAppHideProgress(JNIEnv *env, jclass cls) {
    say(env, "native InAppHelper.inAppHideProgress()");
}

JNIEXPORT void JNICALL Java_com_rennovex_InAppHelper_inAppShowProgress(JNIEnv *env, jclass cls) {
    say(env, "native InAppHelper.inAppShowProgress()");
}

JNIEXPORT void JNICALL Java_com_rennovex_InAppHelper_inAppStarted(JNIEnv *env, jclass cls) {
    say(env, "native InAppHelper.inAppStarted()");
}

JNIEXPORT void JNICALL Java_com_rennovex_InAppHelper_inAppEnded(JNIEnv *env, jclass cls) {
    say(env, "native InAppHelper.inAppEnded()");
}

JNIEXPORT void JNICALL Java_com_rennovex_InAppHelper_onResult(JNIEnv *env, jclass cls, jint int1) {
    say(env, "native InAppHelper.onResult(%d)", (int) int1);
}

