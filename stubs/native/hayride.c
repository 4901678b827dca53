/*
 * Stand-in for the native cocos2d-x game: the natives of com.norvario.hayride.
 * Each function prints the call it receives and does nothing more.
 */
#include "say.h"

JNIEXPORT void JNICALL Java_com_norvario_hayride_GCMIntentService_executeItemPurchase(JNIEnv *env, jclass cls, jstring parameters) {
    char parameters_c[8192];
    jstr(env, parameters, parameters_c, sizeof parameters_c);
    say(env, "native GCMIntentService.executeItemPurchase(%s)", parameters_c);
}

JNIEXPORT void JNICALL Java_com_norvario_hayride_GCMIntentService_trainOrderUpdate(JNIEnv *env, jclass cls, jstring parameters) {
    char parameters_c[8192];
    jstr(env, parameters, parameters_c, sizeof parameters_c);
    say(env, "native GCMIntentService.trainOrderUpdate(%s)", parameters_c);
}

JNIEXPORT void JNICALL Java_com_norvario_hayride_GCMIntentService_treeRevivalUpdate(JNIEnv *env, jclass cls, jstring parameters) {
    char parameters_c[8192];
    jstr(env, parameters, parameters_c, sizeof parameters_c);
    say(env, "native GCMIntentService.treeRevivalUpdate(%s)", parameters_c);
}

