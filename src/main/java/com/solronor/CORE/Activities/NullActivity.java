/*
 * Shows the null_layout screen and nothing else, holding no state and reading no input.
 */
package com.solronor.CORE.Activities;

import android.app.Activity;
import android.os.Bundle;

import com.solronor.BEC.R;

public class NullActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.null_layout);
	}
}
