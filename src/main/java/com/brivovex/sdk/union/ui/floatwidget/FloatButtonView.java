/*
 * Builds the horizontal bar of the floating widget. init creates a button for each text_item entry
 * whose isShow flag is true: an icon, a label, and a red-dot state read from SharedPreferences. It
 * then measures the bar and attaches click handlers. A click hides that button's dot, records
 * clicks on the activity and customer-service entries, and opens a page chosen by the button id.
 * The bar, context, location and callback are static, so updateUI, getViewWidth and getViewX act
 * on the last bar built by the one-argument constructor and fail on null before one exists.
 */
package com.brivovex.sdk.union.ui.floatwidget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norteria.sdkpubliclib.isdk.ICallback;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.ui.NoDoubleClickListener;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.res.UIManager;
import com.brivovex.sdk.union.ui.webview.WebViewActivityManager;
import com.brivovex.sdk.union.util.DLOG;

import org.json.JSONObject;

public class FloatButtonView extends LinearLayout {

    /**
     * Preferences file holding the VIP and click flags that drive the red dots.
     */
    public static final String SP_NAME = "FLOAT_BUTTON_SP_NAME";
    /*小红点*/
    private RedLinearLayout[] btn_view;
    /*文字图标*/
    private ImageView[] iv;
    private TextView[] tv;
    /*判断标识*/
    private final Boolean[] isShow = {true, false, true, true, true};//礼包按钮不显示
    /**
     * The order fixes the indices, and setId(i + 1) makes click ids 1 to 5 follow it.
     */
    private final String[] text_item = {"个人", "礼包", "活动", "客服", "新游"};
    private int[] image_item;

    /*总体view容器*/
    private static LinearLayout view;
    private static LinearLayout.LayoutParams params_view;

    private static String SPKey_Customer_Service_isVIP = "SPKey_Customer_Service_isVIP";
    private static String SPKey_Customer_Service_isVIP_Click = "SPKey_Customer_Service_isVIP_Click";
    private static String SPKey_Action_Click = "SPKey_action_Click";//活动按钮是否已点击
    private static int float_widget_width;
    private static Context mContext;
    /**
     * Allocated only by the one-argument constructor; getViewX writes into it, so such an instance
     * must exist first.
     */
    private static int[] location;

    /**
     * Holds the bar's laid-out width as of the last updateUI call; 0 before the bar has been laid
     * out.
     */
    private static int width;
    private static boolean isFloatWidgetEnable = false;

    /**
     * Passed to the pages opened from the personal button; set through setAuthenCallback.
     */
    private static ICallback authenTicationCallback;


    public FloatButtonView(Context context) {
        // The context is stored statically and the bar is built at once through show. Click
        // handlers later cast this context to Activity, so it must be one for those buttons.
        super(context);
        mContext = context;
        location = new int[2];
        show();
    }


    public FloatButtonView(Context context, AttributeSet attrs) {
        // Only the parent constructor runs: no bar is built and the static fields keep whatever
        // another instance set.
        super(context, attrs);
    }

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setIsVIP(Context context,boolean isVIP){
        // The flag setters use apply, so a later read in this process sees the new value at once
        // while the disk write happens in the background. All flags default to false when unset.
        SharedPreferences.Editor editor = getSP(context).edit();
        editor.putBoolean(SPKey_Customer_Service_isVIP, isVIP);
        editor.apply();
    }

    public static boolean isVIP(Context context) {
        SharedPreferences sp = getSP(context);
        return sp.getBoolean(SPKey_Customer_Service_isVIP, false);
    }

    public static void setIsCSClick(Context context,boolean isClick) {
        SharedPreferences.Editor editor = getSP(context).edit();
        editor.putBoolean(SPKey_Customer_Service_isVIP_Click, isClick);
        editor.apply();
    }

    public static boolean isCSClick(Context context) {
        SharedPreferences sp = getSP(context);
        return sp.getBoolean(SPKey_Customer_Service_isVIP_Click, false);
    }

    public static void setIsActionClick(Context context,boolean isClick) {
        SharedPreferences.Editor editor = getSP(context).edit();
        editor.putBoolean(SPKey_Action_Click, isClick);
        editor.apply();
    }

    public static boolean isActionClick(Context context) {
        // Reads the same SP_NAME file as getSP, opened directly.
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(SPKey_Action_Click, false);
    }

    public static void setFloat_widget_width(int float_widget_width) {
        FloatButtonView.float_widget_width = float_widget_width;
    }

    public static int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel: 45 dp at density 2.75 gives 123.75 + 0.5 = 124.25,
        // truncated to 124.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    // 功能栏是否可用
    public static boolean getIsFloatWidgetEnable() {
        return isFloatWidgetEnable;
    }

    // 获取整体View的Width
    public static int getViewWidth() {
        // Returns the size from the measure pass at the end of init; before any init, view is null
        // and this throws.
        return view.getMeasuredWidth();
    }

