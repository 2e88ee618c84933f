/*
 * Drives LoginActivity against an API server that StandIn starts, reading results from the toasts
 * shown. The tests cover successful and failed logins, the login type set by the tabs, empty
 * fields, an unreachable server, the password eye icon, the privacy link and the back icon. Toasts
 * are counted from the first one shown in each test.
 */
package com.gj.xyhm.activity;

import static com.gj.xyhm.StandIn.await;
import static com.gj.xyhm.StandIn.text;
import static com.gj.xyhm.StandIn.toasts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gj.xyhm.R;
import com.gj.xyhm.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private ApiServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server and proxy come first, so the activity's requests go through the proxy to this
        // test's server.
        server = StandIn.start();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Each test starts its own server, so each one is stopped here.
        server.stop();
    }

    /**
     * Fills both fields and taps submit, just as a user would.
     */
    private void submit(String account, String password) {
        ((EditText) activity.findViewById(R.id.et_acc)).setText(account);
        ((EditText) activity.findViewById(R.id.et_pass)).setText(password);
        activity.findViewById(R.id.tv_submit).performClick();
    }

    /**
     * Waits until at least count toasts exist and returns the text of the count-th one; count
     * starts at 1.
     */
    private String awaitToast(int count) throws InterruptedException {
        await(() -> toasts().size() >= count);
        return text(toasts().get(count - 1));
    }

    @Test
    public void rightAccountToastsToken() throws Exception {
        submit("zhangsan", "123456");
        // The token returned is 36 characters of hex digits and dashes.
        assertTrue(awaitToast(1).matches("[0-9a-f-]{36}"));
    }

    @Test
    public void tabsSetTheLoginTypeSent() throws Exception {
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        submit("hami_corp", "corp888");
        // On the first tab, the server refuses this account's login type. Its message is the
        // second toast because a server message is shown twice, as the next test checks.
        assertEquals("登录类型不正确", awaitToast(2));

        // Selecting the second tab changes the type that is sent, and the token then arrives as
        // the third toast.
        tabs.getTabAt(1).select();
        submit("hami_corp", "corp888");
        assertTrue(awaitToast(3).matches("[0-9a-f-]{36}"));
    }

    @Test
    public void wrongPasswordShowsServerMessageTwice() throws Exception {
        submit("zhangsan", "654321");
        // The second toast is the server's message.
        assertEquals("密码错误", awaitToast(2));
        // NetObserver's MyToast shows it in view_toast first.
        assertNotNull(toasts().get(0).getView());
        assertEquals("密码错误", text(toasts().get(0)));
    }

    @Test
    public void unreachableServerToastsTheFailure() throws Exception {
        // The test server is stopped before the proxy is moved, so nothing can answer the request.
        server.stop();
        // Closing the socket at once leaves a free port with nothing listening, so the connection
        // is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            StandIn.proxyTo(closed.getLocalPort());
        }
        submit("zhangsan", "123456");
        // Only the proxy host is checked, because the rest of the failure message comes from the
        // network library.
        assertTrue(awaitToast(1).contains("127.0.0.1"));
    }

    @Test
    public void emptyFieldsToastAndSendNothing() throws Exception {
        submit("", "123456");
        assertEquals("请输入登录账号!", awaitToast(1));
        // A password of only spaces counts as empty.
        submit("nobody", "  ");
        assertEquals("请输入登录密码!", awaitToast(2));
        // A request would bring the server's 账号不存在.
        Thread.sleep(300);
        // Runs anything the main looper still holds, so a late answer would have become a toast
        // before the count is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, toasts().size());
    }

    @Test
    public void eyeIconShowsAndHidesPassword() {
        EditText pass = activity.findViewById(R.id.et_pass);
        ImageView eye = activity.findViewById(R.id.img_see);
        // One tap shows the password and swaps to the open-eye icon; a second tap hides it again.
        eye.performClick();
        assertTrue(pass.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(R.mipmap.icon_password_see_y, shadowOf(eye.getDrawable()).getCreatedFromResId());
        eye.performClick();
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.mipmap.icon_password_see_n, shadowOf(eye.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void privacyLinkIsClickable() throws Exception {
        TextView yszc = activity.findViewById(R.id.tv_yszc);
        Spanned text = (Spanned) yszc.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly one clickable range is expected, and it covers only 《隐私政策》.
        assertEquals(1, links.length);
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertTrue(yszc.getMovementMethod() instanceof LinkMovementMethod);
        // Calls the span directly, because a tap on text isn't simulated here.
        links[0].onClick(yszc);
        assertEquals("隐私协议", awaitToast(1));
    }

    @Test
    public void backIconCloses() {
        assertFalse(activity.isFinishing());
        // The back icon finishes the activity.
        activity.findViewById(R.id.iv_update_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
