/*
 * Stand-in for the native cocos2d-x game (libcocos2dcpp.so): shared printing helpers.
 * Each JNI function of the stand-in prints "native <Class>.<method>(<args>)" through
 * System.out.println, since a printf from a forked test JVM would be lost.
 */
#ifndef SAY_H
#define SAY_H

#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

/* Copies a Java string into buf as UTF-8; "null" for a null reference. */
static void jstr(JNIEnv *env, jstring s, char *buf, size_t size) {
    if (s == NULL) {
        snprintf(buf, size, "null");
        return;
    }
    const char *utf = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf, size, "%s", utf);
    (*env)->ReleaseStringUTFChars(env, s, utf);
}

/* Formats a line and prints it with System.out.println. */
static void say(JNIEnv *env, const char *fmt, ...) {
    char line[32768];
    va_list args;
    va_start(args, fmt);
    vsnprintf(line, sizeof line, fmt, args);
    va_end(args);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jclass stream = (*env)->GetObjectClass(env, out);
    jmethodID println = (*env)->GetMethodID(env, stream, "println", "(Ljava/lang/String;)V");
    jstring text = (*env)->NewStringUTF(env, line);
    (*env)->CallVoidMethod(env, out, println, text);
    (*env)->DeleteLocalRef(env, text);
}

#endif
