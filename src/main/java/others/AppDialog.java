/*
 * Builds the app's dialogs and its ad flow around one Context. These are a mark picker that saves
 * a None, Bookmark or mastered state to the local table matching an item's type code, quit and
 * rate prompts, and an interstitial ad that reloads itself after each close. There is also an
 * audio player dialog and a web or help viewer. Audio loads on a worker thread and hands its
 * results back through mHandler, so the object should be built on the main thread. The audio
 * dialog, its progress updater and its click listener share the mediaPlayer and btnPlayAudio
 * fields, and the button's label doubles as the play or pause state.
 */
package others;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dropbox.core.DbxDownloader;
import com.dropbox.core.DbxException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import database.ItemHandler;
import database.NewsHandler;
import database.PhotoHandler;
import database.QuestionHandler;
import database.SetsHandler;
import database.TermsHandler;
import database.VideoHandler;

import entity.MItem;
import entity.News;
import entity.Photo;
import entity.Question;
import entity.Set;
import entity.Term;
import entity.Video;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import json.AppConfig;
import json.Item;

import ui.SmoothProgressBar;

public class AppDialog {
	private final Context context;
	TextView btnPlayAudio;
	/**
	 * Bound to the looper of the thread that builds this object; worker threads post UI updates
	 * through it, and cancelling the audio dialog clears every callback pending on it.
	 */
	Handler mHandler = new Handler();
	/**
	 * Replaced by each ShowDialogAudio call, so the progress updater and the button listener act
	 * on the latest player.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Static, so it holds the most recently created mark dialog across all instances, and the
	 * choice listener dismisses whichever one that is.
	 */
	static AlertDialog alert;
	/**
	 * Null until loadInterstitialAds runs with ads enabled; showRateDialogOrAd checks for that
	 * before showing.
	 */
	public InterstitialAd interstitial;
	/**
	 * Set by ShowDialogWeb and read by its WebViewClient, which shows the bar while a page loads.
	 */
	private SmoothProgressBar pb;

	public AppDialog (Context context) {
		this.context = context;
	}

	/**
	 * Reports the mark index the user picked: 0 none, 1 bookmark, 2 mastered.
	 */
	public interface CallBack {
		public void callback (int pos);
	}

