/*
 * Shows the user's emotion list: createContentView inflates the layout, creates an
 * EmotionListAdapter that is handed this fragment's handler, and attaches it to the list view.
 * When that handler receives message 0, it calls notifyDataSetChanged on the same adapter, on the
 * thread the handler belongs to.
 */
package com.meltavex.concept.android.ui.emotion.common;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.setting.EmotionListAdapter;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;

public class EmotionSelectionFragment extends BaseFragment implements View.OnClickListener {

  private ListView listView;
  public EmotionListAdapter adapter;
  /**
   * Created during field initialisation, so it binds to the Looper of the thread that constructs
   * the fragment.
   */
  private Handler handler = new EmotionSelectionFragment$1(this);

  @Override
  protected final View createContentView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    // A new adapter is made each time the view is created, replacing the public field that the
    // handler reads.
    adapter = new EmotionListAdapter(getActivity(), handler);
    ViewGroup view = (ViewGroup) inflater.inflate(R.layout.get_my_emotion_layout_drag, container,
        false);
    listView = (ListView) view.findViewById(R.id.emotion_listview);
    listView.setAdapter(adapter);
    // A transparent cache colour hint stops the list from painting a solid colour behind its items
    // while scrolling.
    listView.setCacheColorHint(0);
    return view;
  }

  @Override
  public final void buildState() {

  }

  @Override
  public void onClick(View v) {

  }

  @Override
  public final String getTitleText() {
    return "我的表情";
  }
}
