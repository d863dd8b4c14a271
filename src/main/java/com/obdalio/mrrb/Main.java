/*
 * The home screen, with a tappable character image that blinks, an overlaid mouth image, and a
 * column of buttons placed from the screen height. The mic button starts a background thread that
 * records 16-bit mono samples to a file in external storage until the stop button clears
 * recording. That thread then plays the file back faster, while two chained translate animations
 * bob the mouth until a playback marker sets isrecstop. Shared preferences hold the sound on/off
 * flag, the theme name that picks the blink frames, and how many more launches will show the
 * three-step guide. Other buttons open other screens, the store page or a share chooser, and back
 * either closes the drawer or shows the interstitial ad.
 */
package com.obdalio.mrrb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.AudioTrack.OnPlaybackPositionUpdateListener;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.ToggleButton;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The activity is its own AdListener for the interstitial, and every one of its five callbacks is
 * empty.
 */
@SuppressLint("NewApi")
public class Main extends Activity implements AdListener {

	AudioRecord audioRecord;
	/**
	 * Written on the UI thread (stop tap, onDestroy) and read in startRecord's loop on the record
	 * thread; volatile makes the cleared value visible to that loop, and the record thread sets it
	 * to true before recording.
	 */
	volatile Boolean recording;
	AudioTrack audioTrack;
	Animation anima;
	/**
	 * Read in anim2's end handler on the UI thread; the mic tap sets it false and the playback
	 * path sets it true.
	 */
	Boolean isrecstop=false;
	ImageButton guide3,guide2,guide1;
	public static String guides="Guidefile";
	SharedPreferences guide;
	/**
	 * Number of further launches on which the guide will be shown; 3 if nothing is stored.
	 */
	int guideint=3;
	ToggleButton snd;
	SharedPreferences soundPrefs;
	/**
	 * 1 means the blink sound plays and 0 means it is off; it is stored under the key soundfile.
	 */
	int s=1;
	private InterstitialAd interstitialAds=null;
	public static String soundfile="SoundFile";
	Button mor,ret,shre,abot;
	ImageButton t1,t2,t3,t4;
	AnimationDrawable ani;
	SlidingDrawer sd;
	ImageView mainimage,mouth;
	MediaPlayer bsound;
	String msg;
	TranslateAnimation anim,anim2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		//guide
		guide=getSharedPreferences(guides, Context.MODE_PRIVATE);
		// The preferences file and its key are both named by guides, so a first run reads the
		// default of 3.
		guideint=guide.getInt(guides,3);
		AdView adView = (AdView)this.findViewById(R.id.adview);
		adView.loadAd(new AdRequest());
		interstitialAds=new InterstitialAd(this,"ca-app-pub-0000000000000000/0000000000");	
		interstitialAds.setAdListener(this);

		interstitialAds.loadAd(new AdRequest());

		mouth=(ImageView)findViewById(R.id.imageView2);

		bsound=MediaPlayer.create(this, R.raw.blink);
		//on/off button
		snd=(ToggleButton)findViewById(R.id.sound);
		soundPrefs=getSharedPreferences(soundfile,Context.MODE_PRIVATE);
		// Defaults to 1, so the sound is on until the toggle is first turned off.
		s=soundPrefs.getInt(soundfile,1);

		if(s==0){
			snd.setChecked(false);

		}
		else{
			snd.setChecked(true);
		}

		guide1=(ImageButton)findViewById(R.id.h3);
		guide2=(ImageButton)findViewById(R.id.h2);
		guide3=(ImageButton)findViewById(R.id.h1);
		guide1.setVisibility(View.INVISIBLE);
		guide2.setVisibility(View.INVISIBLE);
		guide3.setVisibility(View.INVISIBLE);
		mainimage=(ImageView)findViewById(R.id.imageView1);
		//theme shared
		SharedPreferences themePrefs = Main.this.getSharedPreferences("key",Context.MODE_PRIVATE);
		// Any theme name other than model2, model3 or model4, including none stored, gives the
		// model1 frames.
		String value = themePrefs.getString("key","model1");	
		ani =new AnimationDrawable();

		// Every frame is 100 ms, so the three-frame themes blink over 300 ms; model3 has two
		// identical frames and so shows no blink.
		if("model4".equals(value))
		{
			ani.addFrame(getResources().getDrawable(R.drawable.baka3) , 100);
			ani.addFrame(getResources().getDrawable(R.drawable.blink3) , 100);
			ani.addFrame(getResources().getDrawable(R.drawable.baka3) , 100);
		}
		else if("model3".equals(value)){

			ani.addFrame(getResources().getDrawable(R.drawable.baka4) , 100);
			ani.addFrame(getResources().getDrawable(R.drawable.baka4) , 100);
		}

