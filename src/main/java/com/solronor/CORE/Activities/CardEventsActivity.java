/*
 * Opens the event card by handing the events layout and its three flags to the shared card setup
 * before the base onCreate runs, then labels the section with the translated "EVENTO" text.
 */
package com.solronor.CORE.Activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.solronor.BEC.R;
import com.solronor.CORE.Globals.Language;

public class CardEventsActivity extends BaseCardActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("solronor", "R.layout.card_events");
		super.setupCardActivity(R.layout.card_events, true, true, false);
		super.onCreate(savedInstanceState);
		TextView section = (TextView) this.findViewById(R.id.LblSection);
		section.setText(Language.get("EVENTO"));
	}
}
