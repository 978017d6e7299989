/*
 * Wraps Android runtime-permission checks, requests and rationale queries for both Activities and
 * support Fragments, and builds user-facing messages that name the permission groups still
 * missing. The usual order is to check first, request only what is missing, then pass the host's
 * onRequestPermissionsResult data to onRequestPermissionResult or onRequestMorePermissionsResult.
 * Those methods sort the outcome into PermissionCheckCallBack's three cases: granted, denied with
 * a rationale still offered, or denied without one. The static permission-to-label map is shared
 * state used only by the message builders. openAppSetting sends the user to the system app-details
 * screen, where a permission can be granted once the dialog no longer appears.
 */
package net.cybelia.football.time.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cybelia.football.time.R;

/**
 * 6.0动态权限工具类
 * 针对动态申请的权限集合，只对未授权的权限申请
 */
public class PermissionUtils {
    /**
     * Maps each dangerous permission to the string resource id of its group label. Several
     * permissions share one id (READ_CONTACTS, WRITE_CONTACTS and GET_ACCOUNTS all map to the
     * contacts label), which lets getPermissionLabels de-duplicate by id. The map is filled once
     * in the static block and read only by getPermissionLabels.
     */
    private static Map<String, Integer> mMapOfPermission = new HashMap<>();

    static {
        mMapOfPermission.put(Manifest.permission.WRITE_CONTACTS, R.string.permission_group_contacts);
        mMapOfPermission.put(Manifest.permission.GET_ACCOUNTS, R.string.permission_group_contacts);
        mMapOfPermission.put(Manifest.permission.READ_CONTACTS, R.string.permission_group_contacts);
        mMapOfPermission.put(Manifest.permission.READ_CALL_LOG, R.string.permission_group_phone);
        mMapOfPermission.put(Manifest.permission.READ_PHONE_STATE, R.string.permission_group_phone);
        mMapOfPermission.put(Manifest.permission.CALL_PHONE, R.string.permission_group_phone);
        mMapOfPermission.put(Manifest.permission.WRITE_CALL_LOG, R.string.permission_group_phone);
        mMapOfPermission.put(Manifest.permission.USE_SIP, R.string.permission_group_phone);
        mMapOfPermission.put(Manifest.permission.PROCESS_OUTGOING_CALLS, R.string.permission_group_phone);
        mMapOfPermission.put(Manifest.permission.ADD_VOICEMAIL, R.string.permission_group_phone);
        mMapOfPermission.put(Manifest.permission.READ_CALENDAR, R.string.permission_group_calendar);
        mMapOfPermission.put(Manifest.permission.WRITE_CALENDAR, R.string.permission_group_calendar);
        mMapOfPermission.put(Manifest.permission.CAMERA, R.string.permission_group_camera);
        mMapOfPermission.put(Manifest.permission.BODY_SENSORS, R.string.permission_group_sensors);
        mMapOfPermission.put(Manifest.permission.ACCESS_FINE_LOCATION, R.string.permission_group_location);
        mMapOfPermission.put(Manifest.permission.ACCESS_COARSE_LOCATION, R.string.permission_group_location);
        mMapOfPermission.put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.permission_group_storage);
        mMapOfPermission.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.permission_group_storage);
        mMapOfPermission.put(Manifest.permission.RECORD_AUDIO, R.string.permission_group_microphone);
        mMapOfPermission.put(Manifest.permission.READ_SMS, R.string.permission_group_sms);
        mMapOfPermission.put(Manifest.permission.RECEIVE_WAP_PUSH, R.string.permission_group_sms);
        mMapOfPermission.put(Manifest.permission.RECEIVE_MMS, R.string.permission_group_sms);
        mMapOfPermission.put(Manifest.permission.RECEIVE_SMS, R.string.permission_group_sms);
        mMapOfPermission.put(Manifest.permission.SEND_SMS, R.string.permission_group_sms);
    }

    /**
     * 检测权限是否被授权
     */
    public static boolean checkPermission(Context context, String permission) {
        // Any result other than PERMISSION_GRANTED, such as PERMISSION_DENIED, gives false.
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * 检测多个权限
     */
    public static List<String> checkMorePermissions(Context context, String[] permissions) {
        // Collects the permissions that are not granted, in input order and with duplicates kept.
        // An empty result means everything is granted; an empty input also gives an empty list.
        List<String> unauthorizedPermission = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (!checkPermission(context, permissions[i])) {
                unauthorizedPermission.add(permissions[i]);
            }
        }
        return unauthorizedPermission;
    }

    /**
     * 申请一个权限
     */
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        // The single permission goes in a one-element array. The system answers in the Activity's
        // onRequestPermissionsResult with this same requestCode.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Calls the Fragment's own requestPermissions so that the result is delivered to that
     * Fragment's onRequestPermissionsResult.
     */
    public static void requestPermission(Fragment fragment, String permission, int requestCode) {
        fragment.requestPermissions(new String[]{permission}, requestCode);
    }

    /**
     * 请求多个权限
     */
    public static void requestMorePermissions(Activity activity, List<String> unauthorizedPermission, int requestCode) {
        // The List overloads copy into an array sized to the list and delegate to the array
        // overloads below.
        requestMorePermissions(activity, unauthorizedPermission.toArray(new String[unauthorizedPermission.size()]), requestCode);
    }

    public static void requestMorePermissions(Fragment fragment, List<String> unauthorizedPermission, int requestCode) {
        requestMorePermissions(fragment, unauthorizedPermission.toArray(new String[unauthorizedPermission.size()]), requestCode);
    }

    public static void requestMorePermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestMorePermissions(Fragment fragment, String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }

    /**
     * 判断是否应向用户说明申请权限的理由：
     * 用户拒绝了申请权限并未选择不再询问时返回true，其余情况返回false
     */
    public static boolean judgePermission(Activity activity, String permission) {
        // True only when the system says a rationale should be shown, that is, after a denial
        // without "don't ask again". A permission that is granted, was never requested, or was
        // permanently denied gives false.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            return true;
        }
        return false;
    }

    public static boolean judgePermission(Fragment fragment, String permission) {
        if (fragment.shouldShowRequestPermissionRationale(permission)) {
            return true;
        }
        return false;
    }

    /**
     * 检测并申请一个或多个权限
     */
    public static void checkAndRequestPermission(Activity activity, String permission, int requestCode) {
        // Requests only when the permission is not already granted. No callback runs here, so the
        // caller learns the outcome only through onRequestPermissionsResult.
        if (!checkPermission(activity, permission)) {
            requestPermission(activity, permission, requestCode);
        }
    }

    public static void checkAndRequestPermission(Fragment fragment, String permission, int requestCode) {
        // Grant state is read through the host Activity's context, because permissions belong to
        // the app rather than to a Fragment.
        if (!checkPermission(fragment.getActivity(), permission)) {
            requestPermission(fragment, permission, requestCode);
        }
    }

    /**
     * Requests only the missing subset. For example, with CAMERA granted and RECORD_AUDIO not, the
     * dialog asks only for RECORD_AUDIO.
     */
    public static void checkAndRequestMorePermissions(Activity activity, String[] permissions, int requestCode) {
        List<String> unauthorizedPermission = checkMorePermissions(activity, permissions);
        requestMorePermissions(activity, unauthorizedPermission, requestCode);
    }

    public static void checkAndRequestMorePermissions(Fragment fragment, String[] permissions, int requestCode) {
        List<String> unauthorizedPermission = checkMorePermissions(fragment.getActivity(), permissions);
        requestMorePermissions(fragment, unauthorizedPermission, requestCode);
    }

    /**
     * 检测一个或多个权限
     */
    public static void checkPermission(Activity activity, String permission, PermissionCheckCallBack callBack) {
        // Checks only and never requests. Granted leads to onHasPermission; denied with a
        // rationale leads to onUserHasAlreadyTurnedDown. Without a rationale, whether the
        // permission was permanently denied or never requested, the result is
        // onUserHasAlreadyTurnedDownAndDontAsk.
        if (checkPermission(activity, permission)) {
            callBack.onHasPermission();
        } else {
            // The rationale is asked for only after the grant check fails, so a granted permission
            // never reaches this branch.
            if (judgePermission(activity, permission)) {
                callBack.onUserHasAlreadyTurnedDown(permission);
            } else {
                callBack.onUserHasAlreadyTurnedDownAndDontAsk(permission);
            }
        }
    }

    /**
     * Fragment variant of the three-way check. The rationale comes from the Fragment rather than
     * from ActivityCompat.
     */
    public static void checkPermission(Fragment fragment, String permission, PermissionCheckCallBack callBack) {
        if (checkPermission(fragment.getActivity(), permission)) {
            callBack.onHasPermission();
        } else {
            if (judgePermission(fragment, permission)) {
                callBack.onUserHasAlreadyTurnedDown(permission);
            } else {
                callBack.onUserHasAlreadyTurnedDownAndDontAsk(permission);
            }
        }
    }

    /**
     * Multi-permission check without a request: onHasPermission fires only when no permission is
     * missing, and otherwise the callback receives only the missing permissions.
     */
    public static void checkMorePermissions(Activity activity, String[] permissions, PermissionCheckCallBack callBack) {
        List<String> unauthorizedPermission = checkMorePermissions(activity, permissions);
        if (unauthorizedPermission.size() != 0) {
            // 只有全部未授权权限都不再询问时才视为不再询问
            boolean isAlreadyTurnedDownAndDontAsk = true;
            // Stops at the first missing permission that still offers a rationale, because one
            // such permission is enough to report the whole set as merely turned down. For
            // example, CAMERA with a rationale and RECORD_AUDIO without one gives
            // onUserHasAlreadyTurnedDown(CAMERA, RECORD_AUDIO).
            for (int i = 0; i < unauthorizedPermission.size(); i++) {
                if (judgePermission(activity, unauthorizedPermission.get(i))) {
                    isAlreadyTurnedDownAndDontAsk = false;
                    break;
                }
            }
            // Holds only the unauthorized permissions, not the full input array.
            String[] unauthorized = unauthorizedPermission.toArray(new String[unauthorizedPermission.size()]);
            if (isAlreadyTurnedDownAndDontAsk) {
                callBack.onUserHasAlreadyTurnedDownAndDontAsk(unauthorized);
            } else {
                callBack.onUserHasAlreadyTurnedDown(unauthorized);
            }
        } else {
            callBack.onHasPermission();
        }
    }

    /**
     * Fragment variant with the same all-must-lack-rationale rule, asking the Fragment for each
     * rationale.
     */
    public static void checkMorePermissions(Fragment fragment, String[] permissions, PermissionCheckCallBack callBack) {
        List<String> unauthorizedPermission = checkMorePermissions(fragment.getActivity(), permissions);
        if (unauthorizedPermission.size() != 0) {
            // 只有全部未授权权限都不再询问时才视为不再询问
            boolean isAlreadyTurnedDownAndDontAsk = true;
            for (int i = 0; i < unauthorizedPermission.size(); i++) {
                if (judgePermission(fragment, unauthorizedPermission.get(i))) {
                    isAlreadyTurnedDownAndDontAsk = false;
                    break;
                }
            }
            String[] unauthorized = unauthorizedPermission.toArray(new String[unauthorizedPermission.size()]);
            if (isAlreadyTurnedDownAndDontAsk) {
                callBack.onUserHasAlreadyTurnedDownAndDontAsk(unauthorized);
            } else {
                callBack.onUserHasAlreadyTurnedDown(unauthorized);
            }
        } else {
            callBack.onHasPermission();
        }
    }

    /**
     * 检测并申请权限
     */
    public static void checkAndRequestPermission(Activity activity, String permission, int requestCode, PermissionRequestSuccessCallBack callBack) {
        // The callback runs only when the permission is already granted. After a request, the
        // outcome must be handled in onRequestPermissionsResult, because this callback is not
        // invoked again.
        if (checkPermission(activity, permission)) {
            callBack.onHasPermission();
        } else {
            requestPermission(activity, permission, requestCode);
        }
    }

    public static void checkAndRequestPermission(Fragment fragment, String permission, int requestCode, PermissionRequestSuccessCallBack callBack) {
        if (checkPermission(fragment.getActivity(), permission)) {
            callBack.onHasPermission();
        } else {
            requestPermission(fragment, permission, requestCode);
        }
    }

    /**
     * onHasPermission fires only when nothing is missing. Otherwise only the missing subset is
     * requested, and the result comes back through onRequestPermissionsResult.
     */
    public static void checkAndRequestMorePermissions(Activity activity, String[] permissions, int requestCode, PermissionRequestSuccessCallBack callBack) {
        List<String> unauthorizedPermission = checkMorePermissions(activity, permissions);
        if (unauthorizedPermission.size() == 0) {
            callBack.onHasPermission();
        } else {
            requestMorePermissions(activity, unauthorizedPermission, requestCode);
        }
    }

    public static void checkAndRequestMorePermissions(Fragment fragment, String[] permissions, int requestCode, PermissionRequestSuccessCallBack callBack) {
        List<String> unauthorizedPermission = checkMorePermissions(fragment.getActivity(), permissions);
        if (unauthorizedPermission.size() == 0) {
            callBack.onHasPermission();
        } else {
            requestMorePermissions(fragment, unauthorizedPermission, requestCode);
        }
    }

    /**
     * 判断权限申请是否成功
     */
    public static boolean isPermissionRequestSuccess(int[] grantResults) {
        // Only the first entry is examined, which suits single-permission requests. An empty
        // array, as delivered when a request is interrupted, counts as failure.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * 处理权限申请回调，此方法在Activity或Fragment的onRequestPermissionsResult进行回调
     */
    public static void onRequestPermissionResult(Activity activity, String permission, int[] grantResults, PermissionCheckCallBack callBack) {
        // Classifies a single request's result. The rationale is queried after the denial, so true
        // means the user can still be asked and false means the dialog will not be shown again.
        if (isPermissionRequestSuccess(grantResults)) {
            callBack.onHasPermission();
        } else {
            if (judgePermission(activity, permission)) {
                callBack.onUserHasAlreadyTurnedDown(permission);
            } else {
                callBack.onUserHasAlreadyTurnedDownAndDontAsk(permission);
            }
        }
    }

    public static void onRequestPermissionResult(Fragment fragment, String permission, int[] grantResults, PermissionCheckCallBack callBack) {
        if (isPermissionRequestSuccess(grantResults)) {
            callBack.onHasPermission();
        } else {
            if (judgePermission(fragment, permission)) {
                callBack.onUserHasAlreadyTurnedDown(permission);
            } else {
                callBack.onUserHasAlreadyTurnedDownAndDontAsk(permission);
            }
        }
    }

    /**
     * Ignores the grant-results array and re-reads the real grant state of every requested
     * permission, so the order of the results does not matter.
     */
    public static void onRequestMorePermissionsResult(Activity activity, String[] permissions, PermissionCheckCallBack callBack) {
        List<String> unauthorizedPermission = checkMorePermissions(activity, permissions);
        if (unauthorizedPermission.size() != 0) {
            // This uses the opposite rule from the multi-permission check above: one missing
            // permission without a rationale makes the whole set count as don't-ask. For example,
            // CAMERA denied with a rationale and RECORD_AUDIO denied without one gives
            // onUserHasAlreadyTurnedDownAndDontAsk.
            boolean isAlreadyTurnedDownAndDontAsk = false;
            for (int i = 0; i < unauthorizedPermission.size(); i++) {
                if (!judgePermission(activity, unauthorizedPermission.get(i))) {
                    isAlreadyTurnedDownAndDontAsk = true;
                    break;
                }
            }
            if (isAlreadyTurnedDownAndDontAsk) {
                // Passes the full requested array, including any permissions that were granted,
                // unlike the check variants, which pass only the missing ones.
                callBack.onUserHasAlreadyTurnedDownAndDontAsk(permissions);
            } else {
                callBack.onUserHasAlreadyTurnedDown(permissions);
            }
        } else {
            callBack.onHasPermission();
        }
    }

    /**
     * Fragment variant of the same result handling, taking rationales from the Fragment.
     */
    public static void onRequestMorePermissionsResult(Fragment fragment, String[] permissions, PermissionCheckCallBack callBack) {
        List<String> unauthorizedPermission = checkMorePermissions(fragment.getActivity(), permissions);
        if (unauthorizedPermission.size() != 0) {
            boolean isAlreadyTurnedDownAndDontAsk = false;
            for (int i = 0; i < unauthorizedPermission.size(); i++) {
                if (!judgePermission(fragment, unauthorizedPermission.get(i))) {
                    isAlreadyTurnedDownAndDontAsk = true;
                    break;
                }
            }
            if (isAlreadyTurnedDownAndDontAsk) {
                callBack.onUserHasAlreadyTurnedDownAndDontAsk(permissions);
            } else {
                callBack.onUserHasAlreadyTurnedDown(permissions);
            }
        } else {
            callBack.onHasPermission();
        }
    }

    /**
     * 打开app设置界面
     */
    public static void openAppSetting(Context context) {
        // FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity Context.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FROYO is API 8 and GINGERBREAD is API 9, so between them the two branches cover every
        // level. API 9 and above use the public details action with a package: URI built from this
        // app's package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {  //2.3（ApiLevel 9）以上，使用SDK提供的接口
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO){ //2.2（ApiLevel 8）以下，使用非公开接口
            intent.setAction(Intent.ACTION_VIEW);
            // The older path targets the Settings app's installed-app-details component by
            // explicit class name and passes the package name as an extra.
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(intent);
    }

    /**
     * True on API 23 (M) and above, where dangerous permissions are granted at runtime rather than
     * at install time.
     */
    public static boolean canMakeSmores() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    /**
     * 提醒开通应用权限
     */
    public static String getAllowAppPermissionMessage(Context context, String... permissions) {
        // Builds the labels for the missing permission groups and picks the format whose
        // placeholder count matches. It returns null when nothing is missing, when no missing
        // permission is mapped, or when there are more than six labels. For example, CAMERA and
        // RECORD_AUDIO both missing give two labels and use format2; if CAMERA is granted, only
        // one label remains.
        String result = null;
        String[] targets = getPermissionLabels(context, permissions);
        if (targets != null) {
            int length = targets.length;
            if (length == 1) {
                // The labels array is passed as the format arguments, so each label fills one
                // placeholder in order.
                result = context.getString(R.string.allow_app_permission_message_format, targets);
            } else if (length == 2) {
                result = context.getString(R.string.allow_app_permission_message_format2, targets);
            } else if (length == 3) {
                result = context.getString(R.string.allow_app_permission_message_format3, targets);
            } else if (length == 4) {
                result = context.getString(R.string.allow_app_permission_message_format4, targets);
            } else if (length == 5) {
                result = context.getString(R.string.allow_app_permission_message_format5, targets);
            } else if (length == 6) {
                result = context.getString(R.string.allow_app_permission_message_format6, targets);
            }
        }
        return result;
    }

    /**
     * 引导开启应用权限
     */
    public static String getOpenAppPermissionMessage(Context context, String... permissions) {
        // Same count-based selection and null cases as getAllowAppPermissionMessage, using the
        // open_app formats.
        String result = null;
        String[] targets = getPermissionLabels(context, permissions);
        if (targets != null) {
            int length = targets.length;
            if (length == 1) {
                result = context.getString(R.string.open_app_permission_message_format, targets);
            } else if (length == 2) {
                result = context.getString(R.string.open_app_permission_message_format2, targets);
            } else if (length == 3) {
                result = context.getString(R.string.open_app_permission_message_format3, targets);
            } else if (length == 4) {
                result = context.getString(R.string.open_app_permission_message_format4, targets);
            } else if (length == 5) {
                result = context.getString(R.string.open_app_permission_message_format5, targets);
            } else if (length == 6) {
                result = context.getString(R.string.open_app_permission_message_format6, targets);
            }
        }
        return result;
    }

    /**
     * 提醒开通指定功能的权限
     */
    public static String getAllowFunctionPermissionMessage(Context context, String... permissions) {
        // Same selection and null cases, using the allow_function formats.
        String result = null;
        String[] targets = getPermissionLabels(context, permissions);
        if (targets != null) {
            int length = targets.length;
            if (length == 1) {
                result = context.getString(R.string.allow_function_permission_message_format, targets);
            } else if (length == 2) {
                result = context.getString(R.string.allow_function_permission_message_format2, targets);
            } else if (length == 3) {
                result = context.getString(R.string.allow_function_permission_message_format3, targets);
            } else if (length == 4) {
                result = context.getString(R.string.allow_function_permission_message_format4, targets);
            } else if (length == 5) {
                result = context.getString(R.string.allow_function_permission_message_format5, targets);
            } else if (length == 6) {
                result = context.getString(R.string.allow_function_permission_message_format6, targets);
            }
        }
        return result;
    }

    /**
     * 引导开启指定功能的权限
     */
    public static String getOpenFunctionPermissionMessage(Context context, String... permissions) {
        // Same selection and null cases, using the open_function formats.
        String result = null;
        String[] targets = getPermissionLabels(context, permissions);
        if (targets != null) {
            int length = targets.length;
            if (length == 1) {
                result = context.getString(R.string.open_function_permission_message_format, targets);
            } else if (length == 2) {
                result = context.getString(R.string.open_function_permission_message_format2, targets);
            } else if (length == 3) {
                result = context.getString(R.string.open_function_permission_message_format3, targets);
            } else if (length == 4) {
                result = context.getString(R.string.open_function_permission_message_format4, targets);
            } else if (length == 5) {
                result = context.getString(R.string.open_function_permission_message_format5, targets);
            } else if (length == 6) {
                result = context.getString(R.string.open_function_permission_message_format6, targets);
            }
        }
        return result;
    }

    /**
     * Only permissions that are currently not granted contribute. Null entries and unmapped
     * permissions are skipped, and labels are de-duplicated by resource id in first-seen order.
     * For example, READ_CONTACTS, WRITE_CONTACTS and CAMERA all missing give [contacts, camera].
     * The method returns null for null input or when no label remains, never an empty array.
     */
    private static String[] getPermissionLabels(Context context, String... permissions) {
        String[] labels = null;
        if (permissions != null) {
            List<String> unauthorizedList = checkMorePermissions(context, permissions);
            List<Integer> labelIds = new ArrayList<>();
            for (String permission : unauthorizedList) {
                if (permission != null) {
                    Integer labelId = mMapOfPermission.get(permission);
                    if (labelId != null && !labelIds.contains(labelId)) {
                        labelIds.add(labelId);
                    }
                }
            }
            int length = labelIds.size();
            if (length > 0) {
                labels = new String[length];
                for (int i = 0; i < length; i++) {
                    labels[i] = context.getString(labelIds.get(i));
                }
            }
        }
        return labels;
    }

    /**
     * Receives a check or request outcome. The varargs parameters let the single- and
     * multi-permission paths share one interface.
     */
    public interface PermissionCheckCallBack {
        void onHasPermission();
        void onUserHasAlreadyTurnedDown(String... permissions);
        void onUserHasAlreadyTurnedDownAndDontAsk(String... permissions);
    }

    /**
     * Covers only the already-granted case; denial has to be handled through
     * onRequestPermissionsResult.
     */
    public interface PermissionRequestSuccessCallBack {
        void onHasPermission();
    }
}
