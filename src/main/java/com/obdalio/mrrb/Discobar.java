/*
 * A full-screen dance screen that builds a looping frame animation in code and sets it as an
 * image's background. One tap on the start button hides that button and starts three things
 * together: the frames, a repeated view animation loaded from resources, and a song. The back key
 * releases the player, opens Main and finishes this screen. onDestroy releases the player on every
 * other way out.
 */
package com.obdalio.mrrb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

public class Discobar extends Activity{
	
	ImageView discoboy;
	ImageButton start;
	MediaPlayer discosong;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.discobar);
		
		// Final so the click listener can start it; the frames run a1 to a5 and back to a1, then
		// a11 to a44 and back to a11, sixteen frames of 55 ms each, so one pass takes 880 ms.
		final AnimationDrawable an=new AnimationDrawable();
		
		Toast.makeText(this, "Welcome to Discobar", Toast.LENGTH_SHORT).show();
		// Not one-shot, so the sixteen frames repeat for as long as the screen stays open.
		an.setOneShot(false);
		an.addFrame(getResources().getDrawable(R.drawable.a1) , 55);
		an.addFrame(getResources().getDrawable(R.drawable.a2) , 55);
		an.addFrame(getResources().getDrawable(R.drawable.a3) , 55);
		an.addFrame(getResources().getDrawable(R.drawable.a4) , 55);
		an.addFrame(getResources().getDrawable(R.drawable.a5) , 55);
		an.addFrame(getResources().getDrawable(R.drawable.a4) , 55);
		an.addFrame(getResources().getDrawable(R.drawable.a3) , 55);
		an.addFrame(getResources().getDrawable(R.drawable.a2) , 55);
		an.addFrame(getResources().getDrawable(R.drawable.a1) , 55);
		an.addFrame(getResources().getDrawable(R.drawable.a11) , 55);
		an.addFrame(getResources().getDrawable(R.drawable.a22) , 55);
		an.addFrame(getResources().getDrawable(R.drawable.a33) , 55);
		an.addFrame(getResources().getDrawable(R.drawable.a44) , 55);
		an.addFrame(getResources().getDrawable(R.drawable.a33) , 55);
		an.addFrame(getResources().getDrawable(R.drawable.a22) , 55);
		an.addFrame(getResources().getDrawable(R.drawable.a11) , 55);
		// MediaPlayer.create returns a player that is already prepared, which is why the click
		// handler can call start() with no prepare step.
		discosong=MediaPlayer.create(this, R.raw.dancing);
		discoboy=(ImageView)findViewById(R.id.imageView1);
		start=(ImageButton)findViewById(R.id.s);
		// Set as the background, not the image, and it stays still until the tap calls an.start().
		discoboy.setBackgroundDrawable(an);
		
		start.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// An invisible view takes no clicks, so the song and animations can only be
				// started once.
				start.setVisibility(View.INVISIBLE);
				an.start();
				Animation anim= AnimationUtils.loadAnimation(Discobar.this, R.anim.disco);
				// A repeat count of 100 plays the view animation 101 times in all.
				anim.setRepeatCount(100);
				discoboy.startAnimation(anim);
				discosong.start();
			}
		});
		

	}

	//on back press
	public void onBackPressed()
	{   
		// After release, discosong must not be started again; finish() follows at once so no
		// further click can reach it.
		discosong.release();
		// This opens a fresh Main, because Main finished itself before it opened this screen.
		Intent intent=new Intent(this, Main.class);
		startActivity(intent);
		finish();

	}

	// Leaving in any other way, rotation included, must not leave the song playing.
	protected void onDestroy()
	{
		super.onDestroy();
		discosong.release();
	}
	
}
