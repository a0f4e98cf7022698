/*
 * Read-only title of a bulletin entry, nothing more.
 */
package com.gl.v100;

/** 公告条目 (RichMessageNotice): 标题 */
public interface BulletinItem {
	String getTitle();
}
