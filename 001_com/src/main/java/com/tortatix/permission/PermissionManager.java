/*
 * Runs a runtime-permission flow for an Activity or Fragment host. initPermissions resets state
 * and sorts the requested permissions into granted and denied lists, then either reports at once
 * or shows an explanation dialog whose button requests the denied ones. The host must forward
 * onRequestPermissionsResult here, which moves each result into the granted or permanently denied
 * list and then shows a retry dialog or a permanently-denied dialog, or finishes. The flow ends,
 * clearing requestFinished and calling PermissionCallbacks once, through an all-granted check, the
 * retry dialog's cancel button or the permanently-denied dialog's button. hasPermWithAppops is a
 * separate app-ops check outside this flow.
 */
package com.tortatix.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Android 6.0 运行时权限申请
 * <p>用法: 调用 initPermissions() 方法，并在宿主的 onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 中转调本类的同名方法
 * <br>通过回调拿到授权结果并进行相应的操作
 */
public class PermissionManager {

    /**
     * Either an Activity or an android.app.Fragment; the request calls branch on its runtime type,
     * and shouldShowRationale casts any non-Activity host to Fragment.
     */
    private Object host;
    /**
     * Set once per flow by initPermissions and reused for every re-request, so results carrying
     * another code are ignored by onRequestPermissionsResult.
     */
    private int requestCode;

    private boolean requestFinished = true; // 用于标记一次请求权限流程是否结束，结束后才能进行新的请求权限流程
    PermissionCallbacks callbacks;
    private String[] tips; // 首次申请时阐述申请原因；权限被拒绝需要重试时提示用户为何要开启此权限；被永久拒绝时提示用户为何应该手动启用这个权限
    private LinkedHashMap<String, String> permissionTips;
    /**
     * For one flow on API 23 and above, each requested permission sits in exactly one of these
     * three lists: hasPermissions puts it in granted or denied, and result handling only moves it
     * out of denied.
     */
    private List<String> grantedPermissions; // 使用List而不是Set以保留用户申请权限时的顺序，使提示信息与申请时一致
    private List<String> deniedPermissions; // 被拒绝但未被永久拒绝
    private List<String> permanentlyDeniedPermissions; // 被永久拒绝

    private Context context; // 用于显示弹窗时使用以及获取权限状态时使用

    public PermissionManager(Activity activity) {
        this.host = activity;
        this.context = activity;
    }

    /**
     * The context is read once here, so the fragment must already be attached to an Activity for
     * the dialogs and permission checks to work.
     */
    public PermissionManager(Fragment fragment) {
        this.host = fragment;
        this.context = fragment.getActivity();
    }

    /**
     * Checks the app's own pid and uid, yielding PackageManager.PERMISSION_GRANTED or
     * PERMISSION_DENIED.
     */
    private int getPermissionState(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    private int getResourceId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Looks up a string resource by name in the app's own package, so perm_confirm, perm_warn,
     * perm_retry and perm_cancel must exist there.
     */
    private String getResString(String name) {
        return context.getResources().getString(getResourceId(name, "string"));
    }

    private void showFirstTips(Context context) {
        // With tips[0] "Needs" and denied [CAMERA] labelled "Camera", the message becomes "Needs:
        // <b>Camera</b> ", which Html.fromHtml renders with the label in bold.
        StringBuilder permissionBunch = new StringBuilder(tips[0] + ":");
        for (int i = 0; i < deniedPermissions.size(); i++) {
            permissionBunch.append(" <b>" + permissionTips.get(deniedPermissions.get(i)) + "</b> ");
        }
        Log.d("PermissionManager", "First Tips:\n" + permissionBunch);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        // The dialog cannot be dismissed, so the only way on is the button, which requests just
        // the denied permissions.
        builder.setMessage(Html.fromHtml(permissionBunch.toString())).setCancelable(false).setPositiveButton(getResString("perm_confirm"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPermissions2(host, deniedPermissions);
            }
        });
        builder.create().show();
    }

