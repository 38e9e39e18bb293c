/*
 * Shows the user's profile screen: points, avatar and name, plus rows that open other screens, log
 * out or clear the cache. Each resume reads the stored user id and token from shared preferences,
 * shows the cached points, then asks the server for fresh profile data and writes the new points
 * back. Changing the avatar runs as a chain: a picked drawable is decoded, compressed into a JPEG
 * file, uploaded with OkGo, and the returned URL is sent through the profile edit call, after
 * which the profile is fetched again. Logging out, and a reply code of 201 from the edit call,
 * both clear every stored preference.
 */
package c.com.rongreporter2.fragment.me;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.com.rongreporter2.MainActivity;
import c.com.rongreporter2.R;
import c.com.rongreporter2.activity.Login_Activity;
import c.com.rongreporter2.base.BaseFragment;
import c.com.rongreporter2.fragment.me.activity.Fapiao_Activity;
import c.com.rongreporter2.fragment.me.activity.My_Xiansuo_Activity;
import c.com.rongreporter2.fragment.me.activity.News_Baoliao_Activity;
import c.com.rongreporter2.fragment.me.activity.Shoping_JifenActivity;
import c.com.rongreporter2.fragment.me.activity.Shoucang_Activity;
import c.com.rongreporter2.fragment.me.activity.YijianActivity;
import c.com.rongreporter2.net.ServiceGenerator;
import c.com.rongreporter2.net.UrlConstant;
import c.com.rongreporter2.net.inter.Me_Imterface;
import c.com.rongreporter2.net.intresult.Add_zhengfu_bean;
import c.com.rongreporter2.net.intresult.Me_bean;
import c.com.rongreporter2.net.intresult.Tupian_bean;
import c.com.rongreporter2.utils.BaseDialog;
import c.com.rongreporter2.utils.DataCleanManager;
import c.com.rongreporter2.utils.DialogCallback;
import c.com.rongreporter2.utils.SPkeys;
import c.com.rongreporter2.utils.ToastUtils;
import c.com.rongreporter2.view.CircleImageView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的
 */
public class Me_fragment extends BaseFragment implements View.OnClickListener {

    private CircleImageView icon_tuo;
    private TextView user_name;
    private TextView text_jifen;
    private RelativeLayout edit_user;
    private TextView tui_button;
    private RelativeLayout xiansuo;
    private RelativeLayout shoucang;
    private RelativeLayout xinwen;
    /**
     * Points text from the last successful profile reply; it stays null until one arrives, and is
     * what the points shop row passes on as the "jifen" extra.
     */
    private String credits;
    /**
     * Assigned in onResume; infodata and bianji both read it, so they depend on onResume having
     * run before them.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Drawable ids offered in the avatar picker, filled in lazyLoad; a grid position maps straight
     * to an index in this list.
     */
    List<Integer> touxiang=new ArrayList<>();
    /**
     * Holds whichever dialog was built last, the avatar picker or the logout prompt; bianji
     * dismisses it after a successful change.
     */
    private BaseDialog mDialog;
    private BaseDialog.Builder mBuilder;

    @Override
    public void onResume() {
        // Runs on every resume, so the views are looked up and the profile is requested again each
        // time the fragment returns; the cached points show at once while the request is in
        // flight.
        super.onResume();
        //获得SharedPreferences对象
        sharedPreferences = getActivity().getSharedPreferences(SPkeys.SP_NAME, Context.MODE_PRIVATE);
        text_jifen=(TextView)findViewById(R.id.text_jifen);
        user_name=(TextView)findViewById(R.id.user_hao);
        icon_tuo=(CircleImageView)findViewById(R.id.icon_tuo);
        // infodata stores the bare number, so a cached "120" shows as "120" here and becomes
        // "120积分" once the reply arrives.
        String jifen = sharedPreferences.getString(SPkeys.JIFEN, "");
        text_jifen.setText(jifen);
        infodata();
    }

