/*
 * Turns stored news rows into feed entries for display. getListNews chooses rows by their mark
 * value from the item's url: rows marked 1 for a url containing "bookmark", rows marked 2 for one
 * containing "mastered". For each row it builds an MLearningfeed whose Reason line joins the
 * source and a relative time. addNewsInfo then copies the row's fields onto that entry.
 */
package drasavik;

import android.content.Context;

import database.NewsHandler;

import entity.MItem;
import entity.News;

import entity_display.MLearningfeed;

import java.util.ArrayList;

import json.Item;

import others.MyFunc;

public class FNews{
	private Context context;

	public FNews(Context context) {
		this.context = context;
	}
	
	/**
	 * A null url, or one with neither word, leaves list null, so an empty list comes back. A url
	 * with both words runs the mastered query second, and its result replaces the bookmarks.
	 */
	public ArrayList<MLearningfeed> getListNews(Item item) {
		ArrayList<MLearningfeed> list_item = new ArrayList<MLearningfeed>();
		ArrayList<News> list = null;
		NewsHandler mItemHandler = new NewsHandler(context);
		
		if(item.url!=null && item.url.contains("bookmark")){
			list = mItemHandler.getAllBy("mark=?", new String[]{"1"}, null);
		}
		if(item.url!=null && item.url.contains("mastered")){
			list = mItemHandler.getAllBy("mark=?", new String[]{"2"}, null);
		}
		
		if(list != null){
			for(MItem news: list){
				MLearningfeed mLearningfeed = new MLearningfeed();
				// Each entry gets cardType -1, whichever query produced it.
				mLearningfeed.cardType = -1;
				if(news.pubDate != null){
					mLearningfeed.Reason = new MyFunc(context).getTimeAgo(news.pubDate);
				}
				// Reason is built from what is present: source "X" plus a date gives "X - " and
				// the time-ago text, source alone gives "X", and date alone gives the time-ago
				// text. With neither, Reason keeps the value MLearningfeed gives it.
				if(news.source != null){
					if(news.pubDate != null){
						mLearningfeed.Reason = news.source + " - "+new MyFunc(context).getTimeAgo(news.pubDate);
					}
					else
						mLearningfeed.Reason = news.source;
				}
				addNewsInfo(mLearningfeed, news);
				list_item.add(mLearningfeed);
			}
		}

		return list_item;
	}
	
	/**
	 * add MItem info to MLearningfeed
	 * @param mLearningfeed
	 * @param mItem
	 */
	void addNewsInfo(MLearningfeed mLearningfeed, MItem mItem){
		// Every entry is marked type 3, and pre_mark starts equal to mark. Content takes the item
		// name from getItemName, not the description.
		mLearningfeed.type = 3;
		
		mLearningfeed.ItemName = mItem.ItemName;
		mLearningfeed.ItemID = mItem.ItemID;
		mLearningfeed.source = mItem.source;
		mLearningfeed.mark = mItem.mark;
		mLearningfeed.ItemDescription = mItem.ItemDescription;
		mLearningfeed.imgLink = mItem.imgLink;
		mLearningfeed.Content = mItem.getItemName();
		mLearningfeed.pre_mark = mLearningfeed.mark;
	}
}
