/*
 * Base for fragments that inflate a shared page layout, place a view built by the subclass in its
 * inner frame, and navigate through the host BaseActivity. onCreate caches the host activity and
 * input manager and then calls initData; onCreateView inflates the layout afterwards, so initData
 * runs before any view exists. Back handling by default pops this fragment off the host's stack.
 */
package com.tortatix.easdk_base.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.ui.view.ResizeLayout;
import com.tortatix.easdk_base.utils.PictureUtil;

import java.io.File;

public abstract class BaseFragment extends Fragment {
    protected Activity activity;
    protected ResizeLayout contentLayout;
    protected FrameLayout contentFrame;
    protected InputMethodManager inputMethodManager;

    /**
     * Receives the outer layout; a null return keeps whatever the frame already holds.
     */
    protected abstract View createContentView(View layout);

    /**
     * attachToRoot is false because the framework attaches the returned view to the container
     * itself.
     */
    private void inflateLayout(LayoutInflater inflater, ViewGroup container) {
        this.contentLayout = (ResizeLayout) inflater.inflate(
                ResourceUtils.getLayoutId(activity, "ea_base_fragment_base_layout"), container, false);
        this.contentFrame = (FrameLayout) this.contentLayout.findViewById(ResourceUtils.getId(
                activity, "content_layout"));
        View contentView = createContentView(this.contentLayout);
        if (contentView != null) {
            this.contentFrame.removeAllViews();
            this.contentFrame.addView(contentView);
        }
    }

    protected abstract void initData();

    /**
     * Does nothing before onCreateView has run; after that it also recolours the host's layout,
     * casting the host to BaseActivity.
     */
    protected void setPageBackground(int color) {
        if (this.contentLayout != null) {
            this.contentLayout.setBackgroundColor(color);
            ((BaseActivity) getActivity()).setContentBackground(color);
        }
    }

    protected void popActivityFragment(Bundle args) {
        // The instanceof check makes this do nothing in other hosts, while both navigateTo
        // overloads cast without a check.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).popFragment(args);
        }
    }

    /**
     * Mode 0 places the new fragment on top of this one.
     */
    protected void navigateTo(Class<? extends Fragment> clazz, Bundle params) {
        ((BaseActivity) activity).navigateTo(clazz, params, 0);
    }

    protected void navigateTo(Class<? extends Fragment> clazz, Bundle params, int mode) {
        ((BaseActivity) activity).navigateTo(clazz, params, mode);
    }

    /**
     * ImageLoader的初始化
     */
    protected void initImageLoader() {
        // 获取ImageLoader配置对象
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getActivity())
                .threadPriority(5)
                .denyCacheImageMultipleSizesInMemory()
                .diskCache(new UnlimitedDiskCache(new File(PictureUtil.getPictureDir(getActivity()))))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb sd卡(本地)缓存的最大值
                .threadPoolSize(5)
                .tasksProcessingOrder(QueueProcessingType.LIFO) // 加载图片时的队列顺序
                .build();
        // 以本地文件夹为缓存地址
        // 创建配置ImageLoader(只使用一次)
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * 子类重写该方法以处理数据
     */
    protected void onReceiveArguments(Bundle args) {
    }

    /**
     * Requires onCreateView to have run, since contentLayout is used here without a null check.
     */
    protected void clearBackground() {
        this.contentLayout.setBackgroundColor(0);
        ((BaseActivity) getActivity()).clearContentBackground();
    }

    /**
     * Called by BaseActivity.onBackPressed when this fragment is on top; the pop passes null, so
     * the fragment underneath gets no onReceiveArguments call.
     */
    public void onBack() {
        popFragment();
    }

    protected void popFragment() {
        popActivityFragment((Bundle) null);
    }

    protected void finishActivity() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).closeActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Sets the activity and input manager before initData, which runs while no views exist
        // yet.
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        inflateLayout(inflater, container);
        return contentLayout;
    }
}
