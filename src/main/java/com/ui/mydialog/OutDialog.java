/*
 * Shows a dialog for picking the speaker position of one output channel and hands the choice back
 * to a caller. showOutDialog builds and sizes the dialog. initilControl then labels every speaker
 * button from its "site,side,spk" tag and highlights the positions already held by entries of
 * CsysMess.Dm.OutModeList. After that, setEnable greys out the buttons that conflict with each
 * held position. Clicking a button stores its tag values and text in instance fields and redraws
 * the grid with that button marked. OK passes the stored values to the OnSelectedListener. The
 * dialog, its view and the selection are instance fields, so a second showOutDialog call on the
 * same object replaces the ones the button handlers see.
 */
package com.ui.mydialog;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dsp.c.R;
import com.dsp.comm.CsysMess;
import com.ui.common.CCommon;
import com.ui.widget.OutModeButton;

public class OutDialog {
	/**
	 * Site, side and speaker code parsed from the tag of the last accepted button click; they are
	 * passed to the listener on OK.
	 */
	private byte _site;
	private byte _side;
	private byte _spk;
	private OnSelectedListener _mListener;
	/**
	 * Stays null until a speaker button is accepted, and each showOutDialog call resets it, so OK
	 * refuses to close until a choice is made.
	 */
	private String _selectText=null;
	private AlertDialog alertDialog1; 
	private View view;
	/**
	 * Channel key such as "Out3"; SetLimit skips the list entry with this key.
	 */
	private String _chn;

	/**
	 * Builds the dialog for channel key chn, which must have the form "Out" plus a number. The
	 * listener may be null, in which case OK only closes the dialog.
	 */
	public void showOutDialog(Context context, String chn,OnSelectedListener mListener) {
		view = LayoutInflater.from(context).inflate(R.layout.delaydialog,null, false);
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);

		TextView title = view.findViewById(R.id.txt_title3);
		title.setText(R.string.OutModeSet);

		// The key is zero-based but the label is one-based, so "Out0" is shown as "CH 1".
		int n = Integer.parseInt(chn.replace("Out", ""))+1;
		
		TextView txtch = view.findViewById(R.id.txt_ch);
		txtch.setText("CH "+n);
		
		this._selectText = null;
		this._mListener = mListener;
		this._chn = chn;

