/*
 * Stand-in for the app's native libraries librroggz.so and libRRspeex.so (their sources are not
 * available): the JNI methods of com.meltavex.mobile.android.audio.RROgg (Speex voice in an Ogg
 * file: open/write1/close to record, readOpen/read/getSample/getChannels/close to play) and of
 * com.meltavex.mobile.android.audio.Speex (raw Speex frames), handed to Debian's libspeex and
 * libogg. Built by build.sh into target/native.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <ogg/ogg.h>
#include <speex/speex.h>
#include <speex/speex_header.h>

#define MAX_FRAME 640

/* ---- writer ---- */
static FILE *w_file;
static ogg_stream_state w_stream;
static void *w_enc;
static SpeexBits w_bits;
static int w_frame_size, w_channels, w_rate;
static spx_int16_t w_pending[MAX_FRAME];
static int w_pending_len;
static ogg_int64_t w_packetno, w_granule;

static void write_pages(int flush) {
    ogg_page page;
    while (flush ? ogg_stream_flush(&w_stream, &page) : ogg_stream_pageout(&w_stream, &page)) {
        fwrite(page.header, 1, page.header_len, w_file);
        fwrite(page.body, 1, page.body_len, w_file);
    }
}

static void put_packet(unsigned char *data, int len, int bos, int eos, ogg_int64_t granule) {
    ogg_packet op;
    op.packet = data;
    op.bytes = len;
    op.b_o_s = bos;
    op.e_o_s = eos;
    op.granulepos = granule;
    op.packetno = w_packetno++;
    ogg_stream_packetin(&w_stream, &op);
}

static void encode_frame(int eos) {
    char out[MAX_FRAME * 2];
    speex_bits_reset(&w_bits);
    speex_encode_int(w_enc, w_pending, &w_bits);
    int n = speex_bits_write(&w_bits, out, sizeof(out));
    w_granule += w_frame_size;
    put_packet((unsigned char *) out, n, 0, eos, w_granule);
    write_pages(0);
    w_pending_len = 0;
}

