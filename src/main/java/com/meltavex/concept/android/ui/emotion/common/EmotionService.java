/*
 * Builds paged emoticon and GIF pickers and tracks recently used emotions. createEmotionPages and
 * createGifPages turn emotion lists into inflated GridView pages wired with listeners;
 * onEmotionClicked, reached from a grid's click listener, inserts the chosen emotion into the
 * bound EditText or deletes the last one, and records it in recentEmotions. flushRecent later
 * writes that list through EmotionDao and empties it, and syncEmotions deletes stored emotions
 * that RenRenEmotionDao no longer lists. bindEditText has to run before the delete cell is tapped,
 * because that path reads editText directly.
 */
package com.meltavex.concept.android.ui.emotion.common;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.emotion.Emotion;
import com.meltavex.concept.android.ui.emotion.EmotionTools;
import com.meltavex.concept.android.ui.emotion.ImageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EmotionService {
  /**
   * Capacity of recentEmotions: once it holds 20 entries, the oldest is dropped to make room for a
   * new one.
   */
  private static int maxRecent = 20;
  /**
   * Ordered from least to most recent: index 0 is the oldest, and an emotion that is used again
   * moves to the end, so no entry appears twice.
   */
  public List recentEmotions = new ArrayList();
  private RenRenEmotionDao renRenEmotionDao;
  private EditText editText;
  private EmotionDao emotionDao;
  private LayoutInflater inflater;
  private Context context;
  public static Map cache = new HashMap(21);
  private static final String TAG = "EmotionService";

  public EmotionService(Context context) {
    this.emotionDao = new EmotionDao(context);
    this.renRenEmotionDao = new RenRenEmotionDao(context);
    this.inflater = LayoutInflater.from(context);
    this.context = context;
  }

  private EmotionService(Context context, EditText editText) {
    this.emotionDao = new EmotionDao(context);
    this.renRenEmotionDao = new RenRenEmotionDao(context);
    this.inflater = LayoutInflater.from(context);
    this.editText = editText;
    this.context = context;
  }

  private void saveEmotion(Emotion emotion) {
    if (this.emotionDao.emotions == null) {
      this.emotionDao.loadEmotions();
    } else if (this.emotionDao.emotions.contains(emotion)) {
      this.emotionDao.updateEmotion(emotion);
    } else {
      this.emotionDao.insertEmotion(emotion);
    }
  }

  private void deleteEmotion(Emotion emotion) {
    this.emotionDao.deleteEmotion(emotion);
  }

  private void addRecent(Emotion emotion) {
    if (this.recentEmotions.size() == maxRecent) {
      if (this.recentEmotions.contains(emotion)) {
        this.recentEmotions.remove(emotion);
        this.recentEmotions.add(emotion);
      } else {
        this.recentEmotions.remove(0);
        this.recentEmotions.add(emotion);
      }
    } else if (!this.recentEmotions.contains(emotion)) {
      this.recentEmotions.add(emotion);
    } else {
      this.recentEmotions.remove(emotion);
      this.recentEmotions.add(emotion);
    }
  }

  private EditText getEditText() {
    return this.editText;
  }

  /**
   * Each inner list becomes one page and is padded in place to 21 cells, so the last cell is the
   * delete key that onEmotionClicked detects. For example, a list of 20 gets one filler, and a
   * list of 15 gets j = 6 fillers named "0" to "5". Lists of 21 or more get no padding.
   */
  public final List createEmotionPages(List pageList) {
    List viewList = new ArrayList();
    Iterator iterator = pageList.iterator();
    while (iterator.hasNext()) {
      List emotionList = (List) iterator.next();
      // Inflated with a null root, so the views are not attached to any parent here; the caller
      // places them in the pager.
      View emotionView = this.inflater.inflate(R.layout.emotion_layout, null);
      if (emotionList.size() == 20)
        emotionList.add(new Emotion("test"));
      else {
        int j = 21 - emotionList.size();
        for (int i = 0;i < j;i++)
          emotionList.add(new Emotion(i + ""));

      }
      GridView gv = (GridView) emotionView.findViewById(R.id.grid_view);
      ImageAdapter adapter = new ImageAdapter(this.context, emotionList);
      gv.setAdapter(adapter);
      // The listener captures this grid so that the click position is checked against this page's
      // own cell count.
      gv.setOnItemClickListener(new EmotionService$1(this, gv));
      gv.setOnTouchListener(new EmotionService$2(this));
      viewList.add(emotionView);
    }
    return viewList;
  }

  /**
   * Splits the list into pages of 8, rounding up: 19 items give page = 19 / 8 = 2, and since 2 * 8
   * < 19 a third page is added. An empty list yields no pages. Every page's adapter gets the same
   * select listener.
   */
  public final List createGifPages(List emotionList, EmotionComponent.CoolEmotionSelectListener listner)
  {
    List viewList = new ArrayList();
    int page = emotionList.size() / 8;
    if (page * 8 < emotionList.size()) {
      page++;
    }
    for (int i = 0; i < page; i++) {
      int len = 8;
      List list = new ArrayList();
      // Only the last page can be short: for 19 items and i = 2, 19 <= 24, so len = 19 - 16 = 3;
      // for 16 items and i = 1, len = 16 - 8 = 8.
      if (emotionList.size() <= (i + 1) * 8) {
        len = emotionList.size() - i * 8;
      }
      for (int j = 0; j < len; j++) {
        list.add(emotionList.get(i * 8 + j));
      }
      View emotionView = inflater.inflate(R.layout.emotion_gif_layout, null);
      GifImageAdapter adapter = new GifImageAdapter(context, list);
      adapter.setCoolEmotionSelectListener(listner);
      GridView gv = (GridView)emotionView.findViewById(R.id.grid_view);
      gv.setAdapter(adapter);
      gv.setOnTouchListener(new EmotionService$3(this));
      viewList.add(emotionView);
    }
    String msg = "list size " + viewList.size();

    return viewList;
  }

  /**
   * Writes each recent emotion through EmotionDao, updating those already in the DAO's list and
   * inserting the rest, then empties the list; if the list is empty, nothing happens.
   */
  public final void flushRecent() {
    long start = System.currentTimeMillis();
    if ((this.recentEmotions != null) && (this.recentEmotions.size() > 0)) {
      for (Iterator iterator = this.recentEmotions.iterator(); iterator.hasNext(); ) { Emotion emotion = (Emotion)iterator.next();
        List emotions = this.emotionDao.emotions;
        // Falls back to loading from the DAO when its cached list has not been filled yet.
        if (emotions == null)
          emotions = this.emotionDao.loadEmotions();
        if (emotions.contains(emotion))
          this.emotionDao.updateEmotion(emotion);
        else {
          this.emotionDao.insertEmotion(emotion);
        }
      }
      long end = System.currentTimeMillis();
      // The list is cleared after the loop, because removing entries during iteration would throw
      // ConcurrentModificationException.
      this.recentEmotions.clear();
    }
  }

  public final void bindEditText(EditText editText) {
    this.editText = editText;
  }

  /**
   * The position is a grid cell index; on a page padded to 21 cells, position 20 (getCount() - 1)
   * is the delete key, and every other cell inserts its emotion.
   */
  public final void onEmotionClicked(GridView gv, View v, int position)
  {
    // The last cell of each page is the delete key.
    if (position == gv.getCount() - 1) {
      // Deletion is skipped when the field is empty, so ImageSpanManager is only called when there
      // is text.
      if (!this.editText.getText().toString().equals(""))
      {
        Object spanManager = ImageSpanManager.instance;
        Context context = this.context;
        // Passes the emotion names held by RenRenEmotionDao along with the shared ImageSpanManager
        // instance.
        new ImageSpanManager().deleteLastEmotion(this.editText, ImageSpanManager.instance,
            this.renRenEmotionDao.emotionNames);
      }
    }
    else {
      // Each cell view must carry an EmotionHolder tag whose data is that cell's Emotion.
      EmotionHolder emotionHolder = (EmotionHolder)v.getTag();
      Emotion emotion = (Emotion)emotionHolder.data;
      if ((emotion != null) && (this.editText != null)) {
        // Inserts at the selection start, which is the cursor position when nothing is selected.
        int index = this.editText.getSelectionStart();
        SpannableString spannableString = EmotionTools.toSpannableString(emotion.getId());
        this.editText.getText().insert(index, spannableString);
        // Keeps the recency order with no duplicates and at most 20 entries: with 20 entries and a
        // new emotion, entry 0 is removed and the new one is appended, so the size stays 20; an
        // emotion already present is removed and appended. contains and remove rely on
        // Emotion.equals.
        if (this.recentEmotions.size() == maxRecent) {
          if (this.recentEmotions.contains(emotion)) {
            this.recentEmotions.remove(emotion);
            this.recentEmotions.add(emotion);
          } else {
            this.recentEmotions.remove(0);
            this.recentEmotions.add(emotion);
          }
        } else if (!this.recentEmotions.contains(emotion))
          this.recentEmotions.add(emotion);
        else {
          this.recentEmotions.remove(emotion);
          this.recentEmotions.add(emotion);
        }
      }
    }
  }

  public final List getRenrenEmotions()
  {
    return this.renRenEmotionDao.loadEmotions();
  }

  public final List getLocalEmotions() {
    return this.emotionDao.loadEmotions();
  }

  /**
   * Returns early when nothing is stored locally; otherwise it deletes every local emotion that
   * the summary list from RenRenEmotionDao does not contain, matched by Emotion.equals.
   */
  public final void syncEmotions() {
    long start = System.currentTimeMillis();
    List result1 = this.emotionDao.getEmotions();
    if (result1.size() == 0) {
      return;
    }
    List result2 = this.renRenEmotionDao.loadEmotionSummaries();
    for (Iterator iterator = result1.iterator(); iterator.hasNext(); ) { Emotion emotion = (Emotion)iterator.next();
      if (!result2.contains(emotion)) {
        this.emotionDao.deleteEmotion(emotion);
      }
    }
    long end = System.currentTimeMillis();
  }
}
