package com.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A speaker button of the output-mode dialog. It records the output key that uses its speaker.
 */
public class OutModeButton extends Button {
	private String _channel;

	public OutModeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChannel(String channel) {
		this._channel = channel;
	}
}
