/*
 * Hosts the three main tabs in a radio group and swaps the matching fragment into main_frame
 * whenever the checked button changes. SelectItem records the current tab. init seeds it from the
 * intent so callers can open a tab other than home, and onActivityResult re-checks the stored tab.
 * A back press within two seconds of the previous one exits the app; a press outside that window
 * only shows a hint.
 */
package com.jalrodex.app.shoushenwang.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.base.AppContext;
import com.jalrodex.app.shoushenwang.base.BaseActivity;
import com.jalrodex.app.shoushenwang.fragment.BaikeFragment;
import com.jalrodex.app.shoushenwang.fragment.HomepageFragment;
import com.jalrodex.app.shoushenwang.fragment.WodeFragment;
import com.jalrodex.app.shoushenwang.utils.Tools;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    @ViewInject(R.id.homepage)
    private RadioButton homepage;
    @ViewInject(R.id.wode)
    private RadioButton wode;
    @ViewInject(R.id.baike)
    private RadioButton baike;
    /**
     * Tab index: 0 is home, 1 is baike, 2 is wode; written by the checked-change handler and read
     * back in onActivityResult.
     */
    private int SelectItem = 0;

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint because the current time minus 0 exceeds 2000.
     */
    private long mExitTime;
    private static final String TAG = "MainActivity";

    @Override
    public void init() {
        super.init();

        // Home is checked by default before the intent is consulted.
        homepage.setChecked(true);

        Intent intent = getIntent();
        if (intent != null) {
            SelectItem = intent.getIntExtra("SelectItem", 0);

            // Any non-zero value, not just 2, selects the wode tab, so a value of 1 still opens
            // wode rather than baike.
            if (SelectItem != 0) {
                wode.setChecked(true);
            }
        }
    }

    @Event(type = RadioGroup.OnCheckedChangeListener.class, value = R.id.radio_group)
    private void onCheckedChangeEvent(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.homepage:
                SelectItem = 0;
                replaceFragment(R.id.main_frame, HomepageFragment.class);
                break;
            case R.id.baike:
                SelectItem = 1;
                replaceFragment(R.id.main_frame, BaikeFragment.class);

                break;
            case R.id.wode:
                SelectItem = 2;
                replaceFragment(R.id.main_frame, WodeFragment.class);

                break;
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, presses at 10000 and 11500 ms are 1500 apart, not over 2000, so the
            // second press exits; a press at 13000 would show the hint again and reset the time.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Tools.showToast(MainActivity.this, getString(R.string.str_exit_again));
                mExitTime = System.currentTimeMillis();
            } else {
                // Exit path: tell the application context to exit, finish this activity, then
                // terminate the process.
                AppContext.mInstace.exit();
                finish();
                System.exit(0);
                super.onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from another activity, re-checks the button for the stored tab; any other
        // value leaves the selection unchanged.
        switch (SelectItem) {
            case 0:
                homepage.setChecked(true);
                break;
            case 1:
                baike.setChecked(true);

                break;
            case 2:
                wode.setChecked(true);

                break;
        }
    }

}
