/*
 * Stand-in for the light glasses' USB driver: the JNI library that
 * sound.BitBang loads (System.load of the path in -Dbitbang.library).
 * No device is touched: bbStart reports success, and each call, with each
 * byte bbSet would write to the glasses' port, is appended with a time stamp
 * to bitbang.log in the working directory, e.g.
 *   2025-12-17T23:30:01.123456 bbSet 0x00
 * Build: gcc -shared -fPIC -I$JDK/include -I$JDK/include/linux \
 *            -o target/stubs/libbitbang.so stubs/bitbang.c
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <sys/time.h>
#include <time.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static FILE *out;

static void log_line(const char *what, int byte)
{
    struct timeval tv;
    struct tm tm;
    char stamp[32];

    gettimeofday(&tv, NULL);
    localtime_r(&tv.tv_sec, &tm);
    strftime(stamp, sizeof stamp, "%Y-%m-%dT%H:%M:%S", &tm);
    pthread_mutex_lock(&lock);
    if (out == NULL)
        out = fopen("bitbang.log", "a");
    if (out != NULL) {
        if (byte < 0)
            fprintf(out, "%s.%06ld %s\n", stamp, (long) tv.tv_usec, what);
        else
            fprintf(out, "%s.%06ld %s 0x%02x\n", stamp, (long) tv.tv_usec, what, byte);
        fflush(out);
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_sound_BitBang_bbStart(JNIEnv *env, jobject self)
{
    log_line("bbStart", -1);
    return 0;
}

JNIEXPORT jint JNICALL Java_sound_BitBang_bbSet(JNIEnv *env, jobject self, jbyte toWrite)
{
    log_line("bbSet", (unsigned char) toWrite);
    return 0;
}

JNIEXPORT jint JNICALL Java_sound_BitBang_bbStop(JNIEnv *env, jobject self)
{
    log_line("bbStop", -1);
    return 0;
}