    @Override
    protected void lazyLoad() {
        // Adds the 21 avatar drawables in order, a01 first, so grid position 0 is a01 and position
        // 20 is a21.
        touxiang.add(R.drawable.a01);
        touxiang.add(R.drawable.a02);
        touxiang.add(R.drawable.a03);
        touxiang.add(R.drawable.a04);
        touxiang.add(R.drawable.a05);
        touxiang.add(R.drawable.a06);
        touxiang.add(R.drawable.a07);
        touxiang.add(R.drawable.a08);
        touxiang.add(R.drawable.a09);
        touxiang.add(R.drawable.a10);
        touxiang.add(R.drawable.a11);
        touxiang.add(R.drawable.a12);
        touxiang.add(R.drawable.a13);
        touxiang.add(R.drawable.a14);
        touxiang.add(R.drawable.a15);
        touxiang.add(R.drawable.a16);
        touxiang.add(R.drawable.a17);
        touxiang.add(R.drawable.a18);
        touxiang.add(R.drawable.a19);
        touxiang.add(R.drawable.a20);
        touxiang.add(R.drawable.a21);
        TextView banben = (TextView) findViewById(R.id.banben);
        final TextView huancun = (TextView) findViewById(R.id.huancun);
        tui_button=(TextView)findViewById(R.id.tui_button);
        RelativeLayout qing=(RelativeLayout) findViewById(R.id.qing);
        RelativeLayout fapiao=(RelativeLayout) findViewById(R.id.fapiao);
        RelativeLayout jifenshop=(RelativeLayout) findViewById(R.id.jifenshop);
        xinwen=(RelativeLayout)findViewById(R.id.xinwen);
        xiansuo=(RelativeLayout)findViewById(R.id.xiansuo);
        shoucang=(RelativeLayout)findViewById(R.id.shoucang);
        edit_user=(RelativeLayout) findViewById(R.id.edit_user);
        // Shows the manifest versionName with a "V." prefix, so a version name of 1.2 reads V.1.2.
        banben.setText("V."+getVersionName(getActivity()));
        RelativeLayout yijian=(RelativeLayout) findViewById(R.id.yijian);
        xinwen.setOnClickListener(this);
        xiansuo.setOnClickListener(this);
        shoucang.setOnClickListener(this);
        tui_button.setOnClickListener(this);
        edit_user.setOnClickListener(this);
        fapiao.setOnClickListener(this);
        jifenshop.setOnClickListener(this);
        yijian.setOnClickListener(this);

        qing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0K" is the text this handler itself writes after clearing, so a second tap with
                // nothing new cached only shows the nothing-to-clear toast.
                if ("0K".equals(huancun.getText().toString().trim())) {
                    ToastUtils.getToast(getActivity(), "当前没有需要清除的缓存");
                } else {
                    DataCleanManager.clearAllCache(getActivity());
                    ToastUtils.getToast(getActivity(), "清除缓存成功！");
                    huancun.setText("0K");
                }
            }
        });
    }

    /**
     * 个人信息
     */
    private void infodata() {
        // Both values fall back to an empty string when missing, and the request is still sent
        // with them.
        String userId = sharedPreferences.getString(SPkeys.USER_ID, "");
        String token = sharedPreferences.getString(SPkeys.TOKEN, "");
        Me_Imterface meimp = ServiceGenerator.createService(Me_Imterface.class, null);
        Call<Me_bean>call=meimp.medata(userId,token);
        // The reply arrives asynchronously, so the callback checks getActivity() and skips all
        // view work once the fragment is detached.
        call.enqueue(new Callback<Me_bean>() {
            @Override
            public void onResponse(Call<Me_bean> call, Response<Me_bean> response) {
                Me_bean body = response.body();
                if (body == null || getActivity() == null) {
                    return;
                }
                Log.e("====================",body.getCode()+"");
                // Only code 200 updates the screen; other codes and transport failures are
                // ignored, leaving the cached points in place.
                if (body.getCode()==200){
                    credits = body.getData().getCredits();
                    text_jifen.setText(credits+"积分");
                    // commit writes synchronously, and the value is saved without the "积分" suffix
                    // so onResume can show it as is.
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString(SPkeys.JIFEN,credits);
                    edit.commit();
                    String username = body.getData().getUsername();
                    String avatar = body.getData().getAvatar();
                    // A null or empty avatar URL loads the placeholder drawable, so a picture from
                    // an earlier load is always replaced.
                    if (!TextUtils.isEmpty(avatar)){
                        Glide.with(getActivity()).load(avatar).into(icon_tuo);
                    }else {
                        Glide.with(getActivity()).load(R.drawable.zhanwei).into(icon_tuo);
                    }
                    if (!TextUtils.isEmpty(username)){
                        // Drops the first 7 characters of the user name, or all of a shorter one.
                        // For example, "abcdefgh12" is shown as 示例新闻h12.
                        user_name.setText("示例新闻"+username.substring(Math.min(7,username.length()),username.length()));
                    }

                }
            }
            @Override
            public void onFailure(Call<Me_bean> call, Throwable t) {

            }
        });
    }
    @Override
    protected int setContentView() {
        // Layout id of the profile screen, returned to the base class.
        return R.layout.fragment_me;
    }

    /**
     * 获取版本号名称
     *
     * @param context 上下文
     * @return 当前应用的版本号
     */
    public static synchronized String getVersionName(Context context) {
        // Reads this package's own PackageInfo; any exception is printed and the method returns
        // null.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String name = info.versionName;
            return name;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches by view id; ids without a case do nothing. The points shop case forwards
        // credits, which is null if no profile reply has succeeded yet.
        switch (v.getId()) {
            case R.id.xinwen:
                startActivity(new Intent(getActivity(), News_Baoliao_Activity.class));
                break;
            case R.id.xiansuo:
                startActivity(new Intent(getActivity(), My_Xiansuo_Activity.class));
                break;
            case R.id.shoucang:
                startActivity(new Intent(getActivity(), Shoucang_Activity.class));
                break;
            case R.id.yijian:
                intent = new Intent(getActivity(), YijianActivity.class);
                this.getActivity().startActivity(intent);
                break;
            case R.id.tui_button:
                dia_tui();
                break;
            case R.id.edit_user:
                dia_tou();
                break;
            case R.id.fapiao:
                startActivity(new Intent(getActivity(), Fapiao_Activity.class));
                break;
            case R.id.jifenshop:
                intent = new Intent(getActivity(), Shoping_JifenActivity.class);
                intent.putExtra("jifen", credits);
                startActivity(intent);
                break;

        }
    }

    /**
     * 设置头像
     */
    private void dia_tou() {
        //创建一个Builder对象
        mBuilder = new BaseDialog.Builder(getActivity());
        //获取当前屏幕Dialog
        mDialog = mBuilder
                .setViewId(R.layout.dialog_zhong2)
                .setPaddingdp(0, 0, 0, 0)
                .setGravity(Gravity.CENTER)  //设置中间
                .setAnimation(R.style.bottom_aniamtion)
                .setWidthHeightpx(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                .isOnTouchCanceled(false) // 点击 Dialog 之外的区域 Dialog 是否消失
                .builder();
        //设置是否可以被返回键取消
        mDialog.setCancelable(true);
        mDialog.show();
        // The adapter shares the touxiang list, so the image shown at a position is the same
        // drawable uploaded when that position is tapped.
        GridView gridView = mDialog.getView(R.id.grid_view);
        Mine_Adapter mine_adapter = new Mine_Adapter(getActivity(), touxiang);
        gridView.setAdapter(mine_adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap decodes the chosen drawable, writes it to a file and starts an upload;
                // the dialog stays open until bianji reports code 200.
                Integer ig = touxiang.get(position);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),ig);
                File file = compressImage(bitmap);
                touxiangdata(file);
            }
        });

    }

    /**
     * Bitmap按大小压缩
     *
     * @param image 原Bitmap
     * @return 压缩后保存的文件
     */
    public static File compressImage(Bitmap image) {
        // Starts at JPEG quality 100 and lowers it by 10 on each pass while the output is over 500
        // KB, so a 1300 KB first pass is redone at 90, then 80, until a pass fits.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // Integer division means up to 513,023 bytes still count as 500 and stop the loop, while
        // 513,024 bytes count as 501 and trigger another pass.
        while (baos.toByteArray().length / 1024 > 500) { // 循环判断如果压缩后图片是否大于500kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            options -= 10;// 每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        File file = null;
        // The name comes from the current time to the second, so two calls in the same second
        // produce the same file name.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        FileOutputStream fos = null;//创建文件输出流对象
        // Saved at the root of external storage; if opening or writing fails, the error is printed
        // and the File object is still returned.
        file = new File(Environment.getExternalStorageDirectory(), str + ".png");// 创建文件，并保存到SD卡中
        try {
            fos = new FileOutputStream(file);//创建文件输出流
            try {
                fos.write(baos.toByteArray());//写入文件
                fos.flush();//写完之后刷新一下
                fos.close();//关闭输出流
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The input bitmap is recycled here, so callers must not draw or reuse it after this
        // returns.
        recycleBitmap(image);
        return file;
    }

    /**
     * 回收 Bitmap
     *
     * @param bitmaps 需要回收的 Bitmap 数组
     */
    public static void recycleBitmap(Bitmap... bitmaps) {
        // A null array and null or already recycled entries are skipped, so calling it twice on
        // one bitmap does nothing the second time.
        if (bitmaps == null) {
            return;
        }
        for (Bitmap bm : bitmaps) {
            if (null != bm && !bm.isRecycled()) {
                bm.recycle();
            }
        }

    }
    /**
     * 头像
     */
    private void touxiangdata(File file) {
        Log.e("=====================","进来了");
        // Sends the file as the form field "file" to the upload endpoint, tagged with this
        // fragment; DialogCallback receives the activity and the reply class.
        PostRequest postRequest = OkGo.<Tupian_bean>post(UrlConstant.TEST_URL+"api/common/upload/do_upload").tag(this);
        postRequest.params("file",file);
        postRequest.execute(new DialogCallback<Tupian_bean>(getActivity(), Tupian_bean.class) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<Tupian_bean> response) {
                Tupian_bean body = response.body();
                if (body == null || getActivity() == null) {
                    return;
                }
                // Only code 200 passes the returned file URL on to bianji; any other code ends the
                // avatar chain without a message.
                if (body.getCode()==200){
                    String file_url = body.getData().getFile_url();
                   bianji(file_url);
                }
            }
        });
    }
    /**
     * 编辑
     */
    private void bianji(String s) {
        // Sends the uploaded URL as the new avatar together with the stored id and token.
        String token = sharedPreferences.getString(SPkeys.TOKEN, "");
        String userId = sharedPreferences.getString(SPkeys.USER_ID, "");
        Me_Imterface me_imterface = ServiceGenerator.createService(Me_Imterface.class, null);
        Call<Add_zhengfu_bean>call=me_imterface.bianji(userId,token,s);
        call.enqueue(new Callback<Add_zhengfu_bean>() {
            @Override
            public void onResponse(Call<Add_zhengfu_bean> call, Response<Add_zhengfu_bean> response) {
                Add_zhengfu_bean body = response.body();
                if (body == null || getActivity() == null) {
                    return;
                }
                // On 200 the avatar dialog closes and infodata reloads the profile so the new
                // picture and points appear.
                if (body.getCode()==200){
                    ToastUtils.getToast(getActivity(), "更换成功！");
                    mDialog.dismiss();
                    infodata();
                }else if(body.getCode()==201){
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.clear();
                    edit.commit();
                    Intent intent = new Intent(getActivity(), Login_Activity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

            }

            @Override
            public void onFailure(Call<Add_zhengfu_bean> call, Throwable t) {
            }
        });
    }

    /**
     * 退出
     */
    private void dia_tui() {
        //创建一个Builder对象
        mBuilder = new BaseDialog.Builder(getActivity());
        //获取当前屏幕Dialog
        mDialog = mBuilder
                .setViewId(R.layout.dialog_zhong1)
                .setPaddingdp(0, 0, 0, 0)
                .setGravity(Gravity.CENTER)  //设置中间
                .setAnimation(R.style.bottom_aniamtion)
                .setWidthHeightpx(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                .isOnTouchCanceled(false) // 点击 Dialog 之外的区域 Dialog 是否消失
                .builder();
        //设置是否可以被返回键取消
        mDialog.setCancelable(true);
        mDialog.show();
        TextView title = mDialog.getView(R.id.title);
        TextView cont = mDialog.getView(R.id.cont);
        TextView queding = mDialog.getView(R.id.queding);
        TextView quxiao = mDialog.getView(R.id.quxiao);
        title.setText("退出登录");
        cont.setText("是否退出当前用户?");
        // Confirming closes the dialog, clears every stored preference, finishes the current
        // activity and starts MainActivity.
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.clear();
                edit.commit();
                getActivity().finish();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
            }
        });
        // Cancelling only closes the dialog and leaves stored data untouched.
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

    }
}
