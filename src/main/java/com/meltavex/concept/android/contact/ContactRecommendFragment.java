/*
 * Fragment listing recommended contacts to add as friends. open packs the contacts into the
 * arguments under "recommend", and createContentView2 reads them back. It then either attaches a
 * ContactRecommendAdapter or shows the empty hint and stub view. The root view takes focus so its
 * key listener receives back presses. When the view is destroyed, buildState releases the adapter
 * and clears the rows, and returnTop scrolls back to the first row.
 */
package com.meltavex.concept.android.contact;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.BaseSecondFragment;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;

@BackTop(value = "returnTop")
public class ContactRecommendFragment extends BaseSecondFragment {

    /**
     * Set in createContentView2; the finish button's listener uses it to finish the activity.
     */
    Activity activity;

    private Contact[] contacts;

    private View titleBar2;

    private Button button;

    private Resources resources;

    private TextView hintView;

    private ContactRecommendAdapter adapter;

    private ListView listView;

    public static void open(BaseActivity activity, Contact[] recommends) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArray("recommend", recommends);
        activity.navigateTo(ContactRecommendFragment.class, bundle, null);
    }

    private void closeActivity() {
        activity.finish();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroyView() {
        // State is released before the superclass tears the view down, while listView is still
        // set.
        buildState();
        super.onDestroyView();
    }

    @Override
    protected final View createContentView2(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();
        resources = activity.getResources();
        Bundle bundle = arguments;
        if (bundle != null) {
            contacts = (Contact[]) bundle
                    .getParcelableArray("recommend");
        }
        View v = inflater.inflate(R.layout.v5_0_1_contact_get_friends, container, false);

        hintView = (TextView) v.findViewById(R.id.txt);
        listView = (ListView) v
                .findViewById(R.id.listview);

        // A null or zero-length array takes the empty branch. For example, three contacts give an
        // adapter with three rows.
        if (contacts != null && contacts.length > 0) {
            String format = resources.getString(R.string.contact_getfriends_title);
            String hint = format;
            hintView.setText(hint);

            adapter = new ContactRecommendAdapter(activity, this, listView,
                    contacts);
            listView.setAdapter(adapter);
        } else {
            hintView.setText(resources.getText(R.string.contact_getfriends_empty));
            Button b = button;
            if (b != null) {
                b.setEnabled(false);
            }

            ViewStub stub = (ViewStub) v
                    .findViewById(R.id.empty_view);
            // The stub is inflated and then set as the list's empty view, which the list shows
            // because its adapter is null.
            stub.inflate();

            listView.setAdapter(null);
            listView.setEmptyView(stub);
        }

        // Focus in touch mode lets the root view receive key events, which its listener needs to
        // catch back.
        v.setFocusableInTouchMode(true);
        v.setFocusable(true);
        v.requestFocus();
        v.setOnKeyListener(new ContactRecommendFragment$2(this));

        return v;
    }

    /**
     * Every step checks for null first, so a repeated call only runs adapter.release again, and
     * each of its steps also checks for null.
     */
    @Override
    public final void buildState() {
        if (adapter != null) {
            adapter.release();
        }

        if (contacts != null) {
            contacts = null;
        }

        if (listView != null) {

            listView.setAdapter(null);
            int i = 0;
            // Clearing each row's tag drops its holder and the views the holder references.
            for (int count = listView.getChildCount(); i < count; i++) {
                View view = listView.getChildAt(i);
                view.setTag(null);
            }

            listView = null;
        }
    }

    @Override
    public final String getTitleText() {
        return getActivity().getString(R.string.contact_syncinfo_head);
    }

    @Override
    public final View createRightView(Context context, ViewGroup container) {
        // The button is created once and reused, so repeated calls return the same button with one
        // listener.
        if (titleBar2 == null) {
            titleBar2 = TitleBarUtils.createTextButton(context,
                    getActivity().getString(R.string.contact_finish));
            titleBar2.setOnClickListener(new ContactRecommendFragment$1(this));
        }
        return titleBar2;
    }

    /**
     * Named by the BackTop annotation on the class.
     */
    @ProguardKeep
    public void returnTop() {
        if (this.listView != null) {
            this.listView.setSelection(0);
        }
    }
}
