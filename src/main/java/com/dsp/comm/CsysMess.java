package com.dsp.comm;

import java.util.HashMap;

/**
 * The app's output state.
 */
public class CsysMess {
	public static final int OUT_COUNT = 8;

	public static DspMess Dm = new DspMess();

	public static class DspMess {
		/** "Out0" to "Out7", each output's speaker. */
		public HashMap<String, OutMode> OutModeList = new HashMap<String, OutMode>();

		public DspMess() {
			for (int i = 0; i < OUT_COUNT; i++) {
				OutModeList.put("Out" + i, new OutMode());
			}
		}
	}

	/**
	 * One output's speaker: site, side and band mask as on the dialog's button tags. All 0 while
	 * unassigned.
	 */
	public static class OutMode {
		public byte Site;
		public byte Side;
		public byte Spk;
	}
}
