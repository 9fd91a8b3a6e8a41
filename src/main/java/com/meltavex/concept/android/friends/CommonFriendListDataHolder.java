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

/**
 * Holds the friend list shown on screen, the current search result, the per-user check state, and
 * the index data for the side letter bar. Section positions are list indexes stored as strings,
 * and their labels sit at the same positions in a parallel list.
 */
public class CommonFriendListDataHolder
{
  private ArrayList<FriendItem> searchResult;
  private ArrayList<FriendItem> allFriends = new ArrayList<FriendItem>();
  private boolean searching = false;
  private List<String> sectionPositions = new ArrayList<String>();
  private List<String> sectionLabels = new ArrayList<String>();
  /**
   * Keyed by the list index of a section header. Each value maps the list index of the first name
   * in that section with a given leading character to that character.
   */
  private Map<Integer, Map<Integer, String>> sectionGroups = new TreeMap<Integer, Map<Integer, String>>();
  /**
   * Working map for the section currently being built. It is copied into sectionGroups when the
   * next header is inserted.
   */
  private Map<Integer, String> groupLetters = new TreeMap<Integer, String>();
  public Map<Long, Boolean> friendCheckStates = new HashMap<Long, Boolean>();
  private int listType = 0;

  /**
   * Removes items whose name is null, in place. After a removal i steps back so the element
   * shifted into slot i is also checked: [A, null, null, B] ends as [A, B].
   */
  private static void removeUnnamed(ArrayList<FriendItem> paramArrayList)
  {
    for (int i = 0; ; i++)
    {
      if (i >= paramArrayList.size())
        return;
      if (paramArrayList.get(i).getTitle2() != null)
        continue;
      paramArrayList.remove(i);
      i--;
    }
  }

