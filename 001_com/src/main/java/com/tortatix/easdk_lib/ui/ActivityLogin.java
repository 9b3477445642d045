/*
 * Hosts a single fragment chosen by the caller: createIntent puts the fragment class in the
 * "fragmentClazz" extra, handleIntent reads it back into the inherited fragmentClass field, and
 * initViews navigates to it with fragmentArgs.
 */
package com.tortatix.easdk_lib.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.tortatix.easdk_base.ui.BaseActivity;

public class ActivityLogin extends BaseActivity {

    public static Intent createIntent(Context context,
                                      Class<? extends Fragment> untiClass
    ) {
        Intent intent = new Intent(context,
                ActivityLogin.class);
        // NEW_TASK lets the intent be started from a context that is not an Activity, such as an
        // application context.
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
        // Request code 10001 goes to the current fragment; any other code goes to the Facebook
        // manager, but only while FragmentStartLogin is the current fragment.
        if (requestCode == 10001) {
            currentFragment().onActivityResult(requestCode, resultCode, data);
        } else {
            if (currentFragment() instanceof FragmentStartLogin) {
                ((FragmentStartLogin) currentFragment())
                        .getFacebookManager().onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
