/*
 * Shows the pro_select layout and has no behaviour of its own.
 */
package com.cydafen.greenant.activity;

import android.app.Activity;
import android.os.Bundle;

import com.example.greenant.R;

public class ProActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_select);
	}
}
