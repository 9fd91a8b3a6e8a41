/*
 * Lists one group's albums when the view is built, using a single request for up to PAGE_SIZE
 * albums. The group_album_list reply is parsed into ClassicAlbumInfo objects on the reply's
 * thread, then showAlbums replaces both the albums list and the adapter rows on the UI thread. A
 * tap maps its position back to albums and calls onAlbumPicked. In upload mode that queues the
 * photos passed to showForUpload into the album; otherwise it broadcasts the choice. Either way it
 * then goes back. The group id comes from the groupID argument, or from the room when that is 0.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meltavex.concept.android.lbsgroup.album.parser.ClassicAlbumInfo;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;

/**
 * Lists a group's albums to pick one. With mode INTEND_TO_SELECT (the group-status publisher) the
 * pick is broadcast as BROADCAST_ALBUM_SELECTED with albumId and albumTitle; opened for an upload
 * (showForUpload) the pick queues the photos into that album. Either way the screen then closes.
 */
public class LbsGroupAlbumListFragment extends BaseFragment {
	public static final String BROADCAST_ALBUM_SELECTED =
			"com.meltavex.concept.android.lbsgroup.album.LbsGroupAlbumListFragment.BROADCAST_ALBUM_SELECTED";
	public static final String MODE_SELECT = "INTEND_TO_SELECT";
	public static final String MODE_UPLOAD = "INTEND_TO_UPLOAD";
	/** Album id 0 is the group's default album. */
	private static final String DEFAULT_ALBUM_NAME = "\u7fa4\u9ed8\u8ba4\u76f8\u518c";
	private static final int PAGE_SIZE = 100;

	private ListView listView;
	private ArrayAdapter<String> adapter;
	private final ArrayList<ClassicAlbumInfo> albums = new ArrayList<ClassicAlbumInfo>();
	private long groupId;
	/**
	 * Any mode other than MODE_UPLOAD, including a missing one, takes the broadcast path in
	 * onAlbumPicked.
	 */
	private String mode = MODE_SELECT;
	private Room room;
	/**
	 * Set only through showForUpload, together with room; show leaves both null.
	 */
	private ArrayList<String> photoPaths;

	public static void show(Activity activity, long groupId, String mode) {
		Bundle bundle = new Bundle();
		bundle.putLong("groupID", groupId);
		bundle.putString("mode", mode);
		open(activity, bundle);
	}

	public static void showForUpload(Activity activity, Room room, String albumId, ArrayList<String> photoPaths) {
		Bundle bundle = new Bundle();
		bundle.putString("mode", MODE_UPLOAD);
		bundle.putSerializable("room", room);
		bundle.putString("albumId", albumId);
		bundle.putStringArrayList("photo_list", photoPaths);
		open(activity, bundle);
	}

	/**
	 * Navigation happens only from a BaseActivity; from any other activity the call does nothing.
	 */
	private static void open(Activity activity, Bundle bundle) {
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).navigateTo(LbsGroupAlbumListFragment.class, bundle, null);
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = this.arguments;
		if (bundle != null) {
			mode = bundle.getString("mode") == null ? MODE_SELECT : bundle.getString("mode");
			room = (Room) bundle.getSerializable("room");
			photoPaths = bundle.getStringArrayList("photo_list");
			groupId = bundle.getLong("groupID");
			// showForUpload passes no groupID, so getLong gives 0 and the id is parsed from the
			// room instead. For example, a room groupId of "12345" gives 12345, while a
			// non-numeric one leaves 0.
			if (groupId == 0 && room != null && room.groupId != null) {
				try {
					groupId = Long.parseLong(room.groupId);
				} catch (NumberFormatException e) {
					groupId = 0;
				}
			}
		}
		listView = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Skips taps on any row without a matching album, such as positions past the end
				// of the list.
				if (position < albums.size()) {
					onAlbumPicked(albums.get(position));
				}
			}
		});
		ServiceProvider.getAlbums(new INetResponse() {
			@Override
			public void onResponse(INetRequest request, JsonValue value) {
				if (!(value instanceof JsonObject) || !Methods.checkResponse(request, (JsonObject) value)) {
					return;
				}
				JsonArray list = ((JsonObject) value).getJsonArray("group_album_list");
				final ArrayList<ClassicAlbumInfo> page = new ArrayList<ClassicAlbumInfo>();
				if (list != null) {
					// copyInto fills a JsonObject array, so each entry of group_album_list is
					// taken as an object; each one is parsed with the fragment's groupId.
					JsonObject[] objects = new JsonObject[list.size()];
					list.copyInto(objects);
					for (JsonObject object : objects) {
						ClassicAlbumInfo info = new ClassicAlbumInfo();
						info.parseWithGroupId(object, groupId);
						page.add(info);
					}
				}
				// showAlbums touches the adapter, so it is posted to the UI thread instead of
				// running on the reply's thread.
				runOnUiThread2(new Runnable() {
					@Override
					public void run() {
						showAlbums(page);
					}
				});
			}
		}, false, 0, groupId, PAGE_SIZE, -1, null);
		return listView;
	}

	/**
	 * albums and the adapter rows are rebuilt in the same order, so a row's position is its index
	 * in albums.
	 */
	private void showAlbums(ArrayList<ClassicAlbumInfo> page) {
		albums.clear();
		albums.addAll(page);
		adapter.clear();
		for (ClassicAlbumInfo info : albums) {
			// Row text is the name with the photo count, e.g. "Trip (12)".
			adapter.add(info.albumName + " (" + info.photoCount + ")");
		}
		adapter.notifyDataSetChanged();
	}

	void onAlbumPicked(ClassicAlbumInfo info) {
		String albumName = info.albumName;
		// The default album (id 0) with no name gets DEFAULT_ALBUM_NAME, so both the upload and
		// the broadcast carry a title for it.
		if (info.albumId == 0 && (albumName == null || albumName.length() == 0)) {
			albumName = DEFAULT_ALBUM_NAME;
		}
		if (MODE_UPLOAD.equals(mode)) {
			LbsGroupAlbumUtil.queueUpload(room, String.valueOf(info.albumId), albumName, photoPaths);
		} else {
			Intent intent = new Intent(BROADCAST_ALBUM_SELECTED);
			intent.putExtra("albumId", String.valueOf(info.albumId));
			intent.putExtra("albumTitle", albumName);
			getActivity().sendBroadcast(intent);
		}
		// Runs in both modes after the pick has been handed off, closing the picker.
		getActivity().onBackPressed();
	}
}
