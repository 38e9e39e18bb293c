/*
 * Handles the WeChat SDK's callbacks for sign-in and sharing, then closes itself when a flow ends
 * or fails. onCreate hands the launching intent to the SDK, which calls onResp on this activity. A
 * successful sign-in runs a chain of two asynchronous requests: getCodeRequest builds the token
 * URL, parseJSONWithGSON reads the token and openid, getUserInfo fetches the profile, and
 * parseJSONUser posts it as a sticky Event_fragment. Share results either post a sticky
 * Event_share_success or show a toast.
 */
package c.com.rongreporter2.wxapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import c.com.rongreporter2.R;
import c.com.rongreporter2.activity.Event_fragment;
import c.com.rongreporter2.activity.Event_share_success;
import c.com.rongreporter2.net.intresult.WXcode_bean;
import c.com.rongreporter2.utils.Constants;
import c.com.rongreporter2.utils.NetUtils;
import c.com.rongreporter2.utils.SPkeys;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/*
 * 调用登录和分享后，回调函数的类。
 * 登录流程：
 * step 1:获取Authorization Code
 * step 2:通过code获取access_token和openid
 * step 3:通过access_token获取到用户头像和昵称等信息。
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    public static final String TAG = WXEntryActivity.class.getSimpleName();
    public static String code;
    private SharedPreferences sharedPreferences;
    /**
     * The APPID, SECRET and CODE placeholders are replaced by getCodeRequest, which writes the
     * filled-in URL back into this field.
     */
    private String GetCodeRequest ="https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
    /**
     * The ACCESS_TOKEN and OPENID placeholders are replaced by the two-argument getUserInfo, which
     * also writes its result back here.
     */
    private String GetUserInfo="https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        sharedPreferences = getSharedPreferences(SPkeys.SP_NAME, Context.MODE_PRIVATE);
        // The new API instance is stored in the shared static Constants.wx_api, replacing whatever
        // instance that field held.
        Constants.wx_api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
        // Dispatches the intent's request or response to onReq or onResp on this activity, so
        // onResp runs from here.
        Constants.wx_api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only sign-in and share responses are handled; any other command type falls through
        // without calling finish.
        switch (baseResp.getType()){
            //则是登录授权接口的回调
            case ConstantsAPI.COMMAND_SENDAUTH://微信登陆回调
                switch (baseResp.errCode){
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Log.i("WXTest","onResp ERR_AUTH_DENIED");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Log.i("WXTest","onResp ERR_USER_CANCEL ");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // The cast holds because this branch is reached only for COMMAND_SENDAUTH
                    // responses.
                    String code = ((SendAuth.Resp) baseResp).code;
                    String codeRequest = getCodeRequest(code);
                    // The request is asynchronous, so the activity stays open and the log below
                    // runs before any reply arrives.
                    NetUtils.getInstance().getDataAsynFromNet(codeRequest,new NetUtils.MyNetCall(){
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            // The body is read as text once; the parse that follows depends on
                            // that one read.
                            final String responseText = response.body().string() ;
                            parseJSONWithGSON(responseText);
                        }
                        @Override
                        public void failed(Call call, IOException e) {
                            finish();
                        }
                    });
                    Log.i("WXTest","唤醒 ");
                    break;
                 default:
                    Log.i("WXTest","onResp default errCode "+baseResp.errCode);
                    finish();
                    break;
                }
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX://分享到微信
                switch (baseResp.errCode){
                    case BaseResp.ErrCode.ERR_OK:
                        // Posting it sticky lets a subscriber that registers after this activity
                        // finishes still receive the result.
                        EventBus.getDefault().postSticky(new Event_share_success(1));
                        finish();
                        break;
                    case  BaseResp.ErrCode.ERR_AUTH_DENIED:
                        Toast.makeText(WXEntryActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case  BaseResp.ErrCode.ERR_USER_CANCEL:
                        Toast.makeText(WXEntryActivity.this, "取消分享",Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    default:
                        Toast.makeText(WXEntryActivity.this, "分享返回",Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                }
            break;
        }

    }

    /**
     * String.replace is case-sensitive, so "CODE" matches only the code= value and leaves
     * "authorization_code" untouched. Each value is URL-encoded before it is inserted.
     */
    private String getCodeRequest(String code){
        //参数赋值
        GetCodeRequest = GetCodeRequest.replace("APPID",urlEnodeUTF8("YOUR_WECHAT_APP_ID"));
        GetCodeRequest = GetCodeRequest.replace("SECRET",urlEnodeUTF8("YOUR_WECHAT_APP_SECRET"));
        GetCodeRequest = GetCodeRequest.replace("CODE",urlEnodeUTF8(code));
        return GetCodeRequest ;
    }

    //URL编码
    private String urlEnodeUTF8(String str){
        String result = str ;
        try{
            result =  URLEncoder.encode(str,"UTF-8");
        }catch (Exception e){
            e.printStackTrace() ;
        }
        return result ;
    }

    private void parseJSONWithGSON(String jsonData){
        Gson gson = new Gson() ;
        WXcode_bean bean = gson.fromJson(jsonData,new TypeToken<WXcode_bean>(){}.getType()) ;
        // An error reply, such as for a used or expired code, carries no token: the sign-in ends.
        if (bean == null || bean.getAccess_token() == null) {
            finish();
            return;
        }
        // openid comes from the same token reply and is needed with the token for the profile
        // request.
        String openid = bean.getOpenid() ;
        String access_token = bean.getAccess_token() ;
        String UserInfo = getUserInfo(access_token,openid);
        getUserInfo(UserInfo);
    }

    /**
     * Works in the same way as getCodeRequest, filling the token and openid into the profile URL
     * template.
     */
    private String getUserInfo(String access_token,String openid){
        GetUserInfo = GetUserInfo.replace("ACCESS_TOKEN",urlEnodeUTF8(access_token));
        GetUserInfo = GetUserInfo.replace("OPENID",urlEnodeUTF8(openid));
        return GetUserInfo ;
    }

    private void getUserInfo(String UserInfo){
        // The map is empty, so this code adds no form fields to the POST.
        ConcurrentSkipListMap<String,String> mess = new ConcurrentSkipListMap<>();
        NetUtils.getInstance().postDataAsynToNet(UserInfo,mess,new NetUtils.MyNetCall(){
            @Override
            public void success(Call call, Response response) throws IOException {
                final  String responseText = response.body().string() ;
                parseJSONUser(responseText);
            }
            @Override
            public void failed(Call call, IOException e) {
                finish();
            }
        });
    }

    /**
     * Reuses WXcode_bean for the profile reply; fields missing from the JSON stay null, or 0 for
     * the int sex.
     */
    private void parseJSONUser(String data){
        Gson gson = new Gson() ;
        WXcode_bean bean = gson.fromJson(data,new TypeToken<WXcode_bean>(){}.getType()) ;
        String openid = bean.getOpenid() ;
        String nickname = bean.getNickname() ;
        int sex = bean.getSex() ;
        String language = bean.getLanguage() ;
        String city = bean.getCity() ;
        String province = bean.getProvince() ;
        String country = bean.getCountry() ;
        String headimgurl = bean.getHeadimgurl() ;
        String unionid = bean.getUnionid() ;
        // The argument order must match the Event_fragment constructor. The leading 1 is passed as
        // written, and the sticky post reaches subscribers that register later.
        EventBus.getDefault().postSticky(new Event_fragment(1,openid,nickname,city,province,country,unionid,language,headimgurl,sex));
        // Finishing only after the event is posted ends the sign-in chain.
        finish();
    }

}
