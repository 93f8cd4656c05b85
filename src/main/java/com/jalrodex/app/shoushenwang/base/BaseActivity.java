package com.jalrodex.app.shoushenwang.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
     * Shows the fragment of this class in the container and hides the others there. Each class
     * gets one instance (tagged with its class name), added the first time, so a tab keeps its
     * state and its pending requests keep their activity.
     */
    public void replaceFragment(int containerId, Class<? extends Fragment> fragmentClass) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.getId() == containerId) {
                transaction.hide(fragment);
            }
        }
        Fragment fragment = manager.findFragmentByTag(fragmentClass.getName());
        if (fragment == null) {
            transaction.add(containerId, Fragment.instantiate(this, fragmentClass.getName()), fragmentClass.getName());
        } else {
            transaction.show(fragment);
        }
        transaction.commitNow();
    }

    @Override
    protected void onDestroy() {
        AppContext.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
