/*
 * Shows a draggable floating button as an application-level window over the host Activity. A
 * single instance is kept in static fields, so the static hooks (showFloatWindow, onPause,
 * onResume, onDestroy, onClosePopupWindow) can reach it. Touch events move the window through
 * WindowManager.updateViewLayout. A tap toggles a PopupWindow menu built on FloatButtonView. A
 * long drag shows a bottom hide-prompt popup, and releasing inside it hides the button. A
 * self-reposting 500 ms timer (startTime) counts idle time up to 2000 ms. stopFloat then walks the
 * window to the nearer edge and startAnimation tucks a narrowed image against it. Any touch resets
 * this through initFloatSetting, and an accelerometer shake toggles visibility.
 */
package com.brivovex.sdk.union.ui.floatwidget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.brivovex.sdk.union.ui.res.UIManager;
import com.brivovex.sdk.union.util.DLOG;
import com.brivovex.sdk.union.util.RomUtils;

import java.lang.reflect.Method;

/**
 * 悬浮窗
 */
public class FloatWindowSmallView extends LinearLayout {

	/**
	 * 记录系统状态栏的高度
	 */
	private int statusBarHeight;

	/**
	 * 用于更新小悬浮窗的位置
	 */
	private static WindowManager windowManager;

	/**
	 * 小悬浮窗的参数
	 */
	private static WindowManager.LayoutParams smallWindowParams;

	/**
	 * 小悬浮窗View的实例
	 */
	private static FloatWindowSmallView smallView;

	/**
	 * 悬浮窗 上下文
	 */
	private static Context mContext;

	/**
	 * Activity
	 */
	private static Activity mActivity;

	/**
	 * 布局
	 */
	private static View view;
	/**
	 * 手机震动
	 */
	private Vibrator vibrator;
	/**
	 * 点击后是否可弹出菜单
	 */
	private static boolean isClick = false;

	/**
	 * 弹出菜单是否处于隐藏状态
	 */
	private static boolean ishide = true;
	/**
	 * 拖动标志
	 */
	private static boolean isDragging = false;
	/**
	 * 是否处于暂停状态
	 */
	private static boolean isPause = false;

	/**
	 * 手指是否在隐藏区域之外
	 */
	private static boolean isOutsideHideZone = true;

	/**
	 * 隐藏关闭悬浮窗提示窗口
	 */
	private static FloatWindowHidePrompt hidePrompt;

	/**
	 * 隐藏关闭悬浮窗提示窗口
	 */
	private static PopupWindow hideWindow;

	/**
	 * Initial image size read from the layout. It is reused as the offset for edge scrolling, menu
	 * placement and hit testing, and it is divided by three when docked.
	 */
	private int float_widget_width, float_widget_height;

	/**
	 * 悬浮按钮弹出菜单
	 */
	private static PopupWindow popupWindow;

	/**
	 * Content view of the menu popup. It is created once per instance and reused whenever the
	 * popup is rebuilt.
	 */
	private FloatButtonView floatWindowBtn;

	/**
	 * 存储浮窗在屏幕中的位置
	 */
	private int[] location;

	/**
	 * 摇一摇监听
	 */
	private static ShakeListener shake;

	private boolean isSensor = true;

	/**
	 * 记录小悬浮窗的X坐标，Y坐标
	 * 
	 * xInScreen当前点的X坐标值，Y的坐标值
	 * 
	 * xDownInScreen按下点的X坐标值，Y的坐标值
	 * 
	 * xInView当前点在当前view的X坐标值，Y的坐标值
	 * 
	 */
	private float xInScreen;

	private float yInScreen;

	/**
	 * Raw press point, with y shifted by the status bar height. Moves and releases are measured
	 * against it with a 20 px threshold.
	 */
	private float xDownInScreen;

	private float yDownInScreen;

	/**
	 * Touch offset inside the view. It is subtracted from the raw position so the grabbed point
	 * stays under the finger while dragging.
	 */
	private float xInView;

	private float yInView;

	/**
	 * 用于显示/隐藏小悬浮窗，开始/停止time计时
	 */
	private static Boolean is_start_time = true;

	/**
	 * 停靠计时（毫秒），达到2000后悬浮窗靠边停靠
	 */
	private int time = 0;

	/** 移动布局中的图片。 */
	private RedImageView float_widget;
	/** 浮窗布局中的图片位置参数。 */
	private android.widget.LinearLayout.LayoutParams linearParams;

	/**
	 * 标记悬浮窗的停靠动画是否正在进行。
	 */
	private boolean animStart = false;

