/*
 * Accumulates every rich message fetched so far in one static list. fetchMessages blocks on
 * RequestManager.getJson, so it must run off the main thread, and each call appends one page.
 */
package com.gl.v100;

import android.content.Context;
import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The rich messages from the server: each entry holds {RichMessageNotice, ArrayList<RichMessageItem>}. */
public class MessageCache {
	public static final ArrayList<ArrayList<Object>> messages = new ArrayList<ArrayList<Object>>();

	/** Blocking: loads the messages from the given start on and adds them to the cache (a failure leaves it as it was). */
	public static void fetchMessages(Context context, Handler handler, int start, int page) {
		try {
			JSONArray list = RequestManager.getInstance(context).getJson("messages?start=" + start + "&page=" + page)
					.getJSONArray("messages");
			// Entries are parsed into a separate list that is appended only once all of them
			// parse, so a bad entry or a failed request adds nothing.
			ArrayList<ArrayList<Object>> loaded = new ArrayList<ArrayList<Object>>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject entry = list.getJSONObject(i);
				ArrayList<RichMessageItem> items = new ArrayList<RichMessageItem>();
				JSONArray parts = entry.getJSONArray("items");
				for (int j = 0; j < parts.length(); j++)
					items.add(new RichMessageItem(parts.getJSONObject(j)));
				ArrayList<Object> message = new ArrayList<Object>();
				message.add(new RichMessageNotice(entry.getJSONObject("notice")));
				message.add(items);
				loaded.add(message);
			}
			// Readers on other threads need the same lock on messages for this to keep them
			// consistent.
			synchronized (messages) {
				messages.addAll(loaded);
			}
		} catch (Exception e) {
			Logger.log("MessageCache", "fetchMessages: " + e);
		}
	}
}