    // 记录功能栏位置并更新悬浮窗位置
    public static void getViewX(final int orientation, final int popX, final int popY) {
        //Handler 里面执行会拿到正确的子View
        Handler handler = new Handler();
        // The Handler binds to the calling thread's Looper, so getViewX needs a thread with one.
        // Only location[0] and the orientation go to FloatWindowSmallView; popY is only recorded.
        handler.post(new Runnable() {
            @Override
            public void run() {
                location[0] = popX;
                location[1] = popY;
                DLOG.d("位置测试", "测量的功能栏位置 location : x:" + location[0] + " y:" + location[1] + " orientation:" + orientation);
                FloatWindowSmallView.getInstance().updateParams(location[0], orientation);
            }
        });
    }

    //根据屏幕方向改变背景
    public static void updateUI(int orientation) {
        // Portrait uses bg01 with 45 dp padding on the left and 20 dp on the right. Any other
        // orientation uses bg02 with the sides swapped.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Drawable drawable = mContext.getResources().getDrawable(UIManager.getDrawable(mContext, "yw_floatwindow_bg01"));
            view.setBackgroundDrawable(drawable);
            view.setPadding(dip2px(mContext, 45), dip2px(mContext, 2), dip2px(mContext, 20), dip2px(mContext, 2));
        } else {
            Drawable drawable = mContext.getResources().getDrawable(UIManager.getDrawable(mContext, "yw_floatwindow_bg02"));
            view.setBackgroundDrawable(drawable);
            view.setPadding(dip2px(mContext, 20), dip2px(mContext, 2), dip2px(mContext, 45), dip2px(mContext, 2));
        }
        // getWidth reflects the last layout, so it does not yet include the padding just set.
        width = view.getWidth();
    }


    /**
     * 是否显示红点图标
     */
    public static boolean isHasRedIcon() {
        // && binds tighter than ||, so the dot shows for a VIP who has not clicked customer
        // service, or for anyone who has not clicked the activity entry. For example, a non-VIP
        // who never opened the activity entry gets true.
        return !isCSClick(mContext)&&isVIP(mContext) || !isActionClick(mContext) ;

    }

    public static void setAuthenCallback(ICallback callback) {
        authenTicationCallback = callback;
    }


    // 初始化按钮
    @SuppressLint("ResourceAsColor")
    public void init() {
        /* 按钮对应图标 */
        image_item = new int[]{UIManager.getDrawable(mContext, "yw_float_item_account"),
                UIManager.getDrawable(mContext, "yw_float_item_gift"),
                UIManager.getDrawable(mContext, "yw_float_item_activity"),
                UIManager.getDrawable(mContext, "yw_float_item_customer_service"),
                UIManager.getDrawable(mContext, "yw_float_item_home")};

        // Each init creates a new bar and reassigns the static view, so the static helpers follow
        // the most recent init.
        view = new LinearLayout(mContext);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER);
        Drawable drawable = mContext.getResources().getDrawable(UIManager.getDrawable(mContext, "yw_floatwindow_bg01"));
        view.setBackgroundDrawable(drawable);
        // The bar fills the parent's width at 45 dp high; each button below is a 45 dp square.
        params_view = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(mContext, 45));

        view.setLayoutParams(params_view);
        /*调出总体*/
        btn_view = new RedLinearLayout[text_item.length];
        iv = new ImageView[text_item.length];
        tv = new TextView[text_item.length];
        for (int i = 0; i < text_item.length; i++) {
            if (isShow[i]) {
                /*view——key*/
                btn_view[i] = new RedLinearLayout(mContext);
                // Index 2 shows its dot until the activity entry is clicked. Index 3 shows one
                // only for a VIP who has not clicked it. Every other button starts without a dot.
                switch (i) {
                    case 2:
                        btn_view[i].setHideRedPoint(isActionClick(mContext));
                        break;
                    case 3:
                        boolean showRedPoint = !isCSClick(mContext) && isVIP(mContext);
                        btn_view[i].setHideRedPoint(!showRedPoint);
                        break;
                    default:
                        btn_view[i].setHideRedPoint(true);//设置红点不显示
                        break;
                }
                // Ids are buttons 1 to 5, icons 11 to 15 and labels 21 to 25; index 3, for
                // example, gets 4, 14 and 24. The click switch dispatches on the button id.
                btn_view[i].setId(i + 1);//set index
                /*view——图标*/
                iv[i] = new ImageView(mContext);
                iv[i].setId(i + 11);
                /*view——文字*/
                tv[i] = new TextView(mContext);
                tv[i].setId(i + 21);
                /*item_view detail*/
                LinearLayout.LayoutParams params_btn_view = new LinearLayout.LayoutParams(dip2px(mContext, 45), dip2px(mContext, 45));
                btn_view[i].setLayoutParams(params_btn_view);
                btn_view[i].setGravity(Gravity.CENTER);
                btn_view[i].setOrientation(LinearLayout.VERTICAL);
                btn_view[i].setBackgroundResource(
                        UIManager.getDrawable(mContext, "yw_button_click"));
                /*图标调整*/
                LinearLayout.LayoutParams params_iv = new LinearLayout.LayoutParams(dip2px(mContext, 18), dip2px(mContext, 18));
                Drawable d = mContext.getResources().getDrawable(image_item[i]);
                iv[i].setImageDrawable(d);
                iv[i].setScaleType(ImageView.ScaleType.FIT_XY);
                iv[i].setLayoutParams(params_iv);
                /*文字调整*/
                LinearLayout.LayoutParams params_tv = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        dip2px(mContext, 15));
                tv[i].setText(text_item[i]);
                tv[i].setTextColor(Color.WHITE);
                tv[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                tv[i].setGravity(Gravity.CENTER);
                tv[i].setLayoutParams(params_tv);

                /*组装*/
                btn_view[i].addView(iv[i]);
                btn_view[i].addView(tv[i]);
                view.addView(btn_view[i]);
            }
        }
        //设置背景
        updateUI(Configuration.ORIENTATION_PORTRAIT);
        addView(view);

        //获取内部VIEW的宽高
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED specs let the bar report its natural size before it is attached and laid
        // out, which getViewWidth then returns.
        view.measure(widthMeasureSpec, heightMeasureSpec);

        // Listeners are attached only after every visible button exists.
        btn_OnClick();
    }


    public void btn_OnClick() {
        // 按钮点击事件
        for (int i = 0; i < text_item.length; i++) {
            final int number = i;
            // Hidden entries have no view and get no listener.
            if (btn_view[i] != null) {
                btn_view[i].setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {

                        // Only this button's dot is hidden. Indices 2 and 3 also save the click,
                        // so the dot stays hidden after a rebuild and isHasRedIcon changes.
                        btn_view[number].setHideRedPoint(true);

                        switch (number) {
                            case 2:
                                setIsActionClick(v.getContext(),true);
                                break;
                            case 3:
                                setIsCSClick(v.getContext(),true);
                                break;
                        }


                        // The id is index + 1, so case 1 is index 0 and case 2 belongs to the
                        // hidden index 1.
                        switch (btn_view[number].getId()) {
                            case 1:
                                Log.i(text_item[number]);
                                // In debug builds a chooser appears. Its first entry opens the
                                // page through WebViewActivityManager with the application context
                                // and the stored callback. Its second toasts and returns when no
                                // user is logged in.
                                if (SdkInfo.getDebug()) {//Debug模式显示单选框
                                    new AlertDialog.Builder(mContext)
                                            .setItems(new String[]{"Web版", "Activity版"}, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (which == 0) {
                                                        WebViewActivityManager.getInstance().startWebViewActivity(
                                                                mContext.getApplicationContext(), 65,
                                                                null, authenTicationCallback);
                                                    } else {
                                                        if(UserManager.getInstance().getUserInfo()==null){
                                                            Toast.makeText(mContext,"无法获取用户信息，请重新登录",Toast.LENGTH_SHORT).show();
                                                            return;
                                                        }
                                                    }
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                } else {
                                    // With SDK type 0 the page opens through
                                    // WebViewActivityManager with a callback that ignores the
                                    // result. Other types need a logged-in user and go through
                                    // WebActivityContainer, with mContext cast to Activity.
                                    if (SdkInfo.getSDKType()== 0) {
                                        WebViewActivityManager.getInstance().startWebViewActivity(
                                                mContext.getApplicationContext(), 65, null, new ICallback() {
                                                    @Override
                                                    public void onFinished(int retCode, JSONObject data) {

                                                    }
                                                });
                                    } else {//其他渠道以Activity版显示
                                        if(UserManager.getInstance().getUserInfo()==null){
                                            Toast.makeText(mContext,"无法获取用户信息，请重新登录",Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        Activity activity = (Activity) mContext;
                                        WebActivityContainer.invokeAction(activity,
                                                65, null, authenTicationCallback);
                                    }
                                }

                                break;
                            case 2:

                                Toast.makeText(getContext(), text_item[number], Toast.LENGTH_SHORT).show();
                                break;
                            case 3:
                                // Cases 3 to 5 open pages through WebActivityContainer with no
                                // callback. The cast throws ClassCastException if the stored
                                // context is not an Activity.
                                WebActivityContainer.invokeAction((Activity) mContext,
                                        69, null, null);
                                break;
                            case 4:
                                WebActivityContainer.invokeAction((Activity) mContext,
                                        70, null, null);
                                break;
                            case 5:
                                WebActivityContainer.invokeAction((Activity) mContext,
                                        71, null, null);
                                break;
                        }
                    }
                });
            }
        }
    }

    public void show() {
        // Builds the bar, then tells FloatWindowSmallView to hide its float button.
        init();
        FloatWindowSmallView.hideFloatButton(true);
    }

}
