/*
 * Tracks the network type in GlobalVariables.networkType. onCreate records the current type and
 * registers for connectivity broadcasts, and the receiver broadcasts only when the type changes.
 * Type 0 sends "action_no_network" and any other type sends "action_net_change". START_STICKY asks
 * the system to restart the service after it is killed.
 */
package com.dorlevel.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.gl.v100.GlobalVariables;
import com.gl.v100.NetworkUtil;

/** Background service: watches the network and tells the app ("action_net_change" / "action_no_network") when its type changes. */
public class CzCoreService extends Service {
	private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int type = NetworkUtil.getNetworkType(context);
			// Repeated connectivity events that read the same type stay silent.
			if (type == GlobalVariables.networkType)
				return;
			GlobalVariables.networkType = type;
			sendBroadcast(new Intent(type == 0 ? "action_no_network" : "action_net_change"));
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		GlobalVariables.networkType = NetworkUtil.getNetworkType(this);
		registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(netReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
