/*
 * Hosts three activities as tabs, each started from its own intent inside the tab host.
 */
package com.zenmelio.speedometer_pro;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Settings, statistics and info as tabs 0, 1 and 2; it opens on tabIndex.
 */
@SuppressWarnings("deprecation")
public class ISCTabActivity extends TabActivity {

	/**
	 * This is static and read only in onCreate, so it must be set before the activity is created;
	 * a later change does not move an open instance.
	 */
	public static int tabIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabHost host = getTabHost();
		host.addTab(host.newTabSpec("settings").setIndicator(getString(R.string.menu_settings))
				.setContent(new Intent(this, SettingsActivity.class)));
		host.addTab(host.newTabSpec("statistics").setIndicator(getString(R.string.menu_statistics))
				.setContent(new Intent(this, ResultActivity.class)));
		host.addTab(host.newTabSpec("info").setIndicator(getString(R.string.menu_info))
				.setContent(new Intent(this, InfoActivity.class)));
		host.setCurrentTab(tabIndex);
	}
}
