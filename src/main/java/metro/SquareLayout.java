/*
 * Builds one tile of a metro-style home grid from a module Item: a full-size background, a title
 * TextView and a centered icon, each styled from the activity's AppConfig and from the item's
 * background and icon strings. The constructor does all layout work once. The module and context
 * fields it stores are read later by the touch and click listeners attached to the background
 * image. Touching fades the tile, and clicking dispatches on module.type to an activity, a dialog
 * or a share chooser. Long-clicking offers screenshot upload or metro type switching, but only
 * when the config name ends with "json".
 */
package metro;

import activity.MainActivity;
import activity.MetroActivity;
import activity.ParentActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.core.v2.files.FileMetadata;
import com.google.gson.Gson;
import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import json.AppConfig;
import json.Item;

import others.DropboxClientFactory;
import others.ImageLoaderDropbox;
import others.MyFunc;
import others.MyVector;
import others.UploadFileTask;

import ui.AnimatedSvgView;

/**
 * Children stack in the order they are added, so the background image sits at the bottom, the
 * title above it, and the icon on top.
 */
public class SquareLayout extends RelativeLayout {
	public static final int COURSE_LIST = 20, NOTE_LIST = 21, NEWS_LIST = 1, EVENT_LIST = 18, LIVE_LIST = 19, SET_LIST = 2, PHOTO_LIST = 3, CHATPUBLICROOM = 4, ITEM_LIST = 5, MAP = 6, QUIZ = 7, MUSIC = 8, ARTICLE_LIST = 9, FILE_LIST = 10, VIDEO_LIST = 11, PROFILE = 12, FEEDBACK = 13, SHARE = 14, SETTING = 15, TWITTER = 16, WIKI = 17, FEATURE1 = 0, FEATURE3 = 23, DRASAVIK = 24, OTHERSAPP = 25, HELP = 26, MANAGEMENT = 27, STATISTIC = 28, HIGHSCORE = 29, COPYRIGHT = 30;
	public static final int CARDLIST = 201, CARDVIEW = 202, SET_LIST_CARDVIEW = 212, MATCH_GAME = 203, SET_LIST_MATCH_GAME = 213, TRUEFALSE_GAME = 204, SET_LIST_TRUEFALSE_GAME = 214, MULTIPLECHOICE_GAME = 205, SET_LIST_MULTIPLECHOICE_GAME = 215, WRITTEN_GAME = 206, HANGMAN_GAME = 208, SET_LIST_WRITTEN_GAME = 216, TWOPLAYER_GAME = 207, SET_LIST_HANGMAN_GAME = 218, SET_LIST_TWOPLAYER_GAME = 217;
	public static final int USER_INFO = 1201, USER_HISTORY = 1202, USER_CONTACT = 1203, USER_NOTIFY = 1204;
	public static final int  QUESTIONDETAIL = 701; 
	
	public static final int HTML_DETAIL = 1001, PDF_DETAIL = 1002, VIDEO_DETAIL = 1101, PHOTO_DETAIL = 301, TWITTER_DETAIL = 1601;	
	public static final int NEWS_DETAIL = 101, NEWS_LIST_REDIRECT = 102, NEWS_DETAIL_REDIRECT=103, NEWS_LIST_MP3 = 104, NEWS_DETAIL_MP3 = 105;
	public static final int COURSE_DETAIL = 2001;
	public static final int COMMENT_ITEMLIST = 404, COMMENT_QUESTIONLIST=405, HINT_QUESTIONLIST=406,COMMENT_YOUTUBELIST=403, CHATROOM_PRIVATE_MESSAGE=402, CHATBOT=407;
	public static final int WEBVIEW = 3001, DIALOG_TEXT = 3002, WELCOME = 3003;
	/**
	 * A NONCLICKABLE tile gets no touch or click listener, but it still gets the long-click
	 * listener.
	 */
	public static final int NONCLICKABLE = -1;
	

	private Item module;
	private Context context;
	private SquareLayout me;
	private AppConfig appConfig;