	/**
	 * 悬浮窗的点击事件的实例
	 */
	private OnClickListener listener;

	/**
	 * 用于标记悬浮窗是否可拖动
	 */
	private boolean isMovable = true;

	private SensorManager mSensorManager = null;
	private Sensor mSensor = null;

	/** Runs the startTime chain. */
	private final Handler timeHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * Returns null before showFloatWindow has added a view and again after onDestroy.
	 */
	public static FloatWindowSmallView getInstance(){
		return smallView;
	}

	/**
	 * @param context
	 * @param activity
	 * @throws Exception
	 */
	public FloatWindowSmallView(Context context, Activity activity)
			throws Exception {
		// These static fields are overwritten by every new instance, and the static permission
		// checks read mContext from here.
		super(context);
		mActivity = activity;
		this.mContext = context;
		if (!checkFloatWindowPermission()) {

		}
		// The WindowManager comes from the Activity, which the TYPE_APPLICATION params set in
		// floatInit rely on.
		windowManager = activity.getWindowManager();
		floatWindowBtn = new FloatButtonView(context);
		location = new int[2];
		setClipChildren(false);
		// floatInit assigns float_widget, so it must run before setIsHideRedPoint.
		floatInit();
		setIsHideRedPoint();
	}

	/**
	 * 设置是否显示红点
	 */
	private void setIsHideRedPoint() {
		// 红点相关
		boolean ishideRedPoint = true;
		// The red point can show only while the menu is hidden and FloatButtonView reports a red
		// icon. While the menu is open it is always hidden.
		if (ishide) {
			ishideRedPoint = !FloatButtonView.isHasRedIcon();
		}
		float_widget.setHideRedPoint(ishideRedPoint);
	}

	/**
	 *   添加默认设置
	 */
	private void floatInit() {
		// 摇一摇
		ShakeCallBack();
		vibrator = (Vibrator) mActivity
				.getSystemService(Context.VIBRATOR_SERVICE);
		// Inflates with this view as parent, so findViewById below searches the inflated layout.
		LayoutInflater.from(mContext).inflate(
				UIManager.getLayout(mActivity,"yw_float_window"), this);

		view = findViewById(UIManager.getID(mActivity,"small_window_layout"));

		float_widget = findViewById(UIManager.getID(mActivity,"float_widget"));
		// This same params object is mutated later (width, margins) instead of being replaced.
		linearParams = (LinearLayout.LayoutParams) float_widget
				.getLayoutParams(); // 取控件当前的布局参数
		float_widget_width = linearParams.width;// 获取初始宽度
		float_widget_height = linearParams.height;// 获取初始高度
		FloatButtonView.setFloat_widget_width(float_widget_width);

		smallWindowParams = new WindowManager.LayoutParams();
		smallWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		smallWindowParams.format = PixelFormat.RGBA_8888;
		// Touches outside the button pass to the Activity, and the window never takes key focus.
		smallWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP; // 起始位置 0,0
		smallWindowParams.width = view.getLayoutParams().width; // 小窗口长度
		smallWindowParams.height = view.getLayoutParams().height;// 小窗口宽度
		// The initial x is the status bar height plus 20. For example, a 60 px bar gives x = 80.
		statusBarHeight = ScreenUtils.getStatusBarHeight(mContext) + 20;
		Log.e("状态栏高度>>>", "：" + statusBarHeight);

		smallWindowParams.x = statusBarHeight; // 启动的位置 x
		// Starts near the bottom. For example, a 1920 px screen gives y = 1870.
		smallWindowParams.y = ScreenUtils.getScreenHeight(mContext) - 50; // 启动位置y
		Log.e("屏幕高度Y总值>>>", "："+ScreenUtils.getScreenHeight(mContext));
		is_start_time = true;
		
		// Seeds yInScreen because stopFloat recomputes y as yInScreen - yInView. With yInView
		// still 0, docking keeps this start height.
		yInScreen = smallWindowParams.y;
		// Starts the idle count at once, so an untouched button docks after about 2 s.
		startTime();
	}
	
	/**
	 * 检测是否开启悬浮窗权限
	 * 
	 * @return
	 */
	@SuppressLint("InlinedApi")
	public static boolean checkFloatWindowPermission() {
		boolean result = true;
		// API 23+ asks Settings.canDrawOverlays. API 19–22 use the AppOps check. Older levels
		// report true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			result = Settings.canDrawOverlays(mContext);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			result = checkOps();
		}

