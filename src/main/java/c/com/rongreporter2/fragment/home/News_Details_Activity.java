/*
 * Shows one news item in a WebView and lets a logged-in user favourite it or share it to WeChat
 * chat, WeChat Moments or Weibo. onCreate registers the WeChat and Weibo share APIs, a local
 * broadcast receiver and an EventBus subscriber. It then calls initdata, which reads id, type_id
 * and an optional url from the launching intent, wires the buttons and calls infodata to fetch the
 * details. Favouriting and unfavouriting call infodata again on success, so the icon follows the
 * server's flag. Each share target reports the share through zeng, then sends a link with a logo
 * thumbnail, and a 201 response code from the details or share-report call wipes saved preferences
 * and opens login.
 */
package c.com.rongreporter2.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import c.com.rongreporter2.R;
import c.com.rongreporter2.activity.Event_share_success;
import c.com.rongreporter2.activity.Login_Activity;
import c.com.rongreporter2.base.BaseActivity;
import c.com.rongreporter2.net.ServiceGenerator;
import c.com.rongreporter2.net.UrlConstant;
import c.com.rongreporter2.net.inter.Home_Interfice;
import c.com.rongreporter2.net.intresult.Add_zhengfu_bean;
import c.com.rongreporter2.net.intresult.News_details_bean;
import c.com.rongreporter2.net.intresult.Tongyong_bean;
import c.com.rongreporter2.utils.BaseDialog;
import c.com.rongreporter2.utils.ExampleUtil;
import c.com.rongreporter2.utils.SPkeys;
import c.com.rongreporter2.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class News_Details_Activity extends BaseActivity implements WbShareCallback {

    private WebView webView;
    private RelativeLayout back;
    private ImageView sc_imag;
    private TextView biaoti, title;
    /**
     * Item id from the launching intent, sent with type_id to every request and appended to the
     * fallback share link.
     */
    private String id;
    /**
     * Optional external page address; initdata sets it to null unless its scheme is http or https,
     * and a null or empty value selects the HTML-content display and the fallback share link.
     */
    private String url;
    private String type_id;
    /**
     * Favourite state as returned by the details call; it stays null until the first successful
     * details response arrives.
     */
    private String is_favourite;
    /**
     * Full, untruncated title from the details response, used as the share description and Weibo
     * hashtag text, while the header view shows at most eight characters.
     */
    private String title1;
    private ImageView fenxiang;
    private BaseDialog mDialog;
    private BaseDialog.Builder mBuilder ;
    //微信使用
    private IWXAPI api;
    private IWBAPI mWBAPI;
    /**
     * Counts share taps across every dialog opened during this activity instance; only values 1
     * and 2 lead to a real share.
     */
    private int shareCount=0;
    /**
     * Guards EventBus registration; since it starts true for each new instance and is cleared
     * right after registering, registration happens once per instance.
     */
    private boolean flag = true;

    /**
     * Action string matched by MessageReceiver; the receiver is registered through
     * LocalBroadcastManager, so only broadcasts sent inside this app's process reach it.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static boolean isForeground = false;
    private MessageReceiver mMessageReceiver;

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_news__details_;
    }
    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //        微信第一步：将应用注册到微信
        super.onCreate(savedInstanceState);
        //1:第一个参数是上下文对象，第二个是AppId
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        //2:第二步:将应用的AppId注册到微信，这样微信就可以直接跳转到应用
        api.registerApp("YOUR_WECHAT_APP_ID");

        // Builds the Weibo app credentials and requested scopes that registerApp needs before
        // shareMessage can be used in fenweibo.
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog," + "invitation_write");

        // 初始化SDK
        mWBAPI = WBAPIFactory.createWBAPI(this);
        // 下面的代码设置 authInfo
        mWBAPI.registerApp(this, authInfo);

        mWBAPI.setLoggerEnable(true);

        registerMessageReceiver();  // used for receive msg
        initSystemBarTint();

        // Runs before initdata so any window setup it performs is in place before the views are
        // looked up.
        UrlConstant.windows(this);
        initdata();
        // Registration happens after initdata, so a sticky share-success event already posted is
        // delivered to fangfa right away on the main thread.
        if (flag) {
            EventBus.getDefault().register(this);
            flag = false;
        }
    }



    /**
     * Because the subscription is sticky, the last Event_share_success posted before this page
     * opened is delivered on registration; onDestroy removes all sticky events so a later instance
     * does not show the toast again for the same share.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void fangfa(Event_share_success event_share_success){
        // Only a message value of 1 shows the success toast; any other value is ignored.
        if(event_share_success.getMsg()==1) {
            Info_share_success();
        }
    }
    private void Info_share_success() {
        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
    }


    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority has an effect on ordered system broadcasts; with LocalBroadcastManager the
        // filter is matched only by its action.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        /**
         * Reads the message and extras from a matching broadcast and builds a display string; any
         * exception while doing so is caught and dropped so the receiver never throws.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    // Extras are appended only when ExampleUtil reports them as non-empty, so a
                    // broadcast without extras yields just the message line.
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }

                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 微博分享回调
        mWBAPI.doResultIntent(data, this);
    }


    /**
     * Must run after setContentView in the base class, since it looks up views by id; it ends by
     * starting the first details request.
     */
    private void initdata() {
        id = getIntent().getStringExtra("id");
        type_id = getIntent().getStringExtra("type_id");
        url = getIntent().getStringExtra("url");
        // Only http and https addresses are kept; for example an address with a file scheme, or a
        // bare host with no scheme, becomes null and the page shows the server-supplied HTML
        // instead.
        if (!TextUtils.isEmpty(url) && !isWebUrl(url)) {
            url = null;
        }
        back = findViewById(R.id.back);
        biaoti = findViewById(R.id.biaoti);
        title = findViewById(R.id.title);
        sc_imag = findViewById(R.id.sc_imag);
        fenxiang = findViewById(R.id.fenxiang);
        webView = findViewById(R.id.web_view);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sc_imag.setOnClickListener(new View.OnClickListener() {
            // Users who are not logged in are sent to the login screen and nothing is toggled.
            @Override
            public void onClick(View v) {
                boolean IS_LOGIN = sharedPreferences.getBoolean(SPkeys.IS_LOGIN, false);
                if (IS_LOGIN) {
                    // is_favourite is filled only by the details response. "0" adds a favourite,
                    // "1" removes it, and any other value, or none yet, does nothing.
                    if ("0".equals(is_favourite)) {
                        shoucang();
                    } else if ("1".equals(is_favourite)) {
                        quxiao();
                    }
                } else {
                    Intent intent = new Intent(News_Details_Activity.this, Login_Activity.class);
                    startActivity(intent);
                }
            }
        });
        fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing also needs login; otherwise the login screen opens and no dialog is
                // shown.
                boolean IS_LOGIN = sharedPreferences.getBoolean(SPkeys.IS_LOGIN, false);
                if (IS_LOGIN) {
                    showCameraDialog();
                } else {
                    Intent intent = new Intent(News_Details_Activity.this, Login_Activity.class);
                    startActivity(intent);
                }
            }
        });

        infodata();
    }

    /**
     * Removes the favourite for this item; on code 200 it re-runs infodata so is_favourite and the
     * star icon are refreshed from the server, and the server message is shown for any code.
     */
    private void quxiao() {
        String user_id = sharedPreferences.getString(SPkeys.USER_ID, "");
        String token = sharedPreferences.getString(SPkeys.TOKEN, "");
        Home_Interfice home_interfice = ServiceGenerator.createService(Home_Interfice.class, null);
        home_interfice.quxiaoshoucang(user_id, token, type_id, id).enqueue(new Callback<Add_zhengfu_bean>() {
            @Override
            public void onResponse(Call<Add_zhengfu_bean> call, Response<Add_zhengfu_bean> response) {
                Add_zhengfu_bean body = response.body();
                // A missing body, for example from a non-2xx HTTP status, ends the callback
                // silently, as does a network failure in onFailure.
                if (body == null) {
                    return;
                }
                if (body.getCode() == 200) {
                    infodata();
                    ToastUtils.getToast(News_Details_Activity.this, body.getMsg());
                } else {
                    ToastUtils.getToast(News_Details_Activity.this, body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<Add_zhengfu_bean> call, Throwable t) {

            }
        });
    }

    /**
     * Starts two independent requests: the details call that fills the header, favourite icon and
     * WebView, and a guankan call whose result is ignored. Because shoucang and quxiao call this
     * again after success, guankan is sent once more after each toggle.
     */
    private void infodata() {
        String user_id = sharedPreferences.getString(SPkeys.USER_ID, "");
        String token = sharedPreferences.getString(SPkeys.TOKEN, "");
        Home_Interfice home_interfice = ServiceGenerator.createService(Home_Interfice.class, null);
        home_interfice.xinwenxiang(user_id, token, type_id, id).enqueue(new Callback<News_details_bean>() {
            @Override
            public void onResponse(Call<News_details_bean> call, Response<News_details_bean> response) {

                News_details_bean body = response.body();
                if (body == null) {
                    return;
                }
                if (body.getCode() == 200) {
                    biaoti.setText(body.getData().getTitle());

                    is_favourite = body.getData().getIs_favourite();
                    // Any value other than "0" shows the favourited icon, while the click handler
                    // only acts on exactly "0" or "1".
                    if (is_favourite.equals("0")) {
                        Glide.with(News_Details_Activity.this).load(R.drawable.shoucang_no).into(sc_imag);
                    } else {
                        Glide.with(News_Details_Activity.this).load(R.drawable.shoucang_yes).into(sc_imag);
                    }
                    title1 = body.getData().getTitle();
                    // Header shows at most eight characters plus an ellipsis; for example a
                    // ten-character title keeps its first eight and gets "..." added, while an
                    // eight-character title is shown whole.
                    if (title1.length() > 8) {
                        String s = title1.substring(0, 8);
                        title.setText(s + "...");
                    } else {
                        title.setText(title1);
                    }
                    // With no usable url, the returned content is wrapped by getHtmlData and
                    // loaded as an HTML string with no base address; otherwise the external page
                    // is loaded with JavaScript and zoom enabled.
                    if (TextUtils.isEmpty(url)){
                        String newsContent = getHtmlData(body.getData().getContent());
                        webView.loadDataWithBaseURL(null, newsContent, "text/html", "UTF-8", null);
                        Log.e("======================",newsContent);
                    }else {
                        WebSettings settings = webView.getSettings();
                        settings.setJavaScriptEnabled(true); // 设置支持javascript脚本
                        settings.setDomStorageEnabled(true);
                        settings.setDefaultTextEncodingName("utf-8");
                        settings.setJavaScriptCanOpenWindowsAutomatically(true);
                        settings.setCacheMode(WebSettings .LOAD_NO_CACHE);
                        settings.setDatabaseEnabled(true);
                        settings.setAppCacheEnabled(true);
                        settings.setSavePassword(true);

                        settings.setSupportZoom(true); // 允许缩放
                        settings.setBuiltInZoomControls(true); // 原网页基础上缩放
                        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                        settings.setUseWideViewPort(true);
                        settings.setLoadWithOverviewMode(true);
                        webView.setWebViewClient(new WebViewClient(){
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                if(url.toString().contains("sina.cn")) {
                                    view.loadUrl(url);
                                    return true;
                                }
                                return false;
                            }

                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                // This overload is only called on API 24 and later, so the version
                                // check always passes when it runs.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    if(request.getUrl().toString().contains("sina.cn")) {
                                        view.loadUrl(request.getUrl().toString());   //在当前的webview中跳转到新的url
                                        return true;
                                    }
                                }
                                return false;
                            }
                        });
                        webView.loadUrl(url);
                    }

                } else if(body.getCode()==201){
                    SharedPreferences.Editor editor= sharedPreferences.edit();
                    //清空所有数据
                    editor.clear();
                    editor.commit();
                    Intent intent = new Intent(News_Details_Activity.this,Login_Activity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<News_details_bean> call, Throwable t) {

            }
        });
        // Fire-and-forget request sent with the same user, token, type and id as the details call;
        // neither its response nor a failure changes anything here.
        home_interfice.guankan(user_id, token, type_id, id).enqueue(new Callback<Add_zhengfu_bean>() {
            @Override
            public void onResponse(Call<Add_zhengfu_bean> call, Response<Add_zhengfu_bean> response) {

            }

            @Override
            public void onFailure(Call<Add_zhengfu_bean> call, Throwable t) {

            }
        });
    }

    /**
     * Adds this item as a favourite; on code 200 it re-runs infodata so the icon switches and
     * is_favourite becomes the server's new value, and the server message is shown for any code.
     */
    private void shoucang() {
        String user_id = sharedPreferences.getString(SPkeys.USER_ID, "");
        String token = sharedPreferences.getString(SPkeys.TOKEN, "");
        Home_Interfice home_interfice = ServiceGenerator.createService(Home_Interfice.class, null);
        home_interfice.shoucang(user_id, token, type_id, id).enqueue(new Callback<Add_zhengfu_bean>() {
            @Override
            public void onResponse(Call<Add_zhengfu_bean> call, Response<Add_zhengfu_bean> response) {
                Add_zhengfu_bean body = response.body();
                if (body == null) {
                    return;
                }
                if (body.getCode() == 200) {
                    infodata();
                    ToastUtils.getToast(News_Details_Activity.this, body.getMsg());
                } else {
                    ToastUtils.getToast(News_Details_Activity.this, body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<Add_zhengfu_bean> call, Throwable t) {

            }
        });
    }
    /**
     * Builds a new bottom sheet each time the share button is tapped; each of its three rows
     * dismisses it, counts the tap and, while under the limit, reports the share and starts the
     * matching share.
     */
    private void showCameraDialog() {
        // 自定义一个dialog，从底部弹出分享内容
        mBuilder = new BaseDialog.Builder(this);
        // Full-width, content-height dialog anchored at the bottom with a slide animation;
        // touching outside or pressing back cancels it.
        mDialog = mBuilder.setViewId(R.layout.dialog_bottom_share)
                .setPaddingdp(0, 0, 0, 0)//设置dialog布局的间距
                .setGravity(Gravity.BOTTOM)//屏幕底部位置
                .setAnimation(R.style.bottom_aniamtion)
                .setWidthHeightpx(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)//设置宽高
                .isOnTouchCanceled(true)//true表示点击dialog外围取消dialog，false表示相反
                .builder();//创建dialog
        mDialog.setCancelable(true);//表示按返回键是否能取消dialog
        mDialog.show();
        LinearLayout haoyou = mDialog.getView(R.id.haoyou);
        LinearLayout quan = mDialog.getView(R.id.quan);
        LinearLayout weibo = mDialog.getView(R.id.weibo);
        haoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareCount counts taps on all three share targets for this activity's whole life. The
                // dialog always closes, but only the first two taps call zeng() and share. Later
                // taps do nothing until the activity is created again.
                shareCount=shareCount+1;
                mDialog.dismiss();
                // Example: the first tap makes shareCount 1 and the second makes it 2, so both
                // share; the third makes it 3 and only closes the dialog.
                if(shareCount<3) {
                    zeng();
                    haoyou1();
                }
            }
        });

        quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareCount=shareCount+1;
                mDialog.dismiss();
                if(shareCount<3) {
                    zeng();
                    pengyyou();
                }
            }
        });
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareCount=shareCount+1;
                mDialog.dismiss();
                if(shareCount<3) {
                    zeng();
                    fenweibo();
                }
            }
        });
    }

    /**
     * Sends a Weibo web-page card plus a hashtag text; the outcome comes back through
     * onActivityResult to onComplete, onError or onCancel.
     */
    private void fenweibo() {

        // The title here is the possibly truncated header text, while the description and hashtag
        // use the full title1.
        String title=this.title.getText().toString();
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // 创建媒体消息
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = UUID.randomUUID().toString();
        mediaObject.title = title;//标题
        mediaObject.description=title1;//简介



        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.logo);
        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            // The logo is compressed to JPEG at quality 85 for the card thumbnail; if compression
            // throws, thumbData stays unset and sharing still goes ahead.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
            mediaObject.thumbData = os.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Without an external url, the card points to the share page for this id; otherwise it
        // points to the same external page shown here.
        if(TextUtils.isEmpty(url)) {
            mediaObject.actionUrl = "http://api.news.example:9180/admin/share/index?news_id="+id;
        }else{
            mediaObject.actionUrl = url;
        }
        mediaObject.defaultText = "默认文案";

        TextObject textObject = new TextObject();
        textObject.text = "#" + title1 + "#";

        weiboMessage.mediaObject = mediaObject;//图文分享
        weiboMessage.textObject = textObject;//文本分享（图文分享其实也包含了分享文本）
        mWBAPI.shareMessage(weiboMessage, true);
    }

    /**
     * 新浪微博分享回调
     */
    @Override
    public void onComplete() {
        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(UiError uiError) {
        Toast.makeText(this, "分享失败:" + uiError.errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
    }


    /**
     * Encodes the bitmap as JPEG at full quality and returns the bytes; the output is already
     * written before recycling, so recycling the source when asked does not affect the result.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Returns the type followed by the current millisecond count, or only the digits when type is
     * null; two calls in the same millisecond with the same type give the same value.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Scales the image so it covers the target box, then crops the center to exactly maxWidth by
     * maxHeight. Null, recycled or non-positive-size inputs return null.
     */
    public static Bitmap getZoomImage(Bitmap originalImage, double maxWidth, double maxHeight) {
        if (originalImage == null) {
            return null;
        }

        if (originalImage.isRecycled()) {
            return null;
        }
        if (maxWidth <= 0 || maxHeight <= 0) {
            return null;
        }

        final float srcWidth = originalImage.getWidth();
        final float srcHeight = originalImage.getHeight();

        Matrix matrix = new Matrix();

        // 取宽高缩放比例中较大的一个，使图片铺满maxwidth  maxheight区域
        float scale = (float)maxWidth/srcWidth;
        float scaleHeight = (float)maxHeight/srcHeight;
        // Picks the larger of the two ratios so both sides reach at least the target. Example: a
        // 240x120 logo into 120x120 gives ratios 0.5 and 1.0, so scale becomes 1.0; the final else
        // is reached only when one ratio is NaN, since for ordinary numbers one of the two
        // comparisons holds.
        if (!(scale >= scaleHeight)) {
            if (scaleHeight > scale) {
                scale = scaleHeight;
            } else {
                scale = 0;
            }
        }
        matrix.postScale(scale, scale);
        Bitmap canvasBitmap = Bitmap.createBitmap(originalImage, 0, 0,
                (int)srcWidth, (int)srcHeight, matrix, true);
        int width  = canvasBitmap.getWidth();
        int height = canvasBitmap.getHeight();

        // 居中裁剪到目标尺寸
        if (width >= height) {
            return Bitmap.createBitmap(canvasBitmap, (int)(width-maxWidth)/ 2, 0, (int)maxWidth,
                    (int)maxHeight, null, true);
        }
        return Bitmap.createBitmap(canvasBitmap, 0, (int)(height-maxHeight) / 2,
                (int)maxWidth,(int)maxHeight, null,true);
    }


    /**
     * Re-encodes the bitmap as JPEG and repeats with lower quality settings while the size, in
     * whole kilobytes, exceeds 32, then decodes the final bytes back into a bitmap.
     */
    private Bitmap compressImage(Bitmap bmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        int maxSize = 32*1;
        int options = 1000; //调整压缩质量，直到输出小于32k
        // Integer division rounds down, so for example 33,791 bytes counts as 32 KB and ends the
        // loop.
        while (out.toByteArray().length / 1024 > maxSize) {
            out.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, options, out);
            options -= 10;
        }
        ByteArrayInputStream inStream = new ByteArrayInputStream(out.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(inStream, null, null);
        return bitmap;
    }

    /**
     * Shares a link card to a WeChat chat on a background thread, so decoding and scaling the logo
     * stay off the main thread; any exception is printed and the share is dropped.
     */
    private void haoyou1() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String title=News_Details_Activity.this.title.getText().toString();
                    //微信链接分享
                    WXWebpageObject wxWebpageObject = new WXWebpageObject();
                    // Same link rule as the Weibo share: the fallback share page for this id
                    // unless an external url is set.
                    if(TextUtils.isEmpty(url)) {
                        wxWebpageObject.webpageUrl = "http://api.news.example:9180/admin/share/index?news_id="+id;
                    }else{
                        wxWebpageObject.webpageUrl = url;
                    }
                    WXMediaMessage msg2 = new WXMediaMessage(wxWebpageObject);
                    //设置消息主题
                    msg2.title = title;
                    msg2.description = title1;

                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                    // getZoomImage already returns a 120x120 center crop, and createScaledBitmap
                    // keeps that size; the original logo is recycled only after both copies exist.
                    Bitmap bmp1 = getZoomImage(bmp, 120, 120);
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp1, 120, 120, true);
                    bmp.recycle();
                    // Passing true recycles thumbBmp once its JPEG bytes have been produced.
                    msg2.thumbData = bmpToByteArray(thumbBmp, true);  //设置缩略图
                    //构造一个Req
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage"); //transaction字段用于唯一标识一个请求
                    req.message = msg2;
                    // WXSceneSession sends to a chat, which is the only difference from pengyyou,
                    // which uses the Moments timeline.
                    req.scene = SendMessageToWX.Req.WXSceneSession;

                    //调用api接口，发送数据到微信
                    api.sendReq(req);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Same as haoyou1 but posts to the WeChat Moments timeline via WXSceneTimeline; the work runs
     * on a new thread and exceptions are printed and dropped.
     */
    private void pengyyou() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String title=News_Details_Activity.this.title.getText().toString();
                    //微信链接分享
                    WXWebpageObject wxWebpageObject = new WXWebpageObject();
                    if(TextUtils.isEmpty(url)) {
                        wxWebpageObject.webpageUrl = "http://api.news.example:9180/admin/share/index?news_id="+id;
                    }else{
                        wxWebpageObject.webpageUrl = url;
                    }
                    WXMediaMessage msg2 = new WXMediaMessage(wxWebpageObject);
                    //设置消息主题
                    msg2.title = title;
                    msg2.description = title1;

                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                    Bitmap bmp1 = getZoomImage(bmp, 120, 120);
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp1, 120, 120, true);
                    bmp.recycle();
                    msg2.thumbData = bmpToByteArray(thumbBmp, true);  //设置缩略图
                    //构造一个Req
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage"); //transaction字段用于唯一标识一个请求
                    req.message = msg2;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;

                    //调用api接口，发送数据到微信
                    api.sendReq(req);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Reports a share to the server before the share itself is sent; only a 201 code has an
     * effect, clearing saved preferences and sending the user to login.
     */
    private void zeng() {
        String user_id = sharedPreferences.getString(SPkeys.USER_ID, "");
        String token = sharedPreferences.getString(SPkeys.TOKEN, "");
        Home_Interfice home_interfice = ServiceGenerator.createService(Home_Interfice.class, null);
        // Arguments go in the order user id, item id, type id, token, unlike the favourite and
        // details calls, which pass the token second.
        home_interfice.zeng(user_id, id, type_id,token).enqueue(new Callback<Tongyong_bean>() {
            @Override
            public void onResponse(Call<Tongyong_bean> call, Response<Tongyong_bean> response) {

                Tongyong_bean body = response.body();
                if (body == null) {
                    return;
                }
            if(body.getCode()==201){
                SharedPreferences.Editor editor= sharedPreferences.edit();
                //清空所有数据
                editor.clear();
                editor.commit();
                Intent intent = new Intent(News_Details_Activity.this,Login_Activity.class);
                startActivity(intent);
                finish();
            }
            }

            @Override
            public void onFailure(Call<Tongyong_bean> call, Throwable t) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Accepts only an http or https scheme, compared ignoring case; an address with no scheme
     * parses to a null scheme and is rejected.
     */
    private static boolean isWebUrl(String value) {
        String scheme = Uri.parse(value).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Wraps the body fragment in a page that uses the device width, disables user zoom and limits
     * images to the screen width, so large images in the content do not overflow horizontally.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }
}
