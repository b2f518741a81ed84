/* Stand-in for the game's native library libcocos2dcpp: nativeCallIn writes each reply, its code
   and text, to the Android log under the tag cocos2dcpp. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT void JNICALL Java_com_callador_dautruongcasino_Game_nativeCallIn(JNIEnv *env, jobject game, jint code,
                                                                           jstring text)
{
    const char *chars = text ? (*env)->GetStringUTFChars(env, text, NULL) : "null";
    size_t size = strlen(chars) + 16;
    char *line = malloc(size);
    snprintf(line, size, "%d %s", (int) code, chars);
    if (text)
        (*env)->ReleaseStringUTFChars(env, text, chars);

    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, line));
    free(line);
}
