/*
 * Plays one audio track for the item's detail screen using two MediaPlayer instances. A new
 * question track is loaded into the idle player while the other stays paused, and then the roles
 * swap. onCreateView wires the seek bar and creates both players, then picks a source by
 * item.type. A question detail goes through checkaudio and a download. A PDF or news MP3 uses a
 * bundled asset when one exists and otherwise downloads the file. Downloads and prepare run on
 * background threads, and view updates are posted to mHandler. The button's tag string holds the
 * play state, and a one-second polling loop moves the time label and seek bar.
 */
package fragment.support_fragment;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import database.QuestionHandler;

import entity_display.MQuestion;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import metro.SquareLayout;

import others.MyFunc;

public class MusicPlayerFragment extends AbsSupportFragment {
	private ImageView btnPlayAudio;
	private MediaPlayer mediaPlayer1;
	private MediaPlayer mediaPlayer2;
	private String mp3Url;
	/**
	 * Path of the last track that loaded without error. checkaudio skips reloading when asked for
	 * the same path again.
	 */
	private String mp3Url_old;
	// which player is currently active: 1 or 2
	private int dangdung = 2;

	private View rlPlayer;
	private ProgressBar pbPlayer;
	private TextView tvPlayStop;
	private SeekBar skPlayAudio;
	/**
	 * Set in onStop. It keeps a background load from auto-starting playback after the fragment has
	 * stopped.
	 */
	private boolean stop = false;

	/**
	 * Bound to the thread that constructs the fragment. Runnables posted here touch views, so that
	 * must be the main thread.
	 */
	private final Handler mHandler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View rootView = inflater.inflate(R.layout.fragment_music_player,
				container, false);

		btnPlayAudio = (ImageView) rootView.findViewById(R.id.ButtonPlayStop);

		rlPlayer = rootView.findViewById(R.id.rlPlayer);
		pbPlayer = (ProgressBar) rootView.findViewById(R.id.pbPlayer);

