/*
 * Serializable record of one recommended user's profile whose fields are set directly; score
 * starts at 90 and remark at an empty string, and the private fields have no accessors in this
 * class.
 */
package com.meltavex.concept.android.loginfree.register;

import java.io.Serializable;

public class RecomendAndFriendsInfo implements Serializable{

    public long userId;
    public String userName;
    public String avatarUrl;
    public int grade;
    public int score = 90;

    String phone;
    private String email;
    public String nickname;

    private int age;
    private String degree;

    public int schoolId;
    public String schoolName;
    private String address;
    private double latitude;
    private double longitude;
    public int enrollYear;
    public String major;
    public String department;
    public String city;
    private long timestamp;

    public String remark = "";

    public long createTime;

    public String recommendReason;
}
