/*
 * Dialog built in code for one bulletin. The item's title becomes the dialog title, followed by an
 * image and the bulletin text in a padded vertical layout. The image view is always added, but an
 * image is loaded only when the bulletin has a non-empty image URL; otherwise the view stays
 * empty.
 */
package com.dorlevel.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gl.v100.AdManager;
import com.gl.v100.Bulletin;
import com.gl.v100.BulletinItem;

/** 公告弹窗: 标题, 图片, 正文 */
public class BulletinDialog extends Dialog {
	public BulletinDialog(Context context, Bulletin bulletin, BulletinItem bulletinItem) {
		super(context);
		setTitle(bulletinItem.getTitle());
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 16, 24, 16);
		ImageView imageView = new ImageView(context);
		imageView.setAdjustViewBounds(true);
		layout.addView(imageView);
		if (!TextUtils.isEmpty(bulletin.getImageUrl()))
			AdManager.getInstance().loadImage(imageView, bulletin.getImageUrl());
		TextView textView = new TextView(context);
		textView.setText(bulletin.getText());
		layout.addView(textView);
		setContentView(layout);
	}
}
