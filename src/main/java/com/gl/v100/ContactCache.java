/*
 * Keeps a static list of every phone contact's name and number, sorted by display name. It also
 * remembers the application context so that refresh can reload without one; load must run once
 * before refresh does anything.
 */
package com.gl.v100;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;

/** The phone's contacts as {name, number}, read from the contacts provider. */
public class ContactCache {
	public static ArrayList<String[]> contacts = new ArrayList<String[]>();
	private static Context context;

	public static void load(Context c) {
		context = c.getApplicationContext();
		ArrayList<String[]> list = new ArrayList<String[]>();
		try (Cursor cur = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, Phone.DISPLAY_NAME)) {
			while (cur != null && cur.moveToNext())
				list.add(new String[] { cur.getString(0), cur.getString(1) });
		} catch (Exception e) {
			Logger.log("ContactCache", "contacts unreadable: " + e);
		}
		// The list is filled separately and assigned once at the end, so a failure partway through
		// still publishes the rows read before it.
		contacts = list;
	}

	/** Reads the contacts again (after load has named the context). */
	public static void refresh() {
		if (context != null)
			load(context);
	}
}
