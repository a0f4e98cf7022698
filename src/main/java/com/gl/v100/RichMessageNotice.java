/*
 * Reads a rich message head from the keys title and validity through JsonUtil, so absent or null
 * values become "". The validity text is kept unparsed.
 */
package com.gl.v100;

import org.json.JSONObject;

/** A rich message's head: title and validity ("yyyy-MM-dd HH:mm:ss", empty for always). */
public class RichMessageNotice implements BulletinItem {
	private final String title, validity;

	public RichMessageNotice(JSONObject json) {
		title = JsonUtil.getString(json, "title");
		validity = JsonUtil.getString(json, "validity");
	}

	public String getTitle() {
		return title;
	}

	public String getValidity() {
		return validity;
	}
}
