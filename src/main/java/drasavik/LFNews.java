/*
 * Builds a card for one news entry that shows only its thumbnail and description. The constructor
 * does all the work: it inflates card_news2, hides the divider, title and date, starts the image
 * load, and puts the tree into llCard and then into this view. getBackSide inflates a separate
 * layout each time it is called and keeps its tvInfo. The update and parent hooks do nothing.
 * Reading aloud goes through the base class's tts and needs checkTTS to have run first.
 */
package drasavik;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.worldnews.newslib.R;

import entity_display.MLearningfeed;

import others.ImageLoader;

public class LFNews extends CardLayout {
	TextView tvInfo;
	private MLearningfeed mLearningfeed;
	
	public LFNews(MLearningfeed mLearningfeed, Context context) {
		super(context,mLearningfeed);
		this.mLearningfeed = mLearningfeed;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no parent, so its size comes from the MATCH_PARENT params
		// added at 279 rather than from its own root attributes.
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.card_news2, null);
		
		// INVISIBLE keeps the divider's space in the layout, while GONE removes the title and date
		// completely.
		rootView.findViewById(R.id.vLine).setVisibility(View.INVISIBLE);
		rootView.findViewById(R.id.tvTitle).setVisibility(View.GONE);
		rootView.findViewById(R.id.tvDateTime).setVisibility(View.GONE);
		
		ImageLoader mImageLoader = new ImageLoader(this.context, R.drawable.img_holder, null);
        mImageLoader.DisplayImage(mLearningfeed.imgLink, (ImageView)rootView.findViewById(R.id.imgThumbnail));//display images
        
		TextView tvContent = (TextView) rootView.findViewById(R.id.tvContent);
		tvContent.setText(mLearningfeed.ItemDescription);
		
		// setting layout to Card
		LayoutParams Params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		llCard.addView(rootView, Params);
		// displayOn 2 is also the case where the base constructor shrinks cardHeight to 70
		// percent; only then does llCard get a white background.
		if(mLearningfeed.displayOn==2){
			llCard.setBackgroundColor(Color.WHITE);
		}
		addView(llCard, Params);
	}

	@Override
	public View getBackSide() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_drasavik_article_backside, null);
		
		// tvInfo is null until getBackSide has run, and each call replaces it with the field from
		// a new inflation.
		tvInfo = (TextView) rootView.findViewById(R.id.tvInfo);
		return rootView;
	}
	@Override
	public void updateBackSide() {
		//Do nothing
	}
	
	@Override
	public void setParentView(View v) {
		
	}	
	
	@Override
	public void readCard(MLearningfeed mLearningfeed, ImageView btnTTS, String title, String locale) {
		// Speaks with the fixed locale "en" and an empty word, ignoring the title and locale
		// passed in.
		tts(mLearningfeed, btnTTS, "", "en");
	}
}
