/*
 * Edits the user profile. The name field is prefilled from the "JKEY_USER_NAME" setting; the save
 * button stores the trimmed text and closes the screen. The avatar button opens the system picker
 * for any image, and the returned content is copied byte for byte to the path from
 * AvatarUtil.getAvatarPath.
 */
package com.dorlevel.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorlevel.base.CzPlainActivity;
import com.gl.v100.AvatarUtil;
import com.gl.v100.UserConfig;
import com.keepc.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** 用户资料: the name stored as JKEY_USER_NAME and the avatar picture at AvatarUtil's path. */
public class CzUserDataActivity extends CzPlainActivity {
	private EditText nameField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.me_userdata));
		nameField = addField(getString(R.string.user_no_tv));
		nameField.setText(UserConfig.getString(this, "JKEY_USER_NAME"));
		addButton("保存", new View.OnClickListener() {
			public void onClick(View v) {
				UserConfig.putString(CzUserDataActivity.this, "JKEY_USER_NAME", nameField.getText().toString().trim());
				finish();
			}
		});
		addButton("选择头像", new View.OnClickListener() {
			public void onClick(View v) {
				// Request code 1. onActivityResult does not check it, because this is the only
				// request the screen starts.
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result without a content URI, leaves the stored avatar untouched.
		if (resultCode != RESULT_OK || data == null || data.getData() == null)
			return;
		try (InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(AvatarUtil.getAvatarPath(this))) {
			byte[] buf = new byte[8192];
			// Copies in 8 KB chunks until read returns -1. Any failure while opening, reading or
			// writing shows a toast, and both streams are closed either way.
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
		} catch (Exception e) {
			Toast.makeText(this, "头像保存失败", Toast.LENGTH_SHORT).show();
		}
	}
}
