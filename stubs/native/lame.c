/*
 * Stand-in for the app's native library libLame.so (its source is not available): the JNI methods
 * of com.meltavex.mobile.android.music.ugc.codec.MP3Encoder and MP3Decoder, handed to Debian's
 * libmp3lame (LAME encoder and its hip decoder). Built by build.sh into target/native.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <lame/lame.h>

typedef struct {
    lame_global_flags *gf;
    int ready;
} Encoder;

static Encoder *enc(jlong handle) { return (Encoder *) (intptr_t) handle; }

static void ensure_params(Encoder *e) {
    if (!e->ready) {
        lame_init_params(e->gf);
        e->ready = 1;
    }
}

#define ENC(name) Java_com_meltavex_mobile_android_music_ugc_codec_MP3Encoder_##name

JNIEXPORT jlong JNICALL ENC(createLameGlobalFlags)(JNIEnv *env, jobject obj) {
    Encoder *e = calloc(1, sizeof(Encoder));
    e->gf = lame_init();
    lame_set_num_channels(e->gf, 1);
    lame_set_mode(e->gf, MONO);
    return (jlong) (intptr_t) e;
}

JNIEXPORT void JNICALL ENC(close)(JNIEnv *env, jobject obj, jlong h) {
    Encoder *e = enc(h);
    if (e) {
        lame_close(e->gf);
        free(e);
    }
}

JNIEXPORT jint JNICALL ENC(setInSampleRate)(JNIEnv *env, jobject obj, jlong h, jint rate) {
    lame_set_out_samplerate(enc(h)->gf, rate);
    return lame_set_in_samplerate(enc(h)->gf, rate);
}

JNIEXPORT jint JNICALL ENC(setNumChannels)(JNIEnv *env, jobject obj, jlong h, jint channels) {
    lame_set_mode(enc(h)->gf, channels == 1 ? MONO : JOINT_STEREO);
    return lame_set_num_channels(enc(h)->gf, channels);
}

JNIEXPORT jint JNICALL ENC(getInSampleRate)(JNIEnv *env, jobject obj, jlong h) { return lame_get_in_samplerate(enc(h)->gf); }
JNIEXPORT jint JNICALL ENC(getNumChannels)(JNIEnv *env, jobject obj, jlong h) { return lame_get_num_channels(enc(h)->gf); }
JNIEXPORT jint JNICALL ENC(getFrameNum)(JNIEnv *env, jobject obj, jlong h) { return lame_get_frameNum(enc(h)->gf); }
JNIEXPORT jint JNICALL ENC(getFrameSize)(JNIEnv *env, jobject obj, jlong h) { ensure_params(enc(h)); return lame_get_framesize(enc(h)->gf); }

JNIEXPORT void JNICALL ENC(setWriteId3TagAutomatic)(JNIEnv *env, jobject obj, jlong h, jint enabled) {
    lame_set_write_id3tag_automatic(enc(h)->gf, enabled);
}

JNIEXPORT void JNICALL ENC(id3tagInit)(JNIEnv *env, jobject obj, jlong h) { id3tag_init(enc(h)->gf); }
JNIEXPORT void JNICALL ENC(id3tagAddV2)(JNIEnv *env, jobject obj, jlong h) { id3tag_add_v2(enc(h)->gf); }

static const char *chars(JNIEnv *env, jstring s) { return s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL; }
static void release(JNIEnv *env, jstring s, const char *c) { if (c) (*env)->ReleaseStringUTFChars(env, s, c); }

JNIEXPORT jint JNICALL ENC(id3tagSetAlbum)(JNIEnv *env, jobject obj, jlong h, jstring album) {
    const char *c = chars(env, album);
    id3tag_set_album(enc(h)->gf, c);
    release(env, album, c);
    return 0;
}

JNIEXPORT void JNICALL ENC(id3tagSetArtist)(JNIEnv *env, jobject obj, jlong h, jstring artist) {
    const char *c = chars(env, artist);
    id3tag_set_artist(enc(h)->gf, c);
    release(env, artist, c);
}

JNIEXPORT void JNICALL ENC(id3tagSetTitle)(JNIEnv *env, jobject obj, jlong h, jstring title) {
    const char *c = chars(env, title);
    id3tag_set_title(enc(h)->gf, c);
    release(env, title, c);
}

JNIEXPORT jint JNICALL ENC(id3tagSetTextInfoLatin1)(JNIEnv *env, jobject obj, jlong h, jstring id, jstring text) {
    const char *i = chars(env, id), *t = chars(env, text);
    int r = id3tag_set_textinfo_latin1(enc(h)->gf, i, t);
    release(env, id, i);
    release(env, text, t);
    return r;
}

JNIEXPORT jint JNICALL ENC(id3tagSetAlbumart)(JNIEnv *env, jobject obj, jlong h, jbyteArray image, jint size) {
    jbyte *b = (*env)->GetByteArrayElements(env, image, NULL);
    int r = id3tag_set_albumart(enc(h)->gf, (const char *) b, size);
    (*env)->ReleaseByteArrayElements(env, image, b, JNI_ABORT);
    return r;
}

/* Writes the ID3v2 tag into buffer; returns its size (larger than size: call again with more room). */
JNIEXPORT jint JNICALL ENC(getId3V2Tag)(JNIEnv *env, jobject obj, jlong h, jbyteArray buffer, jint size) {
    ensure_params(enc(h));
    unsigned char *tmp = malloc(size > 0 ? size : 1);
    size_t n = lame_get_id3v2_tag(enc(h)->gf, tmp, size);
    if (n <= (size_t) size) (*env)->SetByteArrayRegion(env, buffer, 0, (jsize) n, (jbyte *) tmp);
    free(tmp);
    return (jint) n;
}

