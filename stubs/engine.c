/*
 * Stand-in for the game's native engine, which is not part of this project.
 * It holds the JNI functions that the Java side declares native, and does no game work: each one
 * logs its name and arguments through android.util.Log under the tag "engine", so that runs and
 * tests can read what the engine was sent. nativeGetDayReward answers the Java system property
 * "engine.dayreward", 0 when it is not set.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define LINE 4096

static void say(JNIEnv *env, const char *line)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "engine"), (*env)->NewStringUTF(env, line));
}

static void append(char *line, const char *format, ...)
{
    size_t used = strlen(line);
    va_list args;
    va_start(args, format);
    vsnprintf(line + used, LINE - used, format, args);
    va_end(args);
}

static void append_string(JNIEnv *env, char *line, jstring value)
{
    if (value == NULL)
    {
        append(line, "null");
        return;
    }
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    append(line, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
}

static void append_array(JNIEnv *env, char *line, jobjectArray values)
{
    jsize count = values == NULL ? 0 : (*env)->GetArrayLength(env, values);
    append(line, " [");
    for (jsize i = 0; i < count; i++)
    {
        jstring value = (jstring)(*env)->GetObjectArrayElement(env, values, i);
        append(line, i == 0 ? "" : ", ");
        append_string(env, line, value);
        (*env)->DeleteLocalRef(env, value);
    }
    append(line, "]");
}

static void say_ints(JNIEnv *env, const char *name, int count, ...)
{
    char line[LINE] = "";
    va_list args;
    va_start(args, count);
    append(line, "%s", name);
    for (int i = 0; i < count; i++) append(line, " %d", va_arg(args, int));
    va_end(args);
    say(env, line);
}

#define ACTIVITY(name) Java_com_brivotra_explorationcraft_explorationcraft_##name

JNIEXPORT void JNICALL ACTIVITY(nativePause)(JNIEnv *env, jclass cls) { say(env, "nativePause"); }
JNIEXPORT void JNICALL ACTIVITY(nativeResume)(JNIEnv *env, jclass cls) { say(env, "nativeResume"); }
JNIEXPORT void JNICALL ACTIVITY(nativeRestart)(JNIEnv *env, jclass cls) { say(env, "nativeRestart"); }
JNIEXPORT void JNICALL ACTIVITY(nativeStop)(JNIEnv *env, jclass cls) { say(env, "nativeStop"); }
JNIEXPORT void JNICALL ACTIVITY(nativeMenu)(JNIEnv *env, jclass cls) { say(env, "nativeMenu"); }

JNIEXPORT void JNICALL ACTIVITY(nativeKeyBack)(JNIEnv *env, jclass cls, jint a)
{
    say_ints(env, "nativeKeyBack", 1, a);
}

JNIEXPORT void JNICALL ACTIVITY(nativePermissionGranted)(JNIEnv *env, jclass cls, jint granted)
{
    say_ints(env, "nativePermissionGranted", 1, granted);
}

JNIEXPORT void JNICALL ACTIVITY(nativePrivacyStatue)(JNIEnv *env, jclass cls, jint statue)
{
    say_ints(env, "nativePrivacyStatue", 1, statue);
}

JNIEXPORT void JNICALL ACTIVITY(nativeRestoreInApp)(JNIEnv *env, jclass cls, jint newVal)
{
    say_ints(env, "nativeRestoreInApp", 1, newVal);
}

JNIEXPORT void JNICALL ACTIVITY(nativeRewardAds)(JNIEnv *env, jclass cls, jint rewardtoken, jint rewardval)
{
    say_ints(env, "nativeRewardAds", 2, rewardtoken, rewardval);
}

JNIEXPORT void JNICALL ACTIVITY(nativeInappSymbole)(JNIEnv *env, jclass cls, jstring currency,
        jobjectArray values, jobjectArray sku, jint session_id)
{
    char line[LINE] = "nativeInappSymbole ";
    append_string(env, line, currency);
    append_array(env, line, values);
    append_array(env, line, sku);
    append(line, " %d", session_id);
    say(env, line);
}

JNIEXPORT void JNICALL ACTIVITY(nativeInappConsummed)(JNIEnv *env, jclass cls, jstring symb, jint session_id)
{
    char line[LINE] = "nativeInappConsummed ";
    append_string(env, line, symb);
    append(line, " %d", session_id);
    say(env, line);
}

JNIEXPORT jint JNICALL ACTIVITY(nativeGetDayReward)(JNIEnv *env, jclass cls)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring)(*env)->CallStaticObjectMethod(env, system, getProperty, (*env)->NewStringUTF(env, "engine.dayreward"));
    int day = 0;
    if (value != NULL)
    {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        day = atoi(chars);
        (*env)->ReleaseStringUTFChars(env, value, chars);
    }
    say_ints(env, "nativeGetDayReward", 1, day);
    return day;
}

JNIEXPORT void JNICALL Java_com_brivotra_explorationcraft_GLView_nativeKey(JNIEnv *env, jclass cls, jstring key)
{
    char line[LINE] = "nativeKey ";
    append_string(env, line, key);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_brivotra_explorationcraft_GLView_nativeLaunch(JNIEnv *env, jclass cls)
{
    say(env, "nativeLaunch");
}
