/*
 * Runs phone login, or binding a phone to the current account, through a temporary password sent
 * by SMS. The area code is chosen from a list loaded by GetLocationsTask and cached in two
 * parallel arrays. Asking for a code validates the number, runs GetTempPasswordTask, and on
 * success starts a 60-second countdown that disables the button. Submitting validates number and
 * password, then runs PhoneLoginTask with the mode flags read from the arguments in initData. It
 * either opens player selection or returns a result bundle that tells the caller whether a bind or
 * a recover bind succeeded.
 */
package com.tortatix.easdk_lib.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.annotaion.ViewMapping;
import com.tortatix.easdk_base.bean.CommonLoginBean;
import com.tortatix.easdk_base.bean.LocationBean;
import com.tortatix.easdk_base.ui.BaseFragment;
import com.tortatix.easdk_base.ui.view.SdkHeadTitleView;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_base.utils.PhoneUtils;
import com.tortatix.easdk_base.utils.ToastManager;
import com.tortatix.easdk_base.utils.ViewInjector;
import com.tortatix.easdk_lib.SdkState;
import com.tortatix.easdk_lib.task.GetLocationsTask;
import com.tortatix.easdk_lib.task.GetTempPasswordTask;
import com.tortatix.easdk_lib.task.PhoneLoginTask;

import java.util.List;
import java.util.regex.Pattern;

public class FragmentPhoneLogin extends BaseFragment {

    private RelativeLayout rootView;
    @ViewMapping(str_ID = "ea_phone_registered_title_view", type = "id")
    private SdkHeadTitleView headerView;
    @ViewMapping(str_ID = "ea_phone_top_text", type = "id")
    private TextView topTextView;

    @ViewMapping(str_ID = "ea_get_phone_layout", type = "id")
    private RelativeLayout phoneLayout;
    @ViewMapping(str_ID = "ea_get_phone_code", type = "id")
    private TextView localeView;
    @ViewMapping(str_ID = "ea_input_phone_num", type = "id")
    private EditText phoneInput;

    @ViewMapping(str_ID = "ea_get_password", type = "id")
    private Button getCodeButton;

    @ViewMapping(str_ID = "ea_input_password", type = "id")
    private EditText passwordInput;

    @ViewMapping(str_ID = "ea_phone_login_post", type = "id")
    private Button loginButton;

    /**
     * Parallel arrays: index i of locationNames is the label shown in the picker, and the same
     * index of locationNums is the code put in localeView.
     */
    private String[] locationNames;
    private String[] locationNums;

    /**
     * The arrays are sized again whenever the list length differs from the cached one.
     */
    private void cacheLocations(List<LocationBean> locationBeans) {

        // Arrays are reused when the list length is unchanged and reallocated otherwise. Every
        // slot is then overwritten.
        if (locationNames == null || locationNames.length != locationBeans.size()) {
            locationNames = new String[locationBeans.size()];
        }

        if (locationNums == null || locationNums.length != locationBeans.size()) {
            locationNums = new String[locationBeans.size()];
        }

        for (int i = 0; i < locationBeans.size(); i++) {
            locationNames[i] = locationBeans.get(i).getName();
            locationNums[i] = locationBeans.get(i).getNum();
        }

    }

    /**
     * validate password
     *
     * @param password password string
     */
    private boolean validatePassword(String password) {
        // Accepts 5 to 16 letters or digits. For example "abc12" passes, while "abc1" (too short)
        // and "abc-12" (a hyphen) fail and show the password error toast.
        boolean isValidate = true;

        if (!TextUtils.isEmpty(password) && (password.length() >= 5 && password.length() <= 16) && isAlphanumeric(password)) {
            isValidate = true;
        } else {
            isValidate = false;
        }

        if (!isValidate) {
            ToastManager.getInstance(activity).showToast(ResourceUtils.getString(activity,
                    "ea_lib_password_error_text"));
        }

        return isValidate;

    }

    /**
     * validate phone number
     *
     * @param phone phone string
     */
    private boolean validatePhone(String phone) {
        boolean isValidate = true;

        // Rejects empty input, lengths outside 3 to 15, or anything PhoneUtils rejects, and shows
        // the phone error toast in that case.
        if (TextUtils.isEmpty(phone) || (phone.length() < 3 || phone.length() > 15) || !PhoneUtils.isValidPhone(phone)) {
            isValidate = false;
        }

        if (!isValidate) {
            ToastManager.getInstance(activity).showToast(ResourceUtils.getString(activity,
                    "ea_lib_phone_error_text"));
        }

        return isValidate;
    }

    private boolean isAlphanumeric(String str) {
        // The * quantifier also matches an empty string, so emptiness has to be checked by the
        // caller, as validatePassword does first.
        Pattern pattern = Pattern.compile("[0-9a-zA-Z]*");
        return pattern.matcher(str).matches();
    }

    private void initViews() {
        headerView.setLeftVisibility(View.VISIBLE);
        // Bind mode changes the title and the top text; login mode only sets the title.
        if (!isBind) {
            headerView.setTitleText(ResourceUtils.getString(activity, "ea_lib_phone_login_title"));
        } else {
            headerView.setTitleText(ResourceUtils.getString(activity, "ea_lib_phone_bind_title"));
            topTextView.setText(ResourceUtils.getString(activity, "ea_lib_phone_bind_tip_text"));
        }

        headerView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                onBack();
            }

