package com.meltavex.concept.android.lbsgroup;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/** Seeds the replacement server with a public group at a place, owned by one user. */
public final class Groups {
    private Groups() {
    }

    public static Map<String, Object> seed(AppRun run, long gid, String name, long owner) {
        Map<String, Object> g = new HashMap<String, Object>();
        g.put("group_id", gid);
        g.put("group_name", name);
        g.put("group_description", "Morning runs");
        g.put("group_type", 1L);
        g.put("group_img_url", "");
        g.put("group_main_url", "");
        g.put("group_number", String.valueOf(100000 + gid));
        g.put("max_member_count", 100L);
        g.put("owner_id", owner);
        g.put("poi_id", "77");
        g.put("poi_name", "Park Beta");
        g.put("latitude", 39.905);
        g.put("longitude", 116.4074);
        run.api.lbs.groups.put(gid, g);
        run.api.lbs.members.put(gid, Collections.synchronizedSet(new LinkedHashSet<Long>(Collections.singleton(owner))));
        return g;
    }

    /**
     * The group's page, reached by taps from the desktop: the chat tab, its contacts icon, the
     * location groups entry, the group (its chat), the chat title's button.
     */
    public static Activity openPage(AppRun run, Activity desktop, String name) throws Exception {
        Activity chat = openChat(run, desktop, name);
        AppRun.tap((View) chat.findViewById(R.id.chat_title_rightBtn).getParent());
        return GroupListsTest.shown(run, chat);
    }

    /** The group's chat, reached by taps from the desktop: the chat tab, its contacts icon, the location groups entry, the group. */
    public static Activity openChat(AppRun run, Activity desktop, String name) throws Exception {
        AppRun.tap(desktop.findViewById(R.id.desktop_tab_bar_second));
        run.pump(2000);
        AppRun.tap(desktop.getWindow().getDecorView().findViewById(1)); // the title's contact icon
        run.pump(2000);
        View entry = AppRun.byText(desktop, desktop.getString(R.string.chat_contact_lbs_groups_entry));
        while (!(entry.getParent() instanceof ListView)) {
            entry = (View) entry.getParent();
        }
        AppRun.tap(entry);
        Activity list = GroupListsTest.shown(run, desktop);
        run.tap(list, name);
        return GroupListsTest.shown(run, list);
    }
}
