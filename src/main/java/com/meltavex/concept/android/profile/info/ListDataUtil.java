/*
 * Turns profile data into lists of "label:value" strings for display, adding a line only when its
 * value is present. Each builder reads one source (a ProfileModel, ContactInfo, PersonalInfo or a
 * JSON array string) and emits lines in a fixed order, joining a static label prefix with the
 * value.
 */
package com.meltavex.concept.android.profile.info;

import android.text.TextUtils;

import com.meltavex.concept.android.profile.ProfileModel;
import com.meltavex.concept.android.profile.RegionInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据ProfileModel等数据构造要展示的String列表
 */
public class ListDataUtil {
	/**
	 * 姓名:
	 * 性别:
	 * 生日:
	 * 家乡:
	 * 所在地:
	 */
	private static String labelPrefix1 = "姓名:";
	private static String labelPrefix2 = "性别:";
	private static String labelPrefix3 = "生日:";
	private static String labelPrefix4 = "家乡:";
	private static String labelPrefix5 = "所在地:";
	private static String labelPrefix6 = "爱好:";
	
	/**
	 * MSN:
	 * 住址:
	 * Email:
	 * 额外:
	 * 网站:
	 * QQ:
	 * 电话:
	 */
	private static String labelPrefix7 = "MSN:";
	private static String labelPrefix8 = "住址:";
	private static String labelPrefix9 = "Email:";
	private static String labelPrefix10 = "额外:";
	private static String labelPrefix11 = "网站:";
	private static String labelPrefix12 = "QQ:";
	private static String labelPrefix13 = "电话:";
	
	/**
	 * 书籍:
	 * 电影:
	 * 游戏:
	 * 动漫:
	 * 音乐:
	 * 运动:
	 */
	private static String labelPrefix14 = "书籍:";
	private static String labelPrefix15 = "电影:";
	private static String labelPrefix16 = "游戏:";
	private static String labelPrefix17 = "动漫:";
	private static String labelPrefix18 = "音乐:";
	private static String labelPrefix19 = "运动:";

	/**
   * 构造用户基本信息展示列表
   * 
   * @param profileModel
   *          用户信息Model
   * @return 用户基本信息List
   */
	public static ArrayList buildBasicInfoList(ProfileModel profileModel) {
		// 信息展示List
		ArrayList ret = new ArrayList();
		// A null model yields an empty list; otherwise the name line is always first, even when
		// userName is null, which string concatenation prints as "null".
		if (profileModel != null) {
			// 姓名
			String display = labelPrefix1 + profileModel.userName;
			ret.add(display);
			// 性别
			if (profileModel.gender == 0 || profileModel.gender == 1) {
				display = labelPrefix2 + profileModel.gender;
				ret.add(display);
			}
			// 生日
			if (profileModel.birthYear != 0 || profileModel.birthMonth != 0
					|| profileModel.birthDay != 0) {
				StringBuilder sb = new StringBuilder();
				sb.append(labelPrefix3).append(profileModel.birthYear).append(
						"-").append(profileModel.birthMonth).append("-").append(
						profileModel.birthDay);
				display = sb.toString();
				ret.add(display);
			}
			// 家乡
			String homeTown = profileModel.homeProvince == null ? ""
					: profileModel.homeProvince;
			String location = profileModel.homeCity == null ? ""
					: profileModel.homeCity;
			// Null parts count as "". Trimming removes the joining space when one part is missing,
			// e.g. homeProvince "A" and a null homeCity give "A ". When both are empty, no line is
			// added.
			String place = homeTown + " " + location;
			if (!place.trim().equals("")) {
				display = labelPrefix4 + place.trim();
				ret.add(display);
			}
			// 所在地
			String cityName = "";
			// cityName stays "" unless regionInfo is non-empty and parsed into a RegionInfo.
			if (!TextUtils.isEmpty(profileModel.regionInfo)) {
				RegionInfo regionInfo = new RegionInfo();
				regionInfo.parseString(profileModel.regionInfo);
				cityName = regionInfo.cityName;
			}
			// Trimming means a whitespace-only city name adds no line.
			if (!TextUtils.isEmpty(cityName.trim())) {
				display = labelPrefix5 + cityName.trim();
				ret.add(display);
			}
		}
		
		return ret;
	}