            @Override
            public void clickNavClose() {

            }
        });

        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLocationPicker();
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPhoneCode();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLogin();
            }
        });

    }

    /**
     * If the list is not loaded yet, the tap only starts a load and shows nothing, so the user has
     * to tap again after it arrives.
     */
    private void showLocationPicker() {

        if (locationNames == null || locationNames.length == 0) {
            loadLocations();
        } else {
            new AlertDialog.Builder(getActivity())
                    .setItems(locationNames, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Logger.debug("FragmentPhoneLogin---location choonsed: " + locationNames[which]);
                            // Only the numeric code is shown, and it is what sendPhoneCode and
                            // submitLogin send as the locale.
                            localeView.setText(locationNums[which]);
                        }
                    }).show();
        }

    }

    private void loadLocations() {
        new GetLocationsTask(activity, new GetLocationsTask.LocationsCallback() {
            @Override
            public void onSuccess(List<LocationBean> locationBeans) {
                cacheLocations(locationBeans);
            }

            @Override
            public void onError() {

            }
        }).execute();
    }

    /**
     * Set once a code request succeeds; it decides whether the temporary-login hint toast appears.
     */
    private boolean codeSent;

    private void sendPhoneCode() {
        String number = phoneInput.getText().toString().trim();
        String locale = localeView.getText().toString().trim();

        if (!validatePhone(number)) {
            return;
        }

        Logger.debug("FragmentPhoneLogin---number = " + number + "   locale = " + locale);

        new GetTempPasswordTask(activity, new GetTempPasswordTask.TempPasswordCallback() {
            @Override
            public void onSuccess() {
                // The countdown starts only after the server accepts the request, so a failure
                // leaves the button usable.
                countDownTimer.start();
                codeSent = true;
            }

            @Override
            public void onFailure() {

            }
        }, number, locale).execute();
    }

    private boolean isBind;
    private boolean needLogin = true;
    private CommonLoginBean loginBean;

    /**
     * Checks run in order: phone, password, then the login bean. So only the first failing input
     * shows a toast, and a missing bean returns with no message.
     */
    private void submitLogin() {
        String locale = localeView.getText().toString().trim();
        String number = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        // The same task serves both flows; isBind picks "bind" or "login".
        String loginType = isBind ? "bind" : "login";

        if (!validatePhone(number)) {
            return;
        }

        if (!validatePassword(password)) {
            return;
        }

        if (loginBean == null) {
            return;
        }

        Logger.debug("FragmentPhoneLogin---isBind = " + isBind + "    needLogin = " + needLogin +
                "   loginType = " + loginBean.getLogin_type());

        new PhoneLoginTask(activity, new PhoneLoginTask.PhoneLoginCallback() {
            @Override
            public void onMultiplePlayers() {
                Bundle bundle = new Bundle();
                navigateTo(FragmentSelectPlayer.class, bundle);
            }

            @Override
            public void onLoginSuccess(CommonLoginBean loginBean) {
                Bundle bundle1 = new Bundle();
                // The key is chosen by recoverBind; FragmentPersonHome refetches user info only
                // for ea_bind_success.
                bundle1.putBoolean(recoverBind ? "ea_recover_bind" : "ea_bind_success", true);
                popActivityFragment(bundle1);
            }

            @Override
            public void onPlayerListReceived() {
                // The hint appears only if a code was sent from this screen.
                if (codeSent) {
                    ToastManager.getInstance(getActivity()).showToast(ResourceUtils.getString(getActivity(),
                            "ea_lib_phone_temp_login_hint"));
                }
            }
        }, number, locale, loginType, password, isBind, loginBean.getLogin_type(), needLogin).execute();

    }

    private boolean recoverBind;
    /**
     * Starts at 60 to match the timer's 60000 ms span, and is decreased once per 1000 ms tick.
     */
    private int countdownSeconds = 60;
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (getActivity() != null) {
                // After the first tick the button reads the wait text followed by "59s", then
                // "58s", and so on. Ticks are skipped when the fragment has no activity.
                countdownSeconds = countdownSeconds - 1;
                showCountdown();
            }
        }

        @Override
        public void onFinish() {
            // Restores the count and re-enables the button so a new code can be requested.
            if (getActivity() != null) {
                countdownSeconds = 60;
                resetCountdown();
            }
        }
    };

    private void showCountdown() {
        getCodeButton.setText(ResourceUtils.getString(activity, "ea_lib_get_temp_wait_text") + countdownSeconds + "s");
        // Made unclickable so the code cannot be requested again while the count runs.
        getCodeButton.setClickable(false);
    }

    private void resetCountdown() {
        countdownSeconds = 60;
        getCodeButton.setText(ResourceUtils.getString(activity, "ea_sdk_login_get_password_text"));
        getCodeButton.setClickable(true);
    }

    @Override
    protected View createContentView(View savedInstanceState) {
        clearBackground();
        rootView = (RelativeLayout) activity.getLayoutInflater().inflate(
                ResourceUtils.getLayoutId(activity, "ea_sdk_login_bind_phone_view"), null);
        // An empty listener makes the root clickable, so it takes taps on blank space instead of
        // passing them to views underneath.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        ViewInjector.inject(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    protected void initData() {

        // Without arguments the defaults stay: login mode with needLogin true and no recover bind.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.isBind = bundle.getBoolean("ea_bind", false);
            this.needLogin = bundle.getBoolean("ea_need_login", true);
            this.recoverBind = bundle.getBoolean("ea_recover_bind", false);
        }
        loginBean = SdkState.getInstance().getCommonLoginBean();
        loadLocations();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so no tick or finish touches the views after the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
