/*
 * Inflates an advertisement layout and sets its one image from the optional "URI" argument, which
 * is read once in onCreateView.
 */
package com.cydafen.greenant.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.greenant.R;

public class AdvertiseFragment extends Fragment {
	private View view;
	private ImageView      iv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.advertiselayout, null);
		iv=(ImageView)view.findViewById(R.id.iv);
		Bundle	b=getArguments();
		if(b!=null){
			String uri=b.getString("URI");
			if(uri!=null){
				setIv(uri);
			}
		}
		return view;
	}

	/**
	 * Parses url with Integer.valueOf and uses it as a resource id, so it must be decimal digits
	 * or NumberFormatException is thrown; null or empty is skipped. It needs iv, which is set only
	 * in onCreateView.
	 */
	public void setIv(String url){
		if(url!=null&&!url.equals("")){
			iv.setBackgroundResource(Integer.valueOf(url));
		}
	}
	
}
