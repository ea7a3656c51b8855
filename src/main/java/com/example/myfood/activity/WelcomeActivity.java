/*
 * Startup screen that reads the installed app's version, asks the server for system variables and
 * then for an update verdict, and decides where the user goes next. Control passes getData, then
 * getSystemVariables, then upgrade, then judgeCode. Any path that does not install an update sends
 * message 0 to the handler. The handler opens the main screen when a stored address is marked in
 * use, and the location screen when none is. Version data and the update state live in fields that
 * the network callbacks and dialog listeners share.
 */
package com.example.myfood.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.myfood.R;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.ObjectResponse;
import com.example.myfood.entity.ReceivingAddress;
import com.example.myfood.entity.SystemVariables;
import com.example.myfood.service.UpdateService;
import com.example.myfood.util.JsonUtil;
import com.example.myfood.util.NetUitl;
import com.example.myfood.util.SysUtil;
import com.example.myfood.util.WeiChatUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class WelcomeActivity extends BaseActivity {
    /**
     * Stays -1 unless getData reads the package info. Being static, the value outlives this
     * activity in the same process. getSystemVariables only asks about updates once this is no
     * longer -1.
     */
    public static int AppVersionCode = -1;
    /**
     * 0 means no update, 1 an optional update offered in a dialog, 2 a forced update; set from the
     * server's "state" in upgrade and read by judgeCode.
     */
    private int UpdateState;// 更新状态
    /**
     * Download address taken from the server's "data.url"; handed to UpdateService as
     * "Key_Down_Url".
     */
    private String packageUrl = "";// 下载apk的链接
    private String packageName = "";
    private String AppVersionName = "";
    private String SystemVersionName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wecome);
        TApplication.getInstance().list.add(this);
        Context context = getApplicationContext();
        WeiChatUtil.init(WelcomeActivity.this);
        String appId = "YOUR_BUGLY_APP_ID"; // 上Bugly(bugly.qq.com)注册产品获取的AppId
        boolean isDebug = true; // true代表App处于调试阶段，false代表App发布阶段
        CrashReport.initCrashReport(context, appId, isDebug);
        // Starts the network chain; every outcome ends either in navigation through the handler or
        // in finish() after an update starts.
        getData();
    }


    /**
     * If the package lookup fails, AppVersionCode keeps -1 and AppVersionName stays empty, so the
     * update check is skipped later.
     */
    private void getData() {
        // 获取版本号
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            AppVersionCode = pinfo.versionCode;
            AppVersionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 获取系统相关参数
        getSystemVariables();
    }

    private void hasUpdate() {
        handler.sendEmptyMessage(0);
    }

    /**
     * Sends GET index.php with app=api_sys_var. The callback only parses responses that look like
     * a JSON object after trimming.
     */
    private void getSystemVariables() {
        Map<String, String> map = new HashMap<>();
        map.put("app", "api_sys_var");
        NetUitl.requestByGet(resource.getString(R.string.domain_name)
                + "index.php", map, new NetUitl.CallBack() {
            public void handleResponse(String response) {
                response = response.trim();
                if (response.startsWith("{") && response.endsWith("}")) {
                    ObjectResponse<SystemVariables> listResponse = JsonUtil
                            .parseObjectResponse(response,
                                    SystemVariables.class);
                    // A missing retval leaves TApplication.systemVariables unchanged, and the flow
                    // still continues.
                    if (listResponse.getRetval() != null) {
                        TApplication.systemVariables = listResponse.getRetval();

                    }
                    // With a known version the update check takes over. Otherwise, and for
                    // non-object responses, control falls through to message 0 and navigation.
                    if (AppVersionCode != -1) {
                        upgrade();
                        return;
                    }
                }
                handler.sendEmptyMessage(0);
            }
        });
        Log.e("-------------", resource.getString(R.string.domain_name) + "index.php" + map);

    }

    /**
     * Sends the installed version code to kaoapp2/index.php (m=AppUpdate, a=index). The reply's
     * "state" selects the branch.
     */
    private void upgrade() {
        Map<String, String> map = new HashMap<>();
        map.put("m", "AppUpdate");
        map.put("a", "index");
        map.put("version", AppVersionCode + "");
        NetUitl.requestByGet(resource.getString(R.string.domain_name)
                + "kaoapp2/index.php", map, new NetUitl.CallBack() {
            public void handleResponse(String response) {
                response = response.trim();
                if (response.startsWith("{") && response.endsWith("}")) {
                    JSONObject JsonObject = JSON.parseObject(response);
                    try {
                        // getIntValue yields 0 when "state" is absent, so a reply without it is
                        // treated as "no update".
                        int code = JsonObject.getIntValue("state");
                        if (code == 0) {
                            // 没有更新
                            handler.sendEmptyMessage(0);
                        } else if (code == 1) {
                            // 有新版本，更新/不更新
                            UpdateState = 1;
                            JSONObject data = JsonObject.getJSONObject("data");
                            packageUrl = data.getString("url");
                            SystemVersionName = data.getString("versionname");
                            // Keeps the text after the last slash. For a url ending in
                            // "/files/MyFood.apk" that gives "MyFood.apk"; a url with no slash
                            // gives the whole string, since lastIndexOf returns -1.
                            packageName = packageUrl.substring(
                                    packageUrl.lastIndexOf("/") + 1,
                                    packageUrl.length());
                            // judgeCode runs inside this callback and builds a dialog for state 1,
                            // so it depends on the thread the callback arrives on.
                            judgeCode();
                        } else if (code == 2) {
                            // 有新版本，强制更新
                            UpdateState = 2;
                            JSONObject data = JsonObject.getJSONObject("data");
                            packageUrl = data.getString("url");
                            SystemVersionName = data.getString("versionname");
                            packageName = packageUrl.substring(
                                    packageUrl.lastIndexOf("/") + 1,
                                    packageUrl.length());
                            judgeCode();
                        } else {
                            handler.sendEmptyMessage(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A missing "data" object or url makes the lines above throw; the catch
                        // still navigates on instead of stalling on the welcome screen.
                        handler.sendEmptyMessage(0);
                    }
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
        });
        Log.e("==========wel", resource.getString(R.string.domain_name)
                + "kaoapp2/index.php" + map);

    }

    // 升级
    public void judgeCode() {
        // The dialog text is current version, then server version, then a question, joined from
        // string resources with no added separators.
        if (1 == UpdateState) {
            StringBuffer sb = new StringBuffer();
            sb.append(resource.getString(R.string.urrent_version));
            sb.append(AppVersionName);
            sb.append(resource.getString(R.string.new_version));
            sb.append(SystemVersionName);
            sb.append(resource.getString(R.string.whether));
            try {

                // Not cancelable, so the user must choose: update, which ends this screen, or
                // skip, which continues to navigation.
                Dialog dialog = new AlertDialog.Builder(this)
                        .setTitle(resource.getString(R.string.software_update))
                        .setCancelable(false)
                        .setMessage(sb.toString())
                        .setPositiveButton(resource.getString(R.string.update),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // The service is matched by its class name string; when it
                                        // is already running no second download starts, but the
                                        // screen still finishes.
                                        if (!SysUtil
                                                .isServiceRunning(
                                                        WelcomeActivity.this,
                                                        "com.example.myfood.service.UpdateService")) {
                                            Intent updateIntent = new Intent(
                                                    WelcomeActivity.this,
                                                    UpdateService.class);
                                            updateIntent.putExtra(
                                                    "Key_App_Name", "MyFood");
                                            updateIntent.putExtra(
                                                    "Key_Down_Url", packageUrl);
                                            startService(updateIntent);
                                        }
                                        finish();
                                    }
                                })
                        .setNegativeButton(resource.getString(R.string.not_update),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        // Clearing the state before hasUpdate records that the
                                        // optional update was declined.
                                        UpdateState = 0;
                                        hasUpdate();
                                    }
                                }).create();
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (2 == UpdateState) {
            // A forced update gives no choice: it starts the download service if needed and closes
            // the screen without navigating on.
            toast(resource.getString(R.string.upgrading));
            if (!SysUtil.isServiceRunning(WelcomeActivity.this,
                    "com.example.myfood.service.UpdateService")) {

                Intent updateIntent = new Intent(this, UpdateService.class);
                updateIntent.putExtra("Key_App_Name", "MyFood");
                updateIntent.putExtra("Key_Down_Url", packageUrl);
                startService(updateIntent);
            }
            finish();
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Built with no Looper argument, so it runs on the thread that created the activity.
     * Navigation therefore happens there, whichever thread sends message 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // 从数据库中查询数据，如果数据库中有存储的地址则直接跳转到首页
                List<ReceivingAddress> receivingAddresses = DataSupport
                        .where("ifusing like ?", "1").find(ReceivingAddress.class);
                // The query uses LIKE with "1" and no wildcards, so it matches rows whose ifusing
                // is "1"; only the first match is used.
                if (receivingAddresses != null && receivingAddresses.size() != 0) {
                    ReceivingAddress receivingAddress = receivingAddresses.get(0);
                    // Province, city and street are joined with no separator; latitude and
                    // longitude go to the shared weidu and jingdu fields for later screens.
                    TApplication.adress = receivingAddress.getProvince() + receivingAddress.getCity()
                            + receivingAddress.getAddress();
                    TApplication.weidu = receivingAddress.getLat();
                    TApplication.jingdu = receivingAddress.getLng();
                    Intent intent = new Intent(WelcomeActivity.this, MainFragmentActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // 没有存储的地址，跳转到定位页面
                    Intent intent = new Intent(WelcomeActivity.this, GetLocationActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
    };


    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        // Finishing on pause removes the welcome screen as soon as another activity covers it, so
        // Back does not return here.
        finish();
        super.onPause();
    }

    @Override
    protected void onResume() {
        JPushInterface.onResume(this);
        super.onResume();
    }

}
