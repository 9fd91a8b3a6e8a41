package com.meltavex.concept.android.lbsgroup.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.lbs.CheckInTest;
import com.meltavex.concept.android.lbsgroup.GroupListsTest;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** Creating a group: pick a type, name it, pick a head; the server keeps the group. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateGroupTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void createsAPrivateGroupOfRoommates() throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        LbsGroupCreateChooseTypeFragment.show(desktop, new Bundle());
        Activity screen = GroupListsTest.shown(run, desktop);
        GridView types = (GridView) screen.findViewById(R.id.public_square_find_group_snsnews_left_header_item_gridview);
        types.performItemClick(null, 2, 2);
        run.pump(1500);
        screen.findViewById(R.id.private_group_head).performClick();
        ((GridView) screen.findViewById(R.id.private_group_default_head_gridview)).performItemClick(null, 0, 0);
        ((EditText) screen.findViewById(R.id.private_group_create_edit_text)).setText("Room 204");
        CheckInTest.byText(screen, "提交").performClick();
        run.pump(4000);
        // The next step offers to open the new group or invite friends to it.
        assertTrue(AppRun.texts(screen.getWindow().getDecorView()).contains("Invite friends"));
        Map<String, Object> group = run.api.lbs.groups.values().iterator().next();
        assertEquals("Room204", group.get("group_name"));
        assertEquals(1001L, group.get("owner_id"));
        assertEquals(9L, group.get("sub_type"));
        assertTrue(String.valueOf(group.get("group_img_url")).contains("/files/group_head_"));
    }
}
