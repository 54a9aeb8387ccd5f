/*
 * A dialog with a 24-hour TimePicker and one button that closes the dialog and passes the picked
 * time on as strings.
 */
package com.cydafen.greenant.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TimePicker;

import com.example.greenant.R;

/**
 * 选择时、分的对话框。确定后把小时和两位的分钟交给监听者，例如 "8" 和 "05"。
 */
public class PopDialog extends Dialog {

	public interface TimeSelectListener {
		void onTimeSelected(String hour, String min);
	}

	private TimePicker timePicker;
	private TimeSelectListener mListener;

	public PopDialog(Context context, int theme, TimeSelectListener listener) {
		super(context, theme);
		// requestFeature must come before setContentView, and Android enforces this by throwing.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.timedialog);
		timePicker = (TimePicker) findViewById(R.id.timePicker1);
		timePicker.setIs24HourView(true);
		mListener = listener;

		Button btn = (Button) findViewById(R.id.button);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				// Clearing focus commits a value typed into the picker's fields before it is read.
				timePicker.clearFocus();
				// The hour is in 0..23 and unpadded; the minutes are zero-padded to two digits.
				mListener.onTimeSelected(String.valueOf(timePicker.getCurrentHour()),
						String.format("%02d", timePicker.getCurrentMinute()));
			}
		});
	}
}
