/* Stand-in for the game's native side of the channel SDK (libllhunidk, loaded by UniSDKJni): each
 * callback keeps what it received as the system property "llhunidk.<callback>", fields joined by '|'. */
#include "keep.h"

#define B(b) ((b) ? "true" : "false")

JNIEXPORT void JNICALL Java_com_galnotra_uni_sdk_UniSDKJni_onInitCallback(JNIEnv *env, jobject self,
        jboolean result, jint errorCode, jstring errorMessage) {
    const char *message = utf(env, errorMessage);
    keep(env, "llhunidk.onInitCallback", "%s|%d|%s", B(result), errorCode, message);
    dropUtf(env, errorMessage, message);
}

JNIEXPORT void JNICALL Java_com_galnotra_uni_sdk_UniSDKJni_onExitCallback(JNIEnv *env, jobject self,
        jboolean isExit) {
    keep(env, "llhunidk.onExitCallback", "%s", B(isExit));
}

static void result(JNIEnv *env, const char *name, jboolean ok, jstring data, jint errorCode, jstring errorMessage) {
    const char *d = utf(env, data), *message = utf(env, errorMessage);
    keep(env, name, "%s|%s|%d|%s", B(ok), d, errorCode, message);
    dropUtf(env, data, d);
    dropUtf(env, errorMessage, message);
}

JNIEXPORT void JNICALL Java_com_galnotra_uni_sdk_UniSDKJni_onLoginCallbck(JNIEnv *env, jobject self,
        jboolean ok, jstring user, jint errorCode, jstring errorMessage) {
    result(env, "llhunidk.onLoginCallbck", ok, user, errorCode, errorMessage);
}

JNIEXPORT void JNICALL Java_com_galnotra_uni_sdk_UniSDKJni_onPayCallback(JNIEnv *env, jobject self,
        jboolean ok, jstring order, jint errorCode, jstring errorMessage) {
    result(env, "llhunidk.onPayCallback", ok, order, errorCode, errorMessage);
}

JNIEXPORT void JNICALL Java_com_galnotra_uni_sdk_UniSDKJni_onPermissionRequestCallback(JNIEnv *env, jobject self,
        jboolean ok) {
    keep(env, "llhunidk.onPermissionRequestCallback", "%s", B(ok));
}
