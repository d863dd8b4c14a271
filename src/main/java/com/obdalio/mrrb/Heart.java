package com.obdalio.mrrb;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

/**
 * Two hearts of the same size share one spot: dilo runs the frame animation and oridil is a still
 * heart. oridil stays hidden until 1600 ms after dilo is first tapped, and after that it is the
 * one that takes taps.
 */
public class Heart extends Activity{
	ImageView dilo,oridil;
	int i=2;
	MediaPlayer heartfly;
	MediaPlayer hearttone;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.heart);		
		hearttone=MediaPlayer.create(this, R.raw.hearttouch);
		heartfly=MediaPlayer.create(this, R.raw.dilfly);
		//image for animation
		dilo=(ImageView)findViewById(R.id.imageView1);
		dilo.setBackgroundResource(R.anim.heartani);
		oridil=(ImageView)findViewById(R.id.imageView2);

		//get screen size
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int h = displaymetrics.heightPixels;
		int w = displaymetrics.widthPixels;


		AbsoluteLayout.LayoutParams absParams1 = (AbsoluteLayout.LayoutParams)dilo.getLayoutParams();
		AbsoluteLayout.LayoutParams absParams2 = (AbsoluteLayout.LayoutParams)oridil.getLayoutParams();

		//animationed heart size
		absParams1.height=(int) (h /1.142);
		absParams1.width=(int) (absParams1.height / 2.08456);

		//animationed heart location
		absParams1.x=(w-absParams1.width)/2;
		absParams1.y=(h-absParams1.height)/2;
		dilo.setLayoutParams(absParams1);

		//single heart
		absParams2.height=(int) (h /1.142);
		absParams2.width=(int) (absParams1.height / 2.08456);
		absParams2.x=(w-absParams1.width)/2;
		absParams2.y=(h-absParams1.height)/2;
		oridil.setLayoutParams(absParams2);
		oridil.setVisibility(View.INVISIBLE);

		//start onclick
		dilo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				setvib();

				final Animation anim= AnimationUtils.loadAnimation(Heart.this, R.anim.heartbig);

				// This cast only works if R.anim.heartani, set as the background above, is a
				// frame-animation drawable.
				final AnimationDrawable hearty=(AnimationDrawable)dilo.getBackground(); 

				// This thread sleeps for 1600 ms while the frames run, then shows the still heart
				// and grows it on the UI thread.
				final Thread timer=new Thread(){

					public void run(){

						try{
							sleep(1600);

						}catch(InterruptedException e)
						{
							e.printStackTrace();
						}
						runOnUiThread(new Runnable() {
							public void run() {
								oridil.setVisibility(View.VISIBLE);
								oridil.startAnimation(anim);
							}
						});

					}
				};
				hearty.start();
				hearttone.start();
				timer.start();


			}


		});

		oridil.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setvib();

				Animation anim= AnimationUtils.loadAnimation(Heart.this, R.anim.heartbig);
				oridil.startAnimation(anim);	


				heartfly.start();
			}
		});	
	}

	//if back pressed
	public void onBackPressed()
	{   
		// Both players are released before finish(), so neither may be started after this point.
		heartfly.release();
		hearttone.release();
		setvib();
		
		finish();

	}

	// Leaving in any other way, rotation included, must not keep the players.
	protected void onDestroy()
	{
		super.onDestroy();
		heartfly.release();
		hearttone.release();
	}
	//vibration set
	private void setvib()
	{      
		Vibrator vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(80); 
	}
}
