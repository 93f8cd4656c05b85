/*
 * Tests MainActivity's shell. Each tab control makes its fragment, looked up by its class-name
 * tag, the only visible one among those checked. A first back press toasts; a second finishes
 * every open activity and calls System.exit(0), which the test traps with a temporary
 * SecurityManager. Leaving before the home tab's replies arrive reuses
 * TeamTest.backBeforeTheReply.
 */
package com.jalrodex.app.shoushenwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.jalrodex.app.shoushenwang.activity.MainActivity;
import com.jalrodex.app.shoushenwang.activity.SettingActivity;
import com.jalrodex.app.shoushenwang.fragment.BaikeFragment;
import com.jalrodex.app.shoushenwang.fragment.HomepageFragment;
import com.jalrodex.app.shoushenwang.fragment.WodeFragment;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends ShopTestBase {

    private static boolean shown(MainActivity main, Class<?> type) {
        FragmentManager fm = main.getSupportFragmentManager();
        // A fragment not yet added has no tag match, so shown is false rather than throwing.
        return fm.findFragmentByTag(type.getName()) != null && fm.findFragmentByTag(type.getName()).isVisible();
    }

    @Test
    public void eachTabShowsItsFragment() {
        MainActivity main = start(MainActivity.class);
        assertTrue(shown(main, HomepageFragment.class));
        click(main, R.id.baike);
        assertTrue(shown(main, BaikeFragment.class));
        assertFalse(shown(main, HomepageFragment.class));
        click(main, R.id.wode);
        assertTrue(shown(main, WodeFragment.class));
        assertFalse(shown(main, BaikeFragment.class));
        assertTrue(texts(main.findViewById(R.id.main_frame)).contains("未登录"));
        click(main, R.id.homepage);
        assertTrue(shown(main, HomepageFragment.class));
        assertFalse(shown(main, WodeFragment.class));
    }

    @Test
    public void backTwiceFinishesEveryActivityAndExits() {
        MainActivity main = start(MainActivity.class);
        // A second activity is open so the test can show that exiting also finishes screens other
        // than main.
        SettingActivity setting = start(SettingActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        SecurityManager old = System.getSecurityManager();
        // checkPermission allows everything so that setting and restoring the manager is not
        // refused. checkExit throws with the status, so the exit is observed without stopping the
        // JVM. finally puts the old manager back even when an assertion fails.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            // Reached only if the second back press returned without calling exit.
            throw new AssertionError("no System.exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void leavingBeforeTheHomeTabHasLoadedTakesItsRepliesQuietly() throws Exception {
        // This test's own server is passed in, because its lock is what holds the replies back.
        TeamTest.backBeforeTheReply(server, MainActivity.class, new Intent(context(), MainActivity.class));
    }
}
