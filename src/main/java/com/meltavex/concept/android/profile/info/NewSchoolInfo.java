/*
 * Keeps a person's school history as one list of NewSchool entries tagged with a schoolType code
 * (0 university, 1 high school, 2 college, 3 junior high, 4 elementary), plus one counter per
 * type. parseJson fills the list from five JSON arrays, counts the entries that have a name, and
 * sorts by type and then newest enrollment year. After that, addSchool and removeSchool change the
 * list and keep the counters in step, and the counters feed getTotalCount and the insert positions
 * in addSchool. toString writes every entry back under the keys parseJson reads, while
 * toJsonByType and getOtherSchoolsJson write one type at a time through schoolToJson.
 */
package com.meltavex.concept.android.profile.info;

import android.text.TextUtils;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class NewSchoolInfo implements Serializable {

    /**
     * Raw list that must hold only NewSchool objects: every reader casts its elements to
     * NewSchool, so any other element makes those casts throw ClassCastException.
     */
    public ArrayList schools = new ArrayList<NewSchool>();

    /**
     * Entries per type, set by parseJson and adjusted by addSchool and removeSchool. They are
     * never recomputed from schools, so changing the list any other way leaves them out of step
     * with it.
     */
    int universityCount = 0;
    int collegeCount = 0;
    int highSchoolCount = 0;
    int juniorHighCount = 0;
    int elementaryCount = 0;

    /**
     * Type codes stored in NewSchool.schoolType. sortSchools orders the list by these codes
     * ascending, so universities (0) come first, then high schools (1), colleges (2), junior highs
     * (3) and elementary schools (4).
     */
    private static int unusedType = 0;
    private static int typeHighSchool = 1;
    private static int typeTechnicalSchool = 2;
    private static int typeJuniorHigh = 3;
    private static int typeElementary = 4;

    /**
     * Uses the same keys parseJson reads from university_list (university_name, enroll_year, id,
     * dorm, university_id, department, type_of_course).
     */
    private static JsonObject universityToJson(NewSchool school) {
        JsonObject obj = new JsonObject();
        obj.putString("university_name", school.name);
        obj.putNum("enroll_year", school.enrollYear);
        obj.putNum("id", school.id);
        obj.putString("dorm", school.dorm);
        obj.putNum("university_id", school.schoolId);
        obj.putString("department", school.department);
        obj.putString("type_of_course", school.typeOfCourse);
        return obj;
    }

    /**
     * The caller passes the entry's own schoolType as type, and only the university case delegates
     * to universityToJson. A type outside 0 to 4 matches no case, so the empty object created
     * first is returned. For types 1, 2 and 3 the keys here follow a different naming from the
     * ones toString writes and parseJson reads; for example, high_school_name is used here where
     * toString writes hight_school_name.
     */
    private JsonObject schoolToJson(NewSchool school, int type) {
        JsonObject obj = new JsonObject();
        switch (type) {
            case 0: // 大学
                obj = universityToJson(school);
                break;
            case 1: // 中学
                obj = new JsonObject();
                obj.putString("high_school_name", school.name);
                obj.putNum("enroll_year", school.enrollYear);
                obj.putNum("high_school_id", school.schoolId);
                obj.putString("h_class1", school.hClass1);
                obj.putString("h_class2", school.hClass2);
                obj.putString("h_class3", school.hClass3);
                break;
            case 2: // 技校
                obj = new JsonObject();
                obj.putString("technical_school_name", school.name);
                obj.putNum("enroll_year", school.enrollYear);
                obj.putNum("technical_school_id", school.schoolId);
                obj.putString("department", school.department);
                break;
            case 3: // 初中
                obj = new JsonObject();
                obj.putString("juniormiddle_school_name", school.name);
                obj.putNum("enroll_year", school.enrollYear);
                obj.putNum("id", school.id);
                obj.putNum("juniormiddle_school_id", school.schoolId);
                break;
            case 4: // 小学
                obj = new JsonObject();
                obj.putString("elementary_school_name", school.name);
                obj.putNum("enroll_year", school.enrollYear);
                obj.putNum("id", school.id);
                obj.putNum("elementary_school_id", school.schoolId);
                break;
        }
        return obj;
    }

    private static JsonObject collegeToJson(NewSchool school) {
        JsonObject obj = new JsonObject();
        obj.putString("college_name", school.name);
        obj.putNum("enroll_year", school.enrollYear);
        obj.putNum("id", school.id);
        obj.putNum("college_id", school.schoolId);
        obj.putString("department", school.department);
        return obj;
    }

    private static JsonObject technicalSchoolToJson(NewSchool school) {
        JsonObject obj = new JsonObject();
        obj.putString("technical_school_name", school.name);
        obj.putNum("enroll_year", school.enrollYear);
        obj.putNum("technical_school_id", school.schoolId);
        obj.putString("department", school.department);
        return obj;
    }

    private static JsonObject highSchoolToJson(NewSchool school) {
        JsonObject obj = new JsonObject();
        obj.putString("hight_school_name", school.name);
        obj.putNum("enroll_year", school.enrollYear);
        obj.putNum("id", school.id);
        obj.putNum("hight_school_id", school.schoolId);
        obj.putString("h_class1", school.hClass1);
        obj.putString("h_class2", school.hClass2);
        obj.putString("h_class3", school.hClass3);
        return obj;
    }

    private static JsonObject highSchoolBriefToJson(NewSchool school) {
        JsonObject obj = new JsonObject();
        obj.putString("high_school_name", school.name);
        obj.putNum("enroll_year", school.enrollYear);
        obj.putNum("high_school_id", school.schoolId);
        obj.putString("h_class1", school.hClass1);
        obj.putString("h_class2", school.hClass2);
        obj.putString("h_class3", school.hClass3);
        return obj;
    }

    private static JsonObject juniorHighToJson(NewSchool school) {
        JsonObject obj = new JsonObject();
        obj.putString("juniorhigh_school_name", school.name);
        obj.putNum("juniorhigh_school_year", school.enrollYear);
        obj.putNum("id", school.id);
        obj.putNum("juniorhigh_school_id", school.schoolId);
        return obj;
    }

    private static JsonObject juniorMiddleToJson(NewSchool school) {
        JsonObject obj = new JsonObject();
        obj.putString("juniormiddle_school_name", school.name);
        obj.putNum("enroll_year", school.enrollYear);
        obj.putNum("id", school.id);
        obj.putNum("juniormiddle_school_id", school.schoolId);
        return obj;
    }

    private static JsonObject elementaryToJson(NewSchool school) {
        JsonObject obj = new JsonObject();
        obj.putString("elementary_school_name", school.name);
        obj.putNum("elementary_school_year", school.enrollYear);
        obj.putNum("id", school.id);
        obj.putNum("elementary_school_id", school.schoolId);
        return obj;
    }

    private static JsonObject elementaryBriefToJson(NewSchool school) {
        JsonObject obj = new JsonObject();
        obj.putString("elementary_school_name", school.name);
        obj.putNum("enroll_year", school.enrollYear);
        obj.putNum("id", school.id);
        obj.putNum("elementary_school_id", school.schoolId);
        return obj;
    }

    /**
     * 按学校类型升序排列，同一种学校类型中，year大的在上面
     */
    private static int compareSchools(NewSchool schoolA, NewSchool schoolB) {
        int schoolTypeDiff = schoolA.schoolType - schoolB.schoolType;
        int yearDiff = schoolA.enrollYear - schoolB.enrollYear;
        return (schoolTypeDiff == 0) ? (-yearDiff) : schoolTypeDiff;
    }

    /**
     * 按学校类型排序，同一种学校类型中，year大的在上面
     */
    private void sortSchools() {
        // A list of zero or one entry is already in order, so sorting is skipped.
        if (schools.size() == 0 || schools.size() == 1) {
            return;
        }

        // Collections.sort is stable, so entries with the same type and year keep the order in
        // which parseJson added them.
        Collections.sort(schools, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                NewSchool schoolA = (NewSchool) lhs;
                NewSchool schoolB = (NewSchool) rhs;
                int schoolTypeDiff = schoolA.schoolType - schoolB.schoolType;
                int yearDiff = schoolA.enrollYear - schoolB.enrollYear;
                // The type difference decides first, and the negated year difference applies only
                // within one type. For two universities, A from 2008 and B from 2012, typeDiff is
                // 0 and yearDiff is -4, giving 4, so B sorts first. A high school (1) against a
                // college (2) gives -1, so the high school comes first.
                return (schoolTypeDiff == 0) ? (-yearDiff) : schoolTypeDiff;
            }
        });

        return;
    }

    public final void parseJson(String json) {
        // Null or empty input returns before the list is cleared, so earlier entries and counters
        // stay as they were.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        // The list is rebuilt from scratch: old entries are dropped before any new ones are read.
        schools.clear();
        JsonObject jsonObject = JsonObject.parseObject(json);

        // 解析大学
        JsonArray universities = jsonObject.getJsonArray("university_list");
        // The counter is reset before the null check, so a missing university_list leaves it at
        // zero.
        universityCount = 0;
        if (universities != null && universities.size() > 0) {
            final int len = universities.size();
            for (int i = 0; i < len; ++i) {
                JsonObject university = (JsonObject) universities.get(i);
                // The year passes through Methods.checkDateValue with the year check type before
                // it is stored.
                int year = Methods.checkDateValue(
                        (int) university.getNum("enroll_year"),
                        Methods.DataCheckType.Type_Year);
                long index = university.getNum("id");
                String dorm = university.getString("dorm");
                String name = university.getString("university_name");
                // Entries without a name are skipped before counting, so universityCount equals
                // the number of universities actually added.
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                universityCount++;
                long schoolId = university.getNum("university_id");
                String department = university.getString("department");
                String courseType = university.getString("type_of_course");
                // Universities end up with schoolType 0, which sorts them ahead of every other
                // type.
                NewSchool aSchool = new NewSchool(index, year, name, schoolId,
                        dorm, department, courseType, unusedType);
                schools.add(aSchool);
            }
        }
        //解析专科
        JsonArray colleges = jsonObject.getJsonArray("college_list");
        collegeCount = 0;
        if (colleges != null && colleges.size() > 0) {
            final int len = colleges.size();
            for (int i = 0; i < len; ++i) {
                JsonObject college = (JsonObject) colleges.get(i);
                int year = Methods.checkDateValue(
                        (int) college.getNum("enroll_year"),
                        Methods.DataCheckType.Type_Year);
                long index = college.getNum("id");
                String name = college.getString("college_name");
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                collegeCount++;
                long schoolId = college.getNum("college_id");
                String department = college.getString("department");
                NewSchool aSchool = new NewSchool(index, year, name, schoolId,
                        department);
                // Colleges get type 2, which places them after high schools (1) in the sorted
                // list.
                aSchool.schoolType = typeTechnicalSchool;
                schools.add(aSchool);
            }
        }
        // 解析高中
        JsonArray highschools = jsonObject.getJsonArray("highschool_list");
        highSchoolCount = 0;
        if (highschools != null && highschools.size() > 0) {
            final int len = highschools.size();
            for (int i = 0; i < len; ++i) {
                JsonObject hs = (JsonObject) highschools.get(i);
                int year = Methods.checkDateValue((int) hs.getNum("enroll_year"),
                        Methods.DataCheckType.Type_Year);
                long index = hs.getNum("id");

                // High-school entries are read from the hight_school_name and hight_school_id
                // keys, the same ones toString writes.
                String name = hs.getString("hight_school_name");
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                highSchoolCount++;
                long schoolId = hs.getNum("hight_school_id");
                String hClass1 = hs.getString("h_class1");
                String hClass2 = hs.getString("h_class2");
                String hClass3 = hs.getString("h_class3");
                NewSchool aSchool = new NewSchool(index, year, name, schoolId,
                        hClass1, hClass2, hClass3);
                aSchool.schoolType = typeHighSchool;
                schools.add(aSchool);
            }
        }
        // 解析初中
        JsonArray juniorHighSchools = jsonObject
                .getJsonArray("junior_high_school_list");
        juniorHighCount = 0;
        if (juniorHighSchools != null && juniorHighSchools.size() > 0) {
            final int len = juniorHighSchools.size();
            for (int i = 0; i < len; ++i) {
                JsonObject ss = (JsonObject) juniorHighSchools.get(i);
                // Junior-high and elementary entries take their year from their own keys
                // (juniorhigh_school_year, elementary_school_year) rather than enroll_year.
                int year = Methods.checkDateValue(
                        (int) ss.getNum("juniorhigh_school_year"),
                        Methods.DataCheckType.Type_Year);
                long index = ss.getNum("id");
                String name = ss.getString("juniorhigh_school_name");
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                juniorHighCount++;
                long schoolId = ss.getNum("juniorhigh_school_id");
                // The four-argument constructor leaves department as an empty string and the class
                // and dorm fields null.
                NewSchool aSchool = new NewSchool(index, year, name, schoolId);
                aSchool.schoolType = typeJuniorHigh;
                schools.add(aSchool);
            }
        }
        // 解析小学
        JsonArray elementarySchools = jsonObject
                .getJsonArray("elementary_school_list");
        elementaryCount = 0;
        if (elementarySchools != null && elementarySchools.size() > 0) {
            final int len = elementarySchools.size();
            for (int i = 0; i < len; ++i) {
                JsonObject ss = (JsonObject) elementarySchools.get(i);
                int year = Methods.checkDateValue(
                        (int) ss.getNum("elementary_school_year"),
                        Methods.DataCheckType.Type_Year);
                long index = ss.getNum("id");
                String name = ss.getString("elementary_school_name");
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                elementaryCount++;
                long schoolId = ss.getNum("elementary_school_id");
                NewSchool aSchool = new NewSchool(index, year, name, schoolId);
                aSchool.schoolType = typeElementary;
                schools.add(aSchool);
            }
        }
        // sort schools
        sortSchools();
    }

    /**
     * Sums the five counters rather than taking schools.size(). The two agree only while the list
     * changes through parseJson, addSchool and removeSchool.
     */
    public final int getTotalCount() {
        return universityCount + highSchoolCount + juniorHighCount
                + elementaryCount + collegeCount;
    }

    /**
     * Returns the name of the first entry in sorted order that has a non-empty name. It returns an
     * empty string when the list is empty or no entry has a name.
     */
    public final String getFirstSchoolName() {
        String firstSchoolName = "";
        if (schools.size() != 0) {
            Iterator itr = schools.iterator();
            while (itr.hasNext()) {
                NewSchool aSchool = (NewSchool) itr.next();
                if (!TextUtils.isEmpty(aSchool.name)) {
                    firstSchoolName = aSchool.name;
                    break;
                }
            }
        }
        return firstSchoolName;
    }

    /**
     * Collects, in list order, every entry whose schoolType equals type into one array under that
     * type's list key. Example: with two universities and one college, type 0 gives a
     * university_list of two objects. For a type outside 0 to 4 no array is added.
     */
    public final String toJsonByType(int type) {
        JsonObject jsonObject = new JsonObject();
        JsonArray schoolArray = new JsonArray();
        for (int i = 0; i < schools.size(); ++i) {
            NewSchool aSchool = (NewSchool) schools.get(i);
            if (aSchool.schoolType != type) {
                continue;
            }
            schoolArray.add(schoolToJson(aSchool, type));
        }

        switch (type) {
            case 0: // 大学
                jsonObject.putJsonArray("university_list", schoolArray);
                break;
            case 1: // 中学
                jsonObject.putJsonArray("high_school_list", schoolArray);
                break;
            case 2: // 技校
                jsonObject.putJsonArray("technical_school_list", schoolArray);
                break;
            case 3: // 初中
                jsonObject.putJsonArray("juniormiddle_school_list", schoolArray);
                break;
            case 4: // 小学
                jsonObject.putJsonArray("elementary_school_list", schoolArray);
                break;
        }
        return jsonObject.toJsonString();
    }

    /**
     * skipIndex must be a valid index into schools, because ArrayList.get throws
     * IndexOutOfBoundsException for any other value before anything is built. The result holds
     * every other entry of the same type as the skipped one. Example: for [university 2012,
     * university 2008, high school 2005] and skipIndex 0, university_list holds only the 2008
     * entry.
     */
    public final String getOtherSchoolsJson(int skipIndex) {
        JsonObject jsonObject = new JsonObject();
        int type = ((NewSchool) schools.get(skipIndex)).schoolType;
        JsonArray schoolArray = new JsonArray();

        final int len = schools.size();
        for (int i = 0; i < len; ++i) {
            if (i == skipIndex) {
                continue;
            }
            NewSchool aSchool = (NewSchool) schools.get(i);
            if (aSchool.schoolType != type) {
                continue;
            }
            schoolArray.add(schoolToJson(aSchool, type));
        }

        switch (type) {
            case 0: // 大学
                jsonObject.putJsonArray("university_list", schoolArray);
                break;
            case 1: // 中学
                jsonObject.putJsonArray("high_school_list", schoolArray);
                break;
            case 2: // 技校
                jsonObject.putJsonArray("technical_school_list", schoolArray);
                break;
            case 3: // 初中
                jsonObject.putJsonArray("juniormiddle_school_list", schoolArray);
                break;
            case 4: // 小学
                jsonObject.putJsonArray("elementary_school_list", schoolArray);
                break;
        }
        return jsonObject.toJsonString();
    }

    /**
     * Inserts aSchool at a position worked out from the counters and raises one counter; a type
     * outside 0 to 4 or a null aSchool changes nothing. The counter is chosen by the type
     * argument, while removeSchool uses the entry's schoolType, so the two must match for the
     * counters to stay right.
     */
    public final void addSchool(int type, NewSchool aSchool) {
        if (type < 0 || type > 4 || aSchool == null) {
            return;
        }

        switch (type) {
            case 0: // 大学
                // Universities always go to the front of the list.
                schools.add(0, aSchool);
                universityCount++;
                break;
            case 1: // 中学
                // The position is the number of universities plus colleges, moved back one when it
                // is non-zero. With 2 universities and 1 college, the new high school goes in at
                // index 2.
                int pos = universityCount + collegeCount;
                if (pos > 0) {
                    pos -= 1;
                }
                schools.add(pos, aSchool);
                highSchoolCount++;
                break;
            case 2: // 技校
                // With 3 universities a college is inserted at index 2; with none it goes to the
                // front.
                pos = universityCount;
                if (pos > 0) {
                    pos -= 1;
                }
                schools.add(pos, aSchool);
                collegeCount++;
                break;
            case 3: // 初中
                // Same rule with one more counter: 2 universities, 1 college and 1 high school put
                // a junior high at index 3.
                pos = universityCount + collegeCount + highSchoolCount;
                if (pos > 0) {
                    pos -= 1;
                }
                schools.add(pos, aSchool);
                juniorHighCount++;
                break;
            case 4: // 小学
                // Sums four counters; with nothing before it, the elementary school goes in at
                // index 0.
                pos = universityCount + collegeCount + highSchoolCount
                        + juniorHighCount;
                if (pos > 0) {
                    pos -= 1;
                }
                schools.add(pos, aSchool);
                elementaryCount++;
                break;
        }

    }

    /**
     * 根据数组下标移除对应的学校
     */
    public final void removeSchool(int index) {
        if (schools == null) {
            return;
        }
        // An out-of-range index is ignored, leaving the list and counters unchanged.
        if (index < 0 || index >= schools.size()) {
            return;
        }
        // The type is read before removal because the entry is gone afterwards. A type outside 0
        // to 4 changes no counter, but the entry is still removed.
        int type = ((NewSchool) schools.get(index)).schoolType;

        if (type == 2) {
            collegeCount--;
        } else if (type == 1) {
            highSchoolCount--;
        } else if (type == 3) {
            juniorHighCount--;
        } else if (type == 4) {
            elementaryCount--;
        } else if (type == 0) {
            universityCount--;
        }
        schools.remove(index);
    }

    @Override
    public String toString() {
        JsonObject jsonObject = new JsonObject();
        JsonArray universityArray = new JsonArray(); // 大学
        JsonArray collegeArray = new JsonArray();// 专科
        JsonArray highschoolArray = new JsonArray(); // 中学
        JsonArray juniorhighArray = new JsonArray(); // 初中
        JsonArray elementarySchoolArray = new JsonArray(); // 小学

        final int len = schools.size();
        for (int i = 0; i < len; ++i) {
            NewSchool aSchool = (NewSchool) schools.get(i);

            JsonObject obj = null;
            switch (aSchool.schoolType) {
                case 2:
                    obj = new JsonObject();
                    obj.putString("college_name", aSchool.name);
                    obj.putNum("enroll_year", aSchool.enrollYear);
                    obj.putNum("id", aSchool.id);
                    obj.putNum("college_id", aSchool.schoolId);
                    obj.putString("department", aSchool.department);
                    collegeArray.add(obj);
                    break;
                case 0:
                    obj = new JsonObject();
                    obj.putString("university_name", aSchool.name);
                    obj.putNum("enroll_year", aSchool.enrollYear);
                    obj.putNum("id", aSchool.id);
                    obj.putString("dorm", aSchool.dorm);
                    obj.putNum("university_id", aSchool.schoolId);
                    obj.putString("department", aSchool.department);
                    obj.putString("type_of_course", aSchool.typeOfCourse);
                    universityArray.add(obj);
                    break;
                case 1:
                    obj = new JsonObject();
                    obj.putString("hight_school_name", aSchool.name);
                    obj.putNum("enroll_year", aSchool.enrollYear);
                    obj.putNum("id", aSchool.id);
                    obj.putNum("hight_school_id", aSchool.schoolId);
                    obj.putString("h_class1", aSchool.hClass1);
                    obj.putString("h_class2", aSchool.hClass2);
                    obj.putString("h_class3", aSchool.hClass3);
                    highschoolArray.add(obj);
                    break;
                case 3:
                    obj = new JsonObject();
                    obj.putString("juniorhigh_school_name", aSchool.name);
                    obj.putNum("juniorhigh_school_year", aSchool.enrollYear);
                    obj.putNum("id", aSchool.id);
                    obj.putNum("juniorhigh_school_id", aSchool.schoolId);
                    juniorhighArray.add(obj);
                    break;
                case 4:
                    obj = new JsonObject();
                    obj.putString("elementary_school_name", aSchool.name);
                    obj.putNum("elementary_school_year", aSchool.enrollYear);
                    obj.putNum("id", aSchool.id);
                    obj.putNum("elementary_school_id", aSchool.schoolId);
                    elementarySchoolArray.add(obj);
                    break;
            }
        }

        jsonObject.putJsonArray("university_list", universityArray);
        jsonObject.putJsonArray("college_list", collegeArray);
        jsonObject.putJsonArray("highschool_list", highschoolArray);
        jsonObject.putJsonArray("junior_high_school_list", juniorhighArray);
        jsonObject.putJsonArray("elementary_school_list", elementarySchoolArray);

        return jsonObject.toJsonString();
    }
}
