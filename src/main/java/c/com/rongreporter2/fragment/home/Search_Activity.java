/*
 * Runs a live news search. Every change to the search box sends the whole current text, with the
 * stored user id and token, to home_news1, and a 200 reply shows the results in a vertical list.
 * The keyboard's search action only hides the keyboard, because requests already go out as the
 * user types. The back button finishes the screen, and a 201 reply clears the stored preferences
 * and opens the login screen.
 */
package c.com.rongreporter2.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.activity.Login_Activity;
import c.com.rongreporter2.base.BaseActivity;
import c.com.rongreporter2.fragment.home.adapter.Adapter_Home_news;
import c.com.rongreporter2.net.ServiceGenerator;
import c.com.rongreporter2.net.UrlConstant;
import c.com.rongreporter2.net.inter.Home_Interfice;
import c.com.rongreporter2.net.intresult.Home_news_bane;
import c.com.rongreporter2.utils.SPkeys;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Search_Activity extends BaseActivity {

    private EditText search_edit;
    private RecyclerView sear_recy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBarTint();
        UrlConstant.windows(this);
        initdata();
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_search_;
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
    private void initdata() {
        RelativeLayout back = findViewById(R.id.back);
        search_edit=findViewById(R.id.search_edit);
        sear_recy = findViewById(R.id.sear_recy);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
      // Returning true for IME_ACTION_SEARCH consumes that action; other actions return false and
      // keep their default behaviour.
      search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideInput();//自定义的方法，隐藏软键盘
                    return true;
                }
                return false;
            }
        });
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edit_str) {
                // Each edit starts its own request. Typing "ab" sends "a" and then "ab", and the
                // list shows whichever reply is handled last. Deleting all the text sends an empty
                // string.
                infodata(edit_str.toString());
            }
        });
    }


    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window has no decor view yet; there is then no window
        // token and nothing is hidden.
        View view = getWindow().peekDecorView();
        if (null != view) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void infodata(String seator) {
         // A missing user id or token is sent as an empty string.
         String userid = sharedPreferences.getString(SPkeys.USER_ID, "");
         String token = sharedPreferences.getString(SPkeys.TOKEN, "");
        Home_Interfice anInterface = ServiceGenerator.createService(Home_Interfice.class, null);
        Call<Home_news_bane> beanCall = anInterface.home_news1(userid,token,seator);
        beanCall.enqueue(new Callback<Home_news_bane>() {
            @Override
            public void onResponse(Call<Home_news_bane> call, Response<Home_news_bane> response) {
                Home_news_bane home_news_bane = response.body();
                if (home_news_bane == null) {
                    return;
                }
                if (home_news_bane.getCode()==200){
                    sear_recy.setVisibility(View.VISIBLE);
                    List<Home_news_bane.DataBean.ListBean> list = home_news_bane.getData().getList();

                    // The screen width in pixels is handed to Adapter_Home_news together with the
                    // results.
                    Display display = getWindowManager().getDefaultDisplay();
                    int width = display.getWidth();   //直接用getwidth()获取屏幕的宽度

                    sear_recy.setNestedScrollingEnabled(false);
                    // A new layout manager and adapter are set on every 200 reply, so the list
                    // shows only the latest results and does not append to earlier ones.
                    sear_recy.setLayoutManager(new LinearLayoutManager(Search_Activity.this));
                    sear_recy.addItemDecoration(new DividerItemDecoration(Search_Activity.this, DividerItemDecoration.VERTICAL));
                    Adapter_Home_news adapter_home_news = new Adapter_Home_news(Search_Activity.this, list, width);
                    sear_recy.setAdapter(adapter_home_news);
                }else if (home_news_bane.getCode()==201){
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.clear();
                    editor.commit();
                    Intent intent = new Intent(Search_Activity.this, Login_Activity.class);
                    startActivity(intent);
                    finish();
                }else {
                    // Other codes make the list visible but leave its adapter as it was, so any
                    // earlier results stay on screen.
                    sear_recy.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Home_news_bane> call, Throwable t) {

            }
        });
    }
}
