/*
 * One screen serves two flows, chosen by the intent's type extra. With "reg" it shows number and
 * password fields and signs in through RequestManager. Otherwise it shows only a number field,
 * whose value is stored and then announced by broadcast. The sign-in result arrives on the
 * main-thread handler: what 1 closes the screen, and any other value shows a toast with msg.obj.
 */
package com.zalrara.base.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.dorlevel.base.CzPlainActivity;
import com.gl.v100.KcUserConfig;
import com.gl.v100.KcUtil;
import com.gl.v100.RequestManager;

/** 注册 (type=reg: 经服务器登录) 或绑定手机 (newRegister: 存下号码) */
public class KcBindPhoneActivity extends CzPlainActivity {
	private EditText phone, pwd;
	private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
		if (msg.what == 1)
			finish();
		else
			Toast.makeText(this, "注册失败：" + msg.obj, Toast.LENGTH_SHORT).show();
		return true;
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean reg = "reg".equals(getIntent().getStringExtra("type"));
		setTitleText(reg ? "注册" : "绑定手机");
		phone = addField("手机号码");
		phone.setInputType(InputType.TYPE_CLASS_PHONE);
		// pwd stays null outside the reg flow, and submit relies on that null to choose the
		// binding branch.
		if (reg) {
			pwd = addField("密码");
			pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		addButton(reg ? "注册" : "绑定", v -> submit());
	}

	private void submit() {
		String number = phone.getText().toString().trim();
		// An invalid number stops both flows here, before any network call or stored write.
		if (!KcUtil.isValidNumber(number)) {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
		} else if (pwd != null) {
			// The password is sent untrimmed, unlike the number.
			RequestManager.getInstance(this).signIn(number, pwd.getText().toString(), handler);
		} else {
			KcUserConfig.putString(this, "PREFS_PHONE_NUMBER", number);
			sendBroadcast(new Intent("com.tellatra.regsendmoeny"));
			finish();
		}
	}
}
