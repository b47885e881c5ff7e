/*
 * Fetches a vector-drawable XML icon from Dropbox on a pool thread and reads its viewport size and
 * each path's data and fill colour. Viewports narrower than 1000 units are scaled up, and every
 * path number is multiplied to match. Back on the main thread, the result drives an
 * AnimatedSvgView, or an error image is shown if no paths were read. The task reads its inputs
 * from fields set by display and writes its results to fields of the same instance.
 */
package others;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Xml;

import com.worldnews.newslib.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

import ui.AnimatedSvgView;

public class MyVector {

	private int iconType;
	private float width, height;
	private String[] pathData;
	private int[] pathFillColor;
	private AnimatedSvgView imgIcon;
	private int scale = 1;
	private Context context;
	private String fileName;

	public void display (Context context, String fileName, AnimatedSvgView imgIcon, int iconType) {
		this.imgIcon = imgIcon;
		this.context = context;
		this.fileName = fileName;
		this.iconType = iconType;
		final MyAsyncTask mMyAsyncTask = new MyAsyncTask();
		// The shared thread pool lets several icons load in parallel instead of queueing one after
		// another.
		mMyAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private final class MyAsyncTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground (Void... params) {
			InputStream in = null;
			try {
				// iconType picks the folder: 1 is multicolor, 2 or 3 is full, and anything else is
				// monocolor. The local copy is prefixed with the folder, so type 1 and fileName
				// home give multicolor_home.xml. Cache is false, so the file is downloaded every
				// time.
				String path = "monocolor";
				if (iconType == 1) path = "multicolor";
				if (iconType == 2 || iconType == 3) path = "full";
				File file = new MyFunc(context).getFilefromDropbox("/News/1. Interface/images/icon/"
								+ path + "/" + fileName + ".xml", path + "_" + fileName + ".xml",
						false);
				in = new FileInputStream(file);
				XmlPullParser parser = Xml.newPullParser();
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
				parser.setInput(in, null);
				parser.nextTag();
				width = Float.parseFloat(parser.getAttributeValue("", "android:viewportWidth"));
				height = Float.parseFloat(parser.getAttributeValue("", "android:viewportHeight"));
				// Example: a 24-unit viewport gives scale 41 and a 984-unit canvas, while 1000 and
				// above keep scale 1.
				if (width < 1000) scale = (int) (1000 / width);
				width = width * scale;
				height = height * scale;
				parser.require(XmlPullParser.START_TAG, ns, "vector");
				ArrayList<String> apathData = new ArrayList<>();
				ArrayList<String> apathFillColor = new ArrayList<>();
				// Each child must be a path element, and parser.next() then steps past its end
				// tag, so the loop stops at the end tag of vector. Any other child fails require
				// and ends parsing through the catch below.
				while (parser.next() != XmlPullParser.END_TAG) {
					if (parser.getEventType() == XmlPullParser.START_TAG) {
						parser.require(XmlPullParser.START_TAG, ns, "path");
						apathData.add(parser.getAttributeValue("", "android:pathData"));
						apathFillColor.add(parser.getAttributeValue("", "android:fillColor"));
						parser.next();
					}
				}
				pathData = new String[apathData.size()];
				for (int i = 0; i < apathData.size(); i++) {
					if (scale != 1) pathData[i] = scalePathData(apathData.get(i));
					else pathData[i] = apathData.get(i);
				}
				pathFillColor = new int[apathFillColor.size()];
				for (int i = 0; i < apathFillColor.size(); i++)
					pathFillColor[i] = Color.parseColor(apathFillColor.get(i));
				in.close();
			} catch (Throwable ex) {
				ex.printStackTrace();
				try { if (in != null) in.close(); } catch (Exception e) { }
			}
			return null;
		}

		@Override
		protected void onPostExecute (Void aVoid) {
			// pathData is assigned only after every path has been read, so on a fresh instance a
			// failed parse leaves it null and the error image is shown.
			if (pathData != null) {
				imgIcon.setGlyphStrings(pathData);
				imgIcon.iconType = iconType;
				imgIcon.setImageResource(0);
				// Type 0 icons are drawn all white, and other types use each path's own colour.
				if (iconType == 0) imgIcon.setFillColor(Color.WHITE);
				else imgIcon.setFillColors(pathFillColor);
				imgIcon.setViewportSize(width, height);
				imgIcon.rebuildGlyphData();
				imgIcon.start();
				imgIcon.setOnStateChangeListener(new AnimatedSvgView.OnStateChangeListener() {
					@Override
					public void onStateChange (int state) {
						if (state == 3) imgIcon.invalidate();
					}
				});
			} else {
				imgIcon.setImageResource(R.drawable.ic_error);
				imgIcon.setColorFilter(Color.argb(255, 255, 255, 255));
			}
			super.onPostExecute(aVoid);
		}
	}

	/**
	 * Multiplies every number in the path string by scale and keeps commands and separators as
	 * they are. Example with scale 41: M2.5,10 becomes M102.5,410.
	 */
	private String scalePathData (String input) {
		String result = "", number = "", str;
		// Written with a dot whatever the locale, since the path reads a comma as a separator.
		DecimalFormat format = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
		for (int i = 0; i < input.length(); i++) {
			str = input.substring(i, i + 1);
			if (isNumeric(str) || (str.equals("."))) {
				number += str;
			} else {
				if (!number.equals("")) {
					result += format.format(Float.parseFloat(number) * scale);
					number = "";
				}
				result += str;
			}
		}
		if (!number.equals("")) {
			result += format.format(Float.parseFloat(number) * scale);
		}
		return result;
	}

	/**
	 * True when the whole string parses as a number in the default locale; scalePathData calls it
	 * on single characters.
	 */
	public static boolean isNumeric (String str) {
		NumberFormat formatter = NumberFormat.getInstance();
		ParsePosition pos = new ParsePosition(0);
		formatter.parse(str, pos);
		return str.length() == pos.getIndex();
	}

	/**
	 * A null namespace makes require match the tag name in any namespace.
	 */
	private static final String ns = null;

}