	/**
	 * Reads the item's stored mark to pre-check the matching choice. On a pick it saves the mark
	 * through changeMark, tints imMark and calls back. No module is passed, so nothing is
	 * uploaded. Type codes other than 0 to 4, 7 and 8 start at 0.
	 */
	public void mark_click_dialog (final MItem item, final ImageView imMark, final
	CallBack mCallback) {
		int mark = 0;
		if (item.type == 0) {
			QuestionHandler mQuestionHandler = new QuestionHandler(context);
			Question question = mQuestionHandler.getByID(item.ItemID);
			mark = question.mark;
		} else if (item.type == 1) {
			SetsHandler mSetsHandler = new SetsHandler(context);
			Set set = mSetsHandler.getByID(Integer.parseInt(item.ItemID));
			mark = set.mark;
		} else if (item.type == 2) {
			ItemHandler mItemHandler = new ItemHandler(context);
			MItem article = mItemHandler.getByID(item.ItemID);
			// An article not yet stored is added here, so that changeMark can update it later; its
			// starting mark stays 0.
			if (article == null) {
				mItemHandler.add(item);
			} else {
				mark = article.mark;
			}
		} else if (item.type == 3) {
			NewsHandler mNewsHandler = new NewsHandler(context);
			mark = mNewsHandler.getByID(item.ItemID).mark;
		} else if (item.type == 4) {
			TermsHandler mTermsHandler = new TermsHandler(context);
			Term term = mTermsHandler.getByID(Long.parseLong(item.ItemID));
			mark = term.mark;
		} else if (item.type == 7) {
			mark = new PhotoHandler(context).getByID(item.ItemID).mark;
		} else if (item.type == 8) {
			mark = new VideoHandler(context).getByID(item.ItemID).mark;
		}
		// Each index is the mark value that gets saved, so the order None, Bookmark, mastered must
		// match 0, 1, 2.
		final CharSequence[] items = new CharSequence[3];
		items[0] = "None";
		items[1] = "Bookmark";
		items[2] = context.getString(R.string.mastered);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setSingleChoiceItems(items, mark, new
						DialogInterface.OnClickListener() {
							public void onClick (DialogInterface dialog, int position) {
								// Persists the choice first, then mirrors it on the passed item.
								changeMark(item, position, null, null);
								item.mark = position;
								// News icons (type 3) are tinted with a colour filter and other
								// types through MyFunc.changeTintColor; yellow means bookmarked,
								// dim grey mastered, silver none.
								if (item.type == 3) {
									if (position == 1) imMark.setColorFilter(ContextCompat.getColor
													(context, R
													.color.mau_yellow));
									else if (position == 2) imMark.setColorFilter(ContextCompat
													.getColor
													(context, R.color.mau_dimgrey));
									else imMark.setColorFilter(ContextCompat.getColor(context, R
											.color
											.mau_silver));
								} else {
									if (position == 1) MyFunc.changeTintColor(imMark, ContextCompat
											.getColor
													(context,
															R.color.mau_yellow));
									else if (position == 2) MyFunc.changeTintColor(imMark, ContextCompat
											.getColor
													(context,
															R.color.mau_dimgrey));
									else MyFunc.changeTintColor(imMark, ContextCompat.getColor(context,
											R.color.mau_silver));
								}
								if (mCallback != null) mCallback.callback(position);
								// Closes the dialog after a single pick instead of waiting for a
								// button.
								alert.dismiss();
							}
						}
				);

		alert = builder.create();

		alert.show();
	}

	/**
	 * Stores position as the item's mark in the table chosen by its type code. For every type
	 * except news it also stamps bookmarkTime in seconds since the epoch. A news bookmark (type 3,
	 * position 1) is uploaded to Dropbox on a background thread as well, but only when module and
	 * activityItem are both given; upload errors are only printed.
	 */
	public void changeMark (final MItem mItem, final int position, final Item module, final Item
			activityItem) {
		// them vao dropbox
		if (position == 1 && module != null && activityItem != null && mItem.type == 3)
			new Thread(new Runnable() {
				@Override
				public void run () {
					try {
						MyFunc func = new MyFunc(context);
						// Example: module.position 2, module.title World and parent title Daily
						// give the suffix /Bookmark/(2)World_Daily.json, placed after dropbox_path
						// plus end_name.
						func.uploadAddItemtoDropbox
								(mItem, MyGlobal.dropbox_path + MyGlobal.end_name + "/Bookmark/("
										+ module.position + ")" + module.title + "_" + activityItem
										.parent.title + ".json");
					} catch (IOException e) {
						e.printStackTrace();
					} catch (DbxException e) {
						e.printStackTrace();
					}
				}
			}).start();

		if (mItem.type == 0) {
			QuestionHandler mQuestionHandler = new QuestionHandler(context);
			Question object = mQuestionHandler.getByID(mItem.ItemID);
			object.mark = position;
			object.bookmarkTime = System.currentTimeMillis() / 1000L;
			mQuestionHandler.update(object);
		} else if (mItem.type == 1) {
			TermsHandler mTermsHandler = new TermsHandler(context);
			SetsHandler mSetsHandler = new SetsHandler(context);
			Set set = mSetsHandler.getByID(Integer.parseInt(mItem.ItemID));
			set.mark = position;
			// Marking a set also applies the same mark to all of its terms.
			mTermsHandler.setMarkAll(position, Integer.parseInt(mItem.ItemID));
			set.bookmarkTime = System.currentTimeMillis() / 1000L;
			mSetsHandler.update(set);
		} else if (mItem.type == 2) {
			ItemHandler mItemHandler = new ItemHandler(context);
			MItem article = mItemHandler.getByID(mItem.ItemID);
			// The mark is set before the add, so a newly stored article already carries it; the
			// update that follows writes the time as well.
			mItem.mark = position;
			if (article == null) {
				mItemHandler.add(mItem);
			}
			// Seconds since the epoch, cast to int for this entity, while the question and set
			// branches assign the long value uncast.
			mItem.bookmarkTime = (int) (System.currentTimeMillis() / 1000L);
			mItemHandler.update(mItem);
		} else if (mItem.type == 3) {
			NewsHandler mNewsHandler = new NewsHandler(context);
			News news = mNewsHandler.getByID(mItem.ItemID);
			// News stores only the mark, with no bookmark time.
			news.mark = position;
			mNewsHandler.update(news);
		} else if (mItem.type == 4) {
			TermsHandler mTermsHandler = new TermsHandler(context);
			Term term = mTermsHandler.getByID(Long.parseLong(mItem.ItemID));
			term.mark = position;
			term.bookmarkTime = (int) (System.currentTimeMillis() / 1000L);
			mTermsHandler.update(term);
		} else if (mItem.type == 7) {
			PhotoHandler mPhotoHandler = new PhotoHandler(context);
			Photo term = mPhotoHandler.getByID(mItem.ItemID);
			term.mark = position;
			term.bookmarkTime = (int) (System.currentTimeMillis() / 1000L);
			mPhotoHandler.update(term);
		} else if (mItem.type == 8) {
			VideoHandler mVideoHandler = new VideoHandler(context);
			Video video = mVideoHandler.getByID(mItem.ItemID);
			video.mark = position;
			video.bookmarkTime = (int) (System.currentTimeMillis() / 1000L);
			mVideoHandler.update(video);
		}
	}