		else if("model2".equals(value)){
			ani.addFrame(getResources().getDrawable(R.drawable.baka2) , 100);
			ani.addFrame(getResources().getDrawable(R.drawable.blink2) , 100);
			ani.addFrame(getResources().getDrawable(R.drawable.baka2) , 100);
		}
		else{
			ani.addFrame(getResources().getDrawable(R.drawable.baka1) , 100);
			ani.addFrame(getResources().getDrawable(R.drawable.blink1) , 100);
			ani.addFrame(getResources().getDrawable(R.drawable.baka1) , 100);
		}


		sd=(SlidingDrawer)findViewById(R.id.slidingDrawer1);
		shre=(Button)findViewById(R.id.share);
		ret=(Button)findViewById(R.id.ret);
		mor=(Button)findViewById(R.id.more);
		abot=(Button)findViewById(R.id.abt);

		snd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				SharedPreferences.Editor editor = soundPrefs.edit();

				// A ToggleButton has already flipped its state when onClick runs, so checked here
				// means sound was just turned on.
				if(snd.isChecked()){
					s=1;
					editor.putInt(soundfile,s);	
				}
				else{
					s=0;
					editor.putInt(soundfile,s);
				}
				// commit writes at once and blocks, so the next onCreate reads the new value.
				editor.commit();
			}
		});

		mor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i=new Intent(Main.this, Moreap.class);			
				startActivity(i);


			}
		});

		abot.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i=new Intent(Main.this, About.class);
				// The drawer is closed first so it is no longer open on return from About.
				if(sd.isOpened()){
					sd.close();
				}
				startActivity(i);
			}
		});

		ret.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Uri uri = Uri.parse("market://details?id=com.obdalio.mrrb");
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				// The market scheme needs a store app; if no activity takes it, the catch opens
				// the same page over the web.
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=com.obdalio.mrrb")));
				}


			}
		});

		shre.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBody = "https://play.google.com/store/apps/details?id=com.obdalio.mrrb";
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Mr.Robo is the Best App for Entertainment for Download Click here :>");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
			}
		});


		// Countdown: a stored 3 shows the guide and saves 2, and the next two launches save 1 and
		// then 0; from the fourth launch on, 0 fails the test and the guide stays hidden.
		if(guideint>=1){
			guideint--;
			SharedPreferences.Editor editor =guide.edit();
			editor.putInt(guides, guideint);
			editor.commit();
			guide3.setVisibility(View.VISIBLE);
		}

		// Each tap vibrates and moves the guide on a step: guide3 to guide2 to guide1 to hidden.
		guide3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setvib();
				guide3.setVisibility(View.INVISIBLE);
				guide2.setVisibility(View.VISIBLE);
			}
		});

		guide2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setvib();

				guide2.setVisibility(View.INVISIBLE);
				guide1.setVisibility(View.VISIBLE);
			}
		});

		guide1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setvib();

				guide1.setVisibility(View.INVISIBLE);
			}
		});

		final ImageButton mic = (ImageButton)findViewById(R.id.imageButton1);
		final ImageButton spek=(ImageButton)findViewById(R.id.imageButton2);
		ImageButton disco=(ImageButton)findViewById(R.id.imageButton3);
		ImageButton dil=(ImageButton)findViewById(R.id.imageButton5);
		ImageButton theme=(ImageButton)findViewById(R.id.imageButton4);

		// spek is given the same spot as mic, and the two swap visibility, so only one of them
		// shows at a time.
		spek.setVisibility(View.INVISIBLE);
		//get screen size
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int h = displaymetrics.heightPixels;
		int w= displaymetrics.widthPixels;
		// Buttons sit at y = bh, 2bh, 3bh and 4bh; with h = 1200, bh = 200 and they sit at 200,
		// 400, 600 and 800.
		int bh=h/6;

		AbsoluteLayout.LayoutParams absParams1 = (AbsoluteLayout.LayoutParams)mainimage.getLayoutParams();
		AbsoluteLayout.LayoutParams absParams11 = (AbsoluteLayout.LayoutParams)mouth.getLayoutParams();
		AbsoluteLayout.LayoutParams absParams2 = (AbsoluteLayout.LayoutParams)mic.getLayoutParams();
		AbsoluteLayout.LayoutParams absParams3 = (AbsoluteLayout.LayoutParams)spek.getLayoutParams();
		AbsoluteLayout.LayoutParams absParams4 = (AbsoluteLayout.LayoutParams)disco.getLayoutParams();
		AbsoluteLayout.LayoutParams absParams6 = (AbsoluteLayout.LayoutParams)dil.getLayoutParams();
		AbsoluteLayout.LayoutParams absParams7 = (AbsoluteLayout.LayoutParams)theme.getLayoutParams();

		// Moves the mouth down by h/100 - 1 pixels in 100 ms (11 px when h = 1200), and fillAfter
		// keeps it there until anim2 starts.
		anim=new TranslateAnimation(0, 0,0,(h/100)-1);

		anim.setFillAfter(true);
		anim.setDuration(100);

		anim.setAnimationListener(new AnimationListener() {


			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Chains to anim2, whose end handler starts anim again, so the two alternate until
				// isrecstop is true.
				mouth.startAnimation(anim2);
				
			}
		});

		// Moves from h/100 - 2 pixels down (10 px when h = 1200) back to 0 in 100 ms.
		anim2=new TranslateAnimation(0,0,(h/100)-2, 0);
		anim2.setFillAfter(true);
		anim2.setDuration(100);
		anim2.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// isrecstop is set once playback reaches its marker, or when the recording can't be
				// read back. The chain stops here and restarts only on the next stop tap.
				if(isrecstop){
					// With fillAfter, the mouth stays at offset 0, and nothing restarts the chain.
					anim2.reset();
					
				}
				else{
					mouth.startAnimation(anim);

				}
				
			}
		});
		

		// Height h/1.142, width height/2.08456, centred; with h = 1200 that is height 1050, width
		// 503 and y = 75.
		absParams1.height=(int) (h /1.142);
		absParams1.width=(int) (absParams1.height / 2.08456);
		absParams1.x=(w-absParams1.width)/2;
		absParams1.y=(h-absParams1.height)/2;
		mainimage.setLayoutParams(absParams1);

		// The mouth gets the same box as the main image, so the overlay lines up with it.
		absParams11.height=(int) (h /1.142);
		absParams11.width=(int) (absParams11.height / 2.08456);
		absParams11.x=(w-absParams11.width)/2;
		absParams11.y=(h-absParams11.height)/2;
		mouth.setLayoutParams(absParams11);

		absParams2.x=0;
		absParams2.y=bh;
		mic.setLayoutParams(absParams2);
		mic.setImageDrawable(getResources().getDrawable(R.drawable.mic));

		absParams3.x=0;
		absParams3.y=bh;
		spek.setLayoutParams(absParams3);
		spek.setImageDrawable(getResources().getDrawable(R.drawable.speak));

		absParams4.x=0;
		absParams4.y=bh+bh;
		disco.setLayoutParams(absParams4);
		disco.setImageDrawable(getResources().getDrawable(R.drawable.disco));

		absParams7.x=0;
		absParams7.y=bh+bh+bh;
		theme.setLayoutParams(absParams7);
		theme.setImageDrawable(getResources().getDrawable(R.drawable.theme));

		absParams6.x=0;
		absParams6.y=bh+bh+bh+bh;
		dil.setLayoutParams(absParams6);
		dil.setImageDrawable(getResources().getDrawable(R.drawable.heart));

		mainimage.setBackgroundDrawable(ani);

		//touch animation
		mainimage.setOnClickListener(new OnClickListener() {



			@Override
			public void onClick(View v) {
				// The blink sound plays only when sound is switched on; the frames play either
				// way.
				if(s==1){
					bsound.start();

				}
				ani.run();

				final Thread timer=new Thread(){

					public void run(){

						try{
							sleep(250);


						}catch(InterruptedException e)
						{
							e.printStackTrace();
						}

					}
				};
				timer.start();

			}

		});

		//disco button start
		disco.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setvib();

				Intent intent=new Intent(Main.this, Discobar.class);
				// Main finishes before opening Discobar, whose back handler starts a new Main, so
				// only one Main exists at a time.
				finish();
				startActivity(intent);
			}
		});

		//mic button start
		mic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setvib();
				anima= AnimationUtils.loadAnimation(Main.this, R.anim.button);
				anima.setRepeatCount(1);
				spek.startAnimation(anima);

				// Must be reset before the new recording, or the mouth loop would stop after one
				// bob on the next playback.
				isrecstop=false;
				mic.setVisibility(View.INVISIBLE);
				spek.setVisibility(View.VISIBLE);


				// Recording runs on its own thread because AudioRecord.read blocks; playback of
				// the same file follows on this same thread once recording ends.
				Thread recordThread = new Thread(new Runnable() {
					public void run() {

						recording = true;						
						startRecord();
					};

				});
				recordThread.start();

			}
		});

		//speak button stop
		spek.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setvib();

				mic.setVisibility(View.VISIBLE);
				spek.setVisibility(View.INVISIBLE);
				mouth.setVisibility(View.VISIBLE);
				// The mouth starts moving as soon as stop is tapped, before playback begins, and
				// keeps going until the playback marker is reached.
				mouth.startAnimation(anim);
				// Ends startRecord's while loop once its current read returns.
				recording = false;

			}
		});

		//heart button start
		dil.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setvib();

				//start heart
				Intent intent=new Intent(Main.this, Heart.class);
				startActivity(intent);

			}
		});

		//theme button start
		theme.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setvib();

				Intent intent=new Intent(Main.this, Theme.class);
				finish();
				startActivity(intent);
			}
		});

	} 

	//vibration set
	protected void setvib() {
		Vibrator vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(80); 

	}

	private void startRecord(){

		// Every recording goes to this one file; FileOutputStream without append truncates it, so
		// playback always gets the latest take.
		File file = new File(Environment.getExternalStorageDirectory(), "test.pcm");

		try {

			// One second of 16-bit mono at 11025 Hz is 11025 samples, or 22050 bytes.
			int sampleFreq = 11025;

			file.createNewFile();

			OutputStream outputStream = new FileOutputStream(file);
			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
			DataOutputStream dataOutputStream = new DataOutputStream(bufferedOutputStream);

			int minBufferSize = AudioRecord.getMinBufferSize(sampleFreq, AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT);

			short[] audioData = new short[minBufferSize];

			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleFreq,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_DEFAULT, minBufferSize);

			audioRecord.startRecording();

			while(recording){

				// read returns how many shorts it filled, at most minBufferSize; a negative error
				// code makes the for loop write nothing.
				int numberOfShort = audioRecord.read(audioData, 0, minBufferSize);
				for(int i = 0; i < numberOfShort; i++){
					// DataOutputStream writes each short as two bytes with the high byte first,
					// which is the order readShort expects in playRecord.
					dataOutputStream.writeShort(audioData[i]);
				}
			}

			audioRecord.stop();
			// Closing flushes the buffered tail of the data to the file before playRecord reads
			// it.
			dataOutputStream.close();

		}catch (IOException e) { 
			e.printStackTrace();
		}
		finally{
			// Runs after an IOException too, so the recorder release in playRecord happens on that
			// path as well.
			playRecord();

		}

	}

	void playRecord(){        
		File file = new File(Environment.getExternalStorageDirectory(), "test.pcm");

		// Each sample is one 16-bit short, so a 22050-byte file holds 11025 samples.
		int shortSizeInBytes = Short.SIZE/Byte.SIZE;

		// The file length in bytes divided by two gives the sample count; an odd trailing byte is
		// left out.
		int numberOfShorts = (int)(file.length()/shortSizeInBytes);
		short[] audioData = new short[numberOfShorts];

		try {
			InputStream inputStream = new FileInputStream(file);
			BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
			DataInputStream dataInputStream = new DataInputStream(bufferedInputStream);

			int i = 0;
			while(dataInputStream.available() > 0){
				audioData[i] = dataInputStream.readShort();
				i++;
			}

			dataInputStream.close();

			// Playing at 14350 Hz what was recorded at 11025 Hz runs about 1.3 times faster and
			// higher; a 2-second take of 22050 samples lasts about 1.54 s.
			int sampleFreq = 14350;

			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleFreq,AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, numberOfShorts, AudioTrack.MODE_STREAM);

			// The marker is set at the last sample, so onMarkerReached fires once the whole clip
			// has played.
			audioTrack.setNotificationMarkerPosition(numberOfShorts);

			audioTrack.setPlaybackPositionUpdateListener(new OnPlaybackPositionUpdateListener() {

				@Override
				public void onMarkerReached(AudioTrack track) {
					// Stops the mouth loop at the next end of anim2; the track is released once it
					// has finished.
					isrecstop=true;
					track.release();

				}

				@Override
				public void onPeriodicNotification(AudioTrack track) {

				}
			});

			audioTrack.play();
			// In stream mode, play starts the track and write then queues the samples, blocking
			// until all of them are handed over.
			audioTrack.write(audioData, 0, numberOfShorts);

		}catch (FileNotFoundException e) {
			e.printStackTrace();
			// When the file can't be read, the flag still gets set, so the mouth loop started by
			// the stop tap comes to an end.
			isrecstop=true;
		}catch (IOException e) { 
			e.printStackTrace();
			isrecstop=true;
		}       
		finally{
			// The recorder is released here on every path, because startRecord always ends in this
			// method. It is null when the first recording failed before creating it.
			if(audioRecord!=null){
				audioRecord.release();
			}
		}
	}

	@Override
	public void onBackPressed()
	{   
		// A first back press closes an open drawer; only a back press with the drawer closed shows
		// the interstitial and leaves.
		if(sd.isOpened()){
			sd.close();
		}
		else{
			interstitialAds.show();
			super.onBackPressed();
		}


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A recording still running when the screen goes would otherwise never stop.
		recording=false;
		// Frees the player behind the blink sound when the screen goes.
		bsound.release();
	}

	@Override
	public void onDismissScreen(Ad arg0) {

	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, ErrorCode arg1) {

	}

	@Override
	public void onLeaveApplication(Ad arg0) {

	}

	@Override
	public void onPresentScreen(Ad arg0) {

	}

	@Override
	public void onReceiveAd(Ad arg0) {

	}

}
