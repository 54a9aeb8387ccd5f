package com.cydafen.greenant.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.greenant.R;

/**
 * A page of MainPagerActivity: an empty holder whose child fragments go into base_fragment_c.
 */
public class BaseFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.base_fragment, container, false);
	}
}
