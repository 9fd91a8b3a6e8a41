/*
 * Friend picker list adapter built on CommonFriendListAdapter. getView creates or reuses a row for
 * view type 0 (a friend) or 1 (a section header), then binds it. A friend row gets a name, a
 * letter index, a checkbox that reflects dataHolder.friendCheckStates, and a click handler that
 * reports its FriendItem to itemSelectListener. Section header rows are bound by
 * bindSectionHeader.
 */
package com.meltavex.concept.android.friends;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.concept.android.R;
import com.meltavex.concept.utils.PinyinSearch;

public class FriendSelectAdapter
  extends CommonFriendListAdapter
{
  /**
   * Package-private so FriendSelectAdapter$1 reads it at click time; while null, taps on rows are
   * ignored.
   */
  FriendSelectAdapter$OnFriendItemSelectListener itemSelectListener;

  public FriendSelectAdapter(Activity activity, CommonFriendListDataHolder dataholder, CommonFriendListView listview, CommonFriendListLayoutHolder layoutHolder)
  {
    super(activity, dataholder, listview, layoutHolder);
  }

  /**
   * Binds only when the view's tag is a CommonFriendItemViewHolder; a view carrying any other tag
   * is returned unbound.
   */
  private void bindItemView(View view, int arg)
    {
      CommonFriendItemViewHolder holder = null;

      if ((view != null) && ((view.getTag() instanceof CommonFriendItemViewHolder)))
        holder = (CommonFriendItemViewHolder)view.getTag();
      if (holder != null)
      {
        FriendItem item = getFriend(arg);
        holder.nameText.setText(PinyinSearch.getDisplayName(item));
        String letterIndex = item.getLetterIndex();
        // An empty letter index uses INVISIBLE, so the name column keeps the same position as in
        // rows that show a letter.
        if (!TextUtils.isEmpty(letterIndex)) {
          holder.timeText.setText(letterIndex);
          holder.timeText.setVisibility(View.VISIBLE);
        }
        else {
          holder.timeText.setVisibility(View.INVISIBLE);
        }
        holder.moreButton.setVisibility(View.GONE);
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.infoText.setVisibility(View.GONE);
        holder.actionButton.setVisibility(View.GONE);

        // Check states are keyed by the boxed user id; a friend with no entry counts as unchecked.
        boolean flag = false;
        if (this.dataHolder.friendCheckStates.get(Long.valueOf(item.getUserId())) != null)
          flag = this.dataHolder.friendCheckStates.get(Long.valueOf(item.getUserId())).booleanValue();
        if (flag)
          holder.checkBox.setChecked(true);
        else {
          holder.checkBox.setChecked(false);
        }

        // List type 13 hides the checkbox, though its checked state has already been set above.
        if (this.dataHolder.getListType() == 13) {
          holder.checkBox.setVisibility(View.GONE);
        }

        // A new listener on every bind, so a recycled row reports the friend now at this position,
        // not the one it showed before.
        view.setOnClickListener(new FriendSelectAdapter$1(this, item));
        // Cleared first so a recycled row with an empty title does not keep the previous friend's
        // picture.
        holder.clearAvatar();
        String title = item.getTitle();
        if (!TextUtils.isEmpty(title))
          loadImage(holder.avatar, title);
      }
    }

  public final void setItemSelectListener(FriendSelectAdapter$OnFriendItemSelectListener onfrienditemselectlistener)
  {
    itemSelectListener = onfrienditemselectlistener;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    int viewType = getItemViewType(position);
    if (convertView == null) {
      switch (viewType)
      {
      case 0:
          // Inflated with a null parent; the list attaches the row itself.
          convertView = this.inflater.inflate(R.layout.lst_item_common_friend_item, null);
          CommonFriendItemViewHolder temp = new CommonFriendItemViewHolder();
          temp.bindViews(convertView);
          convertView.setTag(temp);
          break;
        case 1:
            convertView = this.inflater.inflate(R.layout.lst_item_section_index_header, null);
            // sectionHolder is one shared field, reassigned per header row so it refers to the
            // holder of the row being bound.
            this.sectionHolder = new CommonFriendListAdapter$ViewHolderSeprator(this);
            this.sectionHolder.bindViews(convertView);
            convertView.setTag(this.sectionHolder);
            break;
        default:
            break;
      }
    } else {
        // On reuse only header rows refresh sectionHolder; friend rows fetch their holder from the
        // tag inside bindItemView.
        Object tag = convertView.getTag();

        switch (viewType) {
        case 1:
            if ((tag instanceof CommonFriendListAdapter$ViewHolderSeprator)) {
                this.sectionHolder = (CommonFriendListAdapter$ViewHolderSeprator) tag;
            }
            break;
        default:
            break;
        }
    }
    // View types other than 0 and 1 are returned without binding.
    switch (viewType) {
default:
    break;
case 0:

    this.bindItemView(convertView, position);
    break;
case 1:
    this.bindSectionHeader(convertView, position);
    break;
    }
    return convertView;
  }

}
