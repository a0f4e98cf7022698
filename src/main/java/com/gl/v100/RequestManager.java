/*
 * Talks to the server as JSON over HttpURLConnection. Each asynchronous call starts a daemon
 * thread that sends the request and runs optional answer work there. It then sends the given
 * Handler what 1 with the answer object, or what 0 with the error text. Answers are written to
 * UserConfig by store, and registered handlers hear of config changes through notifyHandlers. One
 * instance is kept per application context.
 */
package com.gl.v100;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

/** HTTP/JSON to the server at AppGlobals.baseUrl: network work on its own thread, answers on the main thread. */
public class RequestManager {
	private static RequestManager instance;
	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final ArrayList<Handler> handlers = new ArrayList<Handler>();

	private RequestManager(Context c) {
		context = c;
	}

	public static RequestManager getInstance() {
		return getInstance(AppConfig.appContext);
	}

	/** One instance per application (a new application, as in each test run, gets a new one). */
	public static synchronized RequestManager getInstance(Context c) {
		Context app = c == null ? null : c.getApplicationContext();
		// A null context keeps any existing instance; a different application context replaces it.
		if (instance == null || (app != null && instance.context != app))
			instance = new RequestManager(app);
		return instance;
	}

	/**
	 * Blocks the calling thread for the whole request, so it must not run on the main thread.
	 */
	public JSONObject getJson(String path) throws Exception {
		return send(path, null);
	}

