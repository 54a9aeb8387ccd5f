/*
 * Runs a system SpeechRecognizer for as long as the dialog is started: onStart creates one and
 * begins listening, and onStop destroys it. The recognizer callbacks update the tip text, and the
 * first result goes to the listener before the dialog closes.
 */
package com.cydafen.greenant.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.TextView;

import com.cydafen.config.Config;

import java.util.ArrayList;

/**
 * 语音输入：显示时开始用系统的语音识别（语言取自 Config），识别出的第一条文字交给监听者后关闭。
 */
public class VoiceDialog extends Dialog implements RecognitionListener {

	public interface OnDialogDismiss {
		void onDismiss(String text);
	}

	private OnDialogDismiss listener;
	private SpeechRecognizer recognizer;
	private TextView tip;

	public VoiceDialog(Context context, int theme) {
		super(context, theme);
		tip = new TextView(context);
		tip.setPadding(60, 60, 60, 60);
		tip.setText("请说出运单号");
		setContentView(tip);
	}

	public void setListener(OnDialogDismiss listener) {
		this.listener = listener;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A fresh recognizer is made each time the dialog is shown, since onStop destroys the
		// previous one.
		recognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
		recognizer.setRecognitionListener(this);
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Config.getCurrentLanguage());
		recognizer.startListening(intent);
	}

	@Override
	protected void onStop() {
		// destroy releases the connection to the recognition service; showing the dialog again
		// makes a new recognizer in onStart.
		recognizer.destroy();
		super.onStop();
	}

	@Override
	public void onResults(Bundle results) {
		ArrayList<String> texts = results
				.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		if (texts != null && !texts.isEmpty() && listener != null) {
			listener.onDismiss(texts.get(0));
		}
		// Dismiss runs even when there is no result text, and it in turn stops and destroys the
		// recognizer.
		dismiss();
	}

	@Override
	public void onError(int error) {
		// Only the tip changes and listening is not restarted, so the dialog stays open until it
		// is dismissed.
		tip.setText("没有听清，请重试");
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
		tip.setText("请说出运单号");
	}

	@Override
	public void onBeginningOfSpeech() {
		tip.setText("正在听...");
	}

	@Override
	public void onEndOfSpeech() {
		tip.setText("正在识别...");
	}

	/**
	 * The unused RecognitionListener callbacks are kept as no-ops.
	 */
	@Override
	public void onRmsChanged(float rmsdB) {
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}
}
