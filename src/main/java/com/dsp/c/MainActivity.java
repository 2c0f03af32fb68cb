package com.dsp.c;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dsp.comm.CsysMess;
import com.ui.common.CCommon;
import com.ui.mydialog.OutDialog;

/**
 * The app's start: a button for each output, showing its mode. A tap opens the output-mode dialog
 * for that output, and the pick is stored in the output's entry.
 */
public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < CsysMess.Dm.OutModeList.size(); i++) {
			final String key = "Out" + i;
			final CsysMess.OutMode mode = CsysMess.Dm.OutModeList.get(key);
			final Button btn = new Button(this);
			btn.setText(key + ": " + CCommon.setOutputText(this, mode.Site, mode.Side, mode.Spk));
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new OutDialog().showOutDialog(MainActivity.this, key, new OutDialog.OnSelectedListener() {
						@Override
						public void selected(String selectText, byte site, byte side, byte spk) {
							mode.Site = site;
							mode.Side = side;
							mode.Spk = spk;
							btn.setText(key + ": " + selectText);
						}
					});
				}
			});
			list.addView(btn);
		}
		setContentView(list);
	}
}
