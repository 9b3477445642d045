/*
 * Hosts one caller-chosen fragment the same way as the login screen: the fragment class travels in
 * the "fragmentClazz" extra, handleIntent stores it in fragmentClass, and initViews navigates to
 * it with fragmentArgs.
 */
package com.tortatix.easdk_lib.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.tortatix.easdk_base.ui.BaseActivity;

public class ActivitySetting extends BaseActivity {

    public static Intent createIntent(Context context,
                                      Class<? extends Fragment> untiClass
                                      ) {
        Intent intent = new Intent(context,
                ActivitySetting.class);
        // NEW_TASK is needed when the caller's context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragmentClazz", untiClass);
        return intent;

    }

    private void initFromIntent(Intent intent) {

    }

    @Override
    protected void handleIntent(Intent intent) {
        fragmentClass = (Class) intent
                .getSerializableExtra("fragmentClazz");
        initFromIntent(intent);
    }

    @Override
    protected void initViews() {
        navigateTo(fragmentClass,
                fragmentArgs);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10009 is the request code FragmentCustomService uses for its image chooser, so those
        // results reach that fragment here; other codes go to FragmentUserBind's Facebook manager
        // only when that fragment is current.
        if (requestCode == 10001 || requestCode == 10009) {
            currentFragment().onActivityResult(requestCode, resultCode, data);
        } else {
            if (currentFragment() instanceof FragmentUserBind) {
                ((FragmentUserBind) currentFragment())
                        .getFacebookManager().onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
