/*
 * Read-only text and image address of a bulletin entry.
 */
package com.gl.v100;

/** 公告内容 (RichMessageItem): 正文与图片 */
public interface Bulletin {
	String getText();

	String getImageUrl();
}
