/*
 * Builds one share text from the company, a string-resource label and the order id, and shows it.
 * Share sends that text as text/plain through the system chooser. Both buttons close the dialog.
 */
package com.cydafen.greenant.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.greenant.R;

/**
 * 分享快递单号和快递公司，发送交给系统的分享选择器。
 */
public class ShareDialog extends Dialog {
	/**
	 * Kept in a field so the share button sends exactly the text on screen.
	 */
	private String text;

	public ShareDialog(final Context context, String orderId, String company) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.sharedialog);
		text = "快递公司：" + company + "，" + context.getString(R.string.danhao) + orderId;
		((TextView) findViewById(R.id.content)).setText(text);
		Button share = (Button) findViewById(R.id.share);
		Button cancel = (Button) findViewById(R.id.cancel);
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, text);
				// Started from the context passed to the dialog, with the chooser title "分享到".
				context.startActivity(Intent.createChooser(intent, "分享到"));
				dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
