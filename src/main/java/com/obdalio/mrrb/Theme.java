/*
 * Full-screen picker that lays out four image buttons from the screen size and lets the user
 * choose one of four model strings. Each tap vibrates, saves its string under "key" in the private
 * preferences file "key", opens Main and closes this screen. Back opens Main without saving
 * anything, and pausing closes the screen, so it is never resumed from the back stack.
 */
package com.obdalio.mrrb;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;

public class Theme extends Activity{
	
	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on every pause means leaving by any route, including starting Main, destroys
		// this activity, and returning needs a fresh launch.
		finish();
	}
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title request must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.theme);
		// These casts, and the AbsoluteLayout.LayoutParams casts below, need the theme layout to
		// hold these ids as ImageButtons inside an AbsoluteLayout; otherwise a ClassCastException
		// is thrown.
		ImageButton h1 = (ImageButton) findViewById(R.id.imageButton1);
		ImageButton h2 = (ImageButton) findViewById(R.id.imageButton2);
		ImageButton h3 = (ImageButton) findViewById(R.id.imageButton3);
		ImageButton h4 = (ImageButton) findViewById(R.id.imageButton4);
		int dheight,dwidth,height,sideSpace;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Stack the four buttons vertically, each a quarter of the screen high, centred horizontally
		dheight = dm.heightPixels;
		dwidth = dm.widthPixels;
		// Integer division drops the remainder, so an 801-pixel-high screen gives 200 and leaves a
		// one-pixel strip at the bottom.
		height = dheight/4;
		// Buttons are 1.875 times as wide as high; the side space is halved below to centre them.
		// On 480x800: height 200, button width 375, side space 105, x 52. A screen narrower than a
		// button gives a negative x.
		sideSpace = (int)(dwidth-(height*1.875));
		AbsoluteLayout.LayoutParams params1 = (AbsoluteLayout.LayoutParams) h1
				.getLayoutParams();
		AbsoluteLayout.LayoutParams params2 = (AbsoluteLayout.LayoutParams) h2
				.getLayoutParams();
		AbsoluteLayout.LayoutParams params3 = (AbsoluteLayout.LayoutParams) h3
				.getLayoutParams();
		AbsoluteLayout.LayoutParams params4 = (AbsoluteLayout.LayoutParams) h4
				.getLayoutParams();
		// Rows sit at y = 0, height, 2×height and 3×height, which is 0, 200, 400 and 600 on an
		// 800-pixel-high screen.
		params1.height=height;
		params1.width=(int) (height*1.875);
		params1.x=sideSpace/2;
		params1.y=0;
		h1.setLayoutParams(params1);
		params2.height=height;
		params2.width=(int) (height*1.875);
		params2.x=sideSpace/2;
		params2.y=height;
		h2.setLayoutParams(params2);
		params3.height=height;
		params3.width=(int) (height*1.875);
		params3.x=sideSpace/2;
		params3.y=height+height;
		h3.setLayoutParams(params3);
		params4.height=height;
		params4.width=(int) (height*1.875);
		params4.x=sideSpace/2;
		params4.y=height+height+height;
		h4.setLayoutParams(params4);
		h1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setvib();
				Intent intent = new Intent(Theme.this, Main.class);
				
				SharedPreferences pref = getSharedPreferences("key", MODE_PRIVATE);
				Editor edit = pref.edit();
				edit.putString("key", "model1");
				// commit writes synchronously before Main is started, so the new value is already
				// stored when Main runs; its boolean result is ignored.
				edit.commit();
				startActivity(intent);
				finish();
			}
		});

		// The second button stores model4 and the fourth stores model2, so the button order does
		// not match the number order.
		h2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setvib();
				Intent intent = new Intent(Theme.this, Main.class);
				
				SharedPreferences pref = getSharedPreferences("key", MODE_PRIVATE);
				Editor edit = pref.edit();
				edit.putString("key", "model4");
				edit.commit();
				startActivity(intent);
				finish();
			}
		});
		
		h3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setvib();
				Intent intent = new Intent(Theme.this, Main.class);
				
				SharedPreferences pref = getSharedPreferences("key", MODE_PRIVATE);
				Editor edit = pref.edit();
				edit.putString("key", "model3");
				edit.commit();
				startActivity(intent);
				finish();
			}
		});
		
		h4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setvib();
				Intent intent = new Intent(Theme.this, Main.class);
				
				SharedPreferences pref = getSharedPreferences("key", MODE_PRIVATE);
				Editor edit = pref.edit();
				edit.putString("key", "model2");
				edit.commit();
				startActivity(intent);
				finish();
			}
		});

	}
	/**
	 * Gives 80 ms of haptic feedback on every choice and on back; vibrate needs the VIBRATE
	 * permission, or it throws SecurityException.
	 */
	protected void setvib(){
		Vibrator vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(80L);
	}
	@Override
	public void onBackPressed() {
		// Goes to Main explicitly instead of just closing, and leaves the stored choice unchanged.
		setvib();
		Intent intent = new Intent(Theme.this, Main.class);
		startActivity(intent);
		finish();
	}
}
