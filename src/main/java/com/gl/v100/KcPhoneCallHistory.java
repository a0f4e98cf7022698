/*
 * Keeps the app's own call log as a static list mirrored to one JSON preference. load replaces the
 * list from storage, add and clear change it and write the whole list back, and search merges it
 * with ContactCache.contacts for the dial pad.
 */
package com.gl.v100;

import android.content.Context;

import org.json.JSONArray;

import java.util.ArrayList;

/** 应用自己的通话记录 {name, number, time}, 最近的在前, 存于设置 "jkey_call_logs" */
public class KcPhoneCallHistory {
	public static ArrayList<String[]> callLogs = new ArrayList<String[]>();
	public static ArrayList<String[]> callLogViewList = new ArrayList<String[]>();
	/** 拨号搜索结果 {name, number} */
	public static ArrayList<String[]> searchResults = new ArrayList<String[]>();

	public static void load(Context c) {
		ArrayList<String[]> list = new ArrayList<String[]>();
		try {
			JSONArray a = new JSONArray(UserConfig.getString(c, "jkey_call_logs", "[]"));
			for (int i = 0; i < a.length(); i++) {
				JSONArray e = a.getJSONArray(i);
				list.add(new String[] { e.getString(0), e.getString(1), e.getString(2) });
			}
		} catch (Exception e) {
			LogUtil.d("KcPhoneCallHistory", "call log unreadable: " + e);
		}
		callLogs = list;
	}

	public static void add(Context c, String number, String time) {
		// The name is looked up once and stored, so later contact edits do not change old entries.
		callLogs.add(0, new String[] { findName(number), number, time });
		save(c);
	}

	public static void clear(Context c) {
		callLogs.clear();
		save(c);
	}

	private static void save(Context c) {
		JSONArray a = new JSONArray();
		for (String[] e : callLogs)
			a.put(new JSONArray().put(e[0]).put(e[1]).put(e[2]));
		UserConfig.putString(c, "jkey_call_logs", a.toString());
	}

	private static String findName(String number) {
		for (String[] e : ContactCache.contacts)
			if (number.equals(e[1].replaceAll("[ -]", "")))
				return e[0];
		return "";
	}

	/** 号码中含有 number 的联系人和通话记录(同号只列一次) */
	public static void search(String number) {
		searchResults.clear();
		ArrayList<String> seen = new ArrayList<String>();
		ArrayList<String[]> all = new ArrayList<String[]>(ContactCache.contacts);
		// Contacts come first, so a shared number lists the contact's name: "138" with contact {A,
		// "138 1234 5678"} and log entry {"", "13812345678"} gives only {A, "13812345678"}.
		all.addAll(callLogs);
		for (String[] e : all) {
			String n = e[1] == null ? "" : e[1].replaceAll("[ -]", "");
			if (number.length() > 0 && n.contains(number) && !seen.contains(n)) {
				seen.add(n);
				searchResults.add(new String[] { e[0], n });
			}
		}
	}
}
