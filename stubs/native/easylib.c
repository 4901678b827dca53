/*
 * Stand-in for the native cocos2d-x game: the natives of com.draviren.easylib.
 * Each function prints the call it receives and does nothing more.
 */
#include "say.h"

JNIEXPORT void JNICALL Java_com_draviren_easylib_core_ELJCoreHelper_setNativeExternalWriteablePath(JNIEnv *env, jclass cls, jstring aFullPath) {
    char aFullPath_c[8192];
    jstr(env, aFullPath, aFullPath_c, sizeof aFullPath_c);
    say(env, "native ELJCoreHelper.setNativeExternalWriteablePath(%s)", aFullPath_c);
}

JNIEXPORT void JNICALL Java_com_draviren_easylib_modules_InAppHelper_inAppStarted(JNIEnv *env, jclass cls) {
    say(env, "native InAppHelper.inAppStarted()");
}

JNIEXPORT void JNICALL Java_com_draviren_easylib_modules_InAppHelper_onConsumeSuccessful(JNIEnv *env, jclass cls, jint thridPartyErrorCode, jstring errorMessage) {
    char errorMessage_c[8192];
    jstr(env, errorMessage, errorMessage_c, sizeof errorMessage_c);
    say(env, "native InAppHelper.onConsumeSuccessful(%d, %s)", (int) thridPartyErrorCode, errorMessage_c);
}

JNIEXPORT void JNICALL Java_com_draviren_easylib_modules_InAppHelper_onConsumeFailed(JNIEnv *env, jclass cls, jint thridPartyErrorCode) {
    say(env, "native InAppHelper.onConsumeFailed(%d)", (int) thridPartyErrorCode);
}

JNIEXPORT void JNICALL Java_com_draviren_easylib_modules_InAppHelper_onResult(JNIEnv *env, jclass cls, jint result) {
    say(env, "native InAppHelper.onResult(%d)", (int) result);
}

JNIEXPORT void JNICALL Java_com_draviren_easylib_modules_InAppHelper_onPurchaseSuccessful(JNIEnv *env, jclass cls, jint thridPartyErrorCode, jstring errorMessage) {
    char errorMessage_c[8192];
    jstr(env, errorMessage, errorMessage_c, sizeof errorMessage_c);
    say(env, "native InAppHelper.onPurchaseSuccessful(%d, %s)", (int) thridPartyErrorCode, errorMessage_c);
}

JNIEXPORT void JNICALL Java_com_draviren_easylib_modules_InAppHelper_onPurchaseFailed(JNIEnv *env, jclass cls, jint thridPartyErrorCode) {
    say(env, "native InAppHelper.onPurchaseFailed(%d)", (int) thridPartyErrorCode);
}

JNIEXPORT void JNICALL Java_com_draviren_easylib_modules_InAppHelper_inAppEnded(JNIEnv *env, jclass cls) {
    say(env, "native InAppHelper.inAppEnded()");
}

JNIEXPORT void JNICALL Java_com_draviren_easylib_modules_InAppHelper_inAppShowProgress(JNIEnv *env, jclass cls) {
    say(env, "native InAppHelper.inAppShowProgress()");
}

JNIEXPORT void JNICALL Java_com_draviren_easylib_modules_InAppHelper_inAppHideProgress(JNIEnv *env, jclass cls) {
    say(env, "native InAppHelper.inAppHideProgress()");
}

