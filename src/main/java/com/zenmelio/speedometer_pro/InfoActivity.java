/*
 * Shows the info screen and sends clicks on the email, twitter, facebook, review and icon buttons
 * to one InfoShareListener, which receives this activity. Web addresses in the product_link text
 * become tappable links. onDestroy detaches every listener, drops the listener field and strips
 * drawable callbacks and children from the scroll layout.
 */
package com.zenmelio.speedometer_pro;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class InfoActivity extends Activity {
	public View.OnClickListener shareListener = new InfoShareListener(this);

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.info_view);
		
		((Button) this.findViewById(R.id.email_share)).setOnClickListener(shareListener);
		((Button) this.findViewById(R.id.twitter_share)).setOnClickListener(shareListener);
		((Button) this.findViewById(R.id.facebook_share)).setOnClickListener(shareListener);
		Button reviewButton = (Button) this.findViewById(R.id.review_animation);
		reviewButton.setOnClickListener(shareListener);
		// Tints the review button by multiplying its background with a fixed colour.
		reviewButton.getBackground().setColorFilter(0xff6666ff, PorterDuff.Mode.MULTIPLY);
		((Button) this.findViewById(R.id.icon_zenmelio)).setOnClickListener(shareListener);
		
		Linkify.addLinks(((TextView) this.findViewById(R.id.product_link)),Linkify.WEB_URLS);
		
	}
 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		((Button) this.findViewById(R.id.email_share)).setOnClickListener(null);
		((Button) this.findViewById(R.id.twitter_share)).setOnClickListener(null);
		((Button) this.findViewById(R.id.facebook_share)).setOnClickListener(null);
		Button reviewButton = (Button) this.findViewById(R.id.review_animation);
		reviewButton.setOnClickListener(null);
		reviewButton.getBackground().setColorFilter(0xff6666ff, PorterDuff.Mode.MULTIPLY);
		((Button) this.findViewById(R.id.icon_zenmelio)).setOnClickListener(null);
		
		// Buttons no longer hold the listener, and now the activity drops it too.
		shareListener = null;
		
		// Must run before the views are gone; it walks the tree from the scroll container.
		unbindDrawables(this.findViewById(R.id.info_layout_scroll));
		System.gc();
	}

	/**
	 * Depth-first: clears each background's callback so drawables stop referring to their view,
	 * visits every child, then removes the children of each group. The loop reads getChildCount
	 * each pass, so children are visited before removeAllViews empties the group.
	 */
	public void unbindDrawables(View view) {
        if (view.getBackground() != null) {
        	view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

}
