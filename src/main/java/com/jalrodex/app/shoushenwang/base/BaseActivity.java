package com.jalrodex.app.shoushenwang.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import org.xutils.x;

/**
 * Base of every screen: injects the @ContentView layout, @ViewInject fields and @Event methods,
 * then runs init() and loadDatas().
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        AppContext.getInstance().addActivity(this);
        init();
        loadDatas();
    }

    public void init() {
    }

    public void loadDatas() {
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToash(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLog(String msg) {
        Log.d(getClass().getSimpleName(), msg);
    }

    /**
     * Puts a new instance of the fragment class into the container, replacing what it held.
     */
    public void replaceFragment(int containerId, Class<? extends Fragment> fragmentClass) {
        Fragment fragment = Fragment.instantiate(this, fragmentClass.getName());
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    @Override
    protected void onDestroy() {
        AppContext.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
