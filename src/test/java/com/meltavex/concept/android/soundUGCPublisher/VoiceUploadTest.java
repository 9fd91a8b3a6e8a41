/*
 * Drives the voice upload path in three independent tests run under Robolectric with a bare
 * Application. The first checks that a Sound_Pic_Data recording is accepted only from a non-empty
 * file and keeps its fields across a Parcel round trip of an Intent. The second posts a
 * Multipart_Form through HttpManager to an in-process HttpServer that records what it receives.
 * The third checks GZIP.decompress on gzipped and on plain bytes. Each test builds its own
 * temporary files through tempFile, and the server test stops its server in a finally block.
 */
package com.meltavex.concept.android.soundUGCPublisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.HttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPOutputStream;

/**
 * The voice upload path of the sound service: a recording is adopted only when its file holds
 * data, survives the trip through an Intent, and its multipart body reaches a local server with
 * the fields and the voice file; answers may come gzipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceUploadTest {

    /**
     * Writes the bytes to a new temporary file and returns it. deleteOnExit removes the file when
     * the JVM ends, so the tests need no cleanup. An empty array gives a zero-length file, which
     * is the recording the first test expects to be refused.
     */
    private static File tempFile(String name, byte[] data) throws IOException {
        File file = File.createTempFile(name, ".tmp");
        file.deleteOnExit();
        // The stream is closed before returning, so the bytes are on disk when the code under test
        // later opens the path.
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        return file;
    }

    @Test
    public void recordingIsAdoptedOnlyWithDataAndSurvivesTheIntent() throws IOException {
        Sound_Pic_Data data = new Sound_Pic_Data();
        // The voiceLength assertion on the copy expects 7, the value set here before setSource.
        data.endTime = 7;
        // A zero-length file is refused: setSource returns false and canUpload stays false, as the
        // next line checks.
        assertFalse(data.setSource(tempFile("empty", new byte[0]).getPath()));
        assertFalse(data.canUpload);

        String path = tempFile("voice", new byte[] { 1, 2, 3 }).getPath();
        assertTrue(data.setSource(path));
        data.content = "hello";
        data.setAlbumId("42");

        // Writing the Intent to a Parcel and reading it back from position 0 forces Sound_Pic_Data
        // through its Parcelable write and read, as when an Intent crosses a process boundary.
        // Without setDataPosition(0) the read would start after the written data.
        Intent intent = new Intent().putExtra("Sound_Pic_Data", data);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent back = Intent.CREATOR.createFromParcel(parcel);
        // The unparcelled Intent needs a class loader that knows Sound_Pic_Data before
        // getParcelableExtra can rebuild it.
        back.setExtrasClassLoader(Sound_Pic_Data.class.getClassLoader());
        Sound_Pic_Data copy = (Sound_Pic_Data) back.getParcelableExtra("Sound_Pic_Data");
        // The parcel goes back to the pool only after everything has been read from it.
        parcel.recycle();

        assertTrue(copy.canUpload);
        assertEquals(path, copy.getFilePath());
        assertEquals(7, copy.voiceLength);
        assertEquals("hello", copy.content);
        assertEquals("42", copy.getExtraInfo());
    }

    @Test
    public void multipartFormReachesTheServerWithFieldsAndVoiceFile() throws Exception {
        final AtomicReference<String> body = new AtomicReference<String>();
        final AtomicReference<String> type = new AtomicReference<String>();
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort() when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler runs on the server's thread. It stores the Content-Type header and the whole
        // body in AtomicReferences so that the test thread can read them after post returns, then
        // answers 200 with a small JSON body.
        server.createContext("/status/createVoice", exchange -> {
            type.set(exchange.getRequestHeaders().getFirst("Content-Type"));
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // Reads until read returns -1 (the > 0 test also stops on 0), collecting the body
            // across however many chunks arrive.
            while ((n = in.read(buf)) > 0) {
                read.write(buf, 0, n);
            }
            body.set(read.toString("UTF-8"));
            byte[] answer = "{\"voice_id\":5}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            File voice = tempFile("rec", "MP3DATA".getBytes("UTF-8"));
            Multipart_Form form = Multipart_Form.create("UTF-8", null);
            form.addField("api_key", "k1");
            form.addField("content", "\u4f60\u597d");
            form.addFile("voicedata", voice.getPath(), "audio/mpeg", ".mp3");
            // This path does not exist. The assertions below expect the "data" part to be left out
            // of the body while the request still goes through.
            form.addFile("data", "/no/such/photo.jpg", "image/jpg", null);
            // finish must come before the post; the last assertion expects the body to end with
            // the closing "--".
            form.finish();

            // The manager is released only after the response has been checked.
            HttpManager manager = HttpManager.getInstance(null);
            HttpResponse response = manager.post("http://127.0.0.1:" + server.getAddress().getPort()
                    + "/status/createVoice", form);
            assertNotNull(response);
            assertEquals(200, response.getStatusLine().getStatusCode());
            manager.release();

            String sent = body.get();
            assertTrue(type.get().startsWith("multipart/form-data; boundary="));
            // Each plain field is expected as its name, a text/plain UTF-8 Content-Type header, a
            // blank line, the value and CRLF.
            assertTrue(sent.contains("name=\"api_key\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\nk1\r\n"));
            assertTrue(sent.contains("\u4f60\u597d"));
            // The filename is the temporary file's name with the ".mp3" suffix passed to addFile
            // appended, for example rec123.tmp becomes rec123.tmp.mp3.
            assertTrue(sent.contains("name=\"voicedata\"; filename=\"" + voice.getName() + ".mp3\""));
            assertTrue(sent.contains("MP3DATA"));
            assertFalse(sent.contains("name=\"data\""));
            // trim drops the trailing CRLF, so the check lands on the closing boundary's "--".
            assertTrue(sent.trim().endsWith("--"));
        } finally {
            // stop(0) shuts the server down without waiting, and it runs even when an assertion
            // above fails.
            server.stop(0);
        }
    }

    @Test
    public void answersAreUnzippedAndPlainOnesAreRefused() throws IOException {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(zipped);
        gz.write("{\"error_code\":0}".getBytes("UTF-8"));
        gz.close();
        // A round trip: bytes gzipped here come back unchanged.
        assertEquals("{\"error_code\":0}", new String(GZIP.decompress(zipped.toByteArray()), "UTF-8"));
        try {
            // Plain JSON lacks the gzip header, so decompress must throw IOException; fail is
            // reached only if it returns.
            GZIP.decompress("{\"a\":1}".getBytes("UTF-8"));
            fail("plain text is not gzip");
        } catch (IOException expected) {
            // callers then read the body as it came
        }
    }
}
