package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.network.talk.TalkManager;
import com.meltavex.concept.stubserver.chat.ChatServer;
import com.meltavex.concept.stubserver.chat.Stanza;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

/** A plain stream client of the test: the second signed-in user on the local chat server. */
class ChatPeer {
    final Socket socket;
    final Stanza.StreamReader in;

    ChatPeer(ChatServer server, long uid) throws IOException {
        socket = new Socket(server.host(), server.port());
        socket.setSoTimeout(15000);
        in = new Stanza.StreamReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
        write("<stream to=\"talk.m.example\"><auth uid=\"" + uid + "\" session_key=\"peer-key\"/>");
        in.next();
    }

    void write(String xml) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write(xml.getBytes("UTF-8"));
        out.flush();
    }

    /** The next stanza of that name (others are skipped). */
    Stanza next(String name) throws IOException {
        Stanza s = in.next();
        while (s != null && !name.equals(s.name)) {
            s = in.next();
        }
        return s;
    }

    void close() throws IOException {
        socket.close();
    }

    /** Closes the peer and the app's chat connection (the singleton outlives the test). */
    static void stop(ChatPeer peer, AppRun run) throws IOException {
        if (peer != null) {
            peer.close();
        }
        TalkManager.INSTANCE.reset();
        run.stop();
    }
}
