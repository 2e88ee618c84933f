/*
 * Robolectric tests for the app's utility classes. They cover toasts and the clipboard, the
 * SharedPreferences wrapper and its bounded search history, file-based search history and stored
 * JSON lists, and Gson and string helpers. They also cover base64 and int/byte conversion,
 * block-wise RSA encryption, the permission helper, status bar height and the bottom navigation
 * helper. Toasts are read back through the imported toasts() and text() helpers.
 */
package com.gj.xyhm.util;

import static com.gj.xyhm.StandIn.text;
import static com.gj.xyhm.StandIn.toasts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.gj.xyhm.bean.LoginBean;
import com.gj.xyhm.util.rsa.DataUtils;
import com.gj.xyhm.util.rsa.RSAUtils;
import com.star.baselibrary.util.BarUtils;
import com.star.baselibrary.util.ToastUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void toastsAndClipboard() {
        ToastUtils.showShort("短");
        // showLong formats its arguments: "%s-%d" with "长" and 3 gives "长-3".
        ToastUtils.showLong("%s-%d", "长", 3);
        // Copying shows a toast of its own, which becomes the third toast recorded.
        ClipBoardUtil.copy("复制内容", app);
        assertEquals(Toast.LENGTH_SHORT, toasts().get(0).getDuration());
        assertEquals("短", text(toasts().get(0)));
        assertEquals(Toast.LENGTH_LONG, toasts().get(1).getDuration());
        assertEquals("长-3", text(toasts().get(1)));
        assertEquals("复制成功", text(toasts().get(2)));
        assertEquals("复制内容", ClipBoardUtil.paste(app));
        ClipBoardUtil.clear(app);
        // After clear, paste returns an empty string rather than the old text.
        assertEquals("", ClipBoardUtil.paste(app));
    }

    @Test
    public void spUtilsValuesAndHistory() {
        SPUtils.putString("s", "v");
        SPUtils.putInt("i", 3);
        SPUtils.putBoolean("b", true);
        SPUtils.putLong("l", 9L);
        // The float is written with a file name argument, yet getFloat without one reads it back,
        // as the assertion shows.
        SPUtils.putFloat("settings", "f", 1.5f);
        assertEquals("v", SPUtils.getString("s", null));
        assertEquals(3, SPUtils.getInt("i", 0));
        assertTrue(SPUtils.getBoolean("b", false));
        assertEquals(9L, SPUtils.getLong("l", 0));
        assertEquals(1.5f, SPUtils.getFloat("f", 0f), 0f);
        SPUtils.remove("s");
        // A removed key falls back to the supplied default.
        assertEquals("d", SPUtils.getString("s", "d"));

        // Saves h1 to h11 and then repeats h5. The asserted list is capped at 10 with h11 first
        // and h2 last, so h1 is dropped and the repeated h5 changes neither size nor order.
        for (int i = 1; i <= 11; i++) {
            SPUtils.saveHistory("h" + i);
        }
        SPUtils.saveHistory("h5");
        List<String> history = SPUtils.getHistory();
        assertEquals(10, history.size());
        assertEquals("h11", history.get(0));
        assertEquals("h2", history.get(9));
        SPUtils.clearHistory();
        assertTrue(SPUtils.getHistory().isEmpty());
    }

    @Test
    public void saveSearchHistoryAndLists() throws Exception {
        // Before anything is saved, readHistory returns an empty string.
        assertEquals("", SaveSearch.readHistory(app));
        SaveSearch.saveHistory(app, "[\"鞋\"]");
        assertEquals("[\"鞋\"]", SaveSearch.readHistory(app));
        SaveSearch.ClearHistory(app);
        assertEquals("", SaveSearch.readHistory(app));
        // An unknown tag gives an empty list; after setDataList, the stored entries read back
        // typed and in order.
        assertTrue(SaveSearch.getDataList(app, "tag", LoginBean.class).isEmpty());
        SaveSearch.setDataList(app, "tag",
                GsonUtils.getInsatance().jsonToList("[{\"token\":\"t1\"},{\"token\":\"t2\"}]", LoginBean.class));
        assertEquals("t2", SaveSearch.getDataList(app, "tag", LoginBean.class).get(1).getToken());
    }

    /**
     * The fields are package-private and have no accessors, so Gson reads and writes them through
     * reflection.
     */
    static class Bean {
        String name;
        int age;
    }

    @Test
    public void jsonStringsAndBytes() {
        GsonUtils gson = GsonUtils.getInsatance();
        Bean bean = gson.jsonTobean("{\"name\":\"张三\",\"age\":3}", Bean.class);
        assertEquals("张三", bean.name);
        // Serialization keeps the declared field order, and the Chinese text is not escaped.
        assertEquals("{\"name\":\"张三\",\"age\":3}", gson.beanToJson(bean));
        List<Bean> beans = gson.jsonToList("[{\"name\":\"a\"},{\"name\":\"b\"}]", Bean.class);
        assertEquals("b", beans.get(1).name);
        // Invalid JSON yields an empty list instead of throwing.
        assertTrue(gson.jsonToList("not json", Bean.class).isEmpty());
        // The overload without a class returns untyped elements; here two numbers.
        assertEquals(2, gson.<Object>jsonToList("[1,2]").size());

        String html = StringUtils.getNewContent("<p><img src=\"a.png\"></p>");
        // Image tags are rewritten to carry a width of 100% and an automatic height.
        assertTrue(html.contains("<img src=\"a.png\" width=\"100%\" height=\"auto\">"));
        // Decimals are truncated toward zero ("3.9" gives 3, "-2.5" gives -2), and text that
        // cannot be parsed gives 0.
        assertEquals(3, StringUtils.String2Int("3.9"));
        assertEquals(-2, StringUtils.String2Int("-2.5"));
        assertEquals(0, StringUtils.String2Int("x"));

        assertArrayEquals(new byte[]{1, 2, 3}, DataUtils.base64Decode(DataUtils.base64Encode(new byte[]{1, 2, 3})));
        // Three bytes encode to four base64 characters with no padding: the bits of 01 02 03 split
        // into 6-bit groups 0, 16, 8 and 3, which gives "AQID".
        assertEquals("AQID", DataUtils.base64Encode(new byte[]{1, 2, 3}));
        // Big-endian in four bytes: 258 = 1 * 256 + 2 gives {0, 0, 1, 2}, and byte2Int reverses
        // it.
        assertArrayEquals(new byte[]{0, 0, 1, 2}, DataUtils.int2byte(258));
        assertEquals(258, DataUtils.byte2Int(new byte[]{0, 0, 1, 2}));
    }

    @Test
    public void rsaEncryptsInKeySizedBlocks() {
        // Each RSA output block is as long as the key modulus, here 512 bytes. A single character
        // fills one block, and 300 characters are split across three blocks, giving 1536 bytes.
        assertEquals(512, DataUtils.base64Decode(RSAUtils.encryptByPublicKeyNew("a")).length);
        String longText = String.join("", Collections.nCopies(300, "x"));
        assertEquals(3 * 512, DataUtils.base64Decode(RSAUtils.encryptByPublicKeyNew(longText)).length);
        // Encrypting the same input twice gives different output, so the padding is randomized.
        assertFalse(RSAUtils.encryptByPublicKeyNew("a").equals(RSAUtils.encryptByPublicKeyNew("a")));
        // Null input returns null instead of throwing.
        assertNull(RSAUtils.encryptByPublicKeyNew(null));
    }

    @Test
    public void permissionsChecksRequestsAndResults() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionsMUtil util = PermissionsMUtil.INSTANCE;
        // The no-argument check covers a default set that is granted by the four permissions
        // below; with an empty array there is nothing to check, so it passes.
        assertFalse(util.isWhetherTherePermission(app));
        assertTrue(util.isWhetherTherePermission(app, new String[0]));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(util.isWhetherTherePermission(app));
        assertTrue(util.isWhetherTherePermission(app, Manifest.permission.CAMERA));
        assertFalse(util.isWhetherTherePermission(app, Manifest.permission.READ_CONTACTS));

        // The request is forwarded to the activity with the given request code.
        util.applyPermission(activity, 5, Manifest.permission.READ_CONTACTS);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(5, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, request.requestedPermissions);

        List<String> results = new ArrayList<>();
        PermissionsMUtil.LocationResult granted = new PermissionsMUtil.LocationResult() {
            @Override
            public void result() {
                results.add("granted");
            }
        };
        // With both codes equal to 7 and a grant result of 0, the callback runs. With 8 against 7
        // nothing happens, so the last request keeps code 5.
        util.onRequestPermissionsResult(activity, 7, new int[]{0}, 7, granted);
        util.onRequestPermissionsResult(activity, 8, new int[]{-1}, 7, granted);
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A denial with matching codes requests permissions again under code 7, with four
        // permission names.
        util.onRequestPermissionsResult(activity, 7, new int[]{-1}, 7, granted);
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);

        String[] asked = {"a", "b"};
        // The callback receives "b" when the second permission is denied, and also "b" when only
        // one result is given for two names. With all granted it receives an empty string, and a
        // mismatched code skips it.
        util.onPermissionsResult(7, new int[]{0, -1}, 7, asked, s -> { results.add(s); return Unit.INSTANCE; });
        util.onPermissionsResult(7, new int[]{0}, 7, asked, s -> { results.add(s); return Unit.INSTANCE; });
        util.onPermissionsResult(7, new int[]{0, 0}, 7, asked, s -> { results.add(s); return Unit.INSTANCE; });
        util.onPermissionsResult(8, new int[]{0, 0}, 7, asked, s -> { results.add(s); return Unit.INSTANCE; });
        assertEquals(Arrays.asList("granted", "b", "b", ""), results);
    }

    @Test
    public void barHeightAndBottomNavigation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        view.setLayoutParams(new FrameLayout.LayoutParams(10, 10));
        // getSet returns a Kotlin function; invoking it on a view sets the view's height to the
        // status bar height.
        BarHeightUtil.INSTANCE.getSet().invoke(view);
        assertTrue(BarUtils.getStatusBarHeight() > 0);
        assertEquals(BarUtils.getStatusBarHeight(), view.getLayoutParams().height);

        BottomNavigationView navigation = new BottomNavigationView(activity);
        navigation.getMenu().add("首页");
        // The menu still holds its single item after the helper runs.
        BottomNavigationViewHelper.disableShiftMode(navigation);
        assertEquals(1, navigation.getMenu().size());
    }
}
