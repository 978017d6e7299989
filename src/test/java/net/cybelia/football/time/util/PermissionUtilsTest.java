/*
 * Checks the four PermissionUtils messages. Each names the group label of every permission not
 * granted once, joined by '、' between a fixed prefix and suffix.
 */
package net.cybelia.football.time.util;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    private static final String[] PERMS = {CAMERA, RECORD_AUDIO, READ_CONTACTS, READ_CALENDAR,
            SEND_SMS, BODY_SENSORS, CALL_PHONE};
    private static final String[] LABELS = {"相机", "麦克风", "通讯录", "日历", "短信", "传感器", "电话"};

    /**
     * Lets the loop run the four message methods, which share one signature, on the same inputs.
     */
    private interface Message {
        String of(Context c, String... permissions);
    }

    @Test
    public void messagesNameEachMissingGroupOnce() {
        Application c = RuntimeEnvironment.getApplication();
        Message[] fs = {PermissionUtils::getAllowAppPermissionMessage,
                PermissionUtils::getOpenAppPermissionMessage,
                PermissionUtils::getAllowFunctionPermissionMessage,
                PermissionUtils::getOpenFunctionPermissionMessage};
        String[][] texts = {{"应用需要", "权限才能正常使用，请允许。"}, {"应用需要", "权限才能正常使用，请在设置中打开。"},
                {"此功能需要", "权限，请允许。"}, {"此功能需要", "权限，请在设置中打开。"}};
        // For each method, the first n permissions, for n from 1 to 6, must give the first n
        // labels; e.g. n = 2 with the first method gives '应用需要相机、麦克风权限才能正常使用，请允许。'.
        for (int f = 0; f < 4; f++) {
            for (int n = 1; n <= 6; n++) {
                assertEquals(texts[f][0] + String.join("、", Arrays.copyOf(LABELS, n)) + texts[f][1],
                        fs[f].of(c, Arrays.copyOf(PERMS, n)));
            }
            // All seven permissions at once, or INTERNET alone, gives null.
            assertNull(fs[f].of(c, PERMS));
            assertNull(fs[f].of(c, INTERNET));
        }
        // one label per group, granted permissions left out
        shadowOf(c).grantPermissions(CAMERA);
        // CAMERA is granted and so dropped; WRITE_CONTACTS and GET_ACCOUNTS add nothing beyond the
        // contacts label, and INTERNET adds nothing, so two labels remain, in order of first
        // appearance.
        assertEquals("应用需要通讯录、麦克风权限才能正常使用，请允许。", PermissionUtils.getAllowAppPermissionMessage(
                c, CAMERA, READ_CONTACTS, WRITE_CONTACTS, INTERNET, RECORD_AUDIO, GET_ACCOUNTS));
    }
}