/* left/right hold 16-bit little-endian samples (right is ignored for mono). */
JNIEXPORT jint JNICALL ENC(encode)(JNIEnv *env, jobject obj, jlong h, jbyteArray left, jbyteArray right, jint samples, jbyteArray mp3, jint size) {
    Encoder *e = enc(h);
    ensure_params(e);
    jbyte *l = (*env)->GetByteArrayElements(env, left, NULL);
    jbyte *r = right ? (*env)->GetByteArrayElements(env, right, NULL) : NULL;
    unsigned char *out = malloc(size > 0 ? size : 1);
    int n = lame_encode_buffer(e->gf, (const short *) l,
            lame_get_num_channels(e->gf) == 2 && r ? (const short *) r : (const short *) l, samples, out, size);
    if (n > 0) (*env)->SetByteArrayRegion(env, mp3, 0, n, (jbyte *) out);
    free(out);
    (*env)->ReleaseByteArrayElements(env, left, l, JNI_ABORT);
    if (r) (*env)->ReleaseByteArrayElements(env, right, r, JNI_ABORT);
    return n;
}

JNIEXPORT jint JNICALL ENC(flush)(JNIEnv *env, jobject obj, jlong h, jbyteArray mp3, jint size) {
    Encoder *e = enc(h);
    ensure_params(e);
    unsigned char *out = malloc(size > 0 ? size : 1);
    int n = lame_encode_flush(e->gf, out, size);
    if (n > 0) (*env)->SetByteArrayRegion(env, mp3, 0, n, (jbyte *) out);
    free(out);
    return n;
}

#define DEC(name) Java_com_meltavex_mobile_android_music_ugc_codec_MP3Decoder_##name

JNIEXPORT jlong JNICALL DEC(hipDecodeInit)(JNIEnv *env, jobject obj) { return (jlong) (intptr_t) hip_decode_init(); }

JNIEXPORT jint JNICALL DEC(hipDecodeExit)(JNIEnv *env, jobject obj, jlong h) {
    return h ? hip_decode_exit((hip_t) (intptr_t) h) : 0;
}

static jint decode(JNIEnv *env, jlong h, jbyteArray data, jint length, jshortArray left, jshortArray right, jintArray header) {
    jbyte *in = (*env)->GetByteArrayElements(env, data, NULL);
    jsize capacity = (*env)->GetArrayLength(env, left);
    short *l = calloc(capacity, sizeof(short));
    short *r = calloc(capacity, sizeof(short));
    int n;
    if (header) {
        mp3data_struct info;
        memset(&info, 0, sizeof(info));
        n = hip_decode1_headers((hip_t) (intptr_t) h, (unsigned char *) in, length, l, r, &info);
        jint values[7] = {info.header_parsed, info.stereo, info.samplerate, info.bitrate, info.mode, info.mode_ext, info.framesize};
        (*env)->SetIntArrayRegion(env, header, 0, 7, values);
    } else {
        n = hip_decode((hip_t) (intptr_t) h, (unsigned char *) in, length, l, r);
    }
    if (n > capacity) n = capacity;
    if (n > 0) {
        (*env)->SetShortArrayRegion(env, left, 0, n, l);
        (*env)->SetShortArrayRegion(env, right, 0, n, r);
    }
    free(l);
    free(r);
    (*env)->ReleaseByteArrayElements(env, data, in, JNI_ABORT);
    return n;
}

JNIEXPORT jint JNICALL DEC(hipDecode)(JNIEnv *env, jobject obj, jlong h, jbyteArray data, jint length, jshortArray left, jshortArray right) {
    return decode(env, h, data, length, left, right, NULL);
}

JNIEXPORT jint JNICALL DEC(hipDecode1Header)(JNIEnv *env, jobject obj, jlong h, jbyteArray data, jint length, jshortArray left, jshortArray right, jintArray header) {
    return decode(env, h, data, length, left, right, header);
}
