/*
 * Holds one school in a person's history: record id, enrollment year, display name, school id and
 * type code, plus fields that only some kinds of school use. Universities use department, course
 * type and dorm, colleges use department, and high schools use three class names. Each specialized
 * constructor first chains to the four-argument one, then sets its own fields. Both description
 * methods build display text from the name, with HTML markup and entities turned into plain text,
 * and end with the enrollment year followed by 年入学.
 */
package com.meltavex.concept.android.profile.info;

import android.text.Html;

import java.io.Serializable;

public class NewSchool implements Serializable {

    public long id;
    public int enrollYear = 0;
    public String name = "";
    /**
     * Stays -1 unless a constructor sets a school id.
     */
    public long schoolId = -1l;
    public String department = "";

    public String typeOfCourse;
    public String hClass1;
    public String hClass2;
    public String hClass3;

    public String dorm;

    private static String universityLabel = "大学";
    private static String highSchoolLabel = "高中";
    private static String juniorHighLabel = "初中";
    private static String elementaryLabel = "小学";
    private static String technicalSchoolLabel = "专科技校";

    public int schoolType;

    public NewSchool() {
    }

    // 初中、小学
    public NewSchool(long id, int enrollYear, String name, long schoolId) {
        this.id = id;
        this.enrollYear = enrollYear;
        this.name = name;
        this.schoolId = schoolId;
    }

    // 大学
    public NewSchool(long id, int enrollYear, String name, long schoolId,
                     String dorm, String department, String typeOfCourse, int schoolType) {
        // Chaining first means id, year, name and school id are set before the university-only
        // fields are filled in.
        this(id, enrollYear, name, schoolId);
        this.dorm = dorm;
        this.department = department;
        this.typeOfCourse = typeOfCourse;
        this.schoolType = 0;
    }

    // 专科
    public NewSchool(long id, int enrollYear, String name, long schoolId,
                     String department) {
        this(id, enrollYear, name, schoolId);
        this.department = department;
    }

    // 高中
    public NewSchool(long id, int enrollYear, String name, long schoolId,
                     String hClass1, String hClass2, String hClass3) {
        this(id, enrollYear, name, schoolId);
        this.hClass1 = hClass1;
        this.hClass2 = hClass2;
        this.hClass3 = hClass3;
    }

    /**
     * 获取学校简介
     *
     * @return 简介
     */

    public final String getFullDescription() {
        StringBuilder sb = new StringBuilder();
        // Html.fromHtml turns markup and entities in name into plain text. For example, "A&amp;B",
        // "Math" and 2008 give "A&B\nMath\n2008年入学".
        sb.append(Html.fromHtml(name)).append("\n").append(department)
                .append("\n").append(enrollYear).append("年入学");

        return sb.toString();
    }

    /**
     * 获取短简介
     *
     * @return 简介
     */
    public final String getShortDescription() {
        StringBuilder sb = new StringBuilder();
        // Same as getFullDescription without the department line: "A&amp;B" and 2008 give
        // "A&B\n2008年入学".
        sb.append(Html.fromHtml(name)).append("\n").append(enrollYear)
                .append("年入学");

        return sb.toString();
    }

}
