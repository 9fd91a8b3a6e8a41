/*
 * Stand-in for the cloud speech servers of the voice assistant (the online text-to-speech service
 * and the speech recognizer of the cn.gardario SDK), served on 127.0.0.1:
 *   GET  /tts/tts?appkey=..&id=..&type=..&speed=..&message=TEXT  -> audio/mpeg: silent MP3 frames,
 *        more of them for a longer text
 *   POST /asr?appkey=..&rate=16000 (body: 16-bit PCM)             -> text/plain: the reply set with
 *        setRecognizedText (an empty body gives 400)
 * Every request's query is kept, with its body's length (key "body.length"), so a test can check
 * what the client sent.
 */
package com.meltavex.concept.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SpeechServer {
    /** One MPEG-1 Layer III frame, 128 kbit/s, 44.1 kHz, of silence: 417 bytes. */
    public static byte[] silentFrame() {
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0x04;
        return frame;
    }

    private final HttpServer server;
    private final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
    private volatile String recognizedText = "你好";

    public SpeechServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/tts/tts", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = record(exchange, 0);
                String text = query.get("message");
                if (text == null || text.isEmpty()) {
                    answer(exchange, 400, "text/plain", "no message".getBytes("UTF-8"));
                    return;
                }
                answer(exchange, 200, "audio/mpeg", audioFor(text));
            }
        });
        server.createContext("/asr", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] pcm = readAll(exchange.getRequestBody());
                record(exchange, pcm.length);
                if (pcm.length == 0) {
                    answer(exchange, 400, "text/plain", "no audio".getBytes("UTF-8"));
                    return;
                }
                answer(exchange, 200, "text/plain; charset=utf-8", recognizedText.getBytes("UTF-8"));
            }
        });
        server.start();
    }

    /** The audio answered for a text: one silent frame per character. */
    public static byte[] audioFor(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] frame = silentFrame();
        for (int i = 0; i < text.length(); i++) {
            out.write(frame, 0, frame.length);
        }
        return out.toByteArray();
    }

    public String ttsUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/tts/tts";
    }

    public String asrUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/asr";
    }

    public void setRecognizedText(String text) {
        recognizedText = text;
    }

    public synchronized List<Map<String, String>> requests() {
        return new ArrayList<Map<String, String>>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized Map<String, String> record(HttpExchange exchange, int bodyLength) throws IOException {
        Map<String, String> query = new LinkedHashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        query.put("body.length", String.valueOf(bodyLength));
        requests.add(query);
        return query;
    }

    private static void answer(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0;) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }
}
