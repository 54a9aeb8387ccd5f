/*
 * Pre-fills the edit field with the current note. Sure passes the edited text to the listener and
 * then dismisses. Cancel dismisses without calling the listener.
 */
package com.cydafen.greenant.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.greenant.R;

/**
 * 修改查询记录的备注，确定后把新备注交给 BackListener。
 */
public class ChangeNoteDialog extends Dialog {
	private EditText et_note;
	private BackListener mListener;

	public ChangeNoteDialog(Context context, String note, BackListener listener) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.changenote);
		mListener = listener;
		et_note = (EditText) findViewById(R.id.noteinfo);
		et_note.setText(note);
		Button sure = (Button) findViewById(R.id.sure);
		Button cancel = (Button) findViewById(R.id.cancel);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes whatever is in the field, an empty string included; the listener is
				// called before the dialog closes.
				mListener.back(et_note.getText().toString());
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