		Button btn = view.findViewById(R.id.btn_close);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog1.dismiss();
			}
		});
		
		Button btnok = view.findViewById(R.id.btn_ok);
		btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A toast asks for a choice and the dialog stays open when nothing has been picked
				// yet.
				if(_selectText==null){
					Toast.makeText(view.getContext(), view.getContext().getString(R.string.Choice), Toast.LENGTH_SHORT).show();
					return;
				}
				if(_mListener!=null){
					_mListener.selected(_selectText,_site,_side,_spk);
				}
				alertDialog1.dismiss();
			}
		});

		// The dialog is shown before its window is styled and given the view, so the layout params
		// set below apply to a window that already exists.
		alertDialog1 = alertBuilder.create();
		alertDialog1.show();
		Window window = alertDialog1.getWindow();
		window.setBackgroundDrawableResource(R.drawable.free_dialog_bg);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		WindowManager.LayoutParams lp = window.getAttributes();
		int screenWidth = dm.widthPixels;
		// Rounds the screen width down to a multiple of 20, then takes 19/20 of it. For 1085 px:
		// 1085/20 = 54, 54*20 = 1080, 1080*19/20 = 1026.
		lp.width = ((screenWidth/20)*20)*19/20;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setContentView(view);
		
		// The grid is drawn first and the conflict rules are applied afterwards, because setState
		// resets text colours and would undo the grey set by setEnable.
		initilControl();
		// Walks keys "Out0" up to "Out(size-1)", so the list is expected to hold exactly these
		// consecutive keys.
		for(int i=0;i<CsysMess.Dm.OutModeList.size();i++){
			String key="Out"+i;
			setEnable(CsysMess.Dm.OutModeList.get(key).Site,CsysMess.Dm.OutModeList.get(key).Side,CsysMess.Dm.OutModeList.get(key).Spk);
		}
	}

	/**
	 * Re-labels and recolours every button in the grid and attaches one shared listener to all of
	 * them. The click handler calls it again to clear an earlier selection highlight.
	 */
	public void initilControl() {
		ButtonListener listener = new ButtonListener();
		Button btn=view.findViewById(R.id.btn_null);
		btn.setOnClickListener(listener);
		btn.setBackgroundResource(R.drawable.md_normal);
		btn.setTextColor(Color.DKGRAY);

		// Front rows have six buttons per side (indices 0 to 5). The rear, centre and sub rows
		// only have indices 0 to 2, which gives 24 speaker buttons in all.
		for (int i = 0; i < 6; i++) {
			String name = "spk_fl_" + i;
			OutModeButton spk = (OutModeButton) CCommon.getViewByName(view,name);
			setState(spk);
			spk.setOnClickListener(listener);

			name = "spk_fr_" + i;
			spk = (OutModeButton) CCommon.getViewByName(view,name);
			setState(spk);
			spk.setOnClickListener(listener);

			if (i < 3) {
				name = "spk_rl_" + i;
				spk = (OutModeButton) CCommon.getViewByName(view,name);
				setState(spk);
				spk.setOnClickListener(listener);

				name = "spk_rr_" + i;
				spk = (OutModeButton) CCommon.getViewByName(view,name);
				setState(spk);
				spk.setOnClickListener(listener);
				
				
				name = "spk_c_" + i;
				spk = (OutModeButton) CCommon.getViewByName(view,name);
				setState(spk);
				spk.setOnClickListener(listener);
				
				name = "spk_sub_" + i;
				spk = (OutModeButton) CCommon.getViewByName(view,name);
				setState(spk);
				spk.setOnClickListener(listener);
			}
		}
	}
	
	/**
	 * Expects a tag of three comma-separated byte values, for example "0,1,3" meaning site 0, side
	 * 1, speaker code 3. It shows a button as pressed when a channel already holds that exact
	 * triple.
	 */
	private void setState(OutModeButton spk){
		String[] arr = spk.getTag().toString().split(",");
		byte site = Byte.parseByte(arr[0]);
		byte side = Byte.parseByte(arr[1]);
		byte speak = Byte.parseByte(arr[2]);
		spk.setText(CCommon.setOutputText(view.getContext(), site, side, speak));
		
		// spkUsed also records the owning channel key on the button when it finds a match.
		if(spkUsed(spk)){
			spk.setBackgroundResource(R.drawable.md_pressed);
			spk.setTextColor(Color.WHITE);
		}else{
			spk.setBackgroundResource(R.drawable.md_normal);
			spk.setTextColor(Color.DKGRAY);
		}
	}

	/**
	 * A single instance is shared by every button created in one initilControl pass.
	 */
	class ButtonListener implements View.OnTouchListener, View.OnClickListener, View.OnLongClickListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}

		/**
		 * Accepts a click unless the button's speaker code is non-zero and some channel already
		 * holds its triple. For example, a button tagged "0,1,3" is ignored while any entry has
		 * Site 0, Side 1 and Spk 3. A code-0 button can always be chosen.
		 */
		@Override
		public void onClick(View v) {
			OutModeButton btn = (OutModeButton) v;
			
			String[] arr = v.getTag().toString().split(",");
			byte speak = Byte.parseByte(arr[2]);
			// The current channel's own entry counts as a holder too, so its present position
			// cannot be picked again.
			if(speak != 0 && spkUsed(btn)){
				return;
			}

			_site = Byte.parseByte(arr[0]);
			_side = Byte.parseByte(arr[1]);
			_spk = Byte.parseByte(arr[2]);
			_selectText = btn.getText().toString();

			// Redrawing restores normal or pressed looks on all buttons and reapplies the conflict
			// greying before the new selection is marked.
			initilControl();
			for(int i=0;i<CsysMess.Dm.OutModeList.size();i++){
				String key="Out"+i;
				setEnable(CsysMess.Dm.OutModeList.get(key).Site,CsysMess.Dm.OutModeList.get(key).Side,CsysMess.Dm.OutModeList.get(key).Spk);
			}

			// Must come after the redraw above, or initilControl would overwrite the selected
			// background.
			btn.setBackgroundResource(R.drawable.md_selected);
			btn.setTextColor(Color.WHITE);
		}

		@Override
		public boolean onLongClick(View v) {
			return true;
		}
	}

	/**
	 * Called once, from OK, with the chosen button's text and the three values from its tag.
	 */
	public interface OnSelectedListener {
		public void selected(String selectText,byte site,byte side,byte spk);
	}
	
	/**
	 * Compares the button tag with each entry's "Site,Side,Spk" string and stops at the first
	 * match. Byte values print in decimal, so the tag must use the same plain form with no spaces.
	 */
	private boolean spkUsed(OutModeButton spk){
		String tag=spk.getTag().toString();
		boolean succ=false;
		
		// A button with an empty tag is never treated as used.
		if(tag.equals("")){
			return succ;
		}
		
		for(int i=0;i<CsysMess.Dm.OutModeList.size();i++){
			String key="Out"+i;
			String s=CsysMess.Dm.OutModeList.get(key).Site+","+CsysMess.Dm.OutModeList.get(key).Side+","+CsysMess.Dm.OutModeList.get(key).Spk;
			
			if(s.equals(tag)){
				// Stores the owning key, e.g. "Out2", on the button for its own use.
				spk.setChannel(key);
				succ=true;
				break;
			}
		}
		
		return succ;
	}
	
	/**
	 * Greys out the buttons that clash with one channel's position (site, side, spk). Only the
	 * group of buttons for that site is touched. Buttons that do not clash are switched back on,
	 * so when several channels share a site, the last matching call decides each button's enabled
	 * flag. Re-enabling does not restore the text colour.
	 */
	private void setEnable(byte site,byte side,byte spk){
		// Site 0 covers the front left and right rows, walked pair by pair.
		if(site==0){
			LinearLayout ll_fl = view.findViewById(R.id.rel_fl);
			LinearLayout ll_fr = view.findViewById(R.id.rel_fr);
			for (int i = 0; i < 6; i++) {
				// Stops at the real child count of the left row, so rows shorter than six buttons
				// are handled.
				if(ll_fl.getChildCount()<=i){
					break;
				}
				OutModeButton btnl = (OutModeButton) ll_fl.getChildAt(i);
				String[] listl = btnl.getTag().toString().split(",");
				byte spkl = Byte.parseByte(listl[2]);
				
				OutModeButton btnr = (OutModeButton) ll_fr.getChildAt(i);
				String[] listr = btnl.getTag().toString().split(",");
				byte spkr = Byte.parseByte(listr[2]);
				
				// Each case lists the speaker codes that clash with the held code. For example,
				// held code 1 disables codes 3 and 7, and held code 7 disables 1, 2, 3, 4 and 6.
				// Any other code matches no case and leaves the row as it is.
				switch(spk){
				case 7:
					if((spkl==1 || spkl==2 || spkl==3 || spkl==4 || spkl==6)){
						btnl.setEnabled(false);
						btnl.setTextColor(Color.rgb(176, 176, 176));
					}else{
						btnl.setEnabled(true);
					}
					
					if((spkr==1 || spkr==2 || spkr==3 || spkr==4 || spkr==6)){
						btnr.setEnabled(false);
						btnr.setTextColor(Color.rgb(176, 176, 176));
					}else{
						btnr.setEnabled(true);
					}
					break;
				case 1:
					if((spkl==3 || spkl==7)){
						btnl.setEnabled(false);
						btnl.setTextColor(Color.rgb(176, 176, 176));
					}else{
						btnl.setEnabled(true);
					}
					
					if((spkr==3 || spkr==7)){
						btnr.setEnabled(false);
						btnr.setTextColor(Color.rgb(176, 176, 176));
					}else{
						btnr.setEnabled(true);
					}
					break;
				case 2:
					if((spkl==3 || spkl==7 || spkl==6)){
						btnl.setEnabled(false);
						btnl.setTextColor(Color.rgb(176, 176, 176));
					}else{
						btnl.setEnabled(true);
					}
					
					if((spkr==3 || spkr==7 || spkr==6)){
						btnr.setEnabled(false);
						btnr.setTextColor(Color.rgb(176, 176, 176));
					}else{
						btnr.setEnabled(true);
					}
					break;
				case 4:
					if((spkl==7 || spkl==6)){
						btnl.setEnabled(false);
						btnl.setTextColor(Color.rgb(176, 176, 176));
					}else{
						btnl.setEnabled(true);
					}
					
					if((spkr==7 || spkr==6)){
						btnr.setEnabled(false);
						btnr.setTextColor(Color.rgb(176, 176, 176));
					}else{
						btnr.setEnabled(true);
					}
					break;
				case 6:
					if((spkl==3 || spkl==2 || spkl==4 || spkl==7)){
						btnl.setEnabled(false);
						btnl.setTextColor(Color.rgb(176, 176, 176));
					}else{
						btnl.setEnabled(true);
					}
					
					if((spkr==3 || spkr==2 || spkr==4 || spkr==7)){
						btnr.setEnabled(false);
						btnr.setTextColor(Color.rgb(176, 176, 176));
					}else{
						btnr.setEnabled(true);
					}
					break;
				case 3:
					if((spkl==1 || spkl==2 || spkl==6 || spkl==7)){
						btnl.setEnabled(false);
						btnl.setTextColor(Color.rgb(176, 176, 176));
					}else{
						btnl.setEnabled(true);
					}
					
					if((spkr==1 || spkr==2 || spkr==6 || spkr==7)){
						btnr.setEnabled(false);
						btnr.setTextColor(Color.rgb(176, 176, 176));
					}else{
						btnr.setEnabled(true);
					}
					break;
				}
			}
		}

		// Site 1 covers the rear rows with the same clash table as the front. Its rows hold three
		// buttons, and the child-count check ends the loop there.
		if(site==1){
			LinearLayout ll_rl = view.findViewById(R.id.rel_rl);
			LinearLayout ll_rr = view.findViewById(R.id.rel_rr);
			for (int i = 0; i < 6; i++) {
				if(ll_rl.getChildCount()<=i){
					break;
				}
				OutModeButton btnl=(OutModeButton) ll_rl.getChildAt(i);
				String[] listl = btnl.getTag().toString().split(",");
				byte spkl = Byte.parseByte(listl[2]);
				
				OutModeButton btnr=(OutModeButton) ll_rr.getChildAt(i);
				String[] listr = btnl.getTag().toString().split(",");
				byte spkr = Byte.parseByte(listr[2]);
				
				switch(spk){
				case 7:
					if((spkl==1 || spkl==2 || spkl==3 || spkl==4 || spkl==6)){
						btnl.setEnabled(false);
						btnl.setTextColor(Color.rgb(176, 176, 176));
					}else{
						btnl.setEnabled(true);
					}
					
					if((spkr==1 || spkr==2 || spkr==3 || spkr==4 || spkr==6)){
						btnr.setEnabled(false);
						btnr.setTextColor(Color.rgb(176, 176, 176));
					}else{
						btnr.setEnabled(true);
					}
					break;
				case 1:
					if((spkl==3 || spkl==7)){
						btnl.setEnabled(false);
						btnl.setTextColor(Color.rgb(176, 176, 176));
					}else{
						btnl.setEnabled(true);
					}
					
					if((spkr==3 || spkr==7)){
						btnr.setEnabled(false);
						btnr.setTextColor(Color.rgb(176, 176, 176));
					}else{
						btnr.setEnabled(true);
					}
					break;
				case 2:
					if((spkl==3 || spkl==7 || spkl==6)){
						btnl.setEnabled(false);
						btnl.setTextColor(Color.rgb(176, 176, 176));
					}else{
						btnl.setEnabled(true);
					}
					
					if((spkr==3 || spkr==7 || spkr==6)){
						btnr.setEnabled(false);
						btnr.setTextColor(Color.rgb(176, 176, 176));
					}else{
						btnr.setEnabled(true);
					}
					break;
				case 4:
					if((spkl==6 || spkl==7)){
						btnl.setEnabled(false);
						btnl.setTextColor(Color.rgb(176, 176, 176));
					}else{
						btnl.setEnabled(true);
					}
					
					if((spkr==6 || spkr==7)){
						btnr.setEnabled(false);
						btnr.setTextColor(Color.rgb(176, 176, 176));
					}else{
						btnr.setEnabled(true);
					}
					break;
				case 6:
					if((spkl==3 || spkl==2 || spkl==4 || spkl==7)){
						btnl.setEnabled(false);
						btnl.setTextColor(Color.rgb(176, 176, 176));
					}else{
						btnl.setEnabled(true);
					}
					
					if((spkr==3 || spkr==2 || spkr==4 || spkr==7)){
						btnr.setEnabled(false);
						btnr.setTextColor(Color.rgb(176, 176, 176));
					}else{
						btnr.setEnabled(true);
					}
					break;
				case 3:
					if((spkl==1 || spkl==2 || spkl==6 || spkl==7)){
						btnl.setEnabled(false);
						btnl.setTextColor(Color.rgb(176, 176, 176));
					}else{
						btnl.setEnabled(true);
					}
					
					if((spkr==1 || spkr==2 || spkr==6 || spkr==7)){
						btnr.setEnabled(false);
						btnr.setTextColor(Color.rgb(176, 176, 176));
					}else{
						btnr.setEnabled(true);
					}
					break;
				}
			}
		}

		// Site 2 covers the centre row. Codes 1 and 4 clash only with 7, and 7 clashes with 1 and
		// 4.
		if(site==2){
			for (int i = 0; i < 3; i++) {
				LinearLayout rel_c = view.findViewById(R.id.rel_c);
				OutModeButton btnl=(OutModeButton) rel_c.getChildAt(i);
				String[] listl = btnl.getTag().toString().split(",");
				byte spkl = Byte.parseByte(listl[2]);
				
				switch(spk){
				case 1:
				case 4:
					if((spkl==7)){
						btnl.setEnabled(false);
						btnl.setTextColor(Color.rgb(176, 176, 176));
					}else{
						btnl.setEnabled(true);
					}
					break;
				case 7:
					if((spkl==1 ||spkl==4)){
						btnl.setEnabled(false);
						btnl.setTextColor(Color.rgb(176, 176, 176));
					}else{
						btnl.setEnabled(true);
					}
					break;
				}
			}
		}
		
		// Site 3 covers the sub row. Here the clash test uses the side value (tag index 1) rather
		// than the speaker code. Sides 1 and 2 exclude side 3, and side 3 excludes sides 1 and 2.
		// This loop has no child-count check, so rel_sub must have at least three children.
		if(site==3){
			for (int i = 0; i < 3; i++) {
				LinearLayout rel_sub = view.findViewById(R.id.rel_sub);
				OutModeButton btnl=(OutModeButton) rel_sub.getChildAt(i);
				String[] listl = btnl.getTag().toString().split(",");
				byte side1 = Byte.parseByte(listl[1]);
				
				switch(side){
				case 1:
				case 2:
					if((side1==3)){
						btnl.setEnabled(false);
						btnl.setTextColor(Color.rgb(176, 176, 176));
					}else{
						btnl.setEnabled(true);
					}
					break;
				case 3:
					if((side1==1 ||side1==2)){
						btnl.setEnabled(false);
						btnl.setTextColor(Color.rgb(176, 176, 176));
					}else{
						btnl.setEnabled(true);
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Works like an allow-list, whereas setEnable uses a deny-list. Every button under layout vid
	 * whose code is not compatible with a matching entry is disabled and greyed, and compatible
	 * buttons are enabled.
	 */
	private void SetLimit(byte site,byte side,int vid){
		LinearLayout ll_root = view.findViewById(vid);
		for(int i=0;i<CsysMess.Dm.OutModeList.size();i++){
			String key="Out"+i;
			
			// An entry matches when its Spk is 8 (whatever its site), or when it shares site and
			// side with the given values and is not the channel being edited.
			if(CsysMess.Dm.OutModeList.get(key).Spk ==8 ||
					(CsysMess.Dm.OutModeList.get(key).Site==site && CsysMess.Dm.OutModeList.get(key).Side==side && !key.equals(_chn))){
				for (int j = 0; j < ll_root.getChildCount(); j++) {
					OutModeButton btn=(OutModeButton) ll_root.getChildAt(j);
					String[] arr = btn.getTag().toString().split(",");
					
					byte spk = Byte.parseByte(arr[2]);
					byte lr = Byte.parseByte(arr[1]);
					// For site 0, a held code 2 leaves codes 1, 2 and 4 enabled. An entry with Spk
					// 8 matches no case here and changes nothing.
					if(site==0){
						switch(CsysMess.Dm.OutModeList.get(key).Spk){
						case 1:
							if(spk==2 || spk==4 || spk==6 || spk==1){
								btn.setEnabled(true);
							}else{
								btn.setEnabled(false);
								btn.setTextColor(Color.rgb(176, 176, 176));
							}
							break;
						case 2:
							if(spk==1 || spk==4 || spk==2){
								btn.setEnabled(true);
							}else{
								btn.setEnabled(false);
								btn.setTextColor(Color.rgb(176, 176, 176));
							}
							break;
						case 3:
							if(spk==4 || spk==6 || spk==3){
								btn.setEnabled(true);
							}else{
								btn.setEnabled(false);
								btn.setTextColor(Color.rgb(176, 176, 176));
							}
							break;
						case 4:
							if(spk==1 || spk==2 || spk==3 || spk==4){
								btn.setEnabled(true);
							}else{
								btn.setEnabled(false);
								btn.setTextColor(Color.rgb(176, 176, 176));
							}
							break;
						case 6:
							if(spk==1 || spk==3 || spk==6){
								btn.setEnabled(true);
							}else{
								btn.setEnabled(false);
								btn.setTextColor(Color.rgb(176, 176, 176));
							}
							break;
						case 7:
							if(spk==7){
								btn.setEnabled(true);
							}else{
								btn.setEnabled(false);
								btn.setTextColor(Color.rgb(176, 176, 176));
							}
							break;
						}
					}else if(site==3){
						// Entries with Spk 8 reach this point even when they belong to the edited
						// channel, so that channel is skipped again here.
						if(!key.equals(_chn)){
							// Sides 1 and 2 allow sides 1 and 2, and side 3 allows only side 3.
							switch(CsysMess.Dm.OutModeList.get(key).Side){
							case 1:
								if(lr==2 || lr==1){
									btn.setEnabled(true);
								}else{
									btn.setEnabled(false);
									btn.setTextColor(Color.rgb(176, 176, 176));
								}
								break;
							case 2:
								if(lr==2 || lr==1){
									btn.setEnabled(true);
								}else{
									btn.setEnabled(false);
									btn.setTextColor(Color.rgb(176, 176, 176));
								}
								break;
							case 3:
								if(lr==3){
									btn.setEnabled(true);
								}else{
									btn.setEnabled(false);
									btn.setTextColor(Color.rgb(176, 176, 176));
								}
								break;
							}
						}
					}else{
						// Any other site uses the centre-style table: held code 1 or 4 allows 1
						// and 4, and held code 7 allows only 7.
						switch(CsysMess.Dm.OutModeList.get(key).Spk){
						case 1:
							if(spk==4 || spk==1){
								btn.setEnabled(true);
							}else{
								btn.setEnabled(false);
								btn.setTextColor(Color.rgb(176, 176, 176));
							}
							break;
						case 4:
							if(spk==4 || spk==1){
								btn.setEnabled(true);
							}else{
								btn.setEnabled(false);
								btn.setTextColor(Color.rgb(176, 176, 176));
							}
							break;
						case 7:
							if(spk==7){
								btn.setEnabled(true);
							}else{
								btn.setEnabled(false);
								btn.setTextColor(Color.rgb(176, 176, 176));
							}
							break;
						}
					}
				}
			}
		}
	}
}