    /**
     * The permissions argument is handed back unchanged as the callback's fourth list.
     */
    private void showPermanentlyDeniedTips(Context context, final List<String> permissions) {
        StringBuilder permissionBunch = new StringBuilder(tips[2] + ":");
        for (int i = 0; i < permissions.size(); i++) {
            permissionBunch.append(" <b>" + permissionTips.get(permissions.get(i)) + "</b> ");
        }
        Log.d("PermissionManager", "PermanentlyDenied Tips:\n" + permissionBunch);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(getResString("perm_warn")).setCancelable(false).setMessage(Html.fromHtml(permissionBunch.toString())).setPositiveButton(getResString("perm_confirm"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestFinished = true; // 标记流程结束
                callbacks.onPermissionResult(requestCode, grantedPermissions, deniedPermissions, permissions);
            }
        });
        builder.create().show();
    }

    private void requestPermissions2(Object host, List<String> permissions) {
        doRequestPermissions(host, permissions.toArray(new String[permissions.size()]), requestCode);
    }

    private void doRequestPermissions(Object host, String[] permissions, int requestCode) {
        // Below API 23 nothing is requested; hasPermissions already reports everything granted
        // there, so the flow never reaches this point.
        if (Build.VERSION.SDK_INT >= 23) {
            if (host instanceof Activity) {
                ((Activity) host).requestPermissions(permissions, requestCode);
            } else if (host instanceof Fragment) {
                ((Fragment) host).requestPermissions(permissions, requestCode);
            }
        }
    }

    /**
     * 检查当前是否已持有所有想要动态获取的权限：取出传入参数的键（权限名），逐个判断是否已被授权，
     * 已授权的加入已授权列表，未授权的加入被拒绝列表，最后根据被拒绝列表是否为空返回结果
     *
     * @return false: 尚有权限尚未被授权 ; true: 权限都被授权了
     */
    private boolean hasPermissions(Context context, LinkedHashMap<String, String> permissionTips) {
        List<String> needPermissions = new ArrayList<>();
        for (Map.Entry<String, String> tip : permissionTips.entrySet()) {
            needPermissions.add(tip.getKey());
        }

        // Android 6.0以下，所有权限视为已授权，无需手动申请
        if (Build.VERSION.SDK_INT < 23) {
            Log.d("PermissionManager", "hasPermissions: API version < M, returning true by default");
            // On these versions nothing lands in the denied list, so the caller reports success at
            // once.
            grantedPermissions.addAll(needPermissions); // 默认所有权限均已授权
            return true;
        } else {
            for (String permission : needPermissions) {
                boolean isAuthorized = getPermissionState(context, permission) == PackageManager.PERMISSION_GRANTED;
                Log.d("PermissionManager", "权限 " + permission + (isAuthorized ? "已授权" : "无权限"));
                if (isAuthorized) {
                    if (!grantedPermissions.contains(permission)) { // 未收录则添加
                        grantedPermissions.add(permission);
                    }
                } else {
                    if (!deniedPermissions.contains(permission)) {
                        deniedPermissions.add(permission);
                    }
                }
            }

            if (deniedPermissions.size() == 0) { // 全部权限均已被授权
                return true;
            }
        }
        return false;
    }

    /**
     * 当被拒绝权限请求时，判断该权限是否被永久拒绝
     */
    private boolean isPermanentlyDenied(Object host, final String permission) {
        // 这里逻辑应该和 shouldShowRequestPermissionRationale() 方法相反（同时考虑到Android6.0以下的情况）
        return !shouldShowRationale(host, permission);
    }

    /**
     * 权限需要用户手动重试授权提示，其中包括需要重试的权限组以及无法使用程序回调方式授权的权限组
     */
    private void showRetryTips(Context context) {
        StringBuilder permissionBunch = new StringBuilder(tips[1] + ":");
        for (int i = 0; i < deniedPermissions.size(); i++) {
            permissionBunch.append(" <b>" + permissionTips.get(deniedPermissions.get(i)) + "</b> ");
        }
        for (int i = 0; i < permanentlyDeniedPermissions.size(); i++) {
            permissionBunch.append(" <b>" + permissionTips.get(permanentlyDeniedPermissions.get(i)) + "</b> ");
        }

        Log.d("PermissionManager", "Retry Tips:\n" + permissionBunch);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(Html.fromHtml(permissionBunch.toString())).setCancelable(false).setPositiveButton(getResString("perm_retry"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPermissions2(host, deniedPermissions);
            }
        }).setNegativeButton(getResString("perm_cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestFinished = true; // 标记流程结束
                callbacks.onPermissionResult(requestCode, grantedPermissions, deniedPermissions, permanentlyDeniedPermissions);
            }
        });
        builder.create().show();
    }

    private boolean shouldShowRationale(Object host, String permission) {
        // Below API 23 this is false, so isPermanentlyDenied treats every denial as permanent.
        return Build.VERSION.SDK_INT >= 23 && (host instanceof Activity ? ((Activity) host).shouldShowRequestPermissionRationale(permission) : ((Fragment) host).shouldShowRequestPermissionRationale(permission));
    }

    /**
     * 附加此方法用于判断当前程序是否真实拥有指定权限
     *
     * @param context    上下文
     * @param permission 权限名
     * @return 当前权限状态
     */
    public boolean hasPermWithAppops(Context context, String permission) {
        // Stays true when the permission has no app op, when the lookup throws, or below API 23.
        boolean flag = true;
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                AppOpsManager opsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                String op = AppOpsManager.permissionToOp(permission);
                if (op == null) {
                    Log.e("PermissionManager", "permissionToOp return null when param is " + permission);
                } else {
                    int noState = opsManager.noteProxyOp(op, context.getPackageName());
                    Log.d("PermissionManager", "noteProxyOp:::" + permission + "---" + noState);
                    // A mode of 0 is AppOpsManager.MODE_ALLOWED; ignored, errored or other modes
                    // give false.
                    flag = noState == 0;
                }
            } catch (Exception e) {
            }
        }

        return flag;
    }

    public void initPermissions(final int requestCode,
                                String[] tips,
                                LinkedHashMap<String, String> permissionTips,
                                PermissionCallbacks callbacks) {
        // Checked before the busy guard, so a bad tips array throws even while another flow is
        // running.
        if (tips.length != 3) {
            throw new IllegalArgumentException("参数错误：传入的解释语句字符串数组长度应为3，分别对应第一次提示、重试提示和永久拒绝提示");
        }
        if (!requestFinished) {
            // The busy case only shows a toast: the new callback is not stored and never called,
            // and the running flow's state is left alone.
            Toast.makeText(context, "之前的权限流程尚未结束，不能进行新的申请", Toast.LENGTH_SHORT).show();
        } else {
            requestFinished = false; // 标记流程尚未结束
            this.requestCode = requestCode;
            this.tips = tips;
            this.callbacks = callbacks;
            this.permissionTips = permissionTips;

            // New lists each flow, so lists handed to an earlier callback are not changed by later
            // work.
            grantedPermissions = new ArrayList<String>();
            deniedPermissions = new ArrayList<String>();
            permanentlyDeniedPermissions = new ArrayList<String>();
            // 权限检测逻辑，如果当前未获得全部权限，则执行权限申请逻辑
            if (hasPermissions(context, this.permissionTips)) {
                requestFinished = true; // 标记流程结束
                this.callbacks.onPermissionResult(this.requestCode, grantedPermissions, deniedPermissions, permanentlyDeniedPermissions);
            } else {
                showFirstTips(context);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is read index by index alongside permissions, so both arrays must have the
        // same length.
        if (requestCode == this.requestCode) { // 请求码一致才进行处理
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // Only a permission still waiting in the denied list is moved; any other grant
                    // is just logged.
                    if (!grantedPermissions.contains(permission) && deniedPermissions.contains(permission)) {
                        grantedPermissions.add(permission);
                        // 把已经被授权的权限从被拒绝列表移到已授权列表
                        deniedPermissions.remove(permission);
                    } else {
                        Log.e("PermissionManager", "onRequestPermissionsResult:::ERROR");
                    }
                } else {
                    // A denial for which the system no longer offers a rationale counts as
                    // permanent; a plain denial leaves the permission in the denied list for the
                    // retry dialog.
                    if (isPermanentlyDenied(host, permission) && !permanentlyDeniedPermissions.contains(permission) && deniedPermissions.contains(permission)) {
                        Log.d("PermissionManager", "永久拒绝：" + permission);
                        permanentlyDeniedPermissions.add(permission);
                        // 把被永久拒绝的权限从被拒绝列表移到永久拒绝列表
                        deniedPermissions.remove(permission);
                    }
                }
            }
            // 某个权限被拒绝时引导用户重新授权；永久拒绝时提示用户手动开启；全部授权时结束流程
            if (deniedPermissions.size() != 0) { // 权限被拒绝
                showRetryTips(context);
            } else if (permanentlyDeniedPermissions.size() != 0) { // 权限被永久拒绝
                showPermanentlyDeniedTips(context, permanentlyDeniedPermissions);
            } else if (grantedPermissions.size() != 0) { // 全部权限都被授权时
                requestFinished = true; // 标记流程结束
                callbacks.onPermissionResult(this.requestCode, grantedPermissions, deniedPermissions, permanentlyDeniedPermissions);
            }
        }
    }

    /**
     * Called once per finished flow with the live lists; they are not copied, but a later flow
     * builds new ones.
     */
    public interface PermissionCallbacks {
        void onPermissionResult(int requestCode, List<String> grantedPermissions, List<String> deniedPermissions, List<String> permanentlyDeniedPermissions);
    }
}
