/*
 * Builds a news tip submission screen: it restores a saved draft of the text fields, fetches the
 * category list, lets the user pick a category, a cover image and up to nine attachment images,
 * and posts everything to the server. Images are uploaded one by one as soon as they are picked,
 * and only the returned URLs are sent on submit, so submission depends on those uploads having
 * finished. Attachments live in two parallel lists, local paths for the grid and server URLs for
 * the request, which dragging and deleting must keep in the same order. Leaving with any text
 * filled in offers to save the text fields and category id as a draft in shared preferences. A
 * server code of 201 from any request clears all stored preferences and opens the login screen.
 */
package c.com.rongreporter2.fragment.me.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.activity.Login_Activity;
import c.com.rongreporter2.base.BaseActivity;
import c.com.rongreporter2.fragment.me.Dianshang_Adapter;
import c.com.rongreporter2.fragment.me.GridViewAddImgesAdpter;
import c.com.rongreporter2.net.ServiceGenerator;
import c.com.rongreporter2.net.UrlConstant;
import c.com.rongreporter2.net.inter.Me_Imterface;
import c.com.rongreporter2.net.intresult.Add_zhengfu_bean;
import c.com.rongreporter2.net.intresult.Leibie_bean;
import c.com.rongreporter2.net.intresult.Tupian_bean;
import c.com.rongreporter2.utils.BaseDialog;
import c.com.rongreporter2.utils.DialogCallback;
import c.com.rongreporter2.utils.DragGridView;
import c.com.rongreporter2.utils.SPkeys;
import c.com.rongreporter2.utils.ToastUtils;
import c.com.rongreporter2.utils.Validator;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//新闻爆料
public class News_Baoliao_Activity extends BaseActivity implements View.OnClickListener, Dianshang_Adapter.dian_check, GridViewAddImgesAdpter.Shanjiekou, GridViewAddImgesAdpter.Shanjiekouname {
    private RelativeLayout fenlei;
    private TextView sort_leibie;
    private TextView biao;
    private ImageView camers_xiang;
   private DragGridView mygridview;
    private TextView contented;
    private BaseDialog.Builder mBuilder;
    private BaseDialog mDialog;
    /**
     * Category list from the server, assigned only when the category request returns 200; until
     * then it is null, and that is what the category dialog's adapter receives.
     */
    private List<Leibie_bean.DataBean.TypesBean> types;
    /**
     * Id of the chosen category, sent with the submission; set by the category dialog callback or
     * restored from the draft.
     */
    private String sort_id="";//分类
    /**
     * Stays empty in this class; it is only handed to the grid adapter's constructor.
     */
    private String videodata="";//点击视频的地址
    private List<LocalMedia> selectList = new ArrayList<>();//图片
    /**
     * Server URL of the uploaded cover image, set only by a mode 1 upload; submission is refused
     * while it is empty.
     */
    private String Fengdata="";
    private EditText name;
    private EditText shouji;
    private TextView tijiao;
    private GridViewAddImgesAdpter addImgesAdpter;
    /**
     * Local file paths shown in the grid, one per successfully uploaded attachment; index i here
     * matches index i in imags.
     */
    List<String> listAll = new ArrayList<>();
    /**
     * Server URLs in display order; joined into one string on submit, so the order the user
     * arranges is the order sent.
     */
    List<String> imags = new ArrayList<>();//要传输给后台的图片
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the other steps because initdata reads the draft from it right away and
        // the category callback may clear it.
        sharedPreferences = getSharedPreferences(SPkeys.SP_NAME, Context.MODE_PRIVATE);//存储
        initSystemBarTint(); //设置状态栏
        UrlConstant.windows(this);
        // Only starts the request; the list arrives later, so opening the category dialog before
        // then shows it with a null list.
        fenleidata();
        initdata();
    }

    private void fenleidata() {
        ServiceGenerator.createService(Me_Imterface.class, null).leibieda()
                .enqueue(new Callback<Leibie_bean>() {
                    @Override
                    public void onResponse(Call<Leibie_bean> call, Response<Leibie_bean> response) {
                        Leibie_bean leibie_bean = response.body();
                        if (leibie_bean == null) {
                            return;
                        }
                        // Any code other than 200 or 201, or a null body, leaves types unchanged.
                        if (leibie_bean.getCode() == 200) {
                            types = leibie_bean.getData().getTypes();
                        } else if (leibie_bean.getCode() == 201) {
                            // Clears every stored preference, including the login token and any
                            // saved draft, before sending the user to log in.
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            edit.clear();
                            edit.commit();
                            Intent intent = new Intent(News_Baoliao_Activity.this, Login_Activity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<Leibie_bean> call, Throwable t) {

                    }
                });
    }

    /**
     * Binds the views, fills them from the saved draft, and wires the click, drag and back
     * handlers.
     */
    private void initdata() {
        fenlei = findViewById(R.id.fenlei);
        sort_leibie = findViewById(R.id.sort_leibie);
        camers_xiang = findViewById(R.id.camers_xiang);
        biao = findViewById(R.id.biao);
        contented = findViewById(R.id.contented);
        tijiao = findViewById(R.id.tijiao);
        shouji = findViewById(R.id.shoujihao);//输入手机号
        name = findViewById(R.id.name);//输入名字
        mygridview = findViewById(R.id.mygridview);

        //初始化数据从本地存储拿

        String aShujiNaDao = sharedPreferences.getString(SPkeys.XSHOUJI, "");
        String nameNaDao = sharedPreferences.getString(SPkeys.XNAME, "");

        String xbiaotiNaDao = sharedPreferences.getString(SPkeys.XBIAOTI, "");
        String xfeileiNa = sharedPreferences.getString(SPkeys.XFENLEI, "");
        String xfenleiid = sharedPreferences.getString(SPkeys.XFENLEIID, "");
        String xneirongNaDao = sharedPreferences.getString(SPkeys.XNEIRONG, "");



        // An absent key restores as an empty string, so a fresh screen starts blank.
        shouji.setText(aShujiNaDao);
        name.setText(nameNaDao);
        biao.setText(xbiaotiNaDao);
        sort_leibie.setText(xfeileiNa);
        sort_leibie.setText(xfeileiNa);
        contented.setText(xneirongNaDao);
        // Restoring the id alongside the label keeps a restored category submittable without
        // reopening the category dialog.
        sort_id=xfenleiid;


        //点击事件－－－－按钮等控件
        fenlei.setOnClickListener(this);
        camers_xiang.setOnClickListener(this);//相机图片
        tijiao.setOnClickListener(this);               //提交
        //九宫格上传图片的适配器
        addImgesAdpter = new GridViewAddImgesAdpter(listAll, mContext, videodata);
        mygridview.setAdapter(addImgesAdpter);
         // Registers this activity for the adapter's delete callbacks, which keep imags in step
         // when an image is removed from the grid.
         addImgesAdpter.getshanchu(this);
        addImgesAdpter.getshanchuname(this);


        //返回
        RelativeLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String aShouji = shouji.getText().toString().trim();
                String aName = name.getText().toString().trim();
                String aBiaoti = biao.getText().toString().trim();
                String aLeibie = sort_leibie.getText().toString().trim();
                String aNeirong = contented.getText().toString().trim();

                // The dialog appears if at least one of the five trimmed fields has text; only
                // when all five are empty does the screen close directly.
                if (!(TextUtils.isEmpty(aShouji) && TextUtils.isEmpty(aName) && TextUtils.isEmpty(aBiaoti) && TextUtils.isEmpty(aLeibie) && TextUtils.isEmpty(aNeirong))){
                    tankuang();
                }else{
                    finish();
                }

            }
        });


        //拖拽监听
        mygridview.setOnChangeListener(new DragGridView.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {
                // Both positions must index an existing image; a drag from or onto any position at
                // or past listAll.size() is refused with a toast.
                if (from<=listAll.size()-1&&to<=listAll.size()-1){
                    String temp = listAll.get(from);//拖动的 item
                    // Adjacent swaps carry the dragged item to its target and shift the rest by
                    // one; for [A,B,C] with from=0, to=2 the swaps give [B,A,C] and then [B,C,A].
                    if (from < to) {
                        for (int i = from; i < to; i++) {
                            Collections.swap(listAll, i, i + 1);
                        }
                    } else if (from > to) {
                        for (int i = from; i > to; i--) {
                            Collections.swap(listAll, i, i - 1);
                        }
                    }
                    // After the swaps the item at to is already temp, so this leaves the list as
                    // the swaps produced it.
                    listAll.set(to, temp);
                    // Applies the same move to the URL list, so for [a,b,c] with from=0, to=2
                    // removing a and inserting it at 2 gives [b,c,a], matching the grid.
                    imags.add(to, imags.remove(from));
                    addImgesAdpter.notifyDataSetChanged();
                }else {
                    ToastUtils.getToast(News_Baoliao_Activity.this,"此处不可拖动");
                }
            }
        });

        //点击监听
        mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every grid cell opens the multi image picker, whichever position was tapped.
                requestPhoto();

            }
        });



    }

    //***返回键退出
    @Override
    public void onBackPressed() {

        // Uses the same check as the back button in the layout, so both exits behave alike.
        String aShouji = shouji.getText().toString().trim();
        String aName = name.getText().toString().trim();
        String aBiaoti = biao.getText().toString().trim();
        String aLeibie = sort_leibie.getText().toString().trim();
        String aNeirong = contented.getText().toString().trim();

        if (!(TextUtils.isEmpty(aShouji) && TextUtils.isEmpty(aName) && TextUtils.isEmpty(aBiaoti) && TextUtils.isEmpty(aLeibie) && TextUtils.isEmpty(aNeirong))){
            tankuang();
        }else{
            finish();
        }

    }

    /**
     * Confirmation dialog shown when leaving with unsaved text: confirm saves the draft and
     * closes, cancel closes without saving.
     */
    private void tankuang() {
        mBuilder = new BaseDialog.Builder(this);
        mDialog = mBuilder
                .setViewId(R.layout.dialog_zhong3)
                //设置dialogpadding
                .setPaddingdp(0,0,0,0)
                //设置显示位置
                .setGravity(Gravity.CENTER)
                //设置动画
                .setAnimation(R.style.bottom_aniamtion)
                //设置dialog的宽高
                .setWidthHeightpx(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                //设置触摸dialog外围是否关闭
                .isOnTouchCanceled(false)
                .builder();
        mDialog.setCancelable(true);
        //展示
        mDialog.show();
        // The views come from the dialog's own layout, so the listeners are attached after show.
        TextView queding = mDialog.getView(R.id.queding);
        TextView quxiao = mDialog.getView(R.id.quxiao);
        //点击确定，保存草稿后退出
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Only the five text fields and sort_id are saved; the cover URL and attachment
                // lists are not kept in the draft.
                String aShouji = shouji.getText().toString().trim();
                String aName = name.getText().toString().trim();
                String aBiaoti = biao.getText().toString().trim();
                String aLeibie = sort_leibie.getText().toString().trim();
                String aNeirong = contented.getText().toString().trim();
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString(SPkeys.XSHOUJI, aShouji);
                edit.putString(SPkeys.XNAME, aName);
                edit.putString(SPkeys.XBIAOTI, aBiaoti);
                edit.putString(SPkeys.XFENLEI, aLeibie);
                edit.putString(SPkeys.XFENLEIID, sort_id);
                edit.putString(SPkeys.XNEIRONG, aNeirong);

                // commit writes synchronously, so the draft is stored before finish runs.
                edit.commit();

                finish();
            }
        });
        //点击退出
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without touching stored values, so an earlier draft stays as it was.
                mDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches the category row, the cover image and the submit button; other views
        // registered here fall through the switch.
        switch (v.getId()) {
            case R.id.fenlei://分类
                mdialog();
                break;
            case R.id.camers_xiang://照相机
                requestCamera();
                break;
            case R.id.tijiao:
                // Token and user id are read at submit time from the same preferences that a 201
                // response clears.
                String shenfencard = sharedPreferences.getString(SPkeys.TOKEN, "");

                String userid = sharedPreferences.getString(SPkeys.USER_ID, "");
                String aBiaoti = biao.getText().toString();
                String aNeirong = contented.getText().toString();
                String spdata = sort_leibie.getText().toString();
                String shoujidata = shouji.getText().toString();
                String namedata = name.getText().toString();

                // Computed before the checks but consulted only after all the emptiness checks
                // pass, so a wrong phone number is reported last.
                boolean mobileNO = Validator.isMobileNO(shoujidata);   //判断手机号是否正确
                // Checks run in a fixed order (title, content, category, cover, phone, name,
                // attachments) and only the first failing one shows a toast.
                if (TextUtils.isEmpty(aBiaoti)) {   //标题内容
                    ToastUtils.getToast(this, "请输入标题！");
                } else if (TextUtils.isEmpty(aNeirong)) {//内容
                    ToastUtils.getToast(this, "请输入内容！");
                } else if (TextUtils.isEmpty(spdata)) {//分类
                    ToastUtils.getToast(this, "请选择分类！");
                }  else if (TextUtils.isEmpty(Fengdata)) {//封面
                    ToastUtils.getToast(this, "请选择封面！");
                }else if (TextUtils.isEmpty(shoujidata)) {//手机号
                    ToastUtils.getToast(this, "请输入手机号！");
                } else if (TextUtils.isEmpty(namedata)) {//姓名
                    ToastUtils.getToast(this, "请输入姓名！");
                }  else if (imags.size()<=0||imags.size()==0) {//附件图片
                    ToastUtils.getToast(this, "请选择附件图片！");
                }else {
                    if (mobileNO) {

                        // List.toString gives the URLs in brackets separated by a comma and a
                        // space, so for [u1, u2] the result here is "[u1, u2]".
                        String jointogeturl = imags.toString();

                        // Dropping the first and last character removes the brackets, so the
                        // example becomes "u1, u2", the form the server receives.
                        String substring = jointogeturl.substring(1, jointogeturl.length() - 1);

                        ServiceGenerator.createService(Me_Imterface.class, null)
                                .tianjiadaa(userid, shenfencard, sort_id, aBiaoti, aNeirong,  Fengdata, namedata, shoujidata, substring)
                                .enqueue(new Callback<Add_zhengfu_bean>() {
                                    @Override
                                    public void onResponse(Call<Add_zhengfu_bean> call, Response<Add_zhengfu_bean> response) {

                                        Add_zhengfu_bean add_zhengfu_bean = response.body();
                                        if (add_zhengfu_bean == null) {
                                            ToastUtils.getToast(News_Baoliao_Activity.this, "提交失败");
                                            return;
                                        }

                                        // Success closes the screen; any other code besides 201 is
                                        // ignored without a message.
                                        if (add_zhengfu_bean.getCode() == 200) {
                                            finish();
                                        } else if (add_zhengfu_bean.getCode() == 201) {
                                            // Same handling as the other requests: all stored
                                            // preferences are wiped and the login screen opens.
                                            SharedPreferences.Editor edit = sharedPreferences.edit();
                                            edit.clear();
                                            edit.commit();
                                            Intent intent = new Intent(News_Baoliao_Activity.this, Login_Activity.class);
                                            startActivity(intent);
                                            finish();
                                        }


                                    }

                                    @Override
                                    public void onFailure(Call<Add_zhengfu_bean> call, Throwable t) {
                                        // Network or parsing failures only show a toast; the form
                                        // keeps its contents so the user can try again.
                                        ToastUtils.getToast(News_Baoliao_Activity.this, "提交失败");

                                    }
                                });


                                } else {
                                    // Reached when every field is filled but the phone number
                                    // fails the format check.
                                    ToastUtils.getToast(this, "手机号格式错误");
                                }

                }

                break;

        }
    }


    /**
     * 打开相册,同时上传图片
     */
    private void requestPhoto() {
        // Results come back to onActivityResult under CHOOSE_REQUEST, where each chosen image is
        // uploaded as an attachment.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())//照片
                .theme(R.style.picture_default_style)// xml设置主题
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪  剪切
                .compress(true)// 是否压缩
                .glideOverride(200, 200)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪==裁剪是否圆形效果
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .cropCompressQuality(90)// 裁剪压缩质量 默认100
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .scaleEnabled(false)//裁剪时是否可以缩放
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /***
     * 照相机，同时上传图片
     */
    private void requestCamera() {
        // Opens the gallery with a camera button in single mode with cropping; request code 909
        // routes the result to the cover handling.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())//照片
                .theme(R.style.picture_default_style)// xml设置主题
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(true)// 是否裁剪  剪切
                .compress(true)// 是否压缩
                .glideOverride(200, 200)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(true)// 是否圆形裁剪==裁剪是否圆形效果
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .scaleEnabled(false)//裁剪时是否可以缩放
                .forResult(909);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a different result code, so nothing changes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Replaces the previous selection; earlier attachments stay in listAll and
                    // imags.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < selectList.size(); i++) {
                        String path = selectList.get(i).getPath();
                        // listAll gets the local path and imags the server URL together, when
                        // each upload returns 200, in the order the uploads finish, so the two
                        // lists line up. Dragging and deleting move the entry in both lists.
                        touxiangdata(new File(path),2);
                    }
                    // Runs right after the uploads are queued, before any of them has replied; the
                    // grid gains each image later when its upload callback appends it.
                    addImgesAdpter.setList(listAll);
                    addImgesAdpter.notifyDataSetChanged();

                    break;
                case 909:

                    // Single mode returns one item, so index 0 is the picked cover.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    String path = selectList.get(0).getPath();
                    // The chosen cover shows at once, before its upload finishes, so the preview
                    // can appear while Fengdata is still empty.
                    Glide.with(this).load(path).into(camers_xiang);
                    touxiangdata(new File(path),1);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Uploads one file as the "file" form field; i selects whether the returned URL becomes the
     * cover (1) or a new attachment (2).
     */
    private void touxiangdata(File file, int i) {
        //上传图片，1为封面，2为附件图片
        OkGo.<Tupian_bean>post(UrlConstant.TEST_URL + "api/common/upload/do_upload")
                .tag( this)//
                .params("file", file)
                .execute(new DialogCallback<Tupian_bean>(this, Tupian_bean.class) {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<Tupian_bean> response) {
                        Tupian_bean tupian_bean = response.body();
                        // A null body or a code other than 200 or 201 is dropped silently, so that
                        // image simply does not appear in the attachment lists or as the cover.
                        if (tupian_bean == null) {
                            return;
                        }

                        if (tupian_bean.getCode() == 200) {
                            // Mode 1 replaces the cover URL and mode 2 appends an attachment, shown
                            // in the grid. Each selected image is uploaded separately, so several
                            // uploads can be in flight at once.
                            if (i==1){
                                // A later cover upload overwrites this, so the last successful
                                // upload wins.
                                Fengdata = tupian_bean.getData().getFile_url();
                            }else if (i==2){
                                listAll.add(file.getPath());
                                imags.add(tupian_bean.getData().getFile_url());
                                addImgesAdpter.notifyDataSetChanged();
                            }
                        } else if (tupian_bean.getCode() == 201) {
                            // Clears every stored preference, including the token and draft, then
                            // opens login and closes this screen.
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            edit.clear();
                            edit.commit();
                            Intent intent = new Intent(News_Baoliao_Activity.this, Login_Activity.class);
                            startActivity(intent);
                            finish();
                        }

                    }
                });
    }

    @Override
    public int provideLayoutRes() {
        // Supplies the layout for BaseActivity, so the views found in initdata exist.
        return R.layout.activity_news__baoliao_;
    }

    /**
     * Shows the category picker; the adapter reports the chosen item through getdiancheck.
     */
    private void mdialog() {

        mBuilder = new BaseDialog.Builder(this);
        mDialog = mBuilder
                .setViewId(R.layout.dialog_dianshang)
                //设置dialogpadding
                .setPaddingdp(0,0,0,0)
                //设置显示位置
                .setGravity(Gravity.CENTER)
                //设置动画
                .setAnimation(R.style.bottom_aniamtion)
                //设置dialog的宽高
                .setWidthHeightpx(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                //设置触摸dialog外围是否关闭
                .isOnTouchCanceled(true)
                .builder();
        mDialog.setCancelable(true);
        //展示
        mDialog.show();


        RecyclerView dianshang_recy = mDialog.getView(R.id.dianshang_recy);
        // Turns off nested scrolling for the dialog's list.
        dianshang_recy.setNestedScrollingEnabled(false);

        dianshang_recy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Receives whatever types holds right now, which is null if the category request has not
        // returned 200.
        Dianshang_Adapter dianshang_adapter = new Dianshang_Adapter(this, types);

        // Registers this activity to receive the picked category name and id.
        dianshang_adapter.getdianclick(this);

        dianshang_recy.setAdapter(dianshang_adapter);

    }
    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    public void getdiancheck(String dian, String dianid) {
        // mDialog holds the most recently built dialog, which here is the category picker.
        mDialog.close();
        sort_leibie.setText(dian);
        // The id, not the label, goes to the server; the label is only shown and checked for
        // emptiness.
        sort_id = dianid;
    }

    @Override
    public void shanindex(int shanindex) {//按键删除数组
        // The adapter's position is used directly as an index into imags, whose entries line up
        // one to one with the grid's images.
        imags.remove(shanindex);
    }

    @Override
    public void shanindexname(String shanindex) {

    }


}
