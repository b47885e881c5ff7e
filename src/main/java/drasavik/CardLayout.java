package drasavik;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import entity_display.MLearningfeed;

import java.util.HashMap;
import java.util.Locale;

/**
 * Base for card views: builds the empty inner llCard, sets card height and background, and handles
 * text-to-speech for the read-aloud button. Subclasses fill llCard and add it themselves.
 */
public abstract class CardLayout extends LinearLayout{
	private Handler mHandler = new Handler();
	protected LinearLayout llCard;
	/**
	 * Static, so every card shares the last value set by any constructor; a half-height card
	 * changes it for cards built afterwards.
	 */
	protected static int cardHeight;
	protected Context context;
	private TextToSpeech tts;
	private Locale ttsLocale;
	private View ttsButton;
	private HashMap<String, String> map = new HashMap<String, String>();

	public CardLayout(Context context, MLearningfeed mLearningfeed) {
		super(context);
		this.context = context;

		cardHeight = MyGlobal.cardHeight;
		// displayOn 2 gets 70% of the global height, e.g. 1000 becomes 700.
		if(mLearningfeed.displayOn == 2){
			cardHeight = (int) (0.7f*(MyGlobal.cardHeight));
		}

		this.setOrientation(VERTICAL);
		llCard = new LinearLayout(context);
		this.setBackgroundResource(R.drawable.border_bottom_silver);
	}

	/**
	 * set parent of this view
	 * @param v
	 */
	public abstract void setParentView(View v);
	public abstract View getBackSide();
	public abstract void updateBackSide();

	/**
	 * Reads the card aloud.
	 * @param mLearningfeed
	 * @param btnTTS
	 * @param title
	 * @param locale
	 */
	public abstract void readCard(MLearningfeed mLearningfeed, ImageView btnTTS, String title, String locale);

	/**
	 * Creates the engine asynchronously, shutting down one made before; tts() must not be called
	 * before this, or tts is null. The button stays hidden unless init succeeds and the locale has
	 * voice data.
	 */
	public void checkTTS(final Locale locale, final View btnTTS){
		if (tts != null)
			tts.shutdown();
		ttsLocale = locale;
		ttsButton = btnTTS;
		tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
					int result = tts.setLanguage(locale);
					if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
					{
						btnTTS.setVisibility(View.INVISIBLE);
					}
					else
					{
						btnTTS.setVisibility(View.VISIBLE);
					}
				} else {
					btnTTS.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * The engine is shut down when the card leaves the window and made again when it comes back.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (tts == null && ttsLocale != null)
			checkTTS(ttsLocale, ttsButton);
	}

	@Override
	protected void onDetachedFromWindow() {
		if (tts != null) {
			tts.shutdown();
			tts = null;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * 
	 * @param btnTTS
	 * @param locale language code to speak in; nothing is spoken if locale is null
	 */
	public void tts(MLearningfeed mLearningfeed,final View btnTTS, String word, String locale) {
		// The button is hidden while speaking and shown again from the progress callbacks.
		mLearningfeed.isTTS = true;
		btnTTS.setVisibility(View.INVISIBLE);
		// UtteranceProgressListener exists only from API 15; below that the button is not made
		// visible again here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			UtteranceProgressListener mUtteranceProgressListener =
					new UtteranceProgressListener() {
				@Override
				public void onStart(String utteranceId) {
				}
				@Override
				public void onError(String utteranceId) {
					// Progress callbacks run off the UI thread, so visibility changes are posted
					// to the handler.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							btnTTS.setVisibility(View.VISIBLE);
						}
					});
				}
				@Override
				public void onDone(String utteranceId) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							btnTTS.setVisibility(View.VISIBLE);
						}
					});
				}
			};
			tts.setOnUtteranceProgressListener(mUtteranceProgressListener);
		}

		if (locale != null) {
			Locale l1 = new Locale(locale);
			int result = tts.setLanguage(l1);
			if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Toast.makeText(context, l1.getDisplayLanguage()+" is not supported", Toast.LENGTH_SHORT).show();
			} else {
				// A new utterance id is set only when idle; otherwise the previous id in the
				// shared map is reused. QUEUE_FLUSH drops anything still queued.
				if(!tts.isSpeaking())
					map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, System.currentTimeMillis()+"");
				tts.speak(word, TextToSpeech.QUEUE_FLUSH, map);
			}
		}
	}
}
