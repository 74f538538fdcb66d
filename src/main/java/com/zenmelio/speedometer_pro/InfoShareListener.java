/*
 * Handles taps on the info screen, choosing what to do by the tapped view's id. Email, Twitter and
 * Facebook taps first record in settings that the user has shared, then launch a send intent or a
 * view intent. The review and publisher buttons open market: URIs built from this package name or
 * a publisher search. A tap on any other id does nothing.
 */
package com.zenmelio.speedometer_pro;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;

class InfoShareListener implements View.OnClickListener {
	final InfoActivity activity;

	InfoShareListener(InfoActivity target) {
		activity = target;
	}

	@Override
	public void onClick(View v) {
		if (R.id.email_share == v.getId() || R.id.twitter_share == v.getId() || R.id.facebook_share == v.getId()) {
			SpeedometerSettings.createInstance(activity.getApplicationContext()).markUserShared();
		}
		if (R.id.email_share == v.getId()) {
			String subject = activity.getString(R.string.app_name_full);
			String text = activity.getString(R.string.look);
			String text2 = activity.getString(R.string.hello);

			// HTML body made of the greeting, the look text, the app name and two links, the
			// second built from the package name. Html.fromHtml turns it into styled text for
			// EXTRA_TEXT.
			String content = text2 + "<br><br> " + text + " " + subject + " Android App"
					+ "<br><br> <a href=http://www.gaugeapps.example/android/speedometer-pro>http://www.gaugeapps.example/android/speedometer-pro<a><br><br> "
					+ " <a href=http://play.google.com/store/apps/details?id=" + activity.getPackageName() + "> "
					+ "http://play.google.com/store/apps/details?id=" + activity.getPackageName() + "<a>";

			// If the first attempt with type message/rfc822 throws, the same subject and body are
			// sent again with type text/html. An exception from that second attempt is not caught
			// here.
			try {
				final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, (Html.fromHtml(content)));
				activity.startActivity(Intent.createChooser(emailIntent, "Email:"));
			} catch (Exception e) {
				final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/html");
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, (Html.fromHtml(content)));
				activity.startActivity(Intent.createChooser(emailIntent, "Email:"));
			}
		} else if (R.id.twitter_share == v.getId()) {
			String url = "http://twitter.com/share?url=http://www.gaugeapps.example/android/speedometer-pro&text=Speedometer%20Pro%20for%20Android:%20%20";
			Intent visitTwitterLink = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(visitTwitterLink);
		} else if (R.id.facebook_share == v.getId()) {
			String url = "http://www.facebook.com/sharer.php?u=http://www.gaugeapps.example/android/speedometer-pro";
			Intent visitFacebookLink = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(visitFacebookLink);
		} else if (R.id.review_animation == v.getId()) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
			activity.startActivity(intent);
		} else if (R.id.icon_zenmelio == v.getId()) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:GaugeApps"));
			activity.startActivity(intent);
		}
	}
}
