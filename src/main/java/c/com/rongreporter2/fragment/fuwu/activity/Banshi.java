/*
 * Searchable list of entries fetched through banshidata and shown vertically through
 * Banshi_Adapter. initdata loads the full list once with an empty key. After that, every text
 * change in the search box sends a new request with the whole current text, and each reply
 * replaces the adapter. The keyboard's search key only hides the keyboard. Reply code 201 clears
 * the stored preferences and opens the login screen, while other non-200 codes and network
 * failures leave the list as it is.
 */
package c.com.rongreporter2.fragment.fuwu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.activity.Login_Activity;
import c.com.rongreporter2.base.BaseActivity;
import c.com.rongreporter2.fragment.fuwu.Banshi_Adapter;
import c.com.rongreporter2.net.ServiceGenerator;
import c.com.rongreporter2.net.UrlConstant;
import c.com.rongreporter2.net.inter.Fuwu_interfice;
import c.com.rongreporter2.net.intresult.Banshi_bena;
import c.com.rongreporter2.utils.SPkeys;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Banshi extends BaseActivity {
    private SharedPreferences sharedPreferences;
    private RelativeLayout back;
    private RecyclerView contrecy;
    private EditText search_edit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences(SPkeys.SP_NAME, MODE_PRIVATE);
        initSystemBarTint();
        UrlConstant.windows(Banshi.this);
        initdata();
    }
    private void initdata() {
        back=findViewById(R.id.back);
        contrecy=findViewById(R.id.contrecy);
        search_edit=findViewById(R.id.search_edit);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Nested scrolling is off, so this list does not dispatch nested scroll events to its
        // parent.
        contrecy.setNestedScrollingEnabled(false);
        contrecy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning true marks the search action as handled; any other action returns
                // false and is left to the default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏虚拟键
                    hideInput();
                    return true;
                }
                return false;
            }
        });
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A request goes out on every edit, one per typed or deleted character, and
                // clearing the box sends an empty key again. Replies can come back in any order,
                // so the last one to arrive sets the list.
                String key=editable.toString();
                infodata(key);
            }
        });
        infodata("");
    }

    private void infodata(String key) {
        String user = sharedPreferences.getString(SPkeys.USER_ID, "");
        String token = sharedPreferences.getString(SPkeys.TOKEN, "");
        Fuwu_interfice service=ServiceGenerator.createService(Fuwu_interfice.class,null);
        // The key is always sent with the fixed arguments "1" and "20".
        Call<Banshi_bena> call=service.banshidata(user,token,"1","20",key);
        call.enqueue(new Callback<Banshi_bena>() {
            @Override
            public void onResponse(Call<Banshi_bena> call, Response<Banshi_bena> response) {
                Banshi_bena bean=response.body();
                if (bean == null) {
                    return;
                }
                if (bean.getCode()==200){
                    List<Banshi_bena.DataBean.ListBean> list=bean.getData().getList();
                    // Each reply builds a new adapter, so the previous list is dropped whole
                    // rather than merged.
                    Banshi_Adapter adapter=new Banshi_Adapter(Banshi.this, list);
                    contrecy.setAdapter(adapter);
                }else if (bean.getCode()==201){
                    // Clearing all preferences with commit removes the stored user id and token
                    // before the login screen opens.
                    SharedPreferences.Editor edit=sharedPreferences.edit();
                    edit.clear();
                    edit.commit();
                    Intent intent = new Intent(Banshi.this, Login_Activity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Banshi_bena> call, Throwable t) {

            }
        });
    }

    /**
     * 隐藏虚拟键盘
     */
    protected void hideInput() {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window's decor view has not been created yet; then
        // there is no window token and nothing is hidden. Flag 0 does not limit the hiding to a
        // keyboard that was shown implicitly.
        View v = getWindow().peekDecorView();
        if (null != v) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_banshi;
    }
}
