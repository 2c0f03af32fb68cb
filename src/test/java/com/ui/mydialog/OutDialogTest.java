/*
 * Drives the output-mode dialog directly under Robolectric, with a listener that captures what OK
 * hands back. Each test writes other outputs' speakers into the shared state, opens the dialog for
 * one output, and reads button texts, backgrounds, text colours and enabled flags from its window.
 * The cases cover labels, marking of speakers in use, clashes that disable buttons, selection, OK
 * and close.
 */
package com.ui.mydialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dsp.c.MainActivity;
import com.dsp.c.R;
import com.dsp.comm.CsysMess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OutDialogTest {
	/**
	 * Text colour expected on buttons that clash with another output's speaker.
	 */
	private static final int GREY = Color.rgb(176, 176, 176);
	private Activity activity;
	private AlertDialog dialog;
	/**
	 * Null until the listener fires; then label, site, side and mask in that order, so tests check
	 * both whether and what OK delivered.
	 */
	private Object[] picked;

	@Before
	public void setUp() {
		// Reset before the activity exists, since MainActivity reads Dm while building and earlier
		// assignments would otherwise carry over.
		CsysMess.Dm = new CsysMess.DspMess();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Writes into the same shared entry the dialog reads to find speakers already taken.
	 */
	private void assign(String key, int site, int side, int spk) {
		CsysMess.OutMode mode = CsysMess.Dm.OutModeList.get(key);
		mode.Site = (byte) site;
		mode.Side = (byte) side;
		mode.Spk = (byte) spk;
	}

	private void show(String chn) {
		// Cleared so an assertion can't see an earlier dialog's result.
		picked = null;
		new OutDialog().showOutDialog(activity, chn, new OutDialog.OnSelectedListener() {
			@Override
			public void selected(String selectText, byte site, byte side, byte spk) {
				picked = new Object[] {selectText, site, side, spk};
			}
		});
		// The dialog is fetched as the latest one shown, so show must run before any button
		// lookup.
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private Button button(int id) {
		return dialog.getWindow().findViewById(id);
	}

	private int background(int id) {
		// Compares the drawable resource the background came from, since states are shown by
		// swapping normal, selected and pressed drawables.
		return shadowOf(button(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void showsChannelLabelsAndMarksUsedAndClashingButtons() {
		assign("Out0", 0, 1, 7);
		// With Out0 on front left Full, Out2's dialog shows that button pressed with white text,
		// its right twin normal, and front buttons overlapping mask 7 greyed while rear ones stay
		// dark grey and enabled.
		show("Out2");
		assertEquals("Output mode", ((TextView) dialog.getWindow().findViewById(R.id.txt_title3)).getText().toString());
		assertEquals("CH 3", ((TextView) dialog.getWindow().findViewById(R.id.txt_ch)).getText().toString());
		assertEquals("Front L Full", button(R.id.spk_fl_5).getText().toString());
		assertEquals("Front R Mid+Low", button(R.id.spk_fr_4).getText().toString());
		assertEquals("Sub L+R", button(R.id.spk_sub_2).getText().toString());
		assertEquals(R.drawable.md_pressed, background(R.id.spk_fl_5));
		assertEquals(Color.WHITE, button(R.id.spk_fl_5).getCurrentTextColor());
		assertEquals(R.drawable.md_normal, background(R.id.spk_fr_5));
		assertFalse(button(R.id.spk_fl_0).isEnabled());
		assertEquals(GREY, button(R.id.spk_fr_0).getCurrentTextColor());
		assertTrue(button(R.id.spk_rl_0).isEnabled());
		assertEquals(Color.DKGRAY, button(R.id.spk_rl_0).getCurrentTextColor());
	}

	@Test
	public void clickSelectsFreeButtonIgnoresUsedOneAndAlwaysTakesNone() {
		assign("Out0", 0, 1, 1);
		show("Out1");
		// spk_fl_0 is front left mask 1, the speaker Out0 holds, so the click selects nothing and
		// OK stays open.
		button(R.id.spk_fl_0).performClick();
		assertEquals(R.drawable.md_pressed, background(R.id.spk_fl_0));
		button(R.id.btn_ok).performClick();
		assertTrue(dialog.isShowing());

		// A free button turns md_selected, and picking another returns it to md_normal, so one
		// selection is held at a time.
		button(R.id.spk_rl_1).performClick();
		assertEquals(R.drawable.md_selected, background(R.id.spk_rl_1));
		button(R.id.spk_c_0).performClick();
		assertEquals(R.drawable.md_normal, background(R.id.spk_rl_1));
		assertEquals(R.drawable.md_selected, background(R.id.spk_c_0));

		// btn_null yields label None and mask 0, the code setOutputText reads as no speaker.
		button(R.id.btn_null).performClick();
		assertEquals(R.drawable.md_selected, background(R.id.btn_null));
		button(R.id.btn_ok).performClick();
		assertEquals("None", picked[0]);
		assertEquals((byte) 0, picked[3]);
	}

	@Test
	public void okNeedsAPickThenHandsItOnAndCloses() {
		show("Out0");
		button(R.id.btn_ok).performClick();
		// Runs pending main-looper work so the toast is there to read.
		ShadowLooper.idleMainLooper();
		assertEquals("Please choose a speaker", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertNull(picked);

		// spk_rr_2 is third in the rear order 1, 4, 7, so OK hands on site 1, side 2, mask 7 and
		// Rear R Full, then dismisses.
		button(R.id.spk_rr_2).performClick();
		button(R.id.btn_ok).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("Rear R Full", picked[0]);
		assertEquals((byte) 1, picked[1]);
		assertEquals((byte) 2, picked[2]);
		assertEquals((byte) 7, picked[3]);
	}

	@Test
	public void closeClosesWithoutCallingTheListener() {
		show("Out0");
		button(R.id.spk_fl_0).performClick();
		// Close dismisses even with a pick made, and the listener stays uncalled.
		button(R.id.btn_close).performClick();
		assertFalse(dialog.isShowing());
		assertNull(picked);
	}

	/**
	 * With Out0 on the given speaker, asserts which buttons of Out1's dialog in the given rows are
	 * enabled, as '1' or '0' a button, row after row.
	 */
	private void assertEnabled(int site, int side, int spk, String expected, int... rows) {
		assign("Out0", site, side, spk);
		show("Out1");
		// Expected strings follow the order of the rows passed in, each row's children in layout
		// order.
		StringBuilder actual = new StringBuilder();
		for (int id : rows) {
			ViewGroup row = dialog.getWindow().findViewById(id);
			for (int i = 0; i < row.getChildCount(); i++) {
				actual.append(row.getChildAt(i).isEnabled() ? '1' : '0');
			}
		}
		assertEquals(expected, actual.toString());
	}

	@Test
	public void frontAndRearGreyOutOverlappingBandsOnBothSides() {
		// Front codes in row order: 1, 2, 3, 4, 6, 7; rear: 1, 4, 7.
		int[] front = {R.id.rel_fl, R.id.rel_fr, R.id.rel_rl};
		// Mask 1: codes 3 and 7 share its bit and are disabled on both front rows, code 1 stays
		// enabled as the in-use button, and the rear row is untouched.
		assertEnabled(0, 1, 1, "110110" + "110110" + "111", front);
		assertEnabled(0, 1, 2, "110100" + "110100" + "111", front);
		assertEnabled(0, 2, 3, "001100" + "001100" + "111", front);
		assertEnabled(0, 1, 4, "111100" + "111100" + "111", front);
		assertEnabled(0, 1, 6, "100010" + "100010" + "111", front);
		assertEnabled(0, 1, 7, "000001" + "000001" + "111", front);
		int[] rear = {R.id.rel_rl, R.id.rel_rr, R.id.rel_fl};
		assertEnabled(1, 2, 1, "110" + "110" + "111111", rear);
		assertEnabled(1, 2, 4, "110" + "110" + "111111", rear);
		assertEnabled(1, 2, 7, "001" + "001" + "111111", rear);
	}

	@Test
	public void centreGreysFullAgainstBandsAndSubGreysBothAgainstOneSide() {
		// Centre greys Full against a band and both bands against Full; a sub on one side greys
		// the L+R button, and one on L+R greys both single sides.
		assertEnabled(2, 0, 1, "110" + "111", R.id.rel_c, R.id.rel_sub);
		assertEnabled(2, 0, 7, "001" + "111", R.id.rel_c, R.id.rel_sub);
		assertEnabled(3, 2, 8, "111" + "110", R.id.rel_c, R.id.rel_sub);
		assertEnabled(3, 3, 8, "111" + "001", R.id.rel_c, R.id.rel_sub);
	}
}
