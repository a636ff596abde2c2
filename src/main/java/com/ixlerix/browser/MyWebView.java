/*
 * Builds a tabbed home screen (address box, search icon, overflow button, three-page pager) and
 * mirrors its own rendering into a separate ImageView so the same content can appear in a second
 * half of the screen. After each layout pass, page-scroll callback and text change, copy draws the
 * whole view into an offscreen bitmap and onDraw hands that bitmap to the mirror, while touches on
 * the mirror are replayed onto this layout. The split flag lives in ContentShellApplication. The
 * two overflow menus, their checkboxes, the mirror, the extra view and the indicator icons are all
 * switched together from it. The context must be an Activity, since it is cast to one for the
 * application, intent, fragment manager and window metrics.
 */
package com.ixlerix.browser;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.Media;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlerix.browser.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MyWebView extends LinearLayout{
	
	
    /**
     * Key under which the trimmed address-box text is put on the intent that starts
     * ContentShellActivity.
     */
    public static final String EXTRA_CURRENT_URL = "url";
    public static final String EXTRA_INITIAL_VIEW = "initial_view";
    public static final String EXTRA_OPEN_SNAPSHOT = "snapshot_id";
    public static final String EXTRA_OPEN_ALL = "open_all";
    public static final String EXTRA_COMBO_ARGS = "combo_args";
    public static final String SP_KEY = "vr_key";
    private static final String SP_NAME = "vr_sp";
    private static final String TAG = "ComboViewActivity";
    private static final String STATE_SELECTED_TAB = "tab";
    private static final int SDK_VERSION_M = 23;

    /**
     * Static, so one snapshot is shared by every instance; getBitmapFromView recycles the previous
     * one before allocating the next.
     */
    private static Bitmap bitmap;

    /**
     * Paths of external video files, filled by getMvPath during init before the adapter exists;
     * the adapter checks whether it is empty to choose the third tab's fragment.
     */
    private List<String> list = new ArrayList<String>();
   
    private EditText editText;
   
    private Bitmap mBitmap;
   

    /**
     * Tab titles in pager order (online, game, local); its length is the page count.
     */
    private String[] TITLE;
    private  TabPageIndicator indicator;
    private CheckBox checkbox;
    private ImageButton more; 
    private PopupWindow popupWindow;
    /**
     * Set at the start of copy and cleared only after draw into the new bitmap returns without
     * throwing.
     */
    private boolean isDrawing = false;
    /**
     * Set on any page scroll state change and cleared at the end of copy.
     */
    private boolean isScrolling = false;
	private CheckBox checkbox2;
	private PopupWindow  popupWindow2;
	 private ImageView imageView;
	private View view;
	/**
	 * Receives each snapshot; touches on it are forwarded back to this layout.
	 */
	private ImageView mCopyWebView = null;
	private Bitmap mCopyBmp = null;
	/**
	 * Created once in init and pointed at each new snapshot bitmap inside copy.
	 */
	private Canvas mCopyCanvas = null;
	private int mOldWidth = 0;
	private int mOldHeight = 0;

	/**
	 * Local copy of the application-wide split flag, reloaded from the application each time a
	 * menu is built.
	 */
	private boolean isSplit = false;

	Context context ;
	private Application app;
	/**
	 * The context must be an Activity whose application is a ContentShellApplication, or the casts
	 * throw ClassCastException.
	 */
	public MyWebView( Context context ,ImageView viewCopy, View view){
		  super(context);
		  mCopyWebView = viewCopy;
		  this.view = view;
		  this.context = context;
		  app = ((Activity) context).getApplication();
		  isSplit = ((ContentShellApplication)app).getIsSplite();
	      // init must run before the visibility block because it assigns indicator, which hideIcon
	      // is called on.
	      init();
	      if(isSplit){
	    	  view.setVisibility(View.VISIBLE);
	    	  mCopyWebView.setVisibility(View.VISIBLE);
		      indicator.hideIcon(isSplit);
	      }else{
	    	  view.setVisibility(View.GONE);
	    	  mCopyWebView.setVisibility(View.GONE);
		      indicator.hideIcon(isSplit);
	      }
		  // Returning true makes the mirror consume every event; each event is replayed here with
		  // its coordinates unchanged, so a touch at a given offset on the mirror acts at the same
		  // offset in this layout.
		  mCopyWebView.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 simulateTouch(event);
				return true;
			}

		});
	}
	public void simulateTouch(MotionEvent event) {
		this.dispatchTouchEvent(event);
	}
	 @Override  
     public boolean dispatchTouchEvent(MotionEvent ev) {  
         /*  
          * 分发事件 如果return super.dispatch(ev)的话，则会分发给自己的孩子，触发onInterceptTouchEvent()  
          * 如果return false的话 则不会触发 onInterceptTouchEvent，也不会触发onTouchEvent  
          * 应该是针对自己的类型事件，如果是自己的类型则执行自己的onTouchEvent   
          */   
		 return super.dispatchTouchEvent(ev);
     }  
	 @Override  
	 public boolean onInterceptTouchEvent(MotionEvent ev) {  
	         /*  
	          * 拦截事件 return false 不拦截事件 则则会分发给自己的孩子  
	          * return true 则拦截自己的事件，触发自己的onTouchEvent  
	          */   
		 return super.onInterceptTouchEvent(ev); 
	     }  
	 @Override  
     public boolean onTouchEvent(MotionEvent event) {  
         /*  
          * 处理触屏事件   
          * return true 则表示事件已经被处理过了，不再传向上一级（父亲）  
          * return false 则表示自己不处理，继续传向上一级（父亲）  
          */   
		 return super.onTouchEvent(event);
     }  
       
	     /**
	      * The snapshot is refreshed after super has placed the children, so the mirror reflects
	      * the new sizes and positions on every layout pass.
	      */
	     @Override  
	     protected void onLayout(boolean changed, int l, int t, int r, int b) {  
	         super.onLayout(changed, l, t, r, b);  
	         copy();
	     }  
	     
			/**
			 * Recycles the previous snapshot, renders a new one at the current size, retargets
			 * mCopyCanvas at it and calls onDraw, which publishes it to the mirror. Any exception
			 * is caught and dropped, so callers such as layout and scroll callbacks never see a
			 * failure.
			 */
			public void copy(){
			try{
				//截取内部截取的webview 然后复制更新
				if (mCopyBmp != null){ 
					mCopyBmp.recycle();
				}
				isDrawing = true;
				mCopyBmp = getBitmapFromView(getWidth(), getHeight());
				mCopyCanvas.setBitmap(mCopyBmp);
				onDraw(mCopyCanvas);
				isScrolling = false;
			}catch(Exception e){
				
			}
			}
		private Bitmap getBitmapFromView(int width , int height ){	        
			// Guards against re-entry: draw below can trigger layout or listeners that call copy
			// again, and while isRendering is set the existing bitmap is returned instead of drawing
			// recursively.
			if(!isRendering){
				isRendering = true;
		           try{
		            	
				    
				        // Recycling first keeps the static field from holding more than one
				        // full-size snapshot.
				        if (bitmap != null) {
				        	Log.d("TEST", "bitmap had recycled");
				            bitmap.recycle();
				            bitmap = null;
				        }
				    
				        // ARGB_8888 takes four bytes per pixel, so a 1080 by 1920 view needs
				        // 1080*1920*4 = 8,294,400 bytes for each snapshot.
				        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				        Canvas canvas = new Canvas(bitmap);
				        canvas.drawColor(Color.TRANSPARENT);
				        // With no bits cleared, the filter turns on anti-aliasing and bitmap
				        // filtering for every paint used while this canvas draws.
				        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				        // draw renders the background and the whole child tree, so the snapshot
				        // shows the tabs, pager and address box, not just this layout.
				        this.draw(canvas);
				        isDrawing = false;
				        
					
		            }catch(Exception e){
		          
		            }
		          // Reset outside the try so that a throwing draw cannot leave the guard set and
		          // block every later snapshot.
		          isRendering = false;
			}
				    
		 
		    // Can be null, or the previous bitmap when called re-entrantly while isRendering is set.
		    return bitmap;
		}    
	     
	     boolean isRendering = false;
			/**
			 * Both copy and the framework draw pass can call this; either way the canvas argument
			 * is not drawn on, and the current mCopyBmp is what reaches the mirror.
			 */
			@Override
			protected void onDraw(Canvas c) {
				
				int width = getWidth();
				int height = getHeight();
				
				// Before the first layout width and height are 0, so nothing is published.
				if (width > 0 && height > 0) {
					mCopyCanvas.save();
					mCopyCanvas.translate(-getScrollX(), -getScrollY());
					
					mCopyCanvas.restore();
					mCopyWebView.setImageBitmap(mCopyBmp);	
					// setImageBitmap is followed by invalidate so the mirror redraws with the new
					// pixels.
					mCopyWebView.invalidate();

				}
				

			}

			/**
			 * Inflates a fresh menu on every overflow tap and shows it anchored to the more
			 * button; the click handlers capture the fields, not local copies.
			 */
			protected   void initPopupWindow(){  
			    
				View popupWindow_view = LayoutInflater.from(context).inflate(R.layout.pop_layouts, null, false);   //浮动布局  
		    	
		    	final TextView bookmarks = (TextView) popupWindow_view.findViewById(R.id.bookmarks);
		    	popupWindow_view.findViewById(R.id.sceduleview_bg);
		    	checkbox = (CheckBox) popupWindow_view.findViewById(R.id.checkbox);
		    	bookmarks.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
					
						// Work is posted 500 ms later on a Handler bound to the tapping thread's
						// looper, here the main thread.
						new Handler().postDelayed(new Runnable(){

							@Override
							public void run() {
								Intent it = new Intent(context,BookMarkActivity.class);
					    		// Dismissing this menu runs its dismiss listener, which also
					    		// closes the second menu.
					    		popupWindow.dismiss();
					    		context.startActivity(it);
							}}, 500);
					}
				});
		    	  final TextView history = (TextView) popupWindow_view.findViewById(R.id.history);
		    	  history.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						new Handler().postDelayed(new Runnable(){
							@Override
							public void run() {
								Intent it = new Intent(context,HistoryActivity.class);
								popupWindow.dismiss();
					    		context.startActivity(it);
							}}, 500);
					}
				});
		    	  final TextView setting = (TextView) popupWindow_view.findViewById(R.id.setting);
		    
		    	  setting.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new Handler().postDelayed(new Runnable(){
							@Override
							public void run() {
								Intent it = new Intent(context,SettingActivity.class);
					    		popupWindow.dismiss();
					    		context.startActivity(it);
							}}, 500);
					}
				});
		    	  
		    	  // Fires on programmatic setChecked as well as taps, whenever the state changes;
		    	  // during the calls just below, popupWindow still refers to the previous menu, if
		    	  // any, because the new one is created later in this method.
		    	  checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							 if(popupWindow != null){
					        	   popupWindow.dismiss();
					           }
						}
		    		  
		    	  });
		    	  // Reloaded so the box matches the application-wide value, which either menu may
		    	  // have changed since the last opening.
		    	  isSplit = ((ContentShellApplication)app).getIsSplite();
		    	  if(isSplit){
		    		  checkbox.setChecked(true);
		    	  }else{
		    	 	  checkbox.setChecked(false);
		    	  }		    	  
		          // onClick runs after the box has toggled itself, so isChecked is already the new
		          // state; it is copied to checkbox2, the mirror, the extra view, the application
		          // and the indicator. checkbox2 is assigned by initPopupWindow2, which the
		          // overflow handler calls right after this method.
		          checkbox.setOnClickListener(new OnClickListener() {
				
					@Override
					public void onClick(View v) {
						if(checkbox.isChecked()){
							checkbox2.setChecked(true);
							mCopyWebView.setVisibility(View.VISIBLE);
							view.setVisibility(View.VISIBLE);
							isSplit = true;
							((ContentShellApplication)app).setIsSplite(true);
							indicator.hideIcon(isSplit);
						}else{
							checkbox2.setChecked(false);
							mCopyWebView.setVisibility(View.GONE);
							view.setVisibility(View.GONE);
							isSplit = false;
							((ContentShellApplication)app).setIsSplite(false);
							indicator.hideIcon(isSplit);

						}
			
					}
				});
		    	  
		    	  // Tapping the whole row toggles the same state after 500 ms; the setChecked call
		    	  // on checkbox also triggers the listener above, which closes the menu.
		    	  RelativeLayout split_screen = (RelativeLayout) popupWindow_view.findViewById(R.id.split_screen);
		    	  split_screen.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View v) {
							new Handler().postDelayed(new Runnable(){
								@Override
								public void run() {
							
									if(checkbox.isChecked()){
										checkbox.setChecked(false);
										if(checkbox2!=null){
											checkbox2.setChecked(false);
										}
										((ContentShellApplication)app).setIsSplite(false);
										mCopyWebView.setVisibility(View.GONE);
										view.setVisibility(View.GONE);
										isSplit = false; 
										indicator.hideIcon(isSplit);
									}else{
										checkbox.setChecked(true);
										if(checkbox2!=null){
											checkbox2.setChecked(true);
										}
										mCopyWebView.setVisibility(View.VISIBLE);
										view.setVisibility(View.VISIBLE);
										((ContentShellApplication)app).setIsSplite(true);
										isSplit = true; 
										indicator.hideIcon(isSplit);
	
									}
								
								}}, 500);
						}
		    		  
		    	  });
		    	//获取屏幕的宽高
		            DisplayMetrics metrics = new DisplayMetrics();
		            ((Activity) context).getWindowManager()           .getDefaultDisplay()           .getMetrics(metrics);
				// One third of the screen width by half its height, so a 1920 by 1080 screen gives
				// a 640 by 540 menu.
				popupWindow = new PopupWindow(popupWindow_view, metrics.widthPixels*1/3  ,metrics.heightPixels/2);  
			  
			    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			    popupWindow.setOutsideTouchable(true);
			    popupWindow.setFocusable(true);
			    // 需要设置一下此参数，点击外边可消失        
			    popupWindow.setBackgroundDrawable(new AnimationDrawable()); 
			    int[] location = new int[2];
	            more.getLocationOnScreen(location);

			    // The menu's right edge lines up with the button's right edge and its top with the
			    // button's top; a button at x 1800 and 60 wide with a 640 wide menu gives 1800 +
			    // 60 - 640 = 1220.
			    popupWindow.showAtLocation(more,Gravity.NO_GRAVITY, location[0]+more.getWidth()-popupWindow.getWidth(), location[1]);  

			    // Closing the first menu, by any path, also closes the second, so every action
			    // that dismisses popupWindow closes both.
			    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			    	
			    	public   void onDismiss() {
					
					if(popupWindow2!=null && popupWindow2.isShowing()){
						popupWindow2.dismiss();
					}
		}
	    });
			    }
			/**
			 * Builds the same menu for the right-hand half; it must run after initPopupWindow
			 * because it reads popupWindow's width for positioning.
			 */
			protected   void initPopupWindow2(){ 
			    
				View popupWindow_view = LayoutInflater.from(context).inflate(R.layout.pop_layouts, null, false);   //浮动布局
				
		   	  // Kept in a field so the first menu's handlers can keep this box in step with
		   	  // checkbox.
		   	  checkbox2 = (CheckBox) popupWindow_view.findViewById(R.id.checkbox);
		    	final TextView bookmarks = (TextView) popupWindow_view.findViewById(R.id.bookmarks);
		    	bookmarks.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new Handler().postDelayed(new Runnable(){

							@Override
							public void run() {
								Intent it = new Intent(context,BookMarkActivity.class);
					    		// These handlers dismiss the first menu, not popupWindow2; the
					    		// first menu's dismiss listener then closes this one.
					    		popupWindow.dismiss();
					    		context.startActivity(it);
							}}, 500);
	
					}
				});
		    	  TextView history = (TextView) popupWindow_view.findViewById(R.id.history);
		    	  history.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new Handler().postDelayed(new Runnable(){
							

							@Override
							public void run() {
								Intent it = new Intent(context,HistoryActivity.class);
								popupWindow.dismiss();
					    		context.startActivity(it);
							}}, 500);
						
					}
				});
		    	  TextView setting = (TextView) popupWindow_view.findViewById(R.id.setting);
		    	
		    	  setting.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new Handler().postDelayed(new Runnable(){
							@Override
							public void run() {
								Intent it = new Intent(context,SettingActivity.class);
					    		popupWindow.dismiss();
					    		context.startActivity(it);
							}}, 500);

					}
				});
		    	  // Reloaded from the application for the same reason as in the first menu.
		    	  isSplit = ((ContentShellApplication)app).getIsSplite();
		    	  if(isSplit){
		    		  checkbox2.setChecked(true);
		    	  }else{
		    	 	  checkbox2.setChecked(false);
		    	  }		    
		    	  
		    	  // Same state change as the first menu's checkbox handler, with the roles of the
		    	  // two boxes swapped.
		    	  checkbox2.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(checkbox2.isChecked()){
								checkbox.setChecked(true);
								mCopyWebView.setVisibility(View.VISIBLE);
								view.setVisibility(View.VISIBLE);
								isSplit =true;
								((ContentShellApplication)app).setIsSplite(true);
								indicator.hideIcon(isSplit);

							}else{
								checkbox.setChecked(false);
								mCopyWebView.setVisibility(View.GONE);
								view.setVisibility(View.GONE);
								isSplit =false;
								((ContentShellApplication)app).setIsSplite(false);
								indicator.hideIcon(isSplit);

							}
				
						}
					});
		    	  
		    	  
		    	  // Row-wide toggle matching the first menu's split_screen handler; checkbox is
		    	  // guarded against null before use.
		    	  RelativeLayout split_screen = (RelativeLayout) popupWindow_view.findViewById(R.id.split_screen);
		    	  split_screen.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View v) {
							new Handler().postDelayed(new Runnable(){
								@Override
								public void run() {
							
									if(checkbox2.isChecked()){
										checkbox2.setChecked(false);
										if(checkbox!=null){
											checkbox.setChecked(false);
										}
										mCopyWebView.setVisibility(View.GONE);
										view.setVisibility(View.GONE);
										isSplit =false;
										((ContentShellApplication)app).setIsSplite(false);
										indicator.hideIcon(isSplit);

									}else{
										checkbox2.setChecked(true);
										if(checkbox!=null){
											checkbox.setChecked(true);
										}
										mCopyWebView.setVisibility(View.VISIBLE);
										view.setVisibility(View.VISIBLE);
										isSplit =true;
										((ContentShellApplication)app).setIsSplite(true);
										indicator.hideIcon(isSplit);

	
									}
								
								}}, 500);
						}
		    		  
		    	  });
		    	//获取屏幕的宽高
		            DisplayMetrics metrics = new DisplayMetrics();      
		            ((Activity) context).getWindowManager()           .getDefaultDisplay()           .getMetrics(metrics);
				// Same size as the first menu.
				popupWindow2 = new PopupWindow(popupWindow_view, metrics.widthPixels*1/3  ,metrics.heightPixels/2);  
			    
			    // Unlike the first menu this one is not made focusable or outside-touchable and
			    // gets no background; it is closed through the first menu's dismiss listener.
			    popupWindow2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			    int[] location = new int[2];
	            more.getLocationOnScreen(location);

			    // The x offset adds half the screen width to the button's right edge, placing this
			    // menu at the same relative spot in the right half; a button ending at 500 on a
			    // 1920-wide screen with a 640-wide menu gives 500 + 960 - 640 = 820.
			    popupWindow2.showAtLocation(more, Gravity.NO_GRAVITY, location[0]+more.getWidth()+metrics.widthPixels/2-popupWindow.getWidth(), location[1]); 
			    }
			
			/**
			 * Public pass-through so code outside this class can show or hide the indicator icons.
			 */
			public void hideIcon(boolean hide){
				indicator.hideIcon(hide);
			}

	/**
	 * Order matters: the canvas must exist before any layout-triggered copy, and TITLE and the
	 * video list must be filled before the adapter is created and asked for pages.
	 */
	@SuppressWarnings("deprecation")
	public void init() {	
		mCopyCanvas = new Canvas();
		//应用于缓存截取的bitmap，可以提高效率。
		setDrawingCacheEnabled(true);
        // 定义标题
		 TITLE = new String[] { 
        		 context.getString(R.string.tab_online),
     	 		 context.getString(R.string.tab_game),
     	 		 context.getString(R.string.tab_local) };
		 
		getMvPath();
	
		Intent intent = ((Activity) context).getIntent();
	    Log.i( TAG, String.format("intent.action : %s", intent.getAction()) );
	    
		LayoutInflater inflater=LayoutInflater.from(context);
		// Passing this as root attaches the inflated layout as this view's children, so rootView
		// is this layout.
		View rootView = inflater.inflate(R.layout.bookmarks_main, this);
	    // 设置适配器
        FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(
                ((Activity) context).getFragmentManager());

	    ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
	    // A limit of 3 covers every other page, so with three tabs no page's fragment view is
	    // destroyed when switching tabs.
	    pager.setOffscreenPageLimit(3);
	    pager.setAdapter(adapter);
	    // 关联TabPageIndicator与ViewPager
	    indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
	    indicator.setViewPager(pager);
	    // Snapshots follow swipes so the mirror shows the pager moving.
	    indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				isScrolling = true;
				// A final copy is taken when the scroll settles.
				if(state == ViewPager.SCROLL_STATE_IDLE){
					copy();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Called repeatedly during a swipe, and each call allocates a new full-size
				// snapshot.
				copy();
			
			}

			@Override
			public void onPageSelected(int arg0) {

			}

	    });
	    editText= (EditText) rootView.findViewById(R.id.url);
	    imageView = (ImageView)rootView.findViewById(R.id.magnify);
	    more = (ImageButton)rootView.findViewById(R.id.more);      
	   
	  
	    // Blank or whitespace-only input is ignored; otherwise the keyboard is hidden and the
	    // trimmed text is passed as typed to ContentShellActivity.
	    imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				 String url = editText.getText().toString().trim();
				 if(!TextUtils.isEmpty(url)){
					 InputMethodManager im = (InputMethodManager)context.getSystemService(context.INPUT_METHOD_SERVICE);
					 im.hideSoftInputFromWindow(editText. getWindowToken(),  InputMethodManager.HIDE_NOT_ALWAYS);
					 Intent it = new Intent(context, ContentShellActivity.class);
					 it.putExtra(EXTRA_CURRENT_URL, url);
					 context.startActivity(it);
			
				 }
		
			}
		});

	    // Forces focusability before requestFocus, then asks the input method to show the keyboard
	    // for the box.
	    editText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
		        	   editText.setFocusable(true);
		        	   editText.setFocusableInTouchMode(true);
	                   //获取焦点  
	                   editText.requestFocus();  
	                   //强制弹出  
	                   InputMethodManager imm = (InputMethodManager)context.getSystemService(context.INPUT_METHOD_SERVICE);
	                   //第二个参数代表Soft Input Modes
	                   imm.showSoftInput(editText, 0);

			}

		});
	    
	    // Both menus are rebuilt on every tap, and in this order, because initPopupWindow2 reads
	    // popupWindow's width to position itself.
	    more.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
				initPopupWindow();
				initPopupWindow2(); 
		}});
	    
	    // Each keystroke triggers a snapshot so the mirror shows the typed text.
	    editText.addTextChangedListener(new TextWatcher() {
                
                // 文本改变事件，当搜索框中的文本改变时触发该事件，s表示当前文本
                // 框中的文本字符串
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				copy();
			}
				
			
                // 当editText中字符改变前触发
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                
                // 当editText中字符改变后触发
                @Override
                public void afterTextChanged(Editable s) {
                }
        }); 
  
	    
	    // Only the GO action is handled, with the same empty check and launch as the search icon.
	    editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            
            // v 输入框参数
            // actionId 动作id参数
            // event event参数
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    // 获取输入框中的文本，并去除字符串左右的空格
                	
            		 String url = editText.getText().toString().trim();
                    
                    //当文本不为空时
                    if (!TextUtils.isEmpty(url)) {
                       //隐藏输入法  
                       InputMethodManager im = (InputMethodManager)context.getSystemService(context.INPUT_METHOD_SERVICE);
                       im.hideSoftInputFromWindow(editText. getWindowToken(),  InputMethodManager.HIDE_NOT_ALWAYS);
                       Intent it = new Intent(context, ContentShellActivity.class);
                       it.putExtra(EXTRA_CURRENT_URL, url);
                       context.startActivity(it);
                    } 
                    // GO is reported handled even when the box is empty; other actions return
                    // false and get default handling.
                    handled = true;
                }
                return handled;
            }
    });
	}	 
	
    /**
     * Appends to list without clearing it, so calling it again duplicates paths.
     */
    public void getMvPath() {
            collectVideoPaths();
    }
 	// Collects the file paths of all external video files, sorted by title
 	private void collectVideoPaths() {
 		// Queries external video media for the file path column only, ordered by title; a null
 		// cursor leaves list unchanged.
 		ContentResolver contentResolver = context.getContentResolver();
 		String[] projectionPath = new String[] { Media.DATA };
 		Cursor cursorPath = contentResolver.query(Media.EXTERNAL_CONTENT_URI , projectionPath, null, null,
 				MediaStore.Video.Media.TITLE);
 		if (cursorPath != null) { 
 			// On an empty result moveToFirst fails, but the count is 0, so the loop body never
 			// runs.
 			cursorPath.moveToFirst();
 			int fileNum = cursorPath.getCount();
 			            			
 			for (int counter = 0; counter < fileNum; counter++) {
 				String filePath = cursorPath.getString(cursorPath
 						.getColumnIndex(Media.DATA));
 				list.add(filePath);
 				cursorPath.moveToNext();
 			}
 			cursorPath.close();
 		}
 	}
    /**
     * Maps pager positions to fragments and titles using TITLE's order and length.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // The fragment manager caches pages by position, so the empty-list test below is made
            // when a position is first created.
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            if (position == 0) {
                fragment = new FragmentOnline();

            } else if (position == 1) {
                fragment = new FragmentGame();

            } else if (position == 2) {
                // With no videos found, the local tab shows a TabItemFragment carrying the
                // no-video message instead of the video list.
                if (list.size() == 0) {

                    bundle.putString("arg",context.getString(R.string.no_video_find));
                    fragment = new TabItemFragment();
                    fragment.setArguments(bundle);
                } else {
                    fragment = new FragmentLocal();
                }

            } else {
                // Positions past 2 use their title as the argument; getCount returns TITLE.length
                // (3), so the pager asks only for positions 0 to 2.
                bundle.putString("arg", TITLE[position]);
                fragment = new TabItemFragment();
                fragment.setArguments(bundle);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {

        	// The modulo keeps the index in range; position 4 would give 4 % 3 = 1, the game tab's
        	// title.
        	return TITLE[position % TITLE.length];
        }

        @Override
        public int getCount() {
        	
        	return TITLE.length;
        }
    }

	
}
