package com.ui.common;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.dsp.c.R;

public class CCommon {

	/**
	 * Finds the view under root whose id resource is called name.
	 */
	public static View getViewByName(View root, String name) {
		Context context = root.getContext();
		int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
		return root.findViewById(id);
	}

	/**
	 * Builds a speaker's label: site, then side, then the bands of the spk mask (1 high, 2 mid,
	 * 4 low, 7 full; the sub's code 8 adds none). Code 0 is no speaker.
	 */
	public static String setOutputText(Context context, byte site, byte side, byte spk) {
		if (spk == 0) {
			return context.getString(R.string.none);
		}
		Resources res = context.getResources();
		StringBuilder text = new StringBuilder(res.getStringArray(R.array.out_site)[site]);
		if (side > 0) {
			text.append(' ').append(res.getStringArray(R.array.out_side)[side - 1]);
		}
		if (spk == 7) {
			return text.append(' ').append(context.getString(R.string.full)).toString();
		}
		String[] bands = res.getStringArray(R.array.out_band);
		String sep = " ";
		for (int i = 0; i < bands.length; i++) {
			if ((spk & (1 << i)) != 0) {
				text.append(sep).append(bands[i]);
				sep = "+";
			}
		}
		return text.toString();
	}
}