static int writer_open(JNIEnv *env, jint rate, jint channels, jint quality, jstring path) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    w_file = fopen(p, "wb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (!w_file) return -1;
    const SpeexMode *mode = rate > 12500 ? (rate > 25000 ? &speex_uwb_mode : &speex_wb_mode) : &speex_nb_mode;
    w_enc = speex_encoder_init(mode);
    int q = quality;
    speex_encoder_ctl(w_enc, SPEEX_SET_QUALITY, &q);
    speex_encoder_ctl(w_enc, SPEEX_GET_FRAME_SIZE, &w_frame_size);
    speex_bits_init(&w_bits);
    w_channels = 1;
    w_rate = rate;
    w_pending_len = 0;
    w_packetno = 0;
    w_granule = 0;
    ogg_stream_init(&w_stream, 0x52524f47);
    SpeexHeader header;
    speex_init_header(&header, rate, 1, mode);
    header.frames_per_packet = 1;
    int hlen;
    char *hdata = speex_header_to_packet(&header, &hlen);
    put_packet((unsigned char *) hdata, hlen, 1, 0, 0);
    speex_header_free(hdata);
    write_pages(1);
    const char *vendor = "rroggz";
    unsigned char comment[4 + 6 + 4];
    int vl = 6;
    memcpy(comment, &vl, 4);
    memcpy(comment + 4, vendor, 6);
    memset(comment + 10, 0, 4);
    put_packet(comment, sizeof(comment), 0, 0, 0);
    write_pages(1);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_meltavex_mobile_android_audio_RROgg_open(JNIEnv *env, jobject obj, jint rate, jint channels, jint quality, jstring path, jint mode) {
    return writer_open(env, rate, channels, quality, path);
}

JNIEXPORT jint JNICALL Java_com_meltavex_mobile_android_audio_RROgg_open1(JNIEnv *env, jobject obj, jint rate, jint channels, jint quality, jstring path, jint mode) {
    return writer_open(env, rate, channels, quality, path);
}

/* Encodes length samples of pcm from offset; flush ends the stream (the last frame is padded). */
JNIEXPORT jint JNICALL Java_com_meltavex_mobile_android_audio_RROgg_write1(JNIEnv *env, jobject obj, jshortArray pcm, jint offset, jint length, jboolean flush) {
    if (!w_file) return -1;
    jshort *s = length > 0 ? (*env)->GetShortArrayElements(env, pcm, NULL) : NULL;
    for (int i = 0; i < length; i++) {
        w_pending[w_pending_len++] = s[offset + i];
        if (w_pending_len == w_frame_size) encode_frame(0);
    }
    if (s) (*env)->ReleaseShortArrayElements(env, pcm, s, JNI_ABORT);
    if (flush) {
        memset(w_pending + w_pending_len, 0, (w_frame_size - w_pending_len) * sizeof(spx_int16_t));
        encode_frame(1);
        write_pages(1);
    }
    return length;
}

/* ---- reader ---- */
static FILE *r_file;
static ogg_sync_state r_sync;
static ogg_stream_state r_stream;
static int r_stream_init, r_packets, r_eos;
static void *r_dec;
static SpeexBits r_bits;
static int r_rate, r_channels, r_frame_size, r_frames_per_packet = 1, r_mode;

static void close_all(void) {
    if (w_file) {
        fclose(w_file);
        w_file = NULL;
        ogg_stream_clear(&w_stream);
        speex_encoder_destroy(w_enc);
        speex_bits_destroy(&w_bits);
    }
    if (r_file) {
        fclose(r_file);
        r_file = NULL;
        if (r_stream_init) ogg_stream_clear(&r_stream);
        ogg_sync_clear(&r_sync);
        if (r_dec) {
            speex_decoder_destroy(r_dec);
            speex_bits_destroy(&r_bits);
            r_dec = NULL;
        }
    }
}

/* Next packet of the stream, or 0 at its end. */
static int next_packet(ogg_packet *op) {
    for (;;) {
        if (r_stream_init && ogg_stream_packetout(&r_stream, op) == 1) return 1;
        ogg_page page;
        while (ogg_sync_pageout(&r_sync, &page) != 1) {
            char *buf = ogg_sync_buffer(&r_sync, 4096);
            size_t n = fread(buf, 1, 4096, r_file);
            if (n == 0) return 0;
            ogg_sync_wrote(&r_sync, n);
        }
        if (!r_stream_init) {
            ogg_stream_init(&r_stream, ogg_page_serialno(&page));
            r_stream_init = 1;
        }
        ogg_stream_pagein(&r_stream, &page);
    }
}

JNIEXPORT jint JNICALL Java_com_meltavex_mobile_android_audio_RROgg_readOpen(JNIEnv *env, jobject obj, jstring path) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    r_file = fopen(p, "rb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (!r_file) return -1;
    ogg_sync_init(&r_sync);
    r_stream_init = 0;
    r_packets = 0;
    r_eos = 0;
    ogg_packet op;
    if (!next_packet(&op)) return -1;
    SpeexHeader *header = speex_packet_to_header((char *) op.packet, op.bytes);
    if (!header) return -1;
    r_rate = header->rate;
    r_channels = header->nb_channels;
    r_mode = header->mode;
    r_frames_per_packet = header->frames_per_packet > 0 ? header->frames_per_packet : 1;
    speex_header_free(header);
    if (r_mode < 0 || r_mode >= SPEEX_NB_MODES) return -1;
    r_dec = speex_decoder_init(speex_lib_get_mode(r_mode));
    speex_decoder_ctl(r_dec, SPEEX_GET_FRAME_SIZE, &r_frame_size);
    speex_bits_init(&r_bits);
    if (!next_packet(&op)) return -1; /* comments */
    return 0;
}

JNIEXPORT jint JNICALL Java_com_meltavex_mobile_android_audio_RROgg_getSample(JNIEnv *env, jobject obj) { return r_rate; }
JNIEXPORT jint JNICALL Java_com_meltavex_mobile_android_audio_RROgg_getChannels(JNIEnv *env, jobject obj) { return r_channels; }
JNIEXPORT jint JNICALL Java_com_meltavex_mobile_android_audio_RROgg_getMode(JNIEnv *env, jobject obj) { return r_mode; }

/* Decodes the next packet into pcm; returns the number of samples, 0 at the end. */
JNIEXPORT jint JNICALL Java_com_meltavex_mobile_android_audio_RROgg_read(JNIEnv *env, jobject obj, jshortArray pcm) {
    if (!r_file || !r_dec || r_eos) return 0;
    ogg_packet op;
    if (!next_packet(&op)) return 0;
    if (op.e_o_s) r_eos = 1;
    speex_bits_read_from(&r_bits, (char *) op.packet, op.bytes);
    jint capacity = (*env)->GetArrayLength(env, pcm);
    spx_int16_t frame[MAX_FRAME];
    int total = 0;
    for (int f = 0; f < r_frames_per_packet && total + r_frame_size <= capacity; f++) {
        if (speex_decode_int(r_dec, &r_bits, frame) != 0) break;
        (*env)->SetShortArrayRegion(env, pcm, total, r_frame_size, frame);
        total += r_frame_size;
    }
    return total;
}

JNIEXPORT void JNICALL Java_com_meltavex_mobile_android_audio_RROgg_close(JNIEnv *env, jobject obj) {
    close_all();
}

/* ---- raw Speex (class Speex) ---- */
static void *s_enc, *s_dec;
static SpeexBits s_ebits, s_dbits;
static int s_frame;

JNIEXPORT jint JNICALL Java_com_meltavex_mobile_android_audio_Speex_open(JNIEnv *env, jobject obj, jint quality) {
    if (s_enc) return 0;
    s_enc = speex_encoder_init(&speex_nb_mode);
    s_dec = speex_decoder_init(&speex_nb_mode);
    int q = quality;
    speex_encoder_ctl(s_enc, SPEEX_SET_QUALITY, &q);
    speex_encoder_ctl(s_enc, SPEEX_GET_FRAME_SIZE, &s_frame);
    speex_bits_init(&s_ebits);
    speex_bits_init(&s_dbits);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_meltavex_mobile_android_audio_Speex_getFrameSize(JNIEnv *env, jobject obj) { return s_frame; }

JNIEXPORT jint JNICALL Java_com_meltavex_mobile_android_audio_Speex_encode(JNIEnv *env, jobject obj, jshortArray pcm, jint length, jbyteArray data, jint size) {
    spx_int16_t frame[MAX_FRAME];
    int n = length < s_frame ? length : s_frame;
    memset(frame, 0, sizeof(frame));
    (*env)->GetShortArrayRegion(env, pcm, 0, n, frame);
    speex_bits_reset(&s_ebits);
    speex_encode_int(s_enc, frame, &s_ebits);
    char out[MAX_FRAME * 2];
    int bytes = speex_bits_write(&s_ebits, out, size < (int) sizeof(out) ? size : (int) sizeof(out));
    (*env)->SetByteArrayRegion(env, data, 0, bytes, (jbyte *) out);
    return bytes;
}

JNIEXPORT jint JNICALL Java_com_meltavex_mobile_android_audio_Speex_decode(JNIEnv *env, jobject obj, jbyteArray data, jshortArray pcm, jint length) {
    char in[MAX_FRAME * 2];
    int n = length < (int) sizeof(in) ? length : (int) sizeof(in);
    (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *) in);
    speex_bits_read_from(&s_dbits, in, n);
    spx_int16_t frame[MAX_FRAME];
    if (speex_decode_int(s_dec, &s_dbits, frame) != 0) return 0;
    (*env)->SetShortArrayRegion(env, pcm, 0, s_frame, frame);
    return s_frame;
}

JNIEXPORT void JNICALL Java_com_meltavex_mobile_android_audio_Speex_close(JNIEnv *env, jobject obj) {
    if (s_enc) {
        speex_encoder_destroy(s_enc);
        speex_decoder_destroy(s_dec);
        speex_bits_destroy(&s_ebits);
        speex_bits_destroy(&s_dbits);
        s_enc = s_dec = NULL;
    }
}