	/**
	 * width and height are the tile's pixel size and drive every size and margin computed below.
	 * isLandscape selects background rotation and which scroll container the full-metro screenshot
	 * walks up to.
	 */
	@SuppressLint("RtlHardcoded") public SquareLayout(final boolean isLandscape, final Context mycontext, final Item module, final int width, final int height) {
		super(mycontext);
		this.setTag("rlSquare");
		this.context = mycontext;
		this.module = module;
		// The context must be a ParentActivity, or this cast throws a ClassCastException.
		this.appConfig = ((ParentActivity)context).appConfig;
		
		ImageView imgBackground = new ImageView(context);
		imgBackground.setScaleType(ImageView.ScaleType.FIT_XY);
		if (module.type != NONCLICKABLE) {
			imgBackground.setOnTouchListener(touch);
			imgBackground.setOnClickListener(click);
		}
		imgBackground.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning false when the gate fails leaves the long press unconsumed.
				if (MyGlobal.appConfigName.endsWith("json")) {  //chỉ cho chụp khi là dữ liệu test để fix bug
					// Index 0 captures the whole metro and index 1 captures the visible screen.
					// Indexes 2 to 21 switch metro type via position - 2, so "Metro type 5" at
					// index 7 calls changeModule(5).
					CharSequence[] items = {"Chụp toàn bộ metro", "Chụp màn hình", "Metro type 0", "Metro type 1", "Metro type 2", "Metro type 3", "Metro type 4", "Metro type 5", "Metro type 6", "Metro type 7", "Metro type 8", "Metro type 9", "Metro type 10", "Metro type 11", "Metro type 12", "Metro type 13", "Metro type 14", "Metro type 15", "Metro type 16", "Metro type 17", "Metro type 18", "Metro type 19"};
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setItems(items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int position) { // The 'position' argument contains the index position of the selected item
							try {
								if (position == 0) {  //chụp toàn bộ metro
									String fileName = "";
									ViewGroup grandchild = null;
									if (isLandscape) {
										fileName = "long_landscape.jpg";
										grandchild = (ViewGroup) SquareLayout.this.getParent();
										// Walks up the parents until it reaches the scroll
										// container, so the tile must sit inside a
										// HorizontalScrollView in landscape or a ScrollView in
										// portrait.
										while (!(grandchild instanceof HorizontalScrollView)) {
											grandchild = (ViewGroup) grandchild.getParent();
										}
									} else {
										fileName = "long_portrait.jpg";
										grandchild = (ViewGroup) SquareLayout.this.getParent();
										while (!(grandchild instanceof ScrollView)) {
											grandchild = (ViewGroup) grandchild.getParent();
										}
									}

									grandchild.setDrawingCacheEnabled(true);
									// Child 0 is the scroll container's content, whose full size
									// includes the scrolled-out area, so the capture covers the
									// whole grid and not only what is visible.
									int totalHeight = grandchild.getChildAt(0).getHeight();
									int totalWidth = grandchild.getChildAt(0).getWidth();
									Bitmap bitmap = new MyFunc(context).getBitmapFromView(grandchild, totalHeight, totalWidth);
									// Both capture options write to the same local file, so each
									// capture overwrites the previous one.
									File file = new MyFunc(context).createFile("screenshot", "screenshot.jpg", false);
									FileOutputStream out = new FileOutputStream(file);
									bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
									out.close();

									grandchild.setDrawingCacheEnabled(false);

									//UPLOAD LÊN DROPBOX
									new UploadFileTask(context, DropboxClientFactory.getClient(), new UploadFileTask.Callback() {
										@Override
										public void onUploadComplete(FileMetadata result) {
											Toast.makeText(context, "Done", Toast.LENGTH_LONG).show();
										}

										@Override
										public void onError(Exception e) {
											Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
										}								
									}, UploadFileTask.UPLOAD_SCREENSHOT_LONG, file, fileName).execute();
									
								} else if (position == 1) {
									// The root view's drawing cache holds only what is on screen
									// right now.
									View v = SquareLayout.this.getRootView();
									v.setDrawingCacheEnabled(true);
									Bitmap b = v.getDrawingCache();
									File file = new MyFunc(context).createFile("screenshot", "screenshot.jpg", false);
									FileOutputStream out = new FileOutputStream(file);
									b.compress(Bitmap.CompressFormat.JPEG, 100, out);
									out.close();

									v.setDrawingCacheEnabled(false);

									//UPLOAD LÊN DROPBOX
									new UploadFileTask(context, DropboxClientFactory.getClient(), new UploadFileTask.Callback() {
										@Override
										public void onUploadComplete(FileMetadata result) {
											Toast.makeText(context, "Done", Toast.LENGTH_LONG).show();
										}

										@Override
										public void onError(Exception e) {
											Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
										}								
									}, UploadFileTask.UPLOAD_SCREENSHOT, file, null).execute();
								} else {
									((MetroActivity)context).changeModule(position - 2);
								}

							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
					return true;
				}
				return false;
			}
		});