		tvPlayStop = (TextView) rootView.findViewById(R.id.tvPlayStop);
		skPlayAudio = (SeekBar) rootView.findViewById(R.id.skPlayAudio);
		skPlayAudio
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						// Progress is in whole seconds, so it is scaled to milliseconds. Only
						// drags by the user seek, so setProgress calls from updateTime do not jump
						// playback back.
						if (dangdung == 1) {
							if (mediaPlayer1 != null && fromUser) {
								mediaPlayer1.seekTo(progress * 1000);
							}
						} else if (dangdung == 2) {
							if (mediaPlayer2 != null && fromUser) {
								mediaPlayer2.seekTo(progress * 1000);
							}
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});

		// This must run before the source branches below, because they use both players.
		prepareForPlayMP3();

		if (item.type == SquareLayout.QUESTIONDETAIL) {
			MQuestion mQuestion;
			// The question id is the first child's keyword when there are children, and the item's
			// own keyword otherwise.
			if (item.items != null && item.items.size() > 0) {
				mQuestion = new QuestionHandler(context)
						.getMQuestionByID(item.items.get(0).keyword);
			} else {
				mQuestion = new QuestionHandler(context)
						.getMQuestionByID(item.keyword);
			}
			checkaudio(mQuestion);
		} else if (item.type == SquareLayout.PDF_DETAIL || item.type == SquareLayout.NEWS_DETAIL_MP3) {
			try {
				// These items always play through player 1, so the seek bar and button are pointed
				// at it.
				dangdung = 1;
				skPlayAudio.setMax(0);
				skPlayAudio.setProgress(0);
				tvPlayStop.setText("00:00");
				mediaPlayer1.pause();

				btnPlayAudio.setEnabled(false);
				rlPlayer.setVisibility(View.VISIBLE);
				pbPlayer.setVisibility(View.VISIBLE);
				btnPlayAudio.setVisibility(View.INVISIBLE);

				// Only the asset root is listed, so the track must be stored there as the item url
				// plus ".mp3".
				List<String> list = Arrays.asList(getResources().getAssets()
						.list(""));
				if (list.contains(item.url + ".mp3")) {
					AssetFileDescriptor afd = context.getAssets().openFd(
							item.url + ".mp3");

					// The offset and length select this file's bytes within the descriptor. The
					// descriptor is closed once setDataSource has returned.
					mediaPlayer1.setDataSource(afd.getFileDescriptor(),
							afd.getStartOffset(), afd.getLength());
					afd.close();

					readyForPlay();
				} else {
					// The download blocks, so it runs on its own thread. readyForPlay is posted
					// back to the main thread because it touches views.
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								File tempLocation = new MyFunc(context)
										.getFilefromDropbox(MyGlobal.dropbox_path
												+ MyGlobal.end_name + "/mp3/"
												+ item.url + ".mp3", item.url
												+ ".mp3", true);

								mediaPlayer1.setDataSource(tempLocation
										.getPath());

								mHandler.post(new Runnable() {

									@Override
									public void run() {
										try {
											readyForPlay();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
								// A failed download ends the loading state with a message.
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										// Only the spinner is hidden; the button stays disabled
										// and invisible.
										pbPlayer.setVisibility(View.INVISIBLE);
										Toast.makeText(context,
												context.getString(R.string.collection_error),
												Toast.LENGTH_LONG).show();
									}
								});
							}
						}
					}).start();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return rootView;
	}

	/**
	 * This prepares synchronously and needs a data source already set. The seek bar maximum is in
	 * whole seconds, for example 125400 ms gives 125. The tag is set to "Play" so that the first
	 * tap starts playback; nothing plays automatically here.
	 */
	private void readyForPlay() throws IOException {
		btnPlayAudio.setEnabled(true);
		mediaPlayer1.prepare();
		skPlayAudio.setMax((mediaPlayer1.getDuration() / 1000));

		btnPlayAudio.setTag("Play");
		pbPlayer.setVisibility(View.INVISIBLE);
		btnPlayAudio.setVisibility(View.VISIBLE);
		skPlayAudio.setVisibility(View.VISIBLE);
	}

	private void prepareForPlayMP3() {
		btnPlayAudio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				buttonClick();
			}
		});
		mediaPlayer1 = new MediaPlayer();
		mediaPlayer1.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer2 = new MediaPlayer();
		mediaPlayer2.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	public void checkaudio(final MQuestion question) {
		// Four fixed pack ids are mapped to a different folder name, and every other id is used
		// unchanged.
		String origin_name = question.PackID;
		String end_audio_name;
		if (origin_name.equals("test-english_listening-1")) {
			end_audio_name = "test-toeic_listening-1";
		} else if (origin_name.equals("test-english_listening-2")) {
			end_audio_name = "test-toeic_listening-2";
		} else if (origin_name.equals("test-english_listening-3")) {
			end_audio_name = "test-toeic_listening-3";
		} else if (origin_name.equals("test-english_listening-4")) {
			end_audio_name = "test-toeic_listening-4";
		} else {
			end_audio_name = origin_name;
		}
		// This is a shared global. The PDF and news branch also builds its download path from it.
		MyGlobal.end_name = "toeic_listening";
		// For example, pack "test-english_listening-2" and media "q5.mp3" give
		// "/toeic_listening/mp3/test-toeic_listening-2/q5.mp3".
		mp3Url = "/" + MyGlobal.end_name + "/mp3/" + end_audio_name + "/"
				+ question.getMedia();
		// Nothing happens unless the name ends in ".mp3" and differs from the last loaded track.
		// In that case the current player keeps its state.
		if (mp3Url.endsWith(".mp3") && !mp3Url.equals(mp3Url_old)) {
			skPlayAudio.setMax(0);
			skPlayAudio.setProgress(0);
			tvPlayStop.setText("00:00");
			mediaPlayer1.pause();
			mediaPlayer2.pause();

			if (new MyFunc(context).isOnline()) {
				// The tag also carries status text, and only the exact value "Play" makes a tap
				// start playback.
				btnPlayAudio.setTag("Loading");
			} else {
				btnPlayAudio.setTag("Please check your internet connection");
			}
			btnPlayAudio.setEnabled(false);
			rlPlayer.setVisibility(View.VISIBLE);
			pbPlayer.setVisibility(View.VISIBLE);
			btnPlayAudio.setVisibility(View.INVISIBLE);
			// load the new track into the idle player, then switch to it
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// Loads into whichever player is idle and flips dangdung to it. Both
						// players are paused first so the old track stops.
						if (dangdung == 1) {
							final File tempLocation = new MyFunc(context)
									.getFilefromDropbox(mp3Url,
											question.getMedia(), true);

							mediaPlayer1.pause();
							mediaPlayer2.pause();
							// Resetting puts the idle player back in the state where setDataSource
							// is allowed.
							mediaPlayer2.reset();
							mediaPlayer2.setDataSource(tempLocation.getPath());
							mediaPlayer2.prepare();
							skPlayAudio
									.setMax((mediaPlayer2.getDuration() / 1000));
							// Switched before the auto-play is posted, so it starts this player.
							dangdung = 2;
							// After onStop the track is still prepared, but the button and spinner
							// stay in their loading state.
							if (!stop) {
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										btnPlayAudio.setTag("Play");
										pbPlayer.setVisibility(View.INVISIBLE);
										btnPlayAudio
												.setVisibility(View.VISIBLE);
										skPlayAudio
												.setVisibility(View.VISIBLE);
										btnPlayAudio.setEnabled(true);
										// The tag was just set to "Play", so this starts the new
										// player at once.
										buttonClick();
									}
								});
							}
						} else if (dangdung == 2) {
							final File tempLocation = new MyFunc(context)
									.getFilefromDropbox(mp3Url,
											question.getMedia(), true);

							mediaPlayer2.pause();
							mediaPlayer1.pause();
							mediaPlayer1.reset();
							mediaPlayer1.setDataSource(tempLocation.getPath());
							mediaPlayer1.prepare();
							skPlayAudio
									.setMax((mediaPlayer1.getDuration() / 1000));
							dangdung = 1;
							if (!stop) {
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										btnPlayAudio.setTag("Play");
										pbPlayer.setVisibility(View.INVISIBLE);
										btnPlayAudio
												.setVisibility(View.VISIBLE);
										skPlayAudio
												.setVisibility(View.VISIBLE);
										btnPlayAudio.setEnabled(true);
										buttonClick();
									}
								});
							}
						}
						// Updated only after a successful load, so a failed track is tried again
						// on the next call with the same path.
						mp3Url_old = mp3Url;
					} catch (Exception e) {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								if (new MyFunc(context).isOnline()) {
									// Clearing the tag, so it is no longer "Play", together with
									// disabling the button, stops a tap from starting a player
									// that is not ready.
									btnPlayAudio.setTag("");
								} else {
									btnPlayAudio
											.setTag("Please check your internet connection");
								}
								btnPlayAudio.setEnabled(false);
								pbPlayer.setVisibility(View.INVISIBLE);
								Toast.makeText(context,
										context.getString(R.string.collection_error),
										Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}).start();

		}
	}

	/**
	 * With user true only the label changes. With false the seek bar also moves and the next
	 * one-second tick is scheduled.
	 */
	public void updateTime(MediaPlayer mp3, boolean user) {

		// Adds 1 to the seconds, so 0 to 999 ms shows as "00:01" and 59 s as "01:00". The same
		// offset is applied to the progress below.
		int min = (mp3.getCurrentPosition() / 1000 + 1) / 60;
		int sec = (mp3.getCurrentPosition() / 1000 + 1) % 60;

		String strMin = min + "";
		// Padding gives two digits each, for example 5 s shows "00:06". Minutes above 99 print
		// with three digits.
		String strSec = sec + "";
		if (min < 10)
			strMin = "0" + min;
		if (sec < 10)
			strSec = "0" + sec;
		tvPlayStop.setText(strMin + ":" + strSec);

		if (!user) {
			// This setProgress comes from code, so fromUser is false and the listener does not
			// seek.
			skPlayAudio.setProgress((mp3.getCurrentPosition() / 1000 + 1));
			startPlayProgressUpdater();
		}

	}

	/**
	 * Runs one step of a polling loop. While the active player is playing, it schedules
	 * updateTime, which calls back here. The loop ends the first time the player is found not
	 * playing, such as at the end of the track.
	 */
	public void startPlayProgressUpdater() {
		if (dangdung == 1) {
			if (mediaPlayer1.isPlaying()) {

				Runnable notification = new Runnable() {
					@Override
					public void run() {
						updateTime(mediaPlayer1, false);
					}

				};
				mHandler.postDelayed(notification, 1000);
			} else {
				// This branch is reached when playback has stopped. It puts the button back to its
				// play state so the next tap starts again.
				mediaPlayer1.pause();
				btnPlayAudio.setTag("Play");
				btnPlayAudio.setImageResource(R.drawable.ic_play);
			}
		} else if (dangdung == 2) {
			if (mediaPlayer2.isPlaying()) {

				Runnable notification = new Runnable() {
					@Override
					public void run() {
						updateTime(mediaPlayer2, false);
					}

				};
				mHandler.postDelayed(notification, 1000);
			} else {
				mediaPlayer2.pause();
				btnPlayAudio.setTag("Play");
				btnPlayAudio.setImageResource(R.drawable.ic_play);
			}
		}
	}

	/**
	 * A tag of "Play" starts the active player. Any other tag, including "Pause" or status text,
	 * pauses it.
	 */
	private void buttonClick() {
		if (dangdung == 1) {
			if (btnPlayAudio.getTag().equals("Play")) {
				btnPlayAudio.setImageResource(R.drawable.ic_pause);
				try {
					mediaPlayer1.start();
					btnPlayAudio.setTag("Pause");
					startPlayProgressUpdater();
				} catch (IllegalStateException e) {
					mediaPlayer1.pause();
					btnPlayAudio.setVisibility(View.INVISIBLE);
					btnPlayAudio.setTag("Error: " + e.getMessage());
				}
			} else {
				btnPlayAudio.setTag("Play");
				btnPlayAudio.setImageResource(R.drawable.ic_play);
				mediaPlayer1.pause();
			}
		} else if (dangdung == 2) {
			if (btnPlayAudio.getTag().toString().equals("Play")) {
				btnPlayAudio.setImageResource(R.drawable.ic_pause);
				try {
					mediaPlayer2.start();
					btnPlayAudio.setTag("Pause");
					startPlayProgressUpdater();
				} catch (IllegalStateException e) {
					mediaPlayer2.pause();
					btnPlayAudio.setVisibility(View.INVISIBLE);
					btnPlayAudio.setTag("Error: " + e.getMessage());
				}
			} else {
				btnPlayAudio.setTag("Play");
				btnPlayAudio.setImageResource(R.drawable.ic_play);
				mediaPlayer2.pause();
			}
		}
	}

	@Override
	public void onStop() {
		// Set before pausing, so a load still running in the background does not auto-start
		// playback afterwards.
		stop = true;
		if (mediaPlayer1 != null) {
			mediaPlayer1.pause();
		}
		if (mediaPlayer2 != null) {
			mediaPlayer2.pause();
		}
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// The players are made with the view, so they are released with it.
		mHandler.removeCallbacksAndMessages(null);
		// Pending callbacks are removed first, so no queued progress tick or UI runnable reaches a
		// released player.
		mediaPlayer1.release();
		mediaPlayer2.release();
		super.onDestroyView();
	}
}
