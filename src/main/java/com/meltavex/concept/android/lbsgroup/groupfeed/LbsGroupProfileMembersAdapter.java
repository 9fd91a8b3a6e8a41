/*
 * Adapter for a list that always has exactly one row: a header showing the member count over the
 * group total, a more button that opens the full member list for groupId and sourceType, and a
 * grid of member avatars. setData stores the counts, ids and members; getView binds the single row
 * and plugs in one shared inner grid adapter that reads the same members list and shows at most
 * twelve entries. Tapping an avatar opens a name card for that member, and drag moves on the grid
 * are consumed. setTotalCount refreshes the row itself, setData does not.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.GroupMembersGridView;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.lbsgroup.groupprofile.LbsGroupMembersFragment;
import com.meltavex.concept.android.lbsgroup.model.FreshmanMembersData;
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.utils.ViewMapUtil;
import com.meltavex.concept.utils.ViewMapping;

import java.util.ArrayList;
import java.util.List;

public class LbsGroupProfileMembersAdapter extends BaseAdapter {

  private final LoadOptions loadOptions;

  Context context;

  /**
   * Refilled in place by setData, so the inner grid adapter, which reads this same instance, sees
   * new members without being replaced.
   */
  ArrayList<FreshmanMembersData> members = new ArrayList<FreshmanMembersData>();

  private LayoutInflater inflater;

  /**
   * Single grid adapter, attached to the grid again on every bind of the row.
   */
  private MembersGridAdapter mGridAdapter;

  private int memberCount;

  private int totalCount;

  long groupId;

  int sourceType;

  public LbsGroupProfileMembersAdapter(Context context) {
    this.context = context;
    inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    loadOptions = new LoadOptions();
    loadOptions.loadingResId = R.drawable.common_default_head;
    mGridAdapter = new MembersGridAdapter();
  }

  /**
   * 绑定holder的数据
   */
  private void bindHolder(MembersViewHolder holder) {
    members.isEmpty();
    holder.membersCount.setText(RenrenApplication.getApplication().getString(
        R.string.lbsgroup_groupprofile_members_count, memberCount, totalCount));

    holder.moreBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 跳转到成员列表
        LbsGroupMembersFragment.open(context, groupId, sourceType);
      }
    });

    holder.membersGrid.setAdapter(mGridAdapter);
    // Consuming ACTION_MOVE keeps the grid from scrolling on drags; every other action returns
    // false so taps still reach the avatars.
    holder.membersGrid.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        if (MotionEvent.ACTION_MOVE == motionEvent.getAction()) {
          return true;
        }
        return false;
      }
    });
  }

  /**
   * Clears members and copies memberlist's elements in, so the caller's list reference is not
   * kept, and a null memberlist makes addAll throw. The counts feed the header text: userCount 8
   * and groupMemberCount 120 are passed to the count string as 8 and 120.
   */
  public final void setData(List<FreshmanMembersData> memberlist, int userCount,
      int groupMemberCount, long gId, int type) {
    memberCount = userCount;
    totalCount = groupMemberCount;
    this.groupId = gId;
    this.sourceType = type;
    members.clear();
    members.addAll(memberlist);
  }


  /**
   * The group's member total shown in the row title; the row is redrawn.
   */
  public final void setTotalCount(int groupMemberCount) {
    totalCount = groupMemberCount;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // Always one row whatever the member count; the individual members live in the inner grid.
    return 1;
  }

  @Override
  public Object getItem(int position) {
    // Returns the whole members list for any position, since the one row stands for all of them.
    return members;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // pair.first is the holder whose views are bound below and pair.second is the view returned
    // for the row.
    Pair<MembersViewHolder, View> pair =
        ViewMapUtil.obtainHolder(MembersViewHolder.class, convertView);
    MembersViewHolder holder = pair.first;
    members.isEmpty();
    holder.membersCount.setText(RenrenApplication.getApplication().getString(
        R.string.lbsgroup_groupprofile_members_count, memberCount, totalCount));

    holder.moreBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 跳转到成员列表
        LbsGroupMembersFragment.open(context, groupId, sourceType);
      }
    });

    holder.membersGrid.setAdapter(mGridAdapter);
    // Move events are swallowed so dragging does not scroll the grid; other actions fall through
    // with false.
    holder.membersGrid.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        if (MotionEvent.ACTION_MOVE == motionEvent.getAction()) {
          return true;
        }
        return false;
      }
    });
    return pair.second;
  }

  @ViewMapping(value = R.layout.vc_0_0_1_lbs_group_profile_members)
  public static class MembersViewHolder {
    @ViewMapping(value = R.id.affected_members_layout)
    View membersLayou;
    @ViewMapping(value = R.id.members_count)
    TextView membersCount;
    @ViewMapping(value = R.id.gvMembers)
    GroupMembersGridView membersGrid;
    @ViewMapping(value = R.id.more)
    Button moreBtn;
  }

  @ViewMapping(value = R.layout.vc_0_0_1_lbs_group_profile_members_item)
  public static class MemberViewHolder {
    @ViewMapping(value = R.id.group_member_photo)
    AutoAttachRecyclingImageView head;
    @ViewMapping(value = R.id.group_member_name)
    TextView userName;

  }

  /**
   * Grid of member cells backed by the outer members list; each cell shows a name and head image
   * and opens a name card on tap.
   */
  class MembersGridAdapter extends BaseAdapter {

    private void bindMember(final MemberViewHolder holder,
        final FreshmanMembersData data) {
      holder.userName.setText(data.userName);
      holder.head.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          NameCardDialog.start(context, data.userId, data.userName, 0);
        }
      });
      holder.head.loadImageUrl(data.headUrl);
    }

    @Override
    public int getCount() {
      // Caps the grid at twelve cells: 30 members show 12, 5 members show 5.
      return Math.min(members.size(), 12);
    }

    @Override
    public Object getItem(int position) {
      return members.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // position stays below getCount, which never exceeds members.size(), so this lookup is in
      // range.
      final FreshmanMembersData data =
          (FreshmanMembersData) getItem(position);
      Pair<MemberViewHolder, View> pair =
          ViewMapUtil.obtainHolder(MemberViewHolder.class, convertView);
      MemberViewHolder holder = pair.first;
      holder.userName.setText(data.userName);
      // data is final so the click listener opens the name card for the member this cell was bound
      // to.
      holder.head.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          NameCardDialog.start(context, data.userId, data.userName, 0);
        }
      });
      holder.head.loadImageUrl(data.headUrl);
      return pair.second;
    }
  }

}
