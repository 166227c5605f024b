/* Stand-in for the game's native library (libgame, loaded by Cocos2dxActivity): msgCallback keeps
 * the name of the thread it ran on and its five arguments as the system property
 * "game.msgCallback", joined by '|'. */
#include "keep.h"

JNIEXPORT void JNICALL Java_sh_galvadex_hgame_IJavaInterface_msgCallback(JNIEnv *env, jclass cls,
        jstring event, jstring msg1, jstring msg2, jstring msg3, jstring msg4) {
    jclass threads = (*env)->FindClass(env, "java/lang/Thread");
    jobject thread = (*env)->CallStaticObjectMethod(env, threads,
            (*env)->GetStaticMethodID(env, threads, "currentThread", "()Ljava/lang/Thread;"));
    jstring name = (*env)->CallObjectMethod(env, thread,
            (*env)->GetMethodID(env, threads, "getName", "()Ljava/lang/String;"));
    jstring in[] = {name, event, msg1, msg2, msg3, msg4};
    const char *c[6];
    for (int i = 0; i < 6; i++) c[i] = utf(env, in[i]);
    keep(env, "game.msgCallback", "%s|%s|%s|%s|%s|%s", c[0], c[1], c[2], c[3], c[4], c[5]);
    for (int i = 0; i < 6; i++) dropUtf(env, in[i], c[i]);
}
