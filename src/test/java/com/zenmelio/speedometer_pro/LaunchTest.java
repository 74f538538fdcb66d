/*
 * Follows the launcher's result-driven routing. LaunchSpeedometerActivity opens the welcome screen
 * for result with request code 30, and a reply of 3 lets it start the skin chosen in settings.
 * Each skin's menu finishes the skin with 11, 12 or 13 for settings, statistics or info, and the
 * launcher answers by opening ISCTabActivity on tab 0, 1 or 2. The launcher reopens the chosen
 * skin when the tabs are cancelled and finishes itself when the skin is cancelled. The tests drive
 * this by hand through the shadows, popping each started intent and feeding results back, and also
 * cover the app-open counter and the licence outcomes of the welcome screen.
 */
package com.zenmelio.speedometer_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.app.Activity;
import android.widget.TabHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	SpeedometerSettings settings;

	@Before
	public void setUp() {
		settings = Fixtures.freshSettings();
		settings.markFirstInitDone();
	}

	/** The launcher past the licence check: the welcome screen answered 3, as startApp() does. */
	static LaunchSpeedometerActivity licensedLauncher() {
		LaunchSpeedometerActivity launcher = Robolectric.buildActivity(LaunchSpeedometerActivity.class).setup().get();
		// The welcome screen is the first activity the launcher starts, and it is started for
		// result, so its reply can be fed back.
		ShadowActivity.IntentForResult welcome = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(30, welcome.requestCode);
		// Feeding 3 with no data moves the launcher on to the skin; each such launch also counts
		// one app open, as opensAreCountedUntilSharingAndTurnOnTheShareButtons shows.
		shadowOf(launcher).receiveResult(welcome.intent, 3, null);
		return launcher;
	}

	static ShadowActivity.IntentForResult next(Activity activity, Class<?> expected) {
		// Takes the oldest pending start-for-result; the class check catches a route to the wrong
		// screen, and the returned intent is the one results are fed back against.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(expected.getName(), started.intent.getComponent().getClassName());
		return started;
	}

	@Test
	public void menuOpensTheTabAndBackOpensTheChosenSkin() {
		LaunchSpeedometerActivity launcher = licensedLauncher();
		ShadowActivity.IntentForResult skinStart = next(launcher, SpeedometerActivityClassic.class);
		// The skin is built from the launcher's own intent, so it runs as the launcher started it.
		SpeedometerActivityClassic skin = Robolectric.buildActivity(SpeedometerActivityClassic.class, skinStart.intent).setup().get();
		shadowOf(skin).clickMenuItem(R.id.menu_statistics);
		assertTrue(skin.isFinishing());
		// Statistics ends the skin with 12, which is then fed to the launcher by hand to route it
		// onward.
		assertEquals(12, shadowOf(skin).getResultCode());
		shadowOf(launcher).receiveResult(skinStart.intent, 12, null);

		ShadowActivity.IntentForResult tabStart = next(launcher, ISCTabActivity.class);
		ISCTabActivity tabs = Robolectric.buildActivity(ISCTabActivity.class, tabStart.intent).setup().get();
		TabHost host = tabs.getTabHost();
		// Code 12 lands on tab 1, the statistics screen; tab 0 holds settings.
		assertEquals(1, host.getCurrentTab());
		ShadowTabHost shadowHost = Shadow.extract(host);
		assertEquals(ResultActivity.class.getName(), shadowOf(shadowHost.getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
		host.setCurrentTab(0);
		assertEquals(SettingsActivity.class.getName(), shadowOf(shadowHost.getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());

		// Skin 2 is the single-digital skin; changing it before the tabs are cancelled shows that
		// the launcher reads the choice again.
		settings.setSkinNr(2);
		shadowOf(launcher).receiveResult(tabStart.intent, Activity.RESULT_CANCELED, null);
		next(launcher, SpeedometerActivitySingleDigital.class);
	}

	@Test
	public void everySkinsMenuEndsItWithTheTabsResult() {
		Class<?>[] skins = {SpeedometerActivityClassic.class, SpeedometerActivityBigDigital.class, SpeedometerActivitySingleDigital.class};
		int[] items = {R.id.menu_settings, R.id.menu_statistics, R.id.menu_info};
		// Builds nine fresh activities, every skin (0 classic, 1 big digital, 2 single digital)
		// with each of the three menu items, which must give 11, 12 and 13 in that order and
		// finish the skin.
		for (int skin = 0; skin < 3; skin++) {
			settings.setSkinNr(skin);
			for (int item = 0; item < 3; item++) {
				@SuppressWarnings("unchecked")
				Activity open = Robolectric.buildActivity((Class<Activity>) skins[skin]).setup().get();
				assertTrue(shadowOf(open).clickMenuItem(items[item]));
				assertEquals(11 + item, shadowOf(open).getResultCode());
				assertTrue(open.isFinishing());
			}
		}
	}

	@Test
	public void launcherRoutesEachResult() {
		settings.setSkinNr(1);
		LaunchSpeedometerActivity launcher = licensedLauncher();
		ShadowActivity.IntentForResult skinStart = next(launcher, SpeedometerActivityBigDigital.class);
		// 13 (info) opens the tabs on tab 2.
		shadowOf(launcher).receiveResult(skinStart.intent, 13, null);
		next(launcher, ISCTabActivity.class);
		assertEquals(2, ISCTabActivity.tabIndex);
		// Called directly, the router maps 11 to tab 0 and starts the tabs again.
		launcher.startTabActivity(11);
		assertEquals(0, ISCTabActivity.tabIndex);
		next(launcher, ISCTabActivity.class);
		ISCTabActivity.tabIndex = 2;
		// An unlisted code such as 5 still resets the index to 0 but starts nothing.
		launcher.startTabActivity(5);
		assertEquals(0, ISCTabActivity.tabIndex);
		assertNull(shadowOf(launcher).getNextStartedActivityForResult());
		// Leaving the skin with back ends the app.
		assertTrue(!launcher.isFinishing());
		shadowOf(launcher).receiveResult(skinStart.intent, Activity.RESULT_CANCELED, null);
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void opensAreCountedUntilSharingAndTurnOnTheShareButtons() {
		// Seven increments of the over-10 speed count come first; then each licensed launch adds
		// one open, and the share buttons switch on only at the fifth.
		for (int i = 0; i < 7; i++) {
			settings.incrementSpeedOver10Count();
		}
		for (int open = 1; open <= 5; open++) {
			licensedLauncher();
			assertEquals(open, settings.getAppOpenCount());
			assertEquals(open == 5, settings.isShareButtonsOn());
		}
		// Sharing from the info screen stops the counting: the next launch leaves it at 5.
		Robolectric.buildActivity(InfoActivity.class).setup().get().findViewById(R.id.twitter_share).performClick();
		licensedLauncher();
		assertEquals(5, settings.getAppOpenCount());
	}

	@Test
	public void licenceCallbackAllowsOnlyAnEarlierUserWhenTheServerIsNotReached() {
		WellcomeActivity welcome = Robolectric.buildActivity(WellcomeActivity.class).setup().get();
		settings.resetAppOpenCount();
		// With no recorded opens, this call leaves the welcome screen open and shows the
		// server-not-reached message once the looper runs.
		new BillingListener(welcome).b(291);
		ShadowLooper.idleMainLooper();
		assertEquals(welcome.getString(R.string.licence_server_not_reached), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(!welcome.isFinishing());

		settings.incrementAppOpenCount();
		// After one counted open the same call finishes the welcome screen at once with 3, the
		// reply the launcher treats as licensed.
		new BillingListener(welcome).b(291);
		assertTrue(welcome.isFinishing());
		assertEquals(3, shadowOf(welcome).getResultCode());

		settings.incrementAppOpenCount();
		// Building a new welcome screen after a second open sets the count back to zero and leaves
		// the screen open.
		WellcomeActivity refused = Robolectric.buildActivity(WellcomeActivity.class).setup().get();
		assertEquals(0, settings.getAppOpenCount());
		assertTrue(!refused.isFinishing());
	}

	@Test
	public void launcherEndsAtRefusedLicenceDialog() {
		LaunchSpeedometerActivity launcher = Robolectric.buildActivity(LaunchSpeedometerActivity.class).setup().get();
		// No result is fed in here, so the welcome screen's own licence flow runs, and its dialog
		// reports not licensed.
		Intent welcomeIntent = shadowOf(launcher).getNextStartedActivity();
		assertEquals(WellcomeActivity.class.getName(), welcomeIntent.getComponent().getClassName());

		WellcomeActivity welcome = Robolectric.buildActivity(WellcomeActivity.class, welcomeIntent).setup().get();
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(welcome.getString(R.string.licence_not_licensed), shadowOf(dialog).getMessage().toString());

		// Confirming the dialog finishes the welcome screen without starting anything, and the
		// launcher starts nothing further either.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(welcome.isFinishing());
		assertNull(shadowOf(welcome).getNextStartedActivity());
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}
}
