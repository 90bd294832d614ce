/*
 * Stand-in for the app's media natives (libscmedia, with libijkffmpeg and libffmpeg beside it), which
 * are not in the tree: the native methods of com.lanmebex.ffmpeg.AudioEncodeUtil (init, encodeMP3,
 * flush: 16-bit PCM to an MP3 file, on LAME) and AudioDecoder.decodeAudio (an MP3 file to 16-bit
 * interleaved PCM, on mpg123, handed back through setContextInfo and write). Built by
 * scripts/jni.sh during the Maven build.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <lame/lame.h>
#include <mpg123.h>

static lame_global_flags *lame;
static FILE *out;

static void closeEncoder(void) {
    if (lame) lame_close(lame);
    if (out) fclose(out);
    lame = NULL;
    out = NULL;
}

/* Both callers (Mp3Recorder, create.component.AudioEncoder) pass the channel count before the rate,
 * though the Java declaration names them the other way round: the callers are followed. Answers the samples per MP3 frame, which Mp3Recorder takes as its notification period. */
JNIEXPORT jint JNICALL Java_com_lanmebex_ffmpeg_AudioEncodeUtil_init(JNIEnv *env, jclass cls, jstring path,
        jint channels, jint sampleRate, jint bitrate) {
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    closeEncoder();
    out = fopen(name, "wb");
    (*env)->ReleaseStringUTFChars(env, path, name);
    lame = lame_init();
    if (!out || !lame) {
        closeEncoder();
        return -1;
    }
    lame_set_num_channels(lame, channels);
    lame_set_in_samplerate(lame, sampleRate);
    lame_set_out_samplerate(lame, sampleRate);
    lame_set_brate(lame, bitrate / 1000);
    lame_set_bWriteVbrTag(lame, 0);
    if (lame_init_params(lame) < 0) {
        closeEncoder();
        return -1;
    }
    return lame_get_framesize(lame);
}

/* Encodes count samples a channel (the right one is not read for mono) and writes what LAME gives
 * out; answers the samples taken, or a negative code. */
JNIEXPORT jint JNICALL Java_com_lanmebex_ffmpeg_AudioEncodeUtil_encodeMP3(JNIEnv *env, jclass cls, jshortArray left,
        jshortArray right, jint count) {
    if (!lame || count < 0) return -1;
    int size = count + count / 4 + 7200;
    unsigned char *mp3 = malloc(size);
    jshort *l = (*env)->GetShortArrayElements(env, left, NULL);
    jshort *r = (*env)->GetShortArrayElements(env, right, NULL);
    int n = lame_encode_buffer(lame, l, r, count, mp3, size);
    (*env)->ReleaseShortArrayElements(env, left, l, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, right, r, JNI_ABORT);
    if (n > 0 && (fwrite(mp3, 1, n, out) != (size_t) n || fflush(out) != 0)) n = -1;
    free(mp3);
    return n < 0 ? n : count;
}

/* Writes LAME's last frames and closes the file; answers the bytes written, or a negative code. */
JNIEXPORT jint JNICALL Java_com_lanmebex_ffmpeg_AudioEncodeUtil_flush(JNIEnv *env, jclass cls) {
    if (!lame) return -1;
    unsigned char mp3[7200];
    int n = lame_encode_flush(lame, mp3, sizeof mp3);
    if ((n > 0 && fwrite(mp3, 1, n, out) != (size_t) n) || fflush(out) != 0) n = -1;
    closeEncoder();
    return n;
}

/* Decodes the whole file, reports its duration in microseconds, rate and channels through
 * setContextInfo, then the interleaved samples through write; answers 0, or -1 on failure. */
JNIEXPORT jint JNICALL Java_com_lanmebex_ffmpeg_AudioDecoder_decodeAudio(JNIEnv *env, jobject self, jstring path) {
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    mpg123_init();
    mpg123_handle *mh = mpg123_new(NULL, NULL);
    long rate;
    int channels, encoding, ret = -1;
    short *pcm = NULL;
    size_t length = 0, capacity = 0, done;
    if (mh && mpg123_param(mh, MPG123_ADD_FLAGS, MPG123_QUIET, 0) == MPG123_OK && mpg123_open(mh, name) == MPG123_OK
            && mpg123_getformat(mh, &rate, &channels, &encoding) == MPG123_OK) {
        mpg123_format_none(mh);
        mpg123_format(mh, rate, channels, MPG123_ENC_SIGNED_16);
        int status;
        do {
            if (capacity - length < 8192) {
                capacity = capacity * 2 + 65536;
                pcm = realloc(pcm, capacity * sizeof(short));
            }
            status = mpg123_read(mh, (unsigned char *) (pcm + length), (capacity - length) * sizeof(short), &done);
            length += done / sizeof(short);
        } while (status == MPG123_OK || status == MPG123_NEW_FORMAT);
        if (status == MPG123_DONE && length > 0) ret = 0;
    }
    (*env)->ReleaseStringUTFChars(env, path, name);
    if (mh) mpg123_delete(mh);
    if (ret == 0) {
        jclass type = (*env)->GetObjectClass(env, self);
        jlong micros = (jlong) (length / channels) * 1000000 / rate;
        (*env)->CallVoidMethod(env, self, (*env)->GetMethodID(env, type, "setContextInfo", "(JII)V"), micros, (jint) rate, channels);
        jshortArray samples = (*env)->NewShortArray(env, length);
        (*env)->SetShortArrayRegion(env, samples, 0, length, pcm);
        (*env)->CallVoidMethod(env, self, (*env)->GetMethodID(env, type, "write", "([S)V"), samples);
    }
    free(pcm);
    return ret;
}
