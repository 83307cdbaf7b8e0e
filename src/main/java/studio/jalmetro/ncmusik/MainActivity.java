/*
 * Streams music tracks chosen from a list, with a volume slider and a play/pause button. Clicking
 * a row matches its text to a fixed address and starts a player task. The task shows a blocking
 * progress dialog, sets the data source and prepares the player on a background thread, then
 * starts playback on the UI thread. The single MediaPlayer mp is shared by the click handler, the
 * task, the slider, the button and onDestroy. The click handler resets mp for every title that
 * does not match, and the CountDownLatch in checked holds the task back until those resets are
 * done. Pressing back asks for confirmation, and onDestroy cancels any loading task before
 * releasing mp.
 */
package studio.jalmetro.ncmusik;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public class MainActivity extends AppCompatActivity {
	/**
	 * Loads one track into mp and starts it. The task is created by a list click and executed with
	 * the track's address as its single argument; doInBackground returns null on success or the
	 * exception text on failure, and onPostExecute reads that value.
	 */
	public class player extends AsyncTask<String,String,String> {
		/**
		 * Each task builds its own dialog with the activity as context; it is made non-cancelable
		 * so the user cannot touch the list while a track loads.
		 */
		final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
		/** The click that built this task, counted down once its handler has made its last reset. */
		final CountDownLatch checked = MainActivity.this.checked;

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("waiting");
			progressDialog.setCancelable(false);
			progressDialog.show();
			// Records the newest task so onDestroy can cancel it; a later click overwrites this
			// with its own task.
			loading = this;
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... strings) {
			try {
				// setDataSource is only accepted while mp is idle, which means freshly built or
				// reset. The click handler's later checks still reset mp, so this waits for them.
				checked.await();
				// strings[0] is the one address passed to execute by the click handler.
				mp.setDataSource(strings[0]);
			} catch (IOException | InterruptedException e) {
				e.printStackTrace();
				return e.toString();
			}
			try {
				// prepare blocks until the stream is ready to play, which is why it runs here on
				// the background thread and not in onPostExecute.
				mp.prepare();
			} catch (IOException e) {
				e.printStackTrace();
				return e.toString();
			}
			// Null is the success signal that onPostExecute checks before touching playback.
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			// The dialog is closed before the error check, so it goes away whether the load worked
			// or failed.
			if (progressDialog.isShowing()){
				progressDialog.cancel();
			}
			// A failed load returns its error and leaves mp unprepared, so nothing is started.
			if (s != null){
				return;
			}
			// Toggles in the same way as the play button; right after a reset and prepare, mp is
			// not playing, so this takes the start branch.
			if (mp.isPlaying()){
				mp.pause();
			}else{
				mp.start();
			}
			// The stop icon marks that a track is playing, matching the icon the play button shows
			// when it starts mp.
			img.setImageResource(R.drawable.stop);
			super.onPostExecute(s);
		}
	}

    /**
     * The one player for the whole activity; it is reset on list clicks, loaded by player tasks,
     * toggled by the button, and released in onDestroy.
     */
    MediaPlayer mp;
    TextView txtplay;
    SeekBar sb;
    ArrayAdapter<CharSequence> adapter;
    ListView tes;
    ImageButton img;
    /**
     * Latch for the most recent list click; it is replaced on each click, while a task keeps the
     * one that existed when it was built.
     */
    CountDownLatch checked;
    /**
     * Null until the first task reaches onPreExecute; afterwards it holds the newest task, which
     * may already have finished.
     */
    player loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad SDK is set up before the layout is inflated.
        StartAppSDK.init(this,"YOUR_STARTAPP_APP_ID",true);
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_main);

        sb = findViewById(R.id.sb);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Maps slider progress to the 0 to 1 gain that setVolume takes, for example a
                // progress of 50 gives 0.5f on both channels.
                float vol = progress/100F;
                mp.setVolume(vol,vol);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // A new MediaPlayer starts in the idle state, so the first task can call setDataSource on
        // it without a reset.
        mp = new MediaPlayer();
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        txtplay = findViewById(R.id.txtplay);
        // Rows come from the musik string array; a row plays only if its text equals one of the
        // title strings checked below, character for character.
        adapter = ArrayAdapter.createFromResource(this,R.array.musik,android.R.layout.simple_list_item_1);
        tes = findViewById(R.id.tes);
        tes.setAdapter(adapter);

        tes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A fresh latch with count 1 is made before any task for this click is built,
                // because each task copies checked when it is constructed and needs this click's
                // latch, not an older one.
                checked = new CountDownLatch(1);

                // Concatenating with an empty string turns the adapter's CharSequence into a
                // String for the now-playing label.
                txtplay.setText(""+ adapter.getItem(i));
                TextView row = (TextView) view;
                // With simple_list_item_1 the row view is a TextView, so the cast holds and its
                // text is the title that is compared below.
                String pilih = String.valueOf(row.getText());

	            // The checks are separate ifs, not else-ifs, and the 50 titles are distinct, so at
	            // most one task starts per click, and mp is reset once for each title that does
	            // not match. For example, clicking "2.Awakening" resets mp at the first check,
	            // starts a task at the second, then resets mp 48 more times; the latch keeps that
	            // task from calling setDataSource until the last of those resets is done. If the
	            // text matches no title, mp is reset 50 times and no task starts.
	            if(pilih.equals("1.Adventure")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1vWWhvpexVTZzVjUv5KWNYNtOBE2JD6l0");
	            }else{
		            // reset returns mp to idle and stops any track that was playing, which is how
		            // picking a new row ends the previous one.
		            mp.reset();
	            }
	            if(pilih.equals("2.Awakening")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1kX0dBwsSb5IC2VV0OHy3DsnZii0CsgvD");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("3.Blank")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1oWk20QQyQZHQWyz7oKg_UZy-4A-XfHC1");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("4.By My Side")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1puUOGYUlxA6rP3KtlM_6R9nxjmQhkb4O");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("5.Candyland")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1zKhfdfrN_2Ulv2hG_sKeH5Bx1pz-bli5");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("6.Cloud 9")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1JEBokRLFw7E9vtnDjvwr4H3eVp3vlRL_");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("7.Control")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1gozh6KBVrETVIK7BU9lOjr2HLL6efUJv");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("8.Dancefloor")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1e1UtvyOCe2R0x1jx07alBdIq-nfob1Ke");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("9.Dreams")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1EjG6taVN46sM7bXCEv6hiOoxaquuT30d");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("10.Energy")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1RwBCNOEG0q6Av0Qoyn9D4Ay9opMXTlKw");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("11.Fade")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1hBt6dI8kCXRxr5hJSgnB1TWN7mSieTFu");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("12.Falling")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1deTVquGaV4OCHL82KAvyqj1SbX566aFd");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("13.Fast Lane")){
		            new player().execute("https://drive.google.com/uc?export=download&id=15p1KaJFBsjaJi8gQAk7jdrtgRdsvCOLe");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("14.Fearless")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1b22ZjC4-MP4gr8EU9qottTNdJZiS3ExI");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("15.Feel Good")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1bD2cW7nJntrACm4duIOU9z6XCSknYWON");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("16.Firefly")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1FUYCah-yUAJEBPoyNy-gpKZebWRZXTPk");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("17.Flares")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1_jssik1I-lKYTLdhy3KP9HNKcmSGCFcH");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("18.Flutter")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1b7W-Qe2D4UIrbhoYEE4zmuyrSWPB8unV");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("19.Fly")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1fZpik6lYUlFy98OoAgVvwHr5kXx_Gmlh");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("20.Force")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1zSZcMWGKX5vgJnj8f5aW9SKLIsmCferK");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("21.Heart Afire")){
		            new player().execute("https://drive.google.com/uc?export=download&id=17oPyMj61iSk0NaaC8WlRfRALevyL4Pr-");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("22.Hellcat")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1oCF6Zf63Yl8CVkyz7ZQSp0xeqXMZZXqu");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("23.Heroes Tonight")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1gNkdPWvI1VloQSYfEnOX2XXv-czbdOtY");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("24.Hope")){
		            new player().execute("https://drive.google.com/uc?export=download&id=12NDMk2icP0FgeM4HdePuME1I2mzmNZNh");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("25.Ignoring My Heart")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1gsR_JxcY8Dm8EmSda8qRVMQ0PoEYNS6c");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("26.Infectious")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1NlD6rG_oVn4OvHE9yLXvx3gZ9HV7rF5G");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("27.Invincible")){
		            new player().execute("https://drive.google.com/uc?export=download&id=10lzTacIBh_7qJdLqm6lD8KGbsPZpyxyN");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("28.Invisible")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1fjFYhC3qTSvHJbN2ChYCXgF9UujPlOCM");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("29.Limitless")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1kjWXz1puQV0rtXSeWAXjpvLzcRnWPw2F");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("30.Link")){
		            new player().execute("https://drive.google.com/uc?export=download&id=19FU8YfHIbzLOucCM7W_HbFguIDBU1Nod");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("31.Linked")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1QYz3ftjIyIk_z7Va81S7VB5QCPjiS5Dm");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("32.Lost")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1_oEHDtQQLRlCDq3ASEept0OK1tqQnfMq");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("33.Love U")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1jHhc-0Kyzo4cdnDNeL3sKd3tvUVuVwsI");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("34.Make Me Move")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1rkrVYOgIdM90MnbQOr7tCvVrFGEqfF9P");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("35.Mortals")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1QMBJaMU0t2cGRvt-YTALdnun6HGB7qpE");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("36.My Heart")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1-LHdxAmjxzKq0t_nJwA43Q0y6qZ9FEr7");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("37.Nekozilla")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1z5m3pl2SE-dXVQ1lfYq3QiPPcRM51RWb");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("38.On and On")){
		            new player().execute("https://drive.google.com/uc?export=download&id=10AVwhG-oEoQNQjLyF7dJQ4AwJQtirgVx");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("39.Perfect 10")){
		            new player().execute("https://drive.google.com/uc?export=download&id=12IC6SErnLJrf-wWIc6fF6ZhbrAKUrSaL");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("40.Ruby")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1UiUa1H9BXw-7QrZMXTor7pLyhSo8l9Pf");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("41.Shootin Stars")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1NObdhw7RUiM84mSDstRJbjYL4jTSxjiC");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("42.Sky High")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1b25FoDneJdcSJgJCiZX12-aGr6EoMYm6");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("43.Spectre")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1OSDD6fN-B_JEH_gU4er9xZdpyoJ6JuKG");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("44.Stronger")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1v06fk8ljPhSjPnhjlTweNu6noj4chymN");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("45.Summersong")){
		            new player().execute("https://drive.google.com/uc?export=download&id=102UrykEaV7SCQHZiJsH1vWUYvQGUPKX9");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("46.Sunburst")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1FRCr5C5j-Xvksa6NBgXtmpziOJXwNlu1");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("47.Superhero")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1Qz4aA-KHHanfs0rQFj3aCf7MaxJ_tg5-");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("48.Symbolism")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1AP7DlAxjWS8OqrhhOkT0FphEC01PM19I");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("49.Why Do I")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1kb69L3DwOz-D9kt39m6QhO2uxW_4Xh_u");
	            }else{
		            mp.reset();
	            }
	            if(pilih.equals("50.Why We Lose")){
		            new player().execute("https://drive.google.com/uc?export=download&id=1lKpOAMpVouV43ndxQvykPIgJl3ZMckRT");
	            }else{
		            mp.reset();
	            }
	            // Counted down only after the last check, so the waiting task continues only once
	            // no more resets of mp can come from this click; without this call the task would
	            // block in await for good.
	            checked.countDown();

            }
        });

        img = findViewById(R.id.img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plain toggle on mp's current state; the icon is swapped before the call so it
                // shows the action the next press will take.
                if (!mp.isPlaying()) {
                   img.setImageResource(R.drawable.stop);
                    mp.start();
                } else {
                    img.setImageResource(R.drawable.play);
                    mp.pause();
                }
            }
        });
    }

    /**
     * Builds and shows a confirmation dialog; finishing the activity is left to the Yes button.
     */
    private void eksit(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Are you sure to exit?");
        // No only closes the dialog and leaves playback as it is.
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        alert.setMessage("EXIT APPLICATION");
        // Yes finishes the activity, which leads to onDestroy, where the loading task is cancelled
        // and mp is released.
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        alert.show();
    }

    @Override
    public void onBackPressed() {
        // The back press goes to the ad SDK first; super is not called, so back never closes the
        // activity without the dialog.
        StartAppAd.onBackPressed(this);
        eksit();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A track still loading is cancelled first: its task does not go on to start mp.
        if (loading != null){
            loading.cancel(true);
        }
        // Release comes after the cancel so that mp is freed last; a task interrupted while
        // blocked in await leaves through its InterruptedException branch.
        mp.release();
        finish();
    }

}
