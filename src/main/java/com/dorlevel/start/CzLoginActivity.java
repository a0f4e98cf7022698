/*
 * Sign-in screen with a phone field, a password field and a button. The button checks that both
 * fields are non-empty and then calls RequestManager.signIn with the handler. The handler receives
 * the outcome on the main thread: what 1 opens CzMainActivity and finishes this screen, and
 * anything else shows the failure text followed by msg.obj.
 */
package com.dorlevel.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.dorlevel.application.CzApplication;
import com.dorlevel.base.CzPlainActivity;
import com.dorlevel.netPhone.CzMainActivity;
import com.gl.v100.RequestManager;
import com.keepc.R;

/** Sign-in with number and password; on success the main screen opens. */
public class CzLoginActivity extends CzPlainActivity {
	private EditText phone, pwd;
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A reply that arrives while the screen is closing is ignored, so no second main
			// screen or toast follows.
			if (isFinishing())
				return;
			if (msg.what == 1) {
				startActivity(new Intent(CzLoginActivity.this, CzMainActivity.class));
				finish();
			} else
				Toast.makeText(CzLoginActivity.this, getString(R.string.login_failed) + msg.obj, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.login_title));
		phone = addField(getString(R.string.login_phone_hint));
		phone.setInputType(InputType.TYPE_CLASS_PHONE);
		pwd = addField(getString(R.string.login_pwd_hint));
		pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		addButton(getString(R.string.login_title), v -> login());
		CzApplication.getInstance().addActivity(this);
	}

	private void login() {
		// The number is trimmed but the password is taken as typed, so spaces in a password are
		// kept.
		String p = phone.getText().toString().trim(), w = pwd.getText().toString();
		if (p.length() == 0 || w.length() == 0) {
			Toast.makeText(this, R.string.login_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		RequestManager.getInstance(this).signIn(p, w, handler);
	}
}