	private JSONObject send(String path, JSONObject body) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(AppGlobals.baseUrl + path).openConnection();
		// Allows up to 5 s to connect and 10 s for each read; a timeout comes out as an exception.
		con.setConnectTimeout(5000);
		con.setReadTimeout(10000);
		try {
			if (body != null) {
				// Enabling output makes HttpURLConnection send a POST; without a body the request
				// is a GET.
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = con.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
			}
			// Only 200 counts; any other code is thrown as an IOException naming the code and
			// path.
			if (con.getResponseCode() != 200)
				throw new IOException("HTTP " + con.getResponseCode() + " " + path);
			InputStream in = con.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;)
				buf.write(b, 0, n);
			in.close();
			// The whole answer is buffered and decoded as UTF-8, and text that is not a JSON
			// object throws.
			return new JSONObject(buf.toString("UTF-8"));
		} finally {
			con.disconnect();
		}
	}

	/** Answer work done off the main thread before the handler is told. */
	private interface Then {
		void run(JSONObject answer) throws Exception;
	}

	private void request(final String path, final JSONObject body, final Handler handler, final Then then) {
		Thread t = new Thread(() -> {
			Message m;
			try {
				JSONObject answer = send(path, body);
				// then runs on the worker thread. If it throws, the caller gets what 0 instead of
				// 1, which is how signIn reports a refusal.
				if (then != null)
					then.run(answer);
				m = Message.obtain(handler, 1, answer);
			} catch (Exception e) {
				Logger.log("RequestManager", path + ": " + e);
				m = Message.obtain(handler, 0, String.valueOf(e.getMessage()));
			}
			if (handler != null)
				handler.sendMessage(m);
		});
		t.setDaemon(true);
		t.start();
	}

	public void post(String path, JSONObject body, Handler handler) {
		// A missing body becomes {}, so the call is still a POST.
		request(path, body == null ? new JSONObject() : body, handler, null);
	}

	public synchronized void registerHandler(Handler h) {
		// Null and already registered handlers are ignored, so each handler is told once per flag.
		if (h != null && !handlers.contains(h))
			handlers.add(h);
	}

	/** Every registered handler gets what=1 with the data "flag". */
	public synchronized void notifyHandlers(String flag) {
		for (Handler h : handlers) {
			Message m = h.obtainMessage(1);
			Bundle b = new Bundle();
			b.putString("flag", flag);
			m.setData(b);
			h.sendMessage(m);
		}
	}

	/** Stores every key of the answer: JSON booleans and whole numbers as such (read with getBoolean/getInt), anything else as its text. */
	private void store(JSONObject answer) {
		for (Iterator<String> it = answer.keys(); it.hasNext();) {
			String key = it.next();
			Object v = answer.opt(key);
			// For example, {"a":true,"b":5,"c":"x","d":2.5} stores a boolean, the int 5, "x" and
			// "2.5"; numbers too large for an int and JSON null are stored as text.
			if (v instanceof Boolean)
				UserConfig.putBoolean(context, key, (Boolean) v);
			else if (v instanceof Integer)
				UserConfig.putInt(context, key, (Integer) v);
			else
				UserConfig.putString(context, key, String.valueOf(v));
		}
	}

	/** The server's config into the preferences, then the goods, ads and upgrade listeners are told. */
	public void fetchConfig(Handler handler) {
		request("config", null, handler, answer -> {
			// Stored before the notifications, so listeners that read preferences see the new
			// config. The upgrade check is posted to the main thread because this code runs on the
			// worker.
			store(answer);
			notifyHandlers("action.goodsconfig");
			notifyHandlers("action.actionAdsConfig");
			main.post(() -> new UpgradeCheckTask(context).start());
		});
	}

	/** The user's data ("data") into the preferences. */
	public void requestData(Handler handler) {
		request("data", null, handler, answer -> store(answer));
	}

	/** Records this install once: a success clears "recordinstall_with_uid". */
	public void recordInstall() {
		JSONObject body = new JSONObject();
		try {
			body.put("uid", UserConfig.getString(context, "PREFS_UID")).put("device", GlobalVariables.deviceId)
					.put("channel", AppConfig.channel).put("version", AppConfig.versionName);
		} catch (Exception e) {
		}
		// The flag is cleared only when the request and parsing succeed, since then does not run
		// after a failure.
		request("recordinstall", body, null, answer -> UserConfig.putBoolean(context, "recordinstall_with_uid", false));
	}

	/** Sign-in: a "result" 0 answer keeps the uid and number (logged in) and gives what=1; a refusal gives what=0 with its reason. */
	public void signIn(final String phone, String pwd, Handler handler) {
		JSONObject body = new JSONObject();
		try {
			body.put("phone", phone).put("pwd", pwd);
		} catch (Exception e) {
		}
		request("login", body, handler, answer -> {
			// A missing result reads as -1 and counts as a refusal, and nothing is stored in that
			// case.
			if (answer.optInt("result", -1) != 0)
				throw new Exception(answer.optString("reason", "login failed"));
			UserConfig.putString(context, "PREFS_PHONE_NUMBER", phone);
			UserConfig.putString(context, "PREFS_UID", JsonUtil.getString(answer, "uid"));
		});
	}

	/** The latest system message ("sysmsg") as the action_sysmsg broadcast that the dial tab shows, each key an extra. */
	public void requestLatestMessage(Context c) {
		request("sysmsg", null, null, answer -> sendSysMsg(answer));
	}

	/** A push message newer than lastId ("pushmsg?id="): kept as the last id and shown like a system message. */
	public void requestPushMessage(Context c, final String lastId) {
		request("pushmsg?id=" + lastId, null, null, answer -> {
			String id = JsonUtil.getString(answer, "id");
			// An empty id, or the same id as before, is ignored; a new id is saved before the
			// broadcast.
			if (id.length() > 0 && !id.equals(lastId)) {
				UserConfig.putString(context, "jkey_getpushmsgid", id);
				sendSysMsg(answer);
			}
		});
	}

	private void sendSysMsg(JSONObject answer) {
		if (JsonUtil.getString(answer, "id").length() == 0)
			return;
		final Intent intent = new Intent("action_sysmsg");
		for (Iterator<String> it = answer.keys(); it.hasNext();) {
			String key = it.next();
			intent.putExtra(key, answer.optString(key));
		}
		// Posted to the main thread because this code runs on the worker.
		main.post(() -> context.sendBroadcast(intent));
	}

	/** A network call: the server ("callback") places it; its answer is shown as a toast. */
	public void requestCall(String number, String mode) {
		JSONObject body = new JSONObject();
		try {
			body.put("uid", UserConfig.getString(context, "PREFS_UID")).put("caller", UserConfig.getString(context, "PREFS_PHONE_NUMBER"))
					.put("callee", number).put("mode", mode);
		} catch (Exception e) {
		}
		// The handler runs on the main looper so that the toast can be shown.
		request("callback", body, new Handler(Looper.getMainLooper(), m -> {
			// The answer is cast only when what is 1; on failure obj holds the error text.
			boolean ok = m.what == 1 && ((JSONObject) m.obj).optInt("result", -1) == 0;
			Toast.makeText(context, ok ? "正在呼叫，请留意来电" : "呼叫失败，请稍后再试", Toast.LENGTH_SHORT).show();
			return true;
		}), null);
	}
}