	/**
	 * Asks before finishing. The context must be an Activity, because Yes casts it to one; No just
	 * closes the dialog.
	 */
	public void showDialogExitApp () {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		builder.setTitle("Quit");
		builder.setMessage("Are you sure want to quit");

		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick (DialogInterface dialog, int id) {
						((Activity) context).finish();
					}
				}
		);

		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick (DialogInterface dialog, int which) {
					}
				}
		);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Shows the rate prompt until the user has accepted it once; after that, each call shows the
	 * interstitial instead if one is loaded. Remind me later stores nothing, so the prompt comes
	 * back on the next call.
	 */
	public void showRateDialogOrAd () {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);

		if (preferences.getBoolean("dont_show_again", false) == false) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Rate this app");
			String app_name = context.getString(context.getApplicationInfo().labelRes);

			builder.setMessage("If you enjoy using " + app_name + ", please take a moment " +
					"to rate it. Thanks for your support!");

			builder.setCancelable(true);

			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick (DialogInterface dialog, int id) {
							// Opens this package's store listing. The flag is written only after
							// the launch call returns, so the prompt stops appearing only once the
							// store was actually opened.
							context.startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + context.getPackageName())
							));
							preferences.edit().putBoolean("dont_show_again", true).apply();
						}
					}
			);

			builder.setNeutralButton("Remind me later",
					new DialogInterface.OnClickListener() {
						public void onClick (DialogInterface dialog, int id) {

						}
					});

			AlertDialog dialog = builder.create();
			dialog.show();
		} else {
			if (interstitial != null && interstitial.isLoaded()) interstitial.show();
		}
	}

	public interface AdCallBack {
		public void onAdClosed ();
	}

	/**
	 * Does nothing when appConfig.ad is false, which leaves interstitial as it was. Otherwise it
	 * creates the ad and loads the first one at once. After each close it loads the next ad before
	 * notifying the caller, so a later show has one ready.
	 */
	public void loadInterstitialAds (final AdCallBack mAdCallBack, AppConfig appConfig) {
		if (appConfig.ad) {
			interstitial = new InterstitialAd(context);
			interstitial.setAdUnitId(appConfig.Ad_ID_I);

			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdClosed () {
					requestNewInterstitial();
					if (mAdCallBack != null) mAdCallBack.onAdClosed();
				}
			});
			requestNewInterstitial();
		}
	}

	/**
	 * Needs interstitial to exist already; the request registers a fixed test device id.
	 */
	private void requestNewInterstitial () {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("33D184A64DD3F82174BA95193BDB2E48").build();
		interstitial.loadAd(adRequest);
	}

	// Play audio
	public Dialog ShowDialogAudio (final String mp3Url, final String filename) {
		// The dialog is returned unshown, and the caller should show it in the same main-thread
		// step. The loader's posted result treats a dialog that is not showing as cancelled and
		// releases the player.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_audio);
		btnPlayAudio = (TextView) dialog.findViewById(R.id.ButtonPlayStop);
		mediaPlayer.pause();

		// The button carries status text and stays disabled until the loader finishes.
		if (new MyFunc (context).isOnline())
			btnPlayAudio.setText("Audio is loading...");
		else btnPlayAudio.setText("Please check your internet connection");
		btnPlayAudio.setEnabled(false);
		btnPlayAudio.setVisibility(View.VISIBLE);
		final Thread loader = new Thread(new Runnable() {
			public void run() {
				try {
					mediaPlayer.pause();
					// A URL starting with http and no filename is streamed directly. Anything else
					// is taken as a Dropbox path and first cached to a local file named filename.
					if (mp3Url.startsWith("http") && filename == null)
						mediaPlayer.setDataSource(mp3Url);
					else {
						MyFunc func = new MyFunc(context);
						File file = func.getFilefromDropbox(mp3Url, filename, true);
						mediaPlayer.setDataSource(file.getPath());
					}
					// prepare blocks until the source is ready, which is why it runs on this
					// worker thread and not on the main one.
					mediaPlayer.prepare();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// A dialog cancelled while loading plays nothing; its player is let go.
							if (!dialog.isShowing()) {
								mediaPlayer.release();
								return;
							}
							mediaPlayer.start();
							startPlayProgressUpdater();
							btnPlayAudio.setText("Pause");
							btnPlayAudio.setEnabled(true);
						}
					});
				} catch (final Exception e) {
					// Any load failure, including a failed download, leaves the button disabled;
					// the player is released here only if the dialog was already cancelled.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (!dialog.isShowing()) mediaPlayer.release();
							btnPlayAudio.setText("Please check your internet connection");
							btnPlayAudio.setEnabled(false);
						}
					});
				}
			}
		});
		loader.start();

		btnPlayAudio.setOnClickListener(new View.OnClickListener() {
			public void onClick (View v) {
				// The label is the playback state: Play or Resume means paused, so a click starts
				// playback, and any other label pauses it.
				if (btnPlayAudio.getText().toString().equals("Play") || btnPlayAudio.getText()
						.toString
								().equals("Resume")) {
					btnPlayAudio.setText("Pause");
					try {
						mediaPlayer.start();
						startPlayProgressUpdater();
					} catch (IllegalStateException e) {
						mediaPlayer.pause();
						btnPlayAudio.setText("Error: " + e.getMessage());
						btnPlayAudio.setEnabled(false);
					}
				} else {
					btnPlayAudio.setText("Play");
					mediaPlayer.pause();
				}
			}
		});

		// Cancelling pauses and releases the player. While it is still loading, the loader
		// releases it once done.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel (DialogInterface dialog) {
				mediaPlayer.pause();
				btnPlayAudio.setText("Resume");
				if (!loader.isAlive()) {
					// Passing null removes every pending callback, including the progress poll
					// that would otherwise call isPlaying on the released player.
					mHandler.removeCallbacksAndMessages(null);
					mediaPlayer.release();
				}
			}
		});

		dialog.getWindow().setGravity(Gravity.TOP);

		return dialog;
	}

	/**
	 * Polls once a second while playing by reposting itself on mHandler. Once playback has
	 * stopped, for example at the end of the track, it pauses and resets the label to Play, which
	 * also ends the polling.
	 */
	public void startPlayProgressUpdater() {
		if (mediaPlayer.isPlaying()) {
			Runnable notification = new Runnable() {
				public void run() {
					startPlayProgressUpdater();
				}
			};
			mHandler.postDelayed(notification, 1000);
		} else {
			mediaPlayer.pause();
			btnPlayAudio.setText("Play");
		}
	}

	// Dialog webView
	public AlertDialog ShowDialogWeb (String title, final String content, final String baseUrl) {
		// The title picks the mode. Image shows content as an image URL, Help renders content as
		// HTML text, and any other title loads content as a page URL with JavaScript on. The
		// dialog is returned unshown, with a Close button.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final LinearLayout ln = new LinearLayout(context);
		ln.setOrientation(LinearLayout.VERTICAL);
		TextView tv;
		WebView wb = new WebView(context);
		pb = new SmoothProgressBar(context);
		pb.setIndeterminate(true);
		pb.setSmoothProgressDrawableColors(context.getResources().getIntArray(R.array.colors));

		wb.setWebViewClient(new WebViewClient() {
			public void onPageFinished (WebView view, String url) {
				pb.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted (WebView view, String url, Bitmap favicon) {
				pb.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading (WebView view, String url) {
				// Links to .mp3 files open in a new audio dialog; returning true keeps the web
				// view from loading them itself.
				if (url.endsWith(".mp3")) {
					new AppDialog(context).ShowDialogAudio(url, null).show();
					return true;
				}
				return false;
			}
		});

		if (title.equals("Image")) {
			// When end_name is quizworld, nothing is loaded into the web view.
			if (!MyGlobal.end_name.equals("quizworld"))
				wb.loadDataWithBaseURL(baseUrl, "<img src=" + content + " width='100%'>", "text" +
						"/html", "utf8", ""); // LOAD IMAGE
			LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams
					(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			ln.addView(pb, Params);
			LinearLayout.LayoutParams Params1 = new LinearLayout.LayoutParams
					(ViewGroup.LayoutParams
							.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			ln.addView(wb, Params1);

			wb.getSettings().setBuiltInZoomControls(true); // enable zoom in
			wb.getSettings().setDisplayZoomControls(false);     //disable button zoom
		} else if (title.equals("Help")) {
			tv = new TextView(context);
			tv.setText(Html.fromHtml(content));
			LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(ViewGroup
					.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// Long help text is capped at 20 visible lines and scrolls inside the text view.
			tv.setMaxLines(20);
			tv.setVerticalScrollBarEnabled(true);
			tv.setMovementMethod(ScrollingMovementMethod.getInstance());
			tv.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
			ln.setPadding(6, 0, 0, 0);
			ln.addView(tv, Params);
			// Only the Help mode gets a title.
			builder.setTitle(title);
		} else // webview
		{
			wb.loadUrl(content);
			wb.getSettings().setJavaScriptEnabled(true);
			LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(ViewGroup
					.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			ln.addView(pb, Params);
			LinearLayout.LayoutParams Params1 = new LinearLayout.LayoutParams(ViewGroup
					.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			ln.addView(wb, Params1);
		}

		builder.setView(ln);
		builder.setNegativeButton("Close", null);

		return builder.create();
	}

	/**
	 * Downloads the Dropbox file at path into download/filename, and skips the download when cache
	 * is true and that file already exists. Failures reach the caller.
	 */
	public File getFilefromDropbox (String path, String filename, boolean cache) throws
			IOException,
			DbxException {
		MyFunc func = new MyFunc(context);
		File file = func.createFile("download", filename, false);
		if (!file.exists() || !cache) {
			// A failed download leaves no file behind to be taken later as cached.
			try (OutputStream outputStream = new FileOutputStream(file)) {
				DbxDownloader download = DropboxClientFactory.getClient().files().download(path);
				download.download(outputStream);
			} catch (Exception e) {
				file.delete();
				throw e;
			}
		}
		return file;
	}

}
