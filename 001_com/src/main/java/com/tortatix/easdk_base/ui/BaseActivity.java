/*
 * Hosts a stack of fragments inside one container view and routes navigation, the back key and
 * activity results to the fragment on top. onCreate runs in a fixed order: register with
 * ActivityTracker, get the fragment and input managers and let the subclass read its Intent,
 * restore the saved fragment class and arguments, then inflate the layout, create the stack and
 * call initViews. The inner FragmentStack mirrors the fragments added to the container; each
 * change is committed with state loss allowed and executed at once, so stack and FragmentManager
 * agree when a call returns.
 */
package com.tortatix.easdk_base.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.ui.view.ResizeLayout;
import com.tortatix.easdk_interface.ActivityTracker;

import java.util.Stack;

public abstract class BaseActivity extends Activity {
    protected Context context;
    protected ResizeLayout contentLayout;
    protected int contentId;
    protected Bundle fragmentArgs = new Bundle();
    protected Class<? extends Fragment> fragmentClass;
    private InputMethodManager inputMethodManager;
    private FragmentStack fragmentStack;

    private FragmentManager fragmentManager;
    private final int initialFlags = 0;

    /**
     * Runs before initLayout, so handleIntent is called while fragmentStack is still null and must
     * not navigate; hideKeyboard relies on the input manager set here.
     */
    private void initFromIntent(Intent params) {
        fragmentManager = getFragmentManager();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        handleIntent(params);
    }

    /**
     * A null bundle, or one without "fragmentClazz", leaves the defaults; onSaveInstanceState
     * always writes both keys together, so fragmentArgs is read whenever the class key exists.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("fragmentClazz")) {
            // Activity closed by system
            fragmentClass = (Class<? extends Fragment>) savedInstanceState.getSerializable("fragmentClazz");
            fragmentArgs = savedInstanceState.getBundle("fragmentBundle");
        }
    }

    private void initLayout() {
        // The stack is created only here, after handleIntent, so navigateTo and popFragment work
        // from initViews onward.
        fragmentStack = new FragmentStack(initialFlags);
        contentLayout = (ResizeLayout) getLayoutInflater().inflate(ResourceUtils.getLayoutId(context, "ea_base_activity_base_layout"), null);
        setContentView(contentLayout);
        // Every fragment that FragmentStack adds goes into the container with this id.
        contentId = ResourceUtils.getId(context, "content_layout");
        initViews();
    }

    public void clearContentBackground() {
        if (this.contentLayout != null) this.contentLayout.setBackgroundColor(0);
    }

    protected void setContentBackground(int color) {
        if (this.contentLayout != null) this.contentLayout.setBackgroundColor(color);
    }

    protected abstract void handleIntent(Intent intent);

    /**
     * With one or no fragments left, back closes the activity instead of popping; params reach the
     * newly exposed fragment only when it is a BaseFragment.
     */
    protected void popFragment(Bundle params) {
        hideKeyboard();
        fragmentStack.back(params);
    }

    protected void navigateTo(Class<? extends Fragment> fragmentClazz, Bundle params) {
        navigateTo(fragmentClazz, params, 0);
    }

    /**
     * Mode 0 pushes on top, 1 replaces the top fragment, and 2 unwinds to an earlier instance of
     * the same class and replaces it; a null class finishes the activity instead.
     */
    protected void navigateTo(Class<? extends Fragment> fragmentClazz, Bundle params, int mode) {
        hideKeyboard();
        if (fragmentClazz == null) {
            closeActivity();
            return;
        }

        fragmentStack.push(fragmentClazz, params, mode);
    }

    protected abstract void initViews();

    protected void hideKeyboard() {
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Throws EmptyStackException on an empty stack and ClassCastException if the top fragment is
     * not a BaseFragment; callers here check isEmpty first.
     */
    protected BaseFragment currentFragment() {
        return (BaseFragment) this.fragmentStack.fragments.peek().fragment;
    }

    public void closeActivity() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK, whatever the request code, becomes this activity's result and closes it;
        // other results go only to the top fragment.
        if (resultCode == Activity.RESULT_OK) {
            // Activity should exit
            setResult(Activity.RESULT_OK);
            closeActivity();
        } else {
            if (!this.fragmentStack.fragments.isEmpty()) {
                BaseFragment top = currentFragment();
                top.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The top fragment decides what back does; BaseFragment.onBack by default pops it, which
        // closes the activity when it is the last one.
        if (!fragmentStack.fragments.isEmpty()) {
            BaseFragment top = currentFragment();
            top.onBack();
        } else {
            closeActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which initLayout calls later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = this;
        ActivityTracker.getInstance().addActivity(this);
        initFromIntent(getIntent());
        restoreState(savedInstanceState);
        initLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.getInstance().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the system does not also finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Class is Serializable, so the fragment class can be stored directly.
        outState.putSerializable("fragmentClazz", fragmentClass);
        outState.putBundle("fragmentBundle", fragmentArgs);
    }

    private class FragmentStack {
        private Stack<FragmentEntry> fragments = new Stack<>();
        private int mode;

        private FragmentStack(int mode) {
            this.mode = mode;
        }

        private void popTop() {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            FragmentEntry top = fragments.pop();
            ft.remove(top.fragment);
            ft.commitAllowingStateLoss();
            // Running the transaction now means showTop, called next by back, already sees the new
            // top.
            fragmentManager.executePendingTransactions();
        }

        private void push(Class<? extends Fragment> fragmentClazz, Bundle params, int mode) {
            FragmentEntry fragmentEntry = new FragmentEntry();
            fragmentEntry.fragment = Fragment.instantiate(BaseActivity.this, fragmentClazz.getCanonicalName(), params);
            fragmentEntry.className = fragmentClazz.getCanonicalName();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Example: for stack [A, B, C], pushing B with mode 2 pops C, then B, leaving [A],
            // then adds a fresh B, giving [A, B].
            if (mode == 2 && fragments.contains(fragmentEntry)) {
                while (!fragments.empty() && !fragments.peek().equals(fragmentEntry)) {
                    ft.remove(fragments.pop().fragment);
                }
                ft.remove(fragments.pop().fragment);
            }

            // Example: for [A, B], pushing C with mode 1 removes B, giving [A, C].
            if (mode == 1 && !fragments.empty()) {
                ft.remove(fragments.pop().fragment);
            }

            if (!fragments.empty()) {
                // The previous top is neither removed nor hidden; it only gets onPause directly
                // and stays under the new fragment in the same container.
                fragments.peek().fragment.onPause();
            }
            ft.add(contentId, fragmentEntry.fragment);
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            fragments.push(fragmentEntry);
        }

        private boolean back(Bundle params) {
            if (this.fragments.size() > 1) {
                popTop();
                showTop(params);
                return true;
            } else {
                closeActivity();
                return false;
            }
        }

        private void showTop(Bundle params) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment toShow = fragments.peek().fragment;
            if (toShow instanceof BaseFragment) {
                if (params != null) {
                    ((BaseFragment) toShow).onReceiveArguments(params);
                }
            }
            // onResume is called directly, matching the direct onPause call in push.
            toShow.onResume();
            ft.show(toShow);
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

        private class FragmentEntry {
            private Fragment fragment;
            private String className;

            @Override
            public boolean equals(Object o) {
                // Entries are equal when their class names match, which is how mode 2 finds an
                // earlier instance.
                FragmentEntry _o = (FragmentEntry) o;
                return className.equals(_o.className);
            }
        }
    }
}