		return result;
	}

	/**
	 * 根据不同系统版本，检测是否开启悬浮窗权限
	 */
	private static boolean checkOps() {
		try {
			Object appOps = mContext
					.getSystemService(Context.APP_OPS_SERVICE);
			if (appOps == null) {
				return false;
			}
			// AppOpsManager.checkOp(int, int, String) is called by reflection. Any reflection or
			// cast failure lands in the catch and yields false.
			Class appOpsClass = appOps.getClass();
			Class[] paramTypes = new Class[3];
			paramTypes[0] = Integer.TYPE;
			paramTypes[1] = Integer.TYPE;
			paramTypes[2] = String.class;
			Method method = appOpsClass.getMethod("checkOp", paramTypes);
			if (method == null) {
				return false;
			}

			Object[] args = new Object[3];

			int OP_SYSTEM_ALERT_WINDOW = 24;

			args[0] = Integer.valueOf(OP_SYSTEM_ALERT_WINDOW);
			// Outside a binder transaction, Binder.getCallingUid returns this process's own uid.
			args[1] = Integer.valueOf(Binder.getCallingUid());
			args[2] = mContext.getPackageName();
			int mode = ((Integer) method.invoke(appOps, args))
					.intValue();

			// 非国内特殊ROM时不以检测结果为准
			return mode == AppOpsManager.MODE_ALLOWED
					|| !RomUtils.isDomesticSpecialRom();
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * 监听触摸事件
	 */
	@Override
	@SuppressLint("NewApi")
	public boolean onTouchEvent(MotionEvent event) {
		// Re-read on every event. Raw y is shifted by this height so it matches window y, and a
		// negative height is treated as no shift.
		statusBarHeight = ScreenUtils.getStatusBarHeight(mContext);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: //手指按下
			// Each press stops the idle timer and restores the full-size image, undoing the docked
			// look.
			initFloatSetting(); //重置悬浮球
			// 手指按下时记录按下时坐标
			xInView = event.getX();
			yInView = event.getY();
			xDownInScreen = event.getRawX();

			if (statusBarHeight < 0) {
				yDownInScreen = event.getRawY();
			} else {
				yDownInScreen = event.getRawY() - statusBarHeight;
			}
			// The press is also the current point, so a tap with no ACTION_MOVE is measured from it.
			xInScreen = xDownInScreen;
			yInScreen = yDownInScreen;
			// true means the finger is outside the hide zone. ACTION_MOVE flips it as the zone is
			// entered or left.
			isOutsideHideZone = true;

			break;

		case MotionEvent.ACTION_UP:
			// Runs first, so a release inside the hide zone hides the button before the
			// tap-or-drag decision below.
			hidePromptWindow();
			// 判断手指按下时与抬起时坐标之差
			float upMaxX = Math.max(xDownInScreen, xInScreen); //取大值
			float upMinX = Math.min(xDownInScreen, xInScreen); //取小值
			float upDx = upMaxX - upMinX; //计算大-小值(绝对值)
			float upMaxY = Math.max(yDownInScreen, yInScreen); //取大值
			float upMinY = Math.min(yDownInScreen, yInScreen); //取小值
			float upDy = upMaxY - upMinY; //计算大-小值(绝对值)
			// A release counts as a tap when either axis moved at most 20 px and ACTION_MOVE never
			// flagged a drag.
			if ((upDx <= 20 && upDx >= 0 || upDy <= 20) && !isDragging) {
				// 视为单击
				if (listener != null && isMovable) {
					listener.click(); //点击方法回调
					// isClick is re-armed 300 ms after each isHideWindow call, or set through
					// hideFloatButton. It stops a second tap from toggling again immediately.
					if (isClick) {
						isClick = false;
						// When the press was within 30 px of the right screen edge, the menu
						// toggle is delayed 200 ms.
						if (!(xDownInScreen > ScreenUtils
								.getScreenWidth(mContext) - 30)) {
							isHideWindow();
						} else {
							new Handler().postDelayed(new Runnable() {
								public void run() {
									isHideWindow();
								}
							}, 200);
						}
					}

					// If FloatButtonView reports the widget disabled, the idle timer restarts so
					// the button docks again.
					if (!FloatButtonView.getIsFloatWidgetEnable()) {
						is_start_time = true;
					}
				}
			} else {
				// 靠近屏幕边缘时缩短停靠等待时间
				is_start_time = true;
				if (smallWindowParams.x < 250
						|| smallWindowParams.x > ScreenUtils
								.getScreenWidth(mContext) - 250) {
					time = 1300;
				}
				// The drag ended past an edge. The content scroll is cleared, and time = 2000
				// makes startTime dock immediately.
				if (isScroll) {
					view.setScrollX(0);
					time = 2000; // 贴边拖动后立即停靠
				}
				startTime();
			}
			isDragging = false; // 变量恢复
			break;

		case MotionEvent.ACTION_MOVE: //手指移动
			// Keeps the idle count at 0 for the whole drag.
			initFloatSetting(); //重置悬浮球
			// 手指移动时，更新小悬浮窗的位置
			xInScreen = event.getRawX();

			if (statusBarHeight < 0) {
				yInScreen = event.getRawY();
			} else {
				yInScreen = event.getRawY() - statusBarHeight;
			}
			float moveMaxX = Math.max(xDownInScreen, xInScreen);
			float moveMinX = Math.min(xDownInScreen, xInScreen);
			float moveDx = moveMaxX - moveMinX;
			float moveMaxY = Math.max(yDownInScreen, yInScreen);
			float moveMinY = Math.min(yDownInScreen, yInScreen);
			float moveDy = moveMaxY - moveMinY;
			// A drag starts once either axis is at least 20 px from the press point. After that
			// every move repositions the window and shows the prompt.
			if (!isDragging) {
				if (moveDx >= 20 || moveDy >= 20) {
					// 认为是在拖动
					isDragging = true;
					updateViewPosition();
				}
			} else {
				updateViewPosition();
				// Creates the prompt only on the first move of a drag, because it returns early
				// while hideWindow exists.
				showPromptWindow();
				// The zone is the prompt's span widened by half the button width on each side,
				// with only a lower y limit. For example, x = 400, width = 280 and half width 60
				// accept 340 < xInScreen < 740.
				if (hidePrompt != null && hidePrompt.isShown()) {
					float x = hidePrompt.getViewX();
					float y = hidePrompt.getViewY();
					int width = hidePrompt.getViewWidth();
					int height = hidePrompt.getViewHeight();
					// 浮窗移入隐藏提示区域
					if (xInScreen > x - float_widget_width / 2
							&& xInScreen < width + x + float_widget_width / 2
							&& yInScreen > y - height
									- float_widget_width / 2) {
						hidePrompt.updateView(true);
						// Vibrates only on crossing the zone border. isOutsideHideZone records which side
						// the finger is on.
						if (isOutsideHideZone) {
							vibrator.vibrate(60);
							isOutsideHideZone = false;
						}
					} else {
						hidePrompt.updateView(false);
						if (!isOutsideHideZone) {
							vibrator.vibrate(60);
							isOutsideHideZone = true;
						}
					}
				}

			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 更新小悬浮窗在屏幕中的位置。
	 */
	@SuppressLint("NewApi")
	private void updateViewPosition() {
		// Ignored while docked or animating, because startTime clears isMovable.
		if (isMovable) {
			// 小悬浮窗的当前位置
			smallWindowParams.x = (int) (xInScreen - xInView);
			smallWindowParams.y = (int) (yInScreen - yInView);
			windowManager.updateViewLayout(FloatWindowSmallView.this,
					smallWindowParams);
			try {
				// 手指移动后，隐藏popupWindow
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Past the left edge, scrollX works out to x itself. For example, x = -40 gives
			// setScrollX(40).
			if (smallWindowParams.x <= 0) {
				isScroll = true;
				int scrollX = float_widget_width
						- (float_widget_width - smallWindowParams.x);
				view.setScrollX(-scrollX);

			} else if (smallWindowParams.x >= ScreenUtils
					.getScreenWidth(mContext) - float_widget_width) {
				isScroll = true;
				int scrollX = float_widget_width
						- (float_widget_width - (ScreenUtils
								.getScreenWidth(mContext) - float_widget_width - smallWindowParams.x));
				view.setScrollX(scrollX);
			} else {
				isScroll = false;
				view.setScrollX(0);
			}
		}
	}

	/**
	 * Written by updateViewPosition and read on ACTION_UP to decide whether to dock at once.
	 */
	private static boolean isScroll = false; //是否贴边滚动

	/**
	 * 浮窗 靠边停靠
	 */
	private void stopFloat() {

		// Moves x 30 px toward the edge of the nearer half and re-posts itself every 10 ms until
		// the edge is reached, then starts the tuck animation. For example, 95 becomes 65, 35, 5,
		// then -25, which is clamped to 0.
		int screenWidth = ScreenUtils.getScreenWidth(mContext);

		smallWindowParams.y = (int) (yInScreen - yInView);

		// An x exactly at half the screen width goes left.
		if (smallWindowParams.x <= screenWidth / 2) {
			smallWindowParams.x = smallWindowParams.x - 30;
			if (smallWindowParams.x < 1) {
				smallWindowParams.x = 0;
				animStart = true; // 动画开始，点击无效
				startAnimation();
			}
			try {
				windowManager.updateViewLayout(
						FloatWindowSmallView.this, smallWindowParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (smallWindowParams.x > screenWidth / 2) {
			smallWindowParams.x = smallWindowParams.x + 30;
			if (smallWindowParams.x > screenWidth - 1) {
				// The right dock position is the full screen width. startAnimation tests for
				// exactly this value.
				smallWindowParams.x = screenWidth;
				animStart = true; // 动画开始，点击无效
				startAnimation();
			}
			try {
				windowManager.updateViewLayout(
						FloatWindowSmallView.this, smallWindowParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 避免对 动画造成影响
		if (!animStart) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					stopFloat();
					closePopupWindow(); //关闭弹出菜单
				}
			}, 10);
		}
	}

	/**
	 * 重置悬浮窗的没有移动的初始状态。
	 */
	@SuppressLint("NewApi")
	public void initFloatSetting() {
		// With the flag false and time at 0, any pending startTime callback returns without
		// re-posting, which ends the chain.
		is_start_time = false;
		time = 0;
		//更改悬浮设置
		Resources resource = mContext.getResources();
		Drawable bg_logo = resource.getDrawable(UIManager.getDrawable(mActivity,"yw_title_floatwindow"));
		float_widget.setImageDrawable(bg_logo);
		// Restores the full width after docking narrowed it to a third.
		linearParams.width = float_widget_width;
		float_widget.setLayoutParams(linearParams);
		float_widget.setAlpha(1f);
	}

	/**
	 * 启动time计时，到时后悬浮窗靠边停靠。
	 */
	public void startTime() {
		// Each call adds 500 and re-posts itself after 500 ms while is_start_time is true. At 2000
		// or more it docks once. Clearing isMovable blocks another dock and drags until
		// startAnimation resets it.
		if (time >= 2000) {
			if (is_start_time && isMovable) {
				isMovable = false;// false表示悬浮窗已停靠
				stopFloat();
				closePopupWindow();
			}
		} else {
			if (is_start_time) {
				time += 500;
				// The main-looper handler keeps the chain on the UI thread; a pending tick is
				// dropped, so only one chain counts.
				timeHandler.removeCallbacksAndMessages(null);
				timeHandler.postDelayed(
						new Runnable() {
							@Override
							public void run() {
								startTime();
							}
						}, 500);
			}
		}
	}

	/** 悬浮窗靠边隐藏的动画. */
	@SuppressLint("NewApi")
	public void startAnimation() {
		// Only stopFloat sets animStart, after clamping x to 0 or to the screen width.
		if (animStart) {
			//平移动画
			TranslateAnimation translateAnimation = null;
			// x equal to the screen width means right and 0 means left. Any other x plays no
			// slide, but the delayed step below still runs.
			if (smallWindowParams.x == ScreenUtils.getScreenWidth(mContext)) { //移动到右侧
				translateAnimation = new TranslateAnimation(
						float_widget.getX(), float_widget.getX()
						+ float_widget_width, // Animation的开始位置
						float_widget.getY(), float_widget.getY());
			} else if (smallWindowParams.x == 0) {//移动到左侧
				translateAnimation = new TranslateAnimation(float_widget.getX(),
						float_widget.getX() - float_widget_width, float_widget
						.getY(), float_widget.getY());
			}

			if (translateAnimation != null) {
				translateAnimation.setDuration(300); // 设置实现这种Animation动画效果需要的时间
				float_widget.startAnimation(translateAnimation);
			}

			// After the 300 ms slide-out, this swaps to the edge-specific logo, hides the red
			// point and slides the image back in. At the end it narrows the image and sets
			// margins.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@SuppressLint("NewApi")
				@Override
				public void run() {
					Resources resource = mContext.getResources();
					Drawable bg_logo;
					TranslateAnimation ta = null;
					//红点相关
					float_widget.setHideRedPoint(true);
					if (smallWindowParams.x == ScreenUtils
							.getScreenWidth(mContext)) {
						bg_logo = resource.getDrawable(UIManager.getDrawable(mActivity,
								"yw_float_logo_right"));
						float_widget.setImageDrawable(bg_logo);
						float_widget.setPadding(0, UIManager.dip2px(mContext, 5), UIManager.dip2px(mContext, 6), UIManager.dip2px(mContext, 5));

						ta = new TranslateAnimation(float_widget.getX()
								+ float_widget_width, float_widget.getX(),// Animation的结束位置
								float_widget.getY(), float_widget.getY());

					} else if (smallWindowParams.x == 0) {
						bg_logo = resource.getDrawable(UIManager.getDrawable(mActivity,
								"yw_float_logo_left"));
						float_widget.setImageDrawable(bg_logo);
						float_widget.setPadding(0, UIManager.dip2px(mContext, 5), 0, UIManager.dip2px(mContext, 5));
						ta = new TranslateAnimation(float_widget.getX()
								- float_widget_width, float_widget.getX(),// Animation的结束位置
								float_widget.getY(), float_widget.getY());

						Log.e("悬浮窗位置>>>>:","fromX: "+(float_widget.getX()
								- float_widget_width) +"  toX:"+ float_widget.getX());
					}

					if (ta != null) {
						ta.setDuration(300); // 设置动画执行时间

						ta.setAnimationListener(new Animation.AnimationListener() {
									@Override
									public void onAnimationStart(Animation animation) {
									}
									@Override
									public void onAnimationRepeat(Animation animation) {

									}
									@Override
									public void onAnimationEnd(Animation animation) {
										// Quarters of the screen height pick the margins. With
										// screenH = 1920 (upY 480, centerY 960): y = 300 gives
										// marginTop = 300 - 480 + 15 = -165, and y = 1200 gives
										// marginBottom = 495. Above 1440 both stay 0.
										int screenH = ScreenUtils.getScreenHeight(mContext);
										 //屏幕总高度
										float centerY = screenH / 2 ; // 	中心屏幕的高
										float upY = screenH / 4;  //上一个象限中心屏幕的高
										// 悬浮球位置值
										int marginTop = 0;
										int marginBottom = 0;
										int marginLeft = 0;
										float float_widgetY = yInScreen;
										Log.d("悬浮窗动画结束后float_widgetY ：", "" + float_widgetY );
										 // 悬浮球位于屏幕上方3/4区域内
										if (upY-upY <= float_widgetY
												&& float_widgetY <=  centerY+upY) {
											if (float_widgetY <=  centerY ) { //float_widgetY<中心值（上半部分取marginTop）
												marginTop = (int)(float_widgetY  - (upY))+15;
											}
											if (float_widgetY >  centerY) { // float_widgetY>中心值（下半部分取marginBottom）
												marginBottom = (int) (upY+ 15);
											}

										}
										Log.d("悬浮窗动画结束之后坐标位置：", "屏幕高度："+ screenH
												+ "  marginTop : " + marginTop+" marbtm: "+marginBottom);

										// 控件的宽强制设成窄宽度
										linearParams.width = float_widget_width / 3;

										linearParams.setMargins(marginLeft, marginTop, 0, marginBottom);
										float_widget.setLayoutParams(linearParams);
										Log.d("悬浮窗 结束Y值：", "...." + float_widget.getY());

									}
								});
						float_widget.startAnimation(ta);
					}
					
					// 恢复小悬浮窗可移动状态。
					new Handler(Looper.getMainLooper())
							.postDelayed(new Runnable() {

								@Override
								public void run() {
									isMovable = true;
									animStart = false;
								}
							}, 500);
				}

			}, 300);
		}
	}

	/**
	 * 显示或关闭悬浮按钮弹出菜单
	 */
	@SuppressLint("NewApi")
	public void isHideWindow() {
		// Built lazily. closePopupWindow nulls it, so the next open builds a new popup around the
		// same floatWindowBtn.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(floatWindowBtn,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.update();
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

		popupWindow.setTouchable(true);

		// On the left half the menu opens rightwards (updateUI(1)). On the right half
		// (updateUI(2)) it is shifted left so its right edge meets the button's right edge.
		if (smallWindowParams.x < (ScreenUtils.getScreenWidth(mContext) / 2)) {
			// Opens only when not showing and ishide is true. Otherwise the same call closes the
			// menu.
			if (popupWindow != null && !popupWindow.isShowing() && ishide) {
				ishide = false;
				FloatButtonView.updateUI(1);
				float_widget.getLocationOnScreen(location); // 获取浮窗在屏幕中的位置
				DLOG.d(LogTag, "测量的浮窗位置 location : x:" + location[0] + " y:"
						+ location[1]);
				ScaleAnimation animation01 = new ScaleAnimation(float_widget
						.getX() + floatWindowBtn.getViewWidth(), float_widget
						.getX(), 0, 0);
				floatWindowBtn.startAnimation(animation01);
				// popupwindow位置是相对于屏幕左上角的距离，通过浮窗原有位置推算得到popupwindow位置
				int x = location[0]
						+ float_widget_width
						- float_widget_width;
				int y = location[1];
				// With NO_GRAVITY, x and y are offsets from the screen's top-left, matching
				// getLocationOnScreen.
				popupWindow.showAtLocation(floatWindowBtn, Gravity.NO_GRAVITY,
						x, y);
				DLOG.d(LogTag, "popupWindow位置 location : x:" + x + " y:" + y);
				// 将弹窗在屏幕中的实际位置传到弹窗界面，用于根据实际位置对弹窗进行位置调整
				floatWindowBtn.getViewX(1, x, y);
			} else {
				closePopupWindow();
			}
		} else {
			if (popupWindow != null && !popupWindow.isShowing() && ishide) {
				ishide = false;

				FloatButtonView.updateUI(2);
				int menuWidth = floatWindowBtn.getViewWidth();
				float_widget.getLocationOnScreen(location); // 获取浮窗在屏幕中的位置
				DLOG.d(LogTag, "测量的浮窗位置 location : x:" + location[0] + " y:"
						+ location[1]);
				// For example, location x = 960, menu width 500 and w = 120 give x = 580.
				int x = location[0] - menuWidth + float_widget_width;
				int y = location[1];
				popupWindow.showAtLocation(floatWindowBtn, Gravity.NO_GRAVITY,
						x, y);

				DLOG.d(LogTag, "popupWindow位置 location : x:" + x + " y:" + y);
				// 将弹窗在屏幕中的实际位置传到弹窗界面，用于根据实际位置对弹窗进行位置调整
				floatWindowBtn.getViewX(2, x, y);
			} else {
				closePopupWindow();
			}
		}

		// Refreshes the red point now that ishide has changed.
		setIsHideRedPoint();

		// Blocks a repeat toggle for 300 ms.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				isClick = true;
			}
		}, 300);
	}

	/**
	 * 关闭popupWindow
	 */
	@SuppressLint("NewApi")
	private void closePopupWindow() {
		// Resets menu state and restarts the idle timer, so docking resumes once the menu closes.
		try {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			popupWindow = null;
			is_start_time = true;
			ishide = true;
			startTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭popupWindow
	 */
	public static void onClosePopupWindow() {
		// Static variant for outside callers. It acts only when the menu is showing and does not
		// restart the timer.
		try {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
				is_start_time = true;
				ishide = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示拖动浮窗提示窗口
	 */
	@SuppressLint("NewApi")
	public void showPromptWindow() {
		// Builds the prompt once per drag. hidePromptWindow nulls hideWindow so the next drag
		// rebuilds it.
		if (hideWindow == null) {
			hidePrompt = new FloatWindowHidePrompt(mContext);
			hideWindow = new PopupWindow(hidePrompt,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		} else {
			return;
		}

		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
		hideWindow.setBackgroundDrawable(cd);
		hideWindow.update();
		hideWindow
				.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		hideWindow.setTouchable(true);
		// Anchored to the first child of the Activity's content view, at bottom centre.
		ViewGroup contentView = mActivity
				.findViewById(android.R.id.content);
		View myView = contentView.getChildAt(0);
		hideWindow.showAtLocation(myView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 隐藏拖动浮窗提示窗口
	 */
	public void hidePromptWindow() {
		try {
			if (hideWindow != null && hideWindow.isShowing()) {
				hideWindow.dismiss();
				hideWindow = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// isOutsideHideZone false means the release happened inside the hide zone, so the button is
		// hidden and the hide dialog is shown.
		if (!isOutsideHideZone) {
			hideFloatWindow(true);

			FloatWindowHideGif hideGif = new FloatWindowHideGif(mActivity);
			hideGif.showDialog();
		}
	}

	/**
	 * 点击open
	 */
	public interface OnClickListener {
		public void click();
	}

	/**
	 * onClick Event 监听
	 * 
	 * @param listener
	 */
	public void setOnClickListener(OnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 当Activity调用onPause()时调用
	 */
	public static void onPause() {
		// Any exception, including one from a missing instance, is swallowed. The shake listener
		// is unregistered and nulled until onResume registers a fresh one.
		try {
			isPause = true;
			smallView.setVisibility(View.GONE);
			smallView.mSensorManager.unregisterListener(shake);
			shake = null;
		} catch (Exception e) {
		}
	}

	/**
	 * 当Activity调用onResume()时调用
	 */
	public static void onResume() {
		try {
			isPause = false;
			is_start_time = true;
			smallView.setVisibility(View.VISIBLE);
			smallView.startTime();
			// Creates and registers a fresh ShakeListener.
			smallView.ShakeCallBack();
		} catch (Exception e) {

		}
	}

	/**
	 * 当Activity调用onDestroy()时调用
	 */
	public static void onDestroy() {
		// Removes the window and clears the singleton so showFloatWindow can create a new one.
		try {
			if (popupWindow != null) {
				popupWindow.dismiss();
				popupWindow = null;
				ishide = true;
			}
			if (smallView != null) {
				is_start_time = false;
				smallView.mSensorManager.unregisterListener(shake);
				windowManager.removeView(smallView);
				smallView = null;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 显示悬浮窗
	 * 
	 * @param activity
	 */
	public static void showFloatWindow(Activity activity) throws Exception{
		// Keeps at most one instance. Any failure in construction or addView ends in a toast
		// instead of a thrown exception.
		if (smallView == null) {
			try {
				smallView = new FloatWindowSmallView(activity, activity);
				smallView.setOnClickListener(new OnClickListener() {
					public void click() {
					}
				});
				windowManager.addView(smallView, smallWindowParams);
			} catch (Exception e) {
				// Leaves no instance or shake listener behind, so a later call can try again.
				smallView = null;
				((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(shake);
				Toast.makeText(activity,"悬浮窗打开失败，请在设置或手机管家中打开游戏的悬浮窗权限",Toast.LENGTH_LONG).show();
				Log.e("悬浮窗打开失败: ",String.valueOf(e.getMessage()));
				e.printStackTrace();
			}
		}

	}

	/**
	 * 设置点击后是否可弹出菜单
	 * 
	 * @param b
	 */
	public static void hideFloatButton(Boolean b) {
		// Sets isClick, which gates whether a tap toggles the menu.
		isClick = b;
	}

	/**
	 * 摇一摇监听
	 */
	@SuppressLint("NewApi")
	public void ShakeCallBack() {
		// Each call makes a new listener and registers it with the accelerometer at
		// SENSOR_DELAY_GAME.
		shake = ShakeListener.newInstance(mContext);
		mSensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		mSensorManager.registerListener(shake, mSensor, SensorManager.SENSOR_DELAY_GAME);

		shake.setOnShakeListener(new ShakeListener.OnShakeListener() {

			public void onShake() {
				// Shakes are ignored while FloatWindowHideGif.isStart is set.
				if (smallView != null && shake != null && !FloatWindowHideGif.isStart) {
					if(smallView.getVisibility()==View.VISIBLE){
						smallView.setVisibility(View.GONE);
						onClosePopupWindow();
						is_start_time = false; // 摇一摇隐藏后不计时停靠
					}else{
						smallView.setVisibility(View.VISIBLE);
						initFloatSetting();
						is_start_time = true;
						if (smallWindowParams.x < 250
								|| smallWindowParams.x > ScreenUtils
										.getScreenWidth(mContext) - 250) {
							time = 1300;
						}
						startTime();
					}

					vibrator.vibrate(100);
				}
			}
		});
	}

	/**
	 * 隐藏或显示悬浮窗
	 * 
	 * @param isHide
	 *            隐藏开关
	 */
	public void hideFloatWindow(boolean isHide) {
		// On hide, the timer flag is cleared after 200 ms. On show, counting restarts as after a
		// drag, shortened near the edges.
		if (isHide) {
			smallView.setVisibility(View.GONE);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					is_start_time = false;
				}
			}, 200);
		} else {
			smallView.setVisibility(View.VISIBLE);
			is_start_time = true;
			if (smallWindowParams.x < 250
					|| smallWindowParams.x > ScreenUtils.getScreenWidth(mContext)
							- 250) {
				time = 1300;
			}
			startTime();
		}
	}

	/**
	 * 重置悬浮球位置
	 * 
	 * @param xPosition
	 *            位置
	 * @param orientation
	 *            屏幕方向
	 */
	public void updateParams(int xPosition, int orientation) {
		// Orientation 1 takes the position as is. Otherwise it adds the menu width minus the
		// button width. For example, 580 + 500 - 120 gives 960.
		if (orientation == 1) {
			smallWindowParams.x = xPosition;
		} else {
			smallWindowParams.x = xPosition + FloatButtonView.getViewWidth()
					- float_widget_width;
		}
		
		DLOG.d(LogTag, "更新浮窗的位置 location : smallWindowParams.x:" + smallWindowParams.x +"  orientation:" + orientation);
		windowManager.updateViewLayout(smallView,
				smallWindowParams);
	}

	/**
	 * Tag shared by the DLOG position traces.
	 */
	public static final String LogTag = "位置测试";
}
