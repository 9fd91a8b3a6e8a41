/*
 * Shows the download tasks in a list. It builds an APKDownloadListAdapter, hands it the fragment's
 * handler, and binds the adapter to a list view from an inflated layout. Download tasks later post
 * what-0 messages to that handler, which refreshes the adapter so the rows show new progress and
 * state.
 */
package com.meltavex.concept.android.setting;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.ITitleBar;

public class APKDownloadFragment extends BaseFragment implements View.OnClickListener, ITitleBar {
    private static String tag;
    APKDownloadListAdapter adapter;
    private BaseActivity activity;
    private ListView listView;
    /**
     * Created at field initialisation so that it exists before createContentView passes it to the
     * adapter.
     */
    private Handler handler = new APKDownloadFragment$1(this);

    @Override
    protected final View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The adapter copies the manager's task list once, here, so tasks added later are not
        // shown until the view is built again.
        this.adapter = new APKDownloadListAdapter(getActivity(), this.handler);
        ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.new_ui_redirect_notice_panel, viewGroup, false);
        this.listView = (ListView) layout.findViewById(R.id.notice_panel_list);
        // Zero divider height and a transparent cache colour hint.
        this.listView.setDividerHeight(0);
        this.listView.setCacheColorHint(0);
        this.listView.setAdapter(this.adapter);
        return layout;

    }

    @Override
    public final String getTitleText() {
        return "下载页面";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity();
    }

    @Override
    public void onClick(View v) {

    }
}