  // Inserts a header item before each letter group and records the group positions and labels
  private void buildSections(ArrayList<FriendItem> paramArrayList)
  {
    // An empty list leaves the previous section data untouched.
    if (paramArrayList.size() != 0)
    {
      this.sectionPositions.clear();
      this.sectionLabels.clear();
      this.sectionGroups.clear();
      this.groupLetters.clear();
      Methods.trace("", "--mFriendItems.size begin" + paramArrayList.size());
      int last;
      // last is the index of the final element handled in this pass. When a header is inserted at
      // i, the friend moves to i + 1 and last points at it, so the next pass starts at i + 2.
      for (int i = 0; i < paramArrayList.size(); i = last + 1)
      {
        if (i == 0)
        {
          FriendItem localFriendItem3 = new FriendItem();
          localFriendItem3.markGroupFlag(1);
          if (('a' <= paramArrayList.get(i).getFirstLetter()) && (paramArrayList.get(i).getFirstLetter() <= 'z'))
            localFriendItem3.setFirstLetter(Character.toUpperCase(paramArrayList.get(i).getFirstLetter()));
          else
            localFriendItem3.setFirstLetter('#');
          localFriendItem3.setFirstLetter(Character.toUpperCase(paramArrayList.get(i).getFirstLetter()));
          // An item sorted under "@" still gets a header but no position or label entry.
          if (!"@".equals(paramArrayList.get(i).getSubtitle()))
          {
            this.sectionPositions.add("" + i);
            this.sectionLabels.add(String.valueOf(Character.toUpperCase(localFriendItem3.getFirstLetter())));
          }
          last = i + 1;
          // Inserting at i shifts the friend to last, which is why the name is read from last
          // below.
          paramArrayList.add(i, localFriendItem3);
          if (!"@".equals(paramArrayList.get(last).getSubtitle()))
          {
            String str5 = String.valueOf(paramArrayList.get(last).getTitle2().trim().charAt(0));
            if (!this.groupLetters.containsValue(str5))
              this.groupLetters.put(last, str5);
          }
        }
        else
        {
          if (('a' <= paramArrayList.get(i).getFirstLetter()) && (paramArrayList.get(i).getFirstLetter() <= 'z'))
          {
            // Comparisons are always between two friends, never with a header, because the loop
            // skips past the friend that follows each inserted header.
            if (paramArrayList.get(i).getFirstLetter() != paramArrayList.get(i - 1).getFirstLetter())
            {
              FriendItem localFriendItem2 = new FriendItem();
              localFriendItem2.setFirstLetter(Character.toUpperCase(paramArrayList.get(i).getFirstLetter()));
              localFriendItem2.markGroupFlag(1);
              TreeMap localTreeMap = new TreeMap(this.groupLetters);
              // Before the new section starts, a copy of the letters collected so far is filed
              // under the previous header's position.
              this.sectionGroups.put(Integer.parseInt(this.sectionPositions.get(-1 + this.sectionPositions.size())), localTreeMap);
              this.groupLetters.clear();
              this.sectionPositions.add("" + i);
              this.sectionLabels.add(String.valueOf(localFriendItem2.getFirstLetter()));
              last = i + 1;
              paramArrayList.add(i, localFriendItem2);
              String str4 = String.valueOf(paramArrayList.get(last).getTitle2().trim().charAt(0));
              if (!this.groupLetters.containsValue(str4))
                this.groupLetters.put(last, str4);
              continue;
            }
            // Within a section, only the first index for each leading character is recorded.
            String str3 = String.valueOf(paramArrayList.get(i).getTitle2().trim().charAt(0));
            if (!this.groupLetters.containsValue(str3))
            {
              this.groupLetters.put(i, str3);
              last = i;
              continue;
            }
          }
          else if (('a' <= paramArrayList.get(i - 1).getFirstLetter()) && (paramArrayList.get(i - 1).getFirstLetter() <= 'z'))
          {
            FriendItem localFriendItem1 = new FriendItem();
            localFriendItem1.setFirstLetter('#');
            localFriendItem1.markGroupFlag(1);
            TreeMap localTreeMap = new TreeMap(this.groupLetters);
            this.sectionGroups.put(Integer.parseInt(this.sectionPositions.get(-1 + this.sectionPositions.size())), localTreeMap);
            this.groupLetters.clear();
            this.sectionPositions.add("" + i);
            this.sectionLabels.add(String.valueOf(Character.toUpperCase(localFriendItem1.getFirstLetter())));
            last = i + 1;
            paramArrayList.add(i, localFriendItem1);
            continue;
          }
          last = i;
        }
      }
      // The last section has no following header to trigger the copy, so its letters are collected
      // here. The working map itself is stored, not a copy.
      int j = Integer.parseInt(this.sectionPositions.get(-1 + this.sectionPositions.size()));
      for (int k = j + 1; k < paramArrayList.size(); k++)
      {
        String str6 = String.valueOf(paramArrayList.get(k).getTitle2().trim().charAt(0));
        if (this.groupLetters.containsValue(str6))
          continue;
        this.groupLetters.put(k, str6);
      }
      this.sectionGroups.put(j, this.groupLetters);
      Methods.trace("", "--mFriendItems.size end" + paramArrayList.size());
    }
  }

