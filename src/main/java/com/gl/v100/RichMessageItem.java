/*
 * Reads one rich message part from the JSON keys text and img, each "" when absent, and keeps them
 * read-only.
 */
package com.gl.v100;

import org.json.JSONObject;

/** One part of a rich message: text and picture. */
public class RichMessageItem implements Bulletin {
	private final String text, imageUrl;

	public RichMessageItem(JSONObject json) {
		text = JsonUtil.getString(json, "text");
		imageUrl = JsonUtil.getString(json, "img");
	}

	public String getText() {
		return text;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
