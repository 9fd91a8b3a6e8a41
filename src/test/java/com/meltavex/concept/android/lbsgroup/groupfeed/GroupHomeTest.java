package com.meltavex.concept.android.lbsgroup.groupfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.lbsgroup.Groups;
import com.mapbar.android.maps.ItemizedOverlay;
import com.mapbar.android.maps.MapView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The group home page: its header from the server, and the map its address opens. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupHomeTest {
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
    public void showsTheGroupPage() throws Exception {
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        run.api.lbs.members.get(900L).add(1002L);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        LbsGroupFeedFragment.openGroupFeed(desktop, 900L, null);
        run.pump(2000);
        Activity page = run.follow(desktop);
        if (page == null) {
            page = desktop;
        }
        run.pump(3000);
        assertTrue(AppRun.texts(page.getWindow().getDecorView()).containsAll(
                Arrays.asList("Lake Runners", "100900", "群地址:Park Beta", "群介绍:Morning runs")));
        AppRun.png(page, "group-page");
        // The members tab lists the group's members.
        View tab = AppRun.byText(page, "Members");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        AppRun.tap(tab);
        run.pump(3000);
        assertTrue(AppRun.texts(page.getWindow().getDecorView()).containsAll(Arrays.asList("Alice", "Bob")));
    }

    /** The group's address on its page opens the map, centred on the group with its pin. */
    @Test
    public void theAddressOpensTheGroupOnTheMap() throws Exception {
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        LbsGroupFeedFragment.openGroupFeed(desktop, 900L, null);
        run.pump(5000);
        // The address is on the header's second page: swipe to it.
        View pager = AppRun.byText(desktop, "群地址:Park Beta");
        while (!(pager instanceof android.support.v4.view.ViewPager)) {
            pager = (View) pager.getParent();
        }
        ((android.support.v4.view.ViewPager) pager).setCurrentItem(1, false);
        run.pump(1000);
        run.tap(desktop, "群地址:Park Beta");
        Activity map = run.follow(desktop);
        run.pump(2000);
        MapView view = (MapView) map.findViewById(R.id.lbs_mapview);
        assertEquals(39905000, view.getMapCenter().getLatitudeE6());
        assertEquals(116407400, view.getMapCenter().getLongitudeE6());
        ItemizedOverlay pin = (ItemizedOverlay) view.getOverlays().get(view.getOverlays().size() - 1);
        // The pin's title keeps the first 8 characters of a name longer than 9.
        assertEquals("Lake Run...", pin.getItem(0).getTitle());
        AppRun.png(map, "group-map");
    }
    /** The owner invites a friend from the members tab; members are not offered; the server keeps the invitation. */
    @Test
    public void ownerInvitesAFriendFromTheMembersTab() throws Exception {
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        run.api.lbs.members.get(900L).add(1002L);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        LbsGroupFeedFragment.openGroupFeed(desktop, 900L, null);
        run.pump(5000);
        run.tap(desktop, "Members");
        run.tap(desktop, "Invite friends");
        Activity picker = run.follow(desktop);
        picker = picker == null ? desktop : picker;
        // The friends load once the members are read (they are left out).
        for (int i = 0; i < 15 && !AppRun.texts(picker.getWindow().getDecorView()).contains("Carol"); i++) {
            run.pump(1000);
        }
        assertFalse(AppRun.texts(picker.getWindow().getDecorView()).contains("Bob"));
        run.tap(picker, "Carol");
        AppRun.tap(picker.findViewById(R.id.invite));
        run.pump(2000);
        assertEquals(java.util.Collections.singleton(1003L), run.api.lbs.invited.get(900L));
    }
    /** The QR mark on the group page opens the group's card: its name, number and the server's code picture. */
    @Test
    public void theQrMarkOpensTheGroupsCard() throws Exception {
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        LbsGroupFeedFragment.openGroupFeed(desktop, 900L, null);
        run.pump(5000);
        AppRun.tap(desktop.findViewById(R.id.lbsgroup_qrcode_img));
        Activity card = run.follow(desktop);
        card = card == null ? desktop : card;
        run.pump(4000);
        assertTrue(AppRun.texts(card.getWindow().getDecorView()).containsAll(Arrays.asList("Lake Runners", "100900")));
        assertEquals(Arrays.asList(900L), run.api.lbs.qrAsked);
        assertTrue(card.findViewById(R.id.barcode_save).isClickable());
        AppRun.png(card, "group-qr-card");
    }
}