		// The colour derived from position is the default, applied when the config has no
		// background or a white one; module.background below can override it.
		if (appConfig.background == null || appConfig.background.equals("#ffffff")) {
			imgBackground.setBackgroundColor(new MyFunc(context).getColor(this.module.position));
		}
		// resBackground doubles as a flag: it is nonzero when the background is an image (a
		// bundled drawable, or 1 for a remote image) and 0 for colours. A nonzero value later
		// makes the title span the whole tile.
		int resBackground = 0;
		if (module.background != null) {
			// Colour.parseColor throws IllegalArgumentException for a malformed hex string.
			if (module.background.startsWith("#")) {
				imgBackground.setBackgroundColor(Color.parseColor(module.background));
				
			} else {
				// Names starting with "mau_" are colour resources; an unknown name leaves the
				// earlier colour in place.
				if (module.background.startsWith("mau_")) {
					int res = context.getResources().getIdentifier(module.background, "color", context.getPackageName());
					if (res != 0) {
						imgBackground.setBackgroundColor(this.getResources().getColor(res));
					}
				} else {
					resBackground = this.getResources().getIdentifier(module.background, "drawable", context.getPackageName());
					
					if (resBackground != 0) { // ảnh lấy từ Bộ director
						// Non-square tiles in landscape get the bitmap rotated by -90 degrees,
						// while square tiles need no rotation.
						if (isLandscape && (width!=height)) {
							Bitmap myImg = BitmapFactory.decodeResource(getResources(), resBackground);
							Matrix matrix = new Matrix();
							matrix.postRotate(-90);
	
							if (myImg != null) {
								Bitmap rotated = Bitmap.createBitmap(myImg, 0, 0, myImg.getWidth(), myImg.getHeight(), matrix, true);
								imgBackground.setImageBitmap(rotated);
							}
						} else {
							imgBackground.setBackgroundResource(resBackground);
						}						
					} else {
						// The name is not a bundled drawable, so it is fetched from Dropbox. A
						// feature1 to feature5 prefix selects that folder and a .jpg file;
						// anything else comes from the png folder. For example, "feature2_x" loads
						// ".../feature2/feature2_x.jpg".
						String ext="jpg",path;
						if (module.background.startsWith("feature1")) {
							path="feature1";	
						} else if (module.background.startsWith("feature2")) {
							path="feature2";
						} else if (module.background.startsWith("feature3")) {
							path="feature3";	
						} else if (module.background.startsWith("feature4")) {
							path="feature4";
						} else if (module.background.startsWith("feature5")) {
							path="feature5";
						} else {
							path="png";
							ext="png";
						}
						resBackground=1;
						new ImageLoaderDropbox(context, "/News/1. Interface/images/"+path+"/"+ module.background+"."+ext).DisplayImage(module.background+"."+ext, imgBackground, isLandscape && (width != height));
					}
				}
			}
		}
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(imgBackground, rlParams);

		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.WHITE);
		textView.setMaxLines(2);
		textView.setEllipsize(TextUtils.TruncateAt.END);

		LayoutParams rlParams1;
		if (height > width) {
			// Integer division applies left to right. With width 200 and height 400: 400/200 = 2,
			// then 2*400 = 800, then 800/3 = 266. With height 300 the quotient 300/200 truncates
			// to 1, giving 300/3 = 100.
			rlParams1 = new LayoutParams(width, height / width * height / 3);
		} else {
			rlParams1 = new LayoutParams(width, height / 3);
		}

		// Image backgrounds get shadowed text. A blank backing drawable is chosen by aspect ratio
		// (4:1 except position 30, 1:1, 2:1 or 1:2), and for image backgrounds the title area
		// grows to the full tile.
		if (module.background != null && !module.background.startsWith("mau_")) {
			textView.setTextAppearance(context, R.style.ShadowText);
			if (resBackground != 0) {
				rlParams1 = new LayoutParams(width, height);
				if (appConfig.metroType < 10) { //tạo khoảng trống cho chữ ko bị cắt
					if (width == 4*height && module.position != 30) {
						textView.setBackgroundResource(R.drawable.metro_blank1);
					} else if (width == height) {
						textView.setBackgroundResource(R.drawable.metro_blank2);
					} else 	if (width == 2*height) {
						textView.setBackgroundResource(R.drawable.metro_blank3);
					} else 	if (2*width == height) {
						textView.setBackgroundResource(R.drawable.metro_blank4);
					}
				}
			}
		}

		// Text sizes depend on metroType and tile position. For types 0, 1 and 2, type n and type
		// n+10 share the same rule; type 3 always uses 18.
		if ((appConfig.metroType == 0 || appConfig.metroType == 10) && (module.position == 12 || module.position == 13 || module.position == 14 || module.position == 15 || module.position >= 22)) {
			textView.setTextSize(11);
		} else if ((appConfig.metroType == 1 || appConfig.metroType == 11) && (module.position != 1 && module.position != 2 && module.position != 6 && module.position != 14 && module.position != 22 && module.position != 23)) {
			textView.setTextSize(12);
		} else if ((appConfig.metroType == 2 || appConfig.metroType == 12) && (module.position != 8 && module.position !=15 && module.position != 22)) {
			textView.setTextSize(12);
		} else if (appConfig.metroType == 3) {
			textView.setTextSize(18);
		}

		// For the "test" app type, the title gains a second line with the position, icon and
		// background, joined by the HTML <br> tag.
		String title = module.title;
		if (appConfig.appType != null && appConfig.appType.equals("test")) {
			title = module.title + "<br>" + module.position
					+ (module.icon == null ? "" : "." + module.icon)
					+ (module.background == null ? "" : ". " + module.background);
		}
		
		// Title text is set only for colour backgrounds (none, or "mau_"); image-backed tiles show
		// no title text.
		if (title != null && (module.background == null || module.background.startsWith("mau_"))) { // nếu là màu gốc thì lấy màu mới chơi
			textView.setText(Html.fromHtml(title));
		}
		
		rlParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// A FEATURE1 tile has its title centered in the tile. The inner type check repeats the
		// outer one, so the branch chosen depends only on appType. Outside test mode the text is
		// large, and it is cleared in landscape.
		if (module.type == FEATURE1) {
			if (module.type == FEATURE1 && (appConfig.appType == null  || !appConfig.appType.equals("test"))) {				
				if (appConfig.metroType < 10) {
					textView.setTextAppearance(context, R.style.AppNameShadowText);
				}
				textView.setTextSize(26);
				if (isLandscape) {
					textView.setText("");
				}
			} else if (appConfig.appType != null && appConfig.appType.equals("test")) {
				textView.setTextAppearance(context, R.style.ShadowText);
				textView.setTextSize(18);
			}
			rlParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
		// With iconType 2 and no blank backing set, the title takes half the tile. The icon suffix
		// then picks its placement: "_top", "_bottom", "_sub" (a fifth of the height), "_sub1" (a
		// quarter, hidden), or otherwise the full tile, centered. Freshly created params carry
		// none of the earlier rules.
		if (appConfig.iconType == 2 && textView.getBackground()==null) {
			if (height > width) {
				rlParams1 = new LayoutParams(width, height / width * height / 2);
			} else {
				rlParams1 = new LayoutParams(width, height / 2);
			}
			textView.setTextSize(16);
			
			if (module.icon != null) {
				if (module.icon.endsWith("_top")) {
					rlParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				} else if (module.icon.endsWith("_bottom")) {
					rlParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				} else if (module.icon.endsWith("_sub")) {
					rlParams1 = new LayoutParams(width, height / 5);
					rlParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					if (appConfig.metroType == 7) {
						textView.setTextSize(28);						
					}
				} else if (module.icon.endsWith("_sub1")) {
					rlParams1 = new LayoutParams(width, height / 4);
					rlParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					textView.setTextSize(14);
					textView.setVisibility(View.INVISIBLE);
				} else {
					rlParams1 = new LayoutParams(width, height);
					rlParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
				}
			}
		}
		
		// metroType 9 replaces the params again, dropping all earlier rules, and shows a
		// full-tile, left-aligned title.
		if (appConfig.metroType == 9) {
			rlParams1 = new LayoutParams(width, height);
			textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			textView.setTextSize(22);
		}
		
		// With iconType 3 the title view is never added.
		if (appConfig.iconType != 3) {  // không hiển thị tiêu đề khi iconType==3
			this.addView(textView, rlParams1);
		}

		AnimatedSvgView imgIcon = new AnimatedSvgView(context);
		
		rlParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The margins inset the icon by fractions of the tile. For a 400x300 tile: left 400/4.1 =
		// 97, top 300/3.7 = 81, right 400/3.7 = 108, bottom 300/3.3 = 90.
		rlParams1.setMargins((int) (width / 4.1), (int) (height / 3.7), (int) (width / 3.7), (int) (height / 3.3));
		if (module.icon != null) {
			int res = this.getResources().getIdentifier(module.icon, "drawable", context.getPackageName());
			if (res != 0) {
				TypedValue value = new TypedValue();
				this.getResources().getValue(res, value, true);
				// Resolves the resource's file path. XML drawables are tinted white when iconType
				// is 0 unless the name ends in "_full", and they lose their margins for iconType 2
				// or 3 or "_full". Non-XML images always fill the tile.
				if (value.string.toString().endsWith("xml")) {
					if (appConfig.iconType == 0 && !module.icon.endsWith("_full")) {
						imgIcon.setColorFilter(Color.argb(255, 255, 255, 255)); // đổi ngay ảnh trắng đen thành ảnh màu trắng	
					}
					if (appConfig.iconType == 2 || appConfig.iconType==3 || module.icon.endsWith("_full")) {
						rlParams1.setMargins(0, 0, 0, 0);
					}
				} else {
					rlParams1.setMargins(0, 0, 0, 0);
				}
				imgIcon.setImageResource(res);
				// "_sub1" icons are rotated in landscape, matching the -90 degree rotation used
				// for backgrounds.
				if (module.icon.endsWith("_sub1") && isLandscape) {
					imgIcon.setRotation(-90);
				}
			} else {
				// For an icon name with no bundled drawable, a white circle is shown first and
				// MyVector then draws module.icon by name. Any failure is only printed.
				try {
					imgIcon.setImageResource(R.drawable.shape_circle_white);
					if (appConfig.iconType == 2 || appConfig.iconType==3 || module.icon.endsWith("_full")) {
						rlParams1.setMargins(0, 0, 0, 0);
					}
					MyVector metro = new MyVector();
					metro.display(context, module.icon, imgIcon, appConfig.iconType);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}	
		}

		// Animated drawables, such as animated vectors, start playing as soon as the tile is
		// built.
		Drawable animation = imgIcon.getDrawable();
		if (animation instanceof Animatable) {
			((Animatable) animation).start();
		}

		// The icon is added last, so it is drawn above both the title and the background.
		rlParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		this.addView(imgIcon, rlParams1);
		
	}
	
	/**
	 * On press the tile fades to half opacity, and on release it fades back; setFillAfter keeps
	 * the end alpha. Returning false lets the click listener still receive the tap.
	 */
	private OnTouchListener touch = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			// PRESSED
			case MotionEvent.ACTION_DOWN:
				AlphaAnimation ae = new AlphaAnimation(1, 0.5f);
				ae.setDuration(200);
				ae.setFillAfter(true);
				startAnimation(ae);
				break;
			// RELEASED
			case MotionEvent.ACTION_UP:
				AlphaAnimation a2 = new AlphaAnimation(0.5f, 1);
				a2.setDuration(200);
				a2.setFillAfter(true);
				startAnimation(a2);
				break;
			default:
				break;
			}
			return false;
		}
	};
	
	/**
	 * Numbered labels such as "1. title" are built only when the module has more than one child
	 * item; the default branch shows them as a pick list.
	 */
	private OnClickListener click = new OnClickListener() {
		public void onClick(View v) {
	        CharSequence[] items = null;
	        if (module.items != null && module.items.size() > 1) {
	        	items = new CharSequence[module.items.size()];
		        int i = 0;
		        for (Item ch: module.items) {
		        	items[i] = (i + 1) + ". " + ch.title;
		        	i++;
		        }
	        }
	    	switch (module.type) {
			case FEATURE1:
				Intent intent = new Intent(context, MainActivity.class);
				// The whole module travels to MainActivity as a Gson JSON string under
				// "extra_activityItem".
				intent.putExtra("extra_activityItem", new Gson().toJson(module));
				context.startActivity(intent);	
				break;
				
			case COPYRIGHT:
		    // The About dialog uses the current year and the installed versionName, falling back
		    // to "2.0" if the package lookup fails; module.keyword supplies the rights holder
		    // shown.
		    Calendar calendar = Calendar.getInstance();
		    int Year = calendar.get(Calendar.YEAR);
				String app_name = context.getString(context.getApplicationInfo().labelRes);
				PackageInfo pInfo;
				String version="2.0";
				try {
					pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					version = pInfo.versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
		    new AlertDialog.Builder(context).setTitle("About")
						.setMessage(app_name + " " + Year + " Ver " + version + " - Copyright  "+module.keyword+" - All rights reserved")
						.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {									
							}
						}).show();
				break;
				
			case DIALOG_TEXT:
				new AlertDialog.Builder(context).setTitle(module.title)
						.setMessage(module.keyword)
						.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {									
							}
						}).show();

				break;	

			// FEATURE3 tiles ignore clicks.
			case FEATURE3:
				break;
				
			// Shares the store page link built from the package name through the system chooser.
			case SHARE:
					Intent intent_share = new Intent(Intent.ACTION_SEND);
					intent_share.setType("text/plain");
					intent_share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
					context.startActivity(Intent.createChooser(intent_share, "Share via"));
				break;
				
			default:
				// With several children, the tapped entry is shared if its type is SHARE and is
				// otherwise started via MyFunc. A single child is started directly, and with no
				// child list the module itself is started.
				if (module.items != null) {
			        if (module.items.size() > 1) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setItems(items, new DialogInterface.OnClickListener() {
						    public void onClick(DialogInterface dialog, int position) { // The 'position' argument contains the index position of the selected item
						    	if (module.items.get(position).type == SHARE) {
						    		Intent intent_share = new Intent(Intent.ACTION_SEND);
						    		intent_share.setType("text/plain");
						    		intent_share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
						    		context.startActivity(Intent.createChooser(intent_share, "Share via"));
						    	} else {
						    		new MyFunc(context).startActivityWithPermissionCheck(module.items.get(position));
						    	}
						    }
						});
						AlertDialog alert = builder.create();
						alert.show();		        		
			        } else {
				    	new MyFunc(context).startActivityWithPermissionCheck(module.items.get(0));
			        }		        	
				} else {				
					new MyFunc(context).startActivityWithPermissionCheck(module);				
				}
			}
		}
	};
}
