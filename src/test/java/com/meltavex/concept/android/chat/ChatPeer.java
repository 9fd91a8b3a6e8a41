package com.meltavex.concept.android.chat;

import android.app.Activity;
import android.content.Intent;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.desktop.NewDesktopActivity;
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

    /**
     * Alice's desktop from the launcher: through the login screen, or straight on when an earlier
     * test of this JVM left her signed in.
     */
    static Activity aliceDesktop(AppRun run) throws Exception {
        Activity launcher = run.launch();
        run.pump(3000);
        Activity next = run.follow(launcher);
        for (int i = 0; i < 3 && !(next instanceof NewDesktopActivity); i++) {
            if (next.findViewById(R.id.icon_expand) != null) {
                next = run.login(next, "alice@example.com", "alice-pass");
            } else {
                run.pump(1000);
                Activity after = run.follow(next);
                next = after == null ? next : after;
            }
        }
        if (!(next instanceof NewDesktopActivity)) {
            // signed in already, the start stopped on another screen: the desktop it leads to
            next = run.open(new Intent(run.app, NewDesktopActivity.class));
        }
        return next;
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
