/*
 * Base for the simple screens, which build their whole UI in code. onCreate wraps a vertical
 * LinearLayout in a ScrollView and puts a 20sp title text in it as the first child. Subclasses
 * call super.onCreate first, then setTitleText and the add helpers. The helpers append views to
 * content in call order and return them for further setup.
 */
package com.dorlevel.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/** Base of the plain screens: a title over a vertical list of texts, fields and buttons, built in code. */
public class CzPlainActivity extends FragmentActivity {
	protected LinearLayout content;
	protected TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		// Added first, so the title always sits above whatever subclasses append later.
		titleText = addText("");
		titleText.setTextSize(20);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(content);
		setContentView(scroll);
	}

	protected void setTitleText(String title) {
		titleText.setText(title);
		setTitle(title);
	}

	protected TextView addText(CharSequence text) {
		TextView view = new TextView(this);
		view.setText(text);
		view.setPadding(24, 16, 24, 16);
		content.addView(view);
		return view;
	}

	protected EditText addField(String hint) {
		EditText field = new EditText(this);
		field.setHint(hint);
		content.addView(field);
		return field;
	}

	protected Button addButton(CharSequence text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		content.addView(button);
		return button;
	}
}
