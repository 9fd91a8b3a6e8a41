/*
 * Runs on the UI thread with the group-list response and fills the profile's group section from
 * it. Each non-null entry of "group_list" becomes a ProfileGroups loaded from its JSON, then one
 * bare placeholder is appended per counted private group. The combined list is sorted and handed
 * to the grid adapter, and the title shows the total. A failed response check, or an empty
 * combined list, hides the whole section instead.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

import com.meltavex.concept.android.profile.innerlist.ProfileGroups;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.Collections;

class UserFragment$46$1 implements Runnable {
  private UserFragment$46 outer;
  private JsonValue value;
  private INetRequest request;

  UserFragment$46$1(final UserFragment$46 outer, final JsonValue value, final INetRequest request) {
    this.outer = outer;
    this.value = value;
    this.request = request;
  }

  @Override
  public void run() {
    final JsonObject response = (JsonObject) value;
    if (Methods.checkResponse(request, response)) {
      final JsonArray groupArray = response.getJsonArray("group_list");
      final ArrayList groups = new ArrayList();
      // The count is cast to int, so a value of 2 appends two placeholders after the listed
      // groups, while 0 appends none.
      final int privateGroupCount = (int) response.getNum("private_group_Num");
      if (groupArray != null && groupArray.size() > 0) {
        final int count = groupArray.size();
        for (int index = 0; index < count; index++) {
          JsonObject groupJson = (JsonObject) groupArray.get(index);
          // Null entries are skipped, so the list can be shorter than the JSON array.
          if (groupJson != null) {
            ProfileGroups group = new ProfileGroups();
            group.loadFromJson(groupJson);
            groups.add(group);
          }
        }
      }
      // private groups are only counted, so they are added as entries of type 3
      for (int index = 0; index < privateGroupCount; index++) {
        ProfileGroups group = new ProfileGroups();
        group.groupType = 3;
        groups.add(group);
      }
      // This test runs after the placeholders are added, so a response with no listed groups but a
      // non-zero private count still shows the section.
      if (groups.size() == 0) {
        outer.fragment.groupSection.setVisibility(View.GONE);
      } else if (groups.size() > 0) {
        // Listed groups and placeholders are sorted together by the comparator in
        // UserFragment$46$1$1, so the grid shows that order rather than the response order.
        Collections.sort(groups, new UserFragment$46$1$1(this));
        outer.fragment.groupSection.setVisibility(View.VISIBLE);
        outer.fragment.groupsAdapter.setItems(groups);
        outer.fragment.groupGrid.setVisibility(View.VISIBLE);
        // The title counts every entry, placeholders included. For example, 3 listed groups and 2
        // private ones give (5). The prefix is a fixed string on the user's own profile and
        // model.userName otherwise.
        outer.fragment.groupTitle.setText((new StringBuilder())
                .append(outer.fragment.isSelf ? "\u6211" : outer.fragment.model.userName)
                .append("\u7684\u7fa4(").append(groups.size()).append(")").toString());
      }
    } else {
      outer.fragment.groupSection.setVisibility(View.GONE);
    }
  }
}
