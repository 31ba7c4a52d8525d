/*
 * Settings screen with a Wi-Fi download switch, a cache-clear row that shows the cache folder's
 * size, the app version and an optional update check. initViews binds the views and sets the
 * switch from the "is_wifi_down" preference, initDatas fills the size and version labels, and
 * initEvents wires the rows. The switch writes its state back to that same preference key, so the
 * stored value and the switch agree. The update row, shown only when Config.isUpdate is true, asks
 * UmengUpdateAgent for an update and reports the result in a dialog or a toast.
 */
package com.obnovan.myvideoplayer.activity.config;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.myvideoplayer.Config;
import com.obnovan.myvideoplayer.Contants;
import com.obnovan.myvideoplayer.R;
import com.obnovan.myvideoplayer.base.BaseActivity;
import com.obnovan.myvideoplayer.utils.DeviceInfoUtil;
import com.obnovan.myvideoplayer.utils.FileUtil;
import com.obnovan.myvideoplayer.utils.PreferenceUtils;
import com.obnovan.myvideoplayer.widget.MySlipSwitch;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class ConfigActivity extends BaseActivity {
    private static final String TAG = "ConfigActivity";

    private MySlipSwitch ifWifiSwitch;
    private RelativeLayout config_clear_history, save_location, check_update, suggest;
    private TextView tv_history_size, current_version;


    @Override
    public void initViews() {
        tvTitle.setText("Set");

        ifWifiSwitch = (MySlipSwitch) findViewById(R.id.is_wifi);
        // Defaults to false when no value has been stored, so on a first run the switch starts
        // off.
        ifWifiSwitch.setSwitchState(PreferenceUtils.getBoolean(
                "is_wifi_down", false));
        current_version = (TextView) findViewById(R.id.current_version);
        tv_history_size = (TextView) findViewById(R.id.tv_history_size);
        config_clear_history = (RelativeLayout) findViewById(R.id.config_clear_history);
        save_location = (RelativeLayout) findViewById(R.id.save_location);
        check_update = (RelativeLayout) findViewById(R.id.check_update);
        // Config.isUpdate is read once when the views are set up; the row's click listener is
        // attached in initEvents either way.
        if (Config.isUpdate) {
            check_update.setVisibility(View.VISIBLE);
        } else {
            check_update.setVisibility(View.GONE);
        }
        suggest = (RelativeLayout) findViewById(R.id.suggest);
        suggest.setVisibility(View.GONE);
        

        // The three drawables passed are settings_handle_bg_open, settings_handle_bg and
        // settings_handle, in that order.
        ifWifiSwitch.setImageResource(R.drawable.settings_handle_bg_open,
                R.drawable.settings_handle_bg, R.drawable.settings_handle);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
    }

    @Override
    public void initDatas() {
        // On open, the label shows the size of APP_IMAGE_CHAHE_PATH, the folder that the row clears.
        tv_history_size.setText(FileUtil.getSize(mActivity, Contants.APP_IMAGE_CHAHE_PATH));
        current_version.setText(DeviceInfoUtil.getAppVersionName(mActivity));
    }

    @Override
    public void initEvents() {
        isHasTopBar = true;
        config_clear_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // After clearing, the size is read again from the same path, so the label shows
                // what the folder holds after cleanup.
                FileUtil.cleanCustomCache(Contants.APP_IMAGE_CHAHE_PATH);
                tv_history_size.setText(FileUtil.getSize(mActivity, Contants.APP_IMAGE_CHAHE_PATH));
            }
        });
        ifWifiSwitch
                .setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {
                    @Override
                    public void onSwitched(boolean isSwitchOn) {
                        // Each toggle is written at once under the key initViews reads, so no
                        // separate save step is needed.
                        PreferenceUtils.put(
                                "is_wifi_down", isSwitchOn);

                    }
                });
        suggest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        save_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        check_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查更新
                UmengUpdateAgent.setUpdateAutoPopup(false);
                // The listener is set before update is called so that this check's result reaches
                // it; a status other than 0 to 3 shows nothing.
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                    @Override
                    public void onUpdateReturned(int updateStatus,
                                                 UpdateResponse updateInfo) {
                        switch (updateStatus) {
                            case 0: // has update
                                UmengUpdateAgent.showUpdateDialog(
                                        mActivity, updateInfo);
                                break;
                            case 1: // has no update
                                Toast.makeText(
                                        mActivity,
                                        getString(R.string.UMUpdateCheckHasNoUpdate),
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 2: // none wifi
                                Toast.makeText(
                                        mActivity,
                                        getString(R.string.UMUpdateCheckNoWifi),
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 3: // time out
                                Toast.makeText(
                                        mActivity,
                                        getString(R.string.UMUpdateCheckTimeOut),
                                        Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
                // Starts the check; the result arrives later in onUpdateReturned.
                UmengUpdateAgent.update(mActivity);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_confing;
    }

    @Override
    protected boolean getHasTopBar() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking under TAG is paired: onPageStart here, onPageEnd in onPause.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
