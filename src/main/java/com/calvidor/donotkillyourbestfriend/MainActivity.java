package com.calvidor.donotkillyourbestfriend;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.Arrays;

/**
 * The launcher: it sends the player to CameraActivity for the friend's photo first, then lays out
 * the game, hands its views to GameView and runs the shop, the play, share, option and back
 * buttons.
 */
public class MainActivity extends Activity {

	/** Set when play starts a level; GameView clears it each time the shop shows. */
	public boolean buttonPlayPushed = false;

	/** The weapons that GameThread knows: guns first, then thrown ones. */
	static final String[] GUNS = { "revolver", "p38", "luger", "ib38", "colt45", "thom", "mp40", "ak47", "mp44", "fg42", "ppsh" };
	static final String[] THROWN = { "knife", "butcher", "screwer", "banana", "axes", "shuri" };

	/** What GameThread.setOptions reads: 0 sound, 1 music, 2 vibration. */
	private boolean[] settingsHolder = { true, true, true };

	private GameView gameView;
	private GameThread thread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The friend's photo is the head that GameThread.generatePerso loads, so it comes first.
		if (getIntent().getStringExtra("hasTakenSnapshot") == null) {
			startActivity(new Intent(this, CameraActivity.class));
			finish();
			return;
		}

		setContentView(R.layout.activity_main);
		gameView = (GameView) findViewById(R.id.gameView);
		gameView.setActivity(this);
		gameView.textLevel = (TextView) findViewById(R.id.textLevel);
		gameView.textScore = (TextView) findViewById(R.id.textScore);
		gameView.textScoreWon = (TextView) findViewById(R.id.textScoreWon);
		gameView.textMoney = (TextView) findViewById(R.id.textMoney);
		gameView.textHealth = (TextView) findViewById(R.id.textHealth);
		gameView.textKill = (TextView) findViewById(R.id.textKill);
		gameView.textLoading = (TextView) findViewById(R.id.textLoading);
		gameView.gridView = (GridView) findViewById(R.id.gridView);
		gameView.topBorderShop = (ImageView) findViewById(R.id.topBorderShop);
		gameView.bottomBorderShop = (ImageView) findViewById(R.id.bottomBorderShop);
		gameView.buttonPlay = (Button) findViewById(R.id.buttonPlay);
		gameView.buttonShare = (Button) findViewById(R.id.buttonShare);
		gameView.buttonSound = (Button) findViewById(R.id.buttonSound);
		gameView.buttonMusic = (Button) findViewById(R.id.buttonMusic);
		gameView.buttonVibrate = (Button) findViewById(R.id.buttonVibrate);
		gameView.buttonBack = (Button) findViewById(R.id.buttonBack);

		gameView.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				chooseWeapon((String) parent.getItemAtPosition(position));
			}
		});
		gameView.buttonPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				play();
			}
		});
		gameView.buttonShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
		gameView.buttonSound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchOption(0);
			}
		});
		gameView.buttonMusic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchOption(1);
			}
		});
		gameView.buttonVibrate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchOption(2);
			}
		});
		gameView.buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		AdView adView = (AdView) findViewById(R.id.adView);
		adView.setAdListener(new ToastAdListener(this));
		adView.loadAd(new AdRequest.Builder().build());

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		thread = gameView.getThread();
		thread.initThread(metrics.widthPixels, metrics.heightPixels, Perso.rndInt(1, 4));
		thread.setOptions(settingsHolder);
		showOptions();
	}

	/** Fills the shop with every weapon; GameView calls it each time the shop shows. */
	public void updateList() {
		String[] weapons = new String[GUNS.length + THROWN.length];
		System.arraycopy(GUNS, 0, weapons, 0, GUNS.length);
		System.arraycopy(THROWN, 0, weapons, GUNS.length, THROWN.length);
		gameView.gridView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, weapons));
	}

	private void chooseWeapon(String weapon) {
		thread.resetBooleanWeapons();
		if (weapon.equals("revolver")) thread.revolver = true;
		if (weapon.equals("p38")) thread.p38 = true;
		if (weapon.equals("luger")) thread.luger = true;
		if (weapon.equals("ib38")) thread.ib38 = true;
		if (weapon.equals("colt45")) thread.colt45 = true;
		if (weapon.equals("thom")) thread.thom = true;
		if (weapon.equals("mp40")) thread.mp40 = true;
		if (weapon.equals("ak47")) thread.ak47 = true;
		if (weapon.equals("mp44")) thread.mp44 = true;
		if (weapon.equals("fg42")) thread.fg42 = true;
		if (weapon.equals("ppsh")) thread.ppsh = true;
		if (weapon.equals("knife")) thread.knife = true;
		if (weapon.equals("butcher")) thread.butcher = true;
		if (weapon.equals("screwer")) thread.screwer = true;
		if (weapon.equals("banana")) thread.banana = true;
		if (weapon.equals("axes")) thread.axes = true;
		if (weapon.equals("shuri")) thread.shuri = true;
		// A weapon that is not a gun is thrown.
		thread.fixedWeapon = Arrays.asList(GUNS).contains(weapon);
		thread.throwingWeapon = !thread.fixedWeapon;
		gameView.showPlayButton();
	}

	/** Once per shop visit: builds the level for the chosen weapon and starts it. */
	private void play() {
		if (buttonPlayPushed) {
			return;
		}
		buttonPlayPushed = true;
		gameView.hideShopMenu();
		gameView.hidePlayButton();
		thread.initLevelResources(getResources());
		gameView.textScore.setText(thread.updateScore());
		gameView.textScore.setVisibility(TextView.VISIBLE);
		thread.startLevel();
	}

	/** Hands the last snapshot, which GameThread.captureScreen writes, to a share chooser. */
	private void share() {
		File snapshot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Mandragone/DoNotKillYourBestFriend_snapshot.png");
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("image/png");
		send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(snapshot));
		startActivity(Intent.createChooser(send, "Share"));
	}

	private void switchOption(int index) {
		settingsHolder[index] = !settingsHolder[index];
		thread.setOptions(settingsHolder);
		showOptions();
	}

	private void showOptions() {
		gameView.buttonSound.setText(settingsHolder[0] ? "Sound on" : "Sound off");
		gameView.buttonMusic.setText(settingsHolder[1] ? "Music on" : "Music off");
		gameView.buttonVibrate.setText(settingsHolder[2] ? "Vibrate on" : "Vibrate off");
	}

	/** Pauses or resumes a level; anywhere else it quits the game. */
	@Override
	public void onBackPressed() {
		if (!thread.onBackPressed()) {
			thread.stopMusic();
			// The game loop ends before its bitmaps are released, so it draws none of them.
			thread.cleanShutdown();
			thread.releaseResources();
			finish();
		}
	}
}
