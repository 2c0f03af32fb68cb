/*
 * Runs the start screen under Robolectric and follows one pick from start to finish: the list
 * built from the shared output state, the dialog opened by Out0's button, the stored and shown
 * result, and how that pick then looks inside Out1's dialog.
 */
package com.dsp.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dsp.comm.CsysMess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void pickForOut0IsStoredShownAndMarkedInUseForOut1() {
		// Dm is static and shared across tests in the process, so a fresh one goes in before the
		// activity builds its buttons from it.
		CsysMess.Dm = new CsysMess.DspMess();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The vertical list is the only child of the content frame; eight buttons match OUT_COUNT.
		LinearLayout list = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(8, list.getChildCount());
		Button out0 = (Button) list.getChildAt(0);
		assertEquals("Out0: None", out0.getText().toString());

		out0.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.getWindow().findViewById(R.id.spk_fl_1).performClick();
		dialog.getWindow().findViewById(R.id.btn_ok).performClick();
		CsysMess.OutMode mode = CsysMess.Dm.OutModeList.get("Out0");
		assertEquals("0,1,2", mode.Site + "," + mode.Side + "," + mode.Spk);
		// spk_fl_1 stores site 0, side 1, mask 2, which setOutputText turns into out_site[0],
		// out_side[0] and bit 1 of the mask: Front L Mid.
		assertEquals("Out0: Front L Mid", out0.getText().toString());

		list.getChildAt(1).performClick();
		dialog = ShadowDialog.getLatestDialog();
		Button used = dialog.getWindow().findViewById(R.id.spk_fl_1);
		// Out1's dialog shows Out0's speaker as md_pressed, a click keeps it so, and OK with no
		// pick leaves the dialog open.
		assertEquals(R.drawable.md_pressed, shadowOf(used.getBackground()).getCreatedFromResId());
		used.performClick();
		assertEquals(R.drawable.md_pressed, shadowOf(used.getBackground()).getCreatedFromResId());
		dialog.getWindow().findViewById(R.id.btn_ok).performClick();
		assertTrue(dialog.isShowing());
	}
}
