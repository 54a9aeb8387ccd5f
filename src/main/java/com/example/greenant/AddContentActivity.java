/*
 * Activity that, on creation, runs the shared base setup and then displays the add_content layout.
 */
package com.example.greenant;

import android.os.Bundle;

import com.cydafen.greenant.activity.BaseActivity;

public class AddContentActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_content);
	}
}
