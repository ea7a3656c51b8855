package com.example.myfood.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// Filled by the update work.
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