  /**
   * Resets check state so every non-header item maps its user id to false. Duplicate ids collapse
   * into one entry, and a null list leaves the map empty.
   */
  private void fillCheckStates(List<FriendItem> paramList)
  {
	  synchronized (this.friendCheckStates) {
		  if (this.friendCheckStates == null)
		  {
			  this.friendCheckStates = new HashMap<Long,Boolean>();
		  }
		  this.friendCheckStates.clear();

		  if (paramList != null)
			  for (FriendItem localFriendItem : paramList)
			  {
				  if ((localFriendItem == null) || (localFriendItem.getGroupFlag() == 1))
					  continue;

				  this.friendCheckStates.put(localFriendItem.getUserId(), Boolean.valueOf(false));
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

  private void sortList(List<FriendItem> paramList)
  {
    if (paramList.size() != 0)
      Collections.sort(paramList, new Comparator()
      {
        public int compare(Object paramObject1, Object paramObject2)
        {
          return PinyinSearch.compare((FriendItem)paramObject1, (FriendItem)paramObject2);
        }
      });
  }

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
   * Returns null and installs an empty friend list when the array is null. Items whose first
   * letter is not a letter get '#' and the index "~".
   */
  public final List parseFriends(JsonArray paramJsonArray, int paramInt)
  {
    int j = 0;
    LinkedList localLinkedList;
    if (paramJsonArray == null)
    {
      setFriends(new LinkedList());
      localLinkedList = null;
    }
    else
    {
      int i = paramJsonArray.size();
      localLinkedList = new LinkedList();
      for (int n = 0; n < i; n++)
      {
        FriendItem localFriendItem2 = FriendFactory.parseFriendByType((JsonObject)paramJsonArray.get(n), paramInt);
        localLinkedList.add(localFriendItem2);
      }
      // Empties the caller's array once every item has been parsed.
      paramJsonArray.clear();
      for (; j < i; j++)
      {
        FriendItem localFriendItem1 = (FriendItem)localLinkedList.get(j);
        PinyinUtils.fillPinyin(localFriendItem1, localFriendItem1.getSubtitle(), localFriendItem1.getPinyinFull());
        localFriendItem1.setPinyinFull(PinyinUtils.toPinyin(localFriendItem1.getSubtitle()));
        if (!PinyinUtils.isLetter(localFriendItem1.getFirstLetter()))
        {
          localFriendItem1.setFirstLetter('#');
          localFriendItem1.setLetterIndex("~");
        }
      }
    }
    return localLinkedList;
  }

  public final void setListType(int paramInt)
  {
    this.listType = paramInt;
  }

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
   * A query equal to "" ends search mode. Any other query fills the reused searchResult list.
   */
  public final synchronized void searchFriend(CharSequence paramCharSequence)
  {
    if (paramCharSequence.equals(""))
    {
      this.searching = false;
      clearSearch();
    }
    else
    {
      this.searching = true;
      if (this.searchResult == null)
        this.searchResult = new ArrayList();
      ArrayList localArrayList = PinyinSearch.search(paramCharSequence.toString(), this.allFriends, this.searchResult);
      this.searchResult = localArrayList;
      String str = "CommonFriendListDataHolder.searchFriend resultSize = " + this.searchResult.size();
    }
  }

  /**
   * Check state is built from the incoming list before unnamed items are dropped.
   */
  public final void setFriends(List<FriendItem> paramList)
  {
    synchronized (this)
    {
      fillCheckStates(paramList);
      // Sorts the caller's list in place. buildSections needs equal first letters to be adjacent.
      if (paramList.size() != 0)
        Collections.sort(paramList, new Comparator()
        {
          public int compare(Object paramObject1, Object paramObject2)
          {
            return PinyinSearch.compare((FriendItem)paramObject1, (FriendItem)paramObject2);
          }
        });
      ArrayList localArrayList = new ArrayList(paramList);
      removeUnnamed(localArrayList);
      buildSections(localArrayList);
      this.allFriends = new ArrayList(localArrayList);
      localArrayList.clear();
    }
  }

  /**
   * Returns the live list, not a copy.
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
   * Takes the list as given, with no sort and no header insertion. The section indexes from
   * MyFriendsDataManager only line up if the list already contains matching headers.
   */
  public final void refreshFriends(List<FriendItem> paramList)
  {
    synchronized (this)
    {
      fillCheckStates(paramList);
      this.sectionPositions.clear();
      this.sectionLabels.clear();
      this.sectionGroups.clear();
      this.groupLetters.clear();
      this.sectionPositions.addAll(MyFriendsDataManager.getInstance().getGroupStartIndexes());
      this.sectionLabels.addAll(MyFriendsDataManager.getInstance().getGroupTitles());
      this.sectionGroups.putAll(MyFriendsDataManager.getInstance().getGroupSections());
      this.allFriends = new ArrayList(paramList);
    }
  }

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