	/**
	 * 动态构造联系信息展示List
	 */
	private static ArrayList buildContactInfoList(ContactInfo contactInfo) {
		// 以String列表形式返回的信息
		ArrayList ret = new ArrayList();
		// contactInfo is read without a null check, so callers must pass an object; each non-empty
		// field adds one line in the order MSN, address, email, extra, homepage, QQ, mobile.
		if (!TextUtils.isEmpty(contactInfo.msn)) {
			String ms = labelPrefix7 + contactInfo.msn;
			ret.add(ms);
		}
		if (!TextUtils.isEmpty(contactInfo.address)) {
			String add = labelPrefix8 + contactInfo.address;
			ret.add(add);
		}
		if (!TextUtils.isEmpty(contactInfo.email)) {
			String em = labelPrefix9 + contactInfo.email;
			ret.add(em);
		}
		if (!TextUtils.isEmpty(contactInfo.extra)) {
			String st = labelPrefix10 + contactInfo.extra;
			ret.add(st);
		}
		if (!TextUtils.isEmpty(contactInfo.homepage)) {
			String st = labelPrefix11 + contactInfo.homepage;
			ret.add(st);
		}
		if (!TextUtils.isEmpty(contactInfo.qq)) {
			String st = labelPrefix12 + contactInfo.qq;
			ret.add(st);
		}
		if (!TextUtils.isEmpty(contactInfo.mobile)) {
			String st = labelPrefix13 + contactInfo.mobile;
			ret.add(st);
		}
		return ret;
	}
	
	/**
	 * 动态构造个人兴趣信息展示List
	 */
	public static ArrayList buildPersonalInfoList(PersonalInfo personalInfo) {
		// 以String列表形式返回的信息
		ArrayList ret = new ArrayList();
		// Every field is trimmed before the emptiness test, so whitespace-only values are skipped
		// and each field must be non-null; interest and book are appended untrimmed and the rest
		// trimmed, so book " x " gives "书籍: x " while movie " x " gives "电影:x".
		if (!TextUtils.isEmpty(personalInfo.interest.trim())) {
			String inte = labelPrefix6 + personalInfo.interest;
			ret.add(inte);
		}
		
		if (!TextUtils.isEmpty(personalInfo.book.trim())) {
			String bo = labelPrefix14 + personalInfo.book;
			ret.add(bo);
		}
		if (!TextUtils.isEmpty(personalInfo.movie.trim())) {
			String ms = labelPrefix15 + personalInfo.movie.trim();
			ret.add(ms);
		}
		if (!TextUtils.isEmpty(personalInfo.game.trim())) {
			String sm = labelPrefix16 + personalInfo.game.trim();
			ret.add(sm);
		}
		if (!TextUtils.isEmpty(personalInfo.comic.trim())) {
			String adrree = labelPrefix17 + personalInfo.comic.trim();
			ret.add(adrree);
		}
		if (!TextUtils.isEmpty(personalInfo.music.trim())) {
			String adrree = labelPrefix18 + personalInfo.music.trim();
			ret.add(adrree);
		}
		if (!TextUtils.isEmpty(personalInfo.sport.trim())) {
			String adrree = labelPrefix19 + personalInfo.sport.trim();
			ret.add(adrree);
		}
		
		return ret;
	}
	
	/**
	 * 简单化的，构造List<String>的方法，使用key和value组合而成
	 * @param jsonString json字符串
	 * @return 符合需求的List<String>
	 */
	public static ArrayList parseKeyValueList(String jsonString) {
		// 以String列表形式返回的信息
		ArrayList ret = new ArrayList();
		// json字符串非空判断
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				//将json字符串解析
				JSONArray array = new JSONArray(jsonString);
				// 按照需求拼装信息
				int len = array.length();
				for (int i = 0; i < len; i++) {
					// Elements that are not JSON objects give null and are skipped.
					JSONObject obj = array.optJSONObject(i);
					if (obj != null) {
						// optString yields "" for a missing name, so an object with neither key
						// nor value becomes ":" and is dropped, while key "a" alone gives "a:" and
						// is kept.
						String item = obj.optString("key") + ":" + obj.optString("value");
						// 过滤掉key和value均为空的项
						if (!item.equals(":")) {
							ret.add(item);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
}
