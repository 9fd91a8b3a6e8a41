/*
 * Keeps the model behind a pinyin-sorted friend list that is split into letter sections, and
 * tracks its search state. setFriends sorts the input and drops items without a second title. It
 * then inserts header items, recording each header's position and label and, for each section, the
 * first character of each distinct name. refreshFriends and loadSections instead copy the section
 * data from MyFriendsDataManager. searchFriend switches getDisplayList between the full list and
 * the PinyinSearch result. The public methods that replace or search the lists lock on the holder
 * itself, and the getters hand out the live collections.
 */
package com.meltavex.concept.android.friends;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.PinyinSearch;
import com.meltavex.concept.utils.PinyinUtils;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CommonFriendListDataHolder
{
  /**
   * Last list returned by PinyinSearch.search; null until the first non-empty query, and returned
   * by getDisplayList only while searching is true.
   */
  private ArrayList<FriendItem> searchResult;
  private ArrayList<FriendItem> allFriends = new ArrayList<FriendItem>();
  private boolean searching = false;
  /**
   * Index of each header item within allFriends, stored as decimal strings and parsed back with
   * Integer.parseInt; kept parallel to sectionLabels.
   */
  private List<String> sectionPositions = new ArrayList<String>();
  private List<String> sectionLabels = new ArrayList<String>();
  /**
   * Maps a header's position to that section's letters: item index to the first character of its
   * trimmed name, kept only for the first item showing each character. Example: headers at 0 and 3
   * give keys 0 and 3.
   */
  private Map<Integer, Map<Integer, String>> sectionGroups = new TreeMap<Integer, Map<Integer, String>>();
  /**
   * Working map for the section being built; buildSections copies it into sectionGroups whenever a
   * new header starts, then clears it.
   */
  private Map<Integer, String> groupLetters = new TreeMap<Integer, String>();
  /**
   * User id to checked flag; each fillCheckStates call resets it so every non-header item starts
   * unchecked.
   */
  public Map<Long, Boolean> friendCheckStates = new HashMap<Long, Boolean>();
  private int listType = 0;

  /**
   * Drops items whose getTitle2 is null, in place.
   */
  private static void removeUnnamed(ArrayList<FriendItem> friends)
  {
    for (int i = 0; ; i++)
    {
      if (i >= friends.size())
        return;
      if (friends.get(i).getTitle2() != null)
        continue;
      friends.remove(i);
      // Steps back because remove shifts the next element into slot i, which must be tested too.
      i--;
    }
  }

  // Inserts a header item before each letter group and records the group positions and labels
  private void buildSections(ArrayList<FriendItem> friends)
  {
    // An empty list leaves the previous section data untouched, since the clears below run only
    // for a non-empty list.
    if (friends.size() != 0)
    {
      this.sectionPositions.clear();
      this.sectionLabels.clear();
      this.sectionGroups.clear();
      this.groupLetters.clear();
      Methods.trace("", "--mFriendItems.size begin" + friends.size());
      int last;
      // Inserts headers while walking. Each insert puts the real item at last = i + 1, and the
      // next step resumes at last + 1, so i - 1 is always a real item when compared. Example:
      // first letters a, a, b become [A-header, a, a, B-header, b], with sectionPositions 0 and 3
      // and labels A and B.
      for (int i = 0; i < friends.size(); i = last + 1)
      {
        if (i == 0)
        {
          FriendItem header = new FriendItem();
          header.markGroupFlag(1);
          if (('a' <= friends.get(i).getFirstLetter()) && (friends.get(i).getFirstLetter() <= 'z'))
            header.setFirstLetter(Character.toUpperCase(friends.get(i).getFirstLetter()));
          else
            header.setFirstLetter('#');
          header.setFirstLetter(Character.toUpperCase(friends.get(i).getFirstLetter()));
          // A leading item whose subtitle is "@" still gets a header, but no recorded position or
          // label, and its name character is not recorded.
          if (!"@".equals(friends.get(i).getSubtitle()))
          {
            this.sectionPositions.add("" + i);
            this.sectionLabels.add(String.valueOf(Character.toUpperCase(header.getFirstLetter())));
          }
          // last is where the current item will sit once the header is inserted at i.
          last = i + 1;
          friends.add(i, header);
          if (!"@".equals(friends.get(last).getSubtitle()))
          {
            String letter = String.valueOf(friends.get(last).getTitle2().trim().charAt(0));
            if (!this.groupLetters.containsValue(letter))
              this.groupLetters.put(last, letter);
          }
        }
        else
        {
          if (('a' <= friends.get(i).getFirstLetter()) && (friends.get(i).getFirstLetter() <= 'z'))
          {
            // A change of first letter from the previous item opens a new section. The finished
            // section's letters are copied into sectionGroups under the latest header position
            // before groupLetters is cleared.
            if (friends.get(i).getFirstLetter() != friends.get(i - 1).getFirstLetter())
            {
              FriendItem header = new FriendItem();
              header.setFirstLetter(Character.toUpperCase(friends.get(i).getFirstLetter()));
              header.markGroupFlag(1);
              TreeMap lettersCopy = new TreeMap(this.groupLetters);
              this.sectionGroups.put(Integer.parseInt(this.sectionPositions.get(-1 + this.sectionPositions.size())), lettersCopy);
              this.groupLetters.clear();
              this.sectionPositions.add("" + i);
              this.sectionLabels.add(String.valueOf(header.getFirstLetter()));
              last = i + 1;
              friends.add(i, header);
              String letter = String.valueOf(friends.get(last).getTitle2().trim().charAt(0));
              if (!this.groupLetters.containsValue(letter))
                this.groupLetters.put(last, letter);
              continue;
            }
            // Same section: record this item's first name character only if no earlier item in the
            // section already did.
            String letter = String.valueOf(friends.get(i).getTitle2().trim().charAt(0));
            if (!this.groupLetters.containsValue(letter))
            {
              this.groupLetters.put(i, letter);
              last = i;
              continue;
            }
          }
          else if (('a' <= friends.get(i - 1).getFirstLetter()) && (friends.get(i - 1).getFirstLetter() <= 'z'))
          {
            // A non-letter item right after a letter item starts a '#' section. Its items are not
            // recorded in groupLetters during the loop; only the pass after the loop fills them
            // in, and only for the last section.
            FriendItem header = new FriendItem();
            header.setFirstLetter('#');
            header.markGroupFlag(1);
            TreeMap lettersCopy = new TreeMap(this.groupLetters);
            this.sectionGroups.put(Integer.parseInt(this.sectionPositions.get(-1 + this.sectionPositions.size())), lettersCopy);
            this.groupLetters.clear();
            this.sectionPositions.add("" + i);
            this.sectionLabels.add(String.valueOf(Character.toUpperCase(header.getFirstLetter())));
            last = i + 1;
            friends.add(i, header);
            continue;
          }
          // Reached for a repeated character, or for a non-letter item after another non-letter
          // item; nothing is recorded.
          last = i;
        }
      }
      // Fills letters for the last section, which the loop never copies. The live groupLetters map
      // is stored rather than a copy, so clearing groupLetters also empties that entry.
      int lastHeaderPosition = Integer.parseInt(this.sectionPositions.get(-1 + this.sectionPositions.size()));
      for (int k = lastHeaderPosition + 1; k < friends.size(); k++)
      {
        String letter = String.valueOf(friends.get(k).getTitle2().trim().charAt(0));
        if (this.groupLetters.containsValue(letter))
          continue;
        this.groupLetters.put(k, letter);
      }
      this.sectionGroups.put(lastHeaderPosition, this.groupLetters);
      Methods.trace("", "--mFriendItems.size end" + friends.size());
    }
  }

  /**
   * Rebuilds the map under the map's own lock: it is cleared, then given one false entry per
   * non-null, non-header item. Entries are keyed by user id, so duplicate ids collapse into one; a
   * null list leaves the map empty.
   */
  private void fillCheckStates(List<FriendItem> friends)
  {
	  synchronized (this.friendCheckStates) {
		  if (this.friendCheckStates == null)
		  {
			  this.friendCheckStates = new HashMap<Long,Boolean>();
		  }
		  this.friendCheckStates.clear();

		  if (friends != null)
			  for (FriendItem friend : friends)
			  {
				  if ((friend == null) || (friend.getGroupFlag() == 1))
					  continue;

				  this.friendCheckStates.put(friend.getUserId(), Boolean.valueOf(false));
			  }
	  }
  }

  private void setSearching(boolean paramBoolean)
  {
    this.searching = paramBoolean;
  }

  private void setSearchResult(ArrayList<FriendItem> paramArrayList)
  {
    this.searchResult = paramArrayList;
  }

  /**
   * Sorts in place by PinyinSearch.compare, the same order setFriends uses; an empty list is left
   * alone.
   */
  private void sortList(List<FriendItem> friends)
  {
    if (friends.size() != 0)
      Collections.sort(friends, new Comparator()
      {
        public int compare(Object lhs, Object rhs)
        {
          return PinyinSearch.compare((FriendItem)lhs, (FriendItem)rhs);
        }
      });
  }

  /**
   * Empties both lists in place under the holder lock, so a caller holding the list from
   * getDisplayList sees it emptied too.
   */
  private void clearFriends()
  {
    synchronized (this)
    {
      if (this.allFriends != null)
        this.allFriends.clear();
      if (this.searchResult != null)
        this.searchResult.clear();
    }
  }

  /**
   * Replaces the section data with the manager's instead of computing it; groupLetters is left
   * empty.
   */
  private void loadSections()
  {
    this.sectionPositions.clear();
    this.sectionLabels.clear();
    this.sectionGroups.clear();
    this.groupLetters.clear();
    this.sectionPositions.addAll(MyFriendsDataManager.getInstance().getGroupStartIndexes());
    this.sectionLabels.addAll(MyFriendsDataManager.getInstance().getGroupTitles());
    this.sectionGroups.putAll(MyFriendsDataManager.getInstance().getGroupSections());
  }

  public final int getListType()
  {
    return this.listType;
  }

  /**
   * Parses each JSON object with FriendFactory for the given type, then clears the source array,
   * so callers must not reuse it. Each item's pinyin fields are filled from its subtitle, and a
   * non-letter first letter becomes '#' with letter index "~". A null array installs an empty list
   * through setFriends and returns null; a parsed list is returned but not installed.
   */
  public final List parseFriends(JsonArray jsonArray, int type)
  {
    int j = 0;
    LinkedList friends;
    if (jsonArray == null)
    {
      setFriends(new LinkedList());
      friends = null;
    }
    else
    {
      int count = jsonArray.size();
      friends = new LinkedList();
      for (int n = 0; n < count; n++)
      {
        FriendItem friend = FriendFactory.parseFriendByType((JsonObject)jsonArray.get(n), type);
        friends.add(friend);
      }
      jsonArray.clear();
      for (; j < count; j++)
      {
        FriendItem friend = (FriendItem)friends.get(j);
        PinyinUtils.fillPinyin(friend, friend.getSubtitle(), friend.getPinyinFull());
        friend.setPinyinFull(PinyinUtils.toPinyin(friend.getSubtitle()));
        if (!PinyinUtils.isLetter(friend.getFirstLetter()))
        {
          friend.setFirstLetter('#');
          friend.setLetterIndex("~");
        }
      }
    }
    return friends;
  }

  public final void setListType(int paramInt)
  {
    this.listType = paramInt;
  }

  /**
   * Calls PinyinSearch.reset on the full list; neither searching nor searchResult is changed.
   */
  public final void clearSearch()
  {
    synchronized (this)
    {
      PinyinSearch.reset(this.allFriends);
    }
  }

  private ArrayList<FriendItem> getSearchResult()
  {
    return this.searchResult;
  }

  /**
   * A query equal to the String "" leaves search mode and resets the full list. Any other query
   * runs PinyinSearch.search over allFriends, passing in the previous result list, and keeps
   * whatever list it returns.
   */
  public final synchronized void searchFriend(CharSequence query)
  {
    if (query.equals(""))
    {
      this.searching = false;
      clearSearch();
    }
    else
    {
      this.searching = true;
      if (this.searchResult == null)
        this.searchResult = new ArrayList();
      ArrayList result = PinyinSearch.search(query.toString(), this.allFriends, this.searchResult);
      this.searchResult = result;
      String str = "CommonFriendListDataHolder.searchFriend resultSize = " + this.searchResult.size();
    }
  }

  /**
   * Sorts the caller's list in place, then works on a copy: unnamed items are dropped and headers
   * inserted. allFriends gets a fresh list, so clearing the working copy afterwards leaves it
   * intact. Check states are built before the filter, so unnamed items still get entries.
   */
  public final void setFriends(List<FriendItem> friends)
  {
    synchronized (this)
    {
      fillCheckStates(friends);
      if (friends.size() != 0)
        Collections.sort(friends, new Comparator()
        {
          public int compare(Object lhs, Object rhs)
          {
            return PinyinSearch.compare((FriendItem)lhs, (FriendItem)rhs);
          }
        });
      ArrayList namedFriends = new ArrayList(friends);
      removeUnnamed(namedFriends);
      buildSections(namedFriends);
      this.allFriends = new ArrayList(namedFriends);
      namedFriends.clear();
    }
  }

  /**
   * Returns the live list rather than a copy: the search result while searching, otherwise
   * allFriends.
   */
  public final List<FriendItem> getDisplayList()
  {
	  synchronized (this) {
		  if (!this.searching)
		  {
			  return this.allFriends;
		  }
		  return this.searchResult;
	  }
  }

  /**
   * Installs a copy of the given list as is, with no sorting, filtering or header insertion, and
   * takes the section data from MyFriendsDataManager. Those positions therefore only line up if
   * the list already has that shape.
   */
  public final void refreshFriends(List<FriendItem> friends)
  {
    synchronized (this)
    {
      fillCheckStates(friends);
      this.sectionPositions.clear();
      this.sectionLabels.clear();
      this.sectionGroups.clear();
      this.groupLetters.clear();
      this.sectionPositions.addAll(MyFriendsDataManager.getInstance().getGroupStartIndexes());
      this.sectionLabels.addAll(MyFriendsDataManager.getInstance().getGroupTitles());
      this.sectionGroups.putAll(MyFriendsDataManager.getInstance().getGroupSections());
      this.allFriends = new ArrayList(friends);
    }
  }

  /**
   * Live list shared with the holder; the next setFriends, refreshFriends or loadSections clears
   * and refills it in place.
   */
  public final List<String> getSectionPositions()
  {
    return this.sectionPositions;
  }

  public final List<String> getSectionLabels()
  {
    return this.sectionLabels;
  }

  public final boolean isSearching()
  {
    return this.searching;
  }

  public final Map<Integer, Map<Integer, String>> getSectionGroups()
  {
    return this.sectionGroups;
  }
}
