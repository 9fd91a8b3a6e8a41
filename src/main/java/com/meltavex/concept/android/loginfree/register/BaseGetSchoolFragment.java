package com.meltavex.concept.android.loginfree.register;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学校的注册步骤的基类: holds the suggested schools as two lists aligned by position (name and
 * id) and the school picked from them.
 */
public abstract class BaseGetSchoolFragment extends BaseRegisterFragment {
    final List<String> schoolNames = new ArrayList<String>();
    final List<Integer> schoolIds = new ArrayList<Integer>();
    /**
     * The text the search started from (the user name passed in by the name step).
     */
    String searchText;
    String selectedSchoolName;
    int selectedSchoolId;

    /**
     * A click on a suggestion selects that school; suggestions without an id (null) are ignored.
     */
    final AdapterView.OnItemClickListener schoolClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position < 0 || position >= schoolNames.size() || schoolIds.get(position) == null) {
                return;
            }
            selectedSchoolName = schoolNames.get(position);
            selectedSchoolId = schoolIds.get(position);
            onSchoolSelected(selectedSchoolName, view);
        }
    };

    abstract void onSubItemSelected(String item);

    abstract void onSchoolSelected(String schoolName, View view);

    /**
     * The field the school name is typed into, if the step has one.
     */
    EditText getInputField() {
        return null;
    }

    final void dismissFlipper() {
        hideFlipperView();
    }
}
