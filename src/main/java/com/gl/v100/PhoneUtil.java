package com.gl.v100;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;

public class PhoneUtil {
	/** Hands a number to the dial tab: kept as the pending number and sent as the dial tab's call broadcast. */
	public static void call(String number, String name, String local, Context c, String from) {
		GlobalVariables.pendingDialNumber = number;
		c.sendBroadcast(new Intent("com.tellatra.dial.call").putExtra("callNumber", number).putExtra("callName", name));
	}

	/** Number of phone numbers in the phone's contacts, 0 when they cannot be read. */
	public static int getLocalContactCount(Context c) {
		try (Cursor cur = c.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null)) {
			return cur == null ? 0 : cur.getCount();
		} catch (Exception e) {
			return 0;
		}
	}
}
