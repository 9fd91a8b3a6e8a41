/*
 * Lets the user pick a school by name. Each edit of the name field (afterTextChanged) sends a
 * search for the trimmed text, and onResponse parses the university_list reply into parallel name
 * and id lists. The UI thread then swaps those lists into the ones backing the adapter. A tap
 * reads the same position from both lists and finishes with RESULT_OK and the extras schoolname
 * and schoolid, so the two lists must always change together to keep their indices matched.
 */
package com.meltavex.concept.android.lbsgroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;

/**
 * School picker of the complete-profile page: searches school names as the user types and returns
 * the tapped school as the extras schoolname and schoolid. Leaving without a pick returns no data.
 */
public class CompleteSchoolActivity extends Activity implements TextWatcher, INetResponse {

	private EditText schoolNameEdit;
	private ArrayAdapter<String> adapter;
	/**
	 * Backs the adapter directly; schoolIds holds the id at the same index, which is why every
	 * clear and fill touches both lists in the same step.
	 */
	private final ArrayList<String> schoolNames = new ArrayList<String>();
	private final ArrayList<Long> schoolIds = new ArrayList<Long>();

	public static void launchForResult(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, CompleteSchoolActivity.class), requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lbsgroup_complete_schoolinof);
		schoolNameEdit = (EditText) findViewById(R.id.schoolname);
		ListView list = (ListView) findViewById(R.id.schoollist);
		adapter = new ArrayAdapter<String>(this, R.layout.vc_0_0_1_profile_search_school_item, schoolNames);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("schoolname", schoolNames.get(position));
				data.putExtra("schoolid", schoolIds.get(position).longValue());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		schoolNameEdit.addTextChangedListener(this);
	}

	private void searchSchools(String schoolName) {
		JsonObject json = new JsonObject();
		json.put("school_name", schoolName);
		json.put("school_type", "0123");
		json.putLong("parse_type", 1L);
		ServiceProvider.searchSchoolInfo(this, 20, json.toJsonString(), 1, false);
	}

	@Override
	public void onResponse(INetRequest request, JsonValue response) {
		// A reply that is not a JSON object, or one Methods.checkResponse rejects, leaves the
		// current list untouched.
		if (!(response instanceof JsonObject) || !Methods.checkResponse(request, (JsonObject) response)) {
			return;
		}
		JsonArray schools = ((JsonObject) response).getJsonArray("university_list");
		final ArrayList<String> names = new ArrayList<String>();
		final ArrayList<Long> ids = new ArrayList<Long>();
		if (schools != null) {
			for (int i = 0; i < schools.size(); i++) {
				// Each entry is "id,name".
				String[] items = schools.get(i).toString().split(",", 2);
				// The split keeps at most two parts, so a name containing commas stays whole:
				// "1024,Some School, East" gives id 1024 and name "Some School, East". Entries
				// whose first part is empty or not all digits are skipped, so only digit strings
				// reach parseLong.
				if (items.length == 2 && items[0].length() > 0 && TextUtils.isDigitsOnly(items[0])) {
					ids.add(Long.parseLong(items[0]));
					names.add(items[1]);
				}
			}
		}
		// Parsing runs on the thread that delivered the reply; only the swap and
		// notifyDataSetChanged run on the UI thread, where the adapter reads these lists.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A reply for text that has since been cleared is dropped.
				if (TextUtils.getTrimmedLength(schoolNameEdit.getText()) == 0) {
					return;
				}
				schoolNames.clear();
				schoolIds.clear();
				schoolNames.addAll(names);
				schoolIds.addAll(ids);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String keyword = s.toString().trim();
		// An emptied field clears the list locally and sends no request.
		if (keyword.length() == 0) {
			schoolNames.clear();
			schoolIds.clear();
			adapter.notifyDataSetChanged();
		} else {
			searchSchools(keyword);
		}
	}
}
