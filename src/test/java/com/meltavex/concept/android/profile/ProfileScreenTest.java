package com.meltavex.concept.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** Profiles opened from the running app (the entry names and avatars call: UserFragment.show). */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileScreenTest {
    private AppRun run;
    private Activity desktop;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private Activity openProfile(String account, long uid, String name) throws Exception {
        desktop = run.loginToDesktop(account, account.replace("@example.com", "-pass"));
        UserFragment.show(desktop, uid, name);
        Activity profile = run.follow(desktop);
        run.pump(3000);
        return profile;
    }

    @Test
    public void anotherUsersProfileShowsNameAndFriendCountAndRecordsTheVisit() throws Exception {
        Activity profile = openProfile("alice@example.com", 1002, "Bob");
        List<String> texts = AppRun.texts(profile.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Bob"));
        assertTrue(texts.toString(), texts.contains("\u597d\u53cb 1"));
        assertTrue(run.api.people.visitors.get(1002L).contains(1001L));
    }

    @Test
    public void addFriendButtonOnAStrangersProfileSendsTheRequest() throws Exception {
        Activity profile = openProfile("carol@example.com", 1002, "Bob");
        TextView label = (TextView) profile.findViewById(R.id.leftActionText);
        assertEquals("\u52a0\u4e3a\u597d\u53cb", label.getText().toString());
        profile.findViewById(R.id.leftActionLayout).performClick();
        run.pump(2000);
        assertTrue(run.api.people.requests.get(1002L).contains(1003L));
    }

    @Test
    public void ownProfileShowsTheUsersFriendCount() throws Exception {
        Activity profile = openProfile("alice@example.com", 1001, "Alice");
        List<String> texts = AppRun.texts(profile.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Alice"));
        assertTrue(texts.toString(), texts.contains("\u597d\u53cb 2"));
    }
}
