package com.lorvavo.game;

import static com.lorvavo.game.Game.click;
import static com.lorvavo.game.Game.count;
import static com.lorvavo.game.Game.dialog;
import static com.lorvavo.game.Game.dialogMessage;
import static com.lorvavo.game.Game.logged;
import static com.lorvavo.game.Game.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Process;
import android.widget.ImageView;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.api.client.Status;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

import app.helper.AppHelper;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The hooks are static and would otherwise carry into later tests.
     */
    @After
    public void resetStandIns() {
        AccountAuthManager.setAccount(null);
        JosAppsClient.initFailure = null;
        PlayersClient.playerFailure = null;
        // An intent with no extras is the update result that every other test runs with.
        AppUpdateClient.updateResult = new Intent();
    }

    @Test
    public void startShowsConsent() {
        Game.start();
        // Start alone logs the app and both activity creations and shows the consent dialog.
        assertTrue(logged("onAppCreate") && logged("onActivityCreate 1") && logged("onActivityCreate 2"));
        assertEquals("用户协议与隐私政策", shadowOf(dialog()).getTitle());
    }

    @Test
    public void loginRunsToTheGameCallback() throws Exception {
        // With an account set, login reaches the game callback without the sign-in activity that
        // interactiveSignIn gets when none is set.
        AccountAuthManager.setAccount("p1");
        GameActivity activity = Game.startAds();
        assertTrue(Game.find(activity.getWindow().getDecorView(), ImageView.class) != null);
        // invalidateSession is false before the login and true after it.
        assertFalse(AppHelper.invalidateSession());
        Game.runSplash(activity);
        assertTrue(logged("game: login done"));
        assertTrue(AppHelper.invalidateSession());
        // The login report's user id is huawei_ followed by the account id, here huawei_p1.
        Game.waitFor(() -> server().logins.stream().anyMatch(report -> report.contains("\"userId\":\"huawei_p1\"")));
    }

    @Test
    public void refusedConsentQuits() {
        GameActivity activity = Game.start().get();
        // Refusing consent finishes the activity and kills the process.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void initFailuresOfferRetry() {
        AccountAuthManager.setAccount("p1");
        // An exception that is not an ApiException gets the install or update message.
        JosAppsClient.initFailure = new IllegalStateException("no HMS Core");
        GameActivity activity = Game.startAds();
        Game.runSplash(activity);
        assertEquals("需要安装或者更新华为HMS Core组件服务", dialogMessage());
        // Each failure is set before the retry click, so the retry meets it; status 907135003 and
        // status 7401 each get their own message, and a second of looper time lets each retry run.
        JosAppsClient.initFailure = new ApiException(new Status(907135003));
        click(AlertDialog.BUTTON_POSITIVE);
        Game.pump(1);
        assertEquals("安装或者更新华为HMS Core组件服务才能正常游戏", dialogMessage());
        JosAppsClient.initFailure = new ApiException(new Status(7401));
        click(AlertDialog.BUTTON_POSITIVE);
        Game.pump(1);
        assertEquals("需要同意华为联运游戏服务才能正常游戏哦！", dialogMessage());
        // With the failure cleared, the retry completes the login.
        JosAppsClient.initFailure = null;
        click(AlertDialog.BUTTON_POSITIVE);
        Game.pump(1);
        assertTrue(logged("game: login done"));
    }

    @Test
    public void networkInitFailureOnlyExits() {
        JosAppsClient.initFailure = new ApiException(new Status(7002));
        GameActivity activity = Game.startAds();
        Game.runSplash(activity);
        assertEquals("网络异常，请检查网络后重试。", dialogMessage());
        // 8 is View.GONE: for status 7002 only the positive button shows, and it quits instead of
        // retrying.
        assertEquals(8, dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void interactiveSignIn() {
        GameActivity activity = Game.startAds();
        Game.runSplash(activity);
        // With no account, the game starts sign-in for a result with request code 1001.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, signIn.requestCode);
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", "{\"status\":{\"statusCode\":2012}}"));
        assertEquals("根据相关规定，登录后才能进入游戏哦！", dialogMessage());
        click(AlertDialog.BUTTON_NEGATIVE);
        signIn = shadowOf(activity).getNextStartedActivityForResult();
        AccountAuthManager.setAccount("p2");
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("HUAWEIID_SIGNIN_RESULT",
                "{\"status\":{\"statusCode\":0},\"account\":{\"openId\":\"p2\",\"unionId\":\"u2\"}}"));
        Game.pump(0.1);
        assertTrue(logged("game: login done"));
    }

    @Test
    public void playerQueryErrorsRerunInit() {
        AccountAuthManager.setAccount("p3");
        // Status 7400 from the player query reruns init, so initHuawei is logged twice within 1.5
        // s and the login never completes.
        PlayersClient.playerFailure = new ApiException(new Status(7400));
        Game.runSplash(Game.startAds());
        Game.pump(1.5);
        assertEquals(2, count("initHuawei"));
        assertFalse(logged("game: login done"));
    }

    @Test
    public void otherPlayerErrorsCompleteLoginWithSignInId() throws Exception {
        AccountAuthManager.setAccount("p4");
        // Status 7006 still completes the login, using the sign-in id, so the report carries
        // huawei_p4.
        PlayersClient.playerFailure = new ApiException(new Status(7006));
        Game.runSplash(Game.startAds());
        assertTrue(logged("game: login done"));
        Game.waitFor(() -> server().logins.stream().anyMatch(report -> report.contains("\"userId\":\"huawei_p4\"")));
    }

    @Test
    public void cancelledCompulsoryUpdateQuits() {
        // The update check answers during start, before any consent click: with upgrade info and
        // compulsoryUpdateCancel set, the new-version dialog appears and the app quits.
        AppUpdateClient.updateResult = new Intent().putExtra("updatesdk_update_info", new ApkUpgradeInfo())
                .putExtra("compulsoryUpdateCancel", true);
        GameActivity activity = Game.start().get();
        assertEquals("发现新版本", dialogMessage());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
