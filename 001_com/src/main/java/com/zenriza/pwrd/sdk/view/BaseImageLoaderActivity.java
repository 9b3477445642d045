package com.zenriza.pwrd.sdk.view;

import android.os.Bundle;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Base of the screens that show images through Universal Image Loader: the loader is set up once
 * per process, before the screen builds its views.
 */
public abstract class BaseImageLoaderActivity extends ZenrizaPwrdBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
					.threadPriority(5)
					.denyCacheImageMultipleSizesInMemory()
					.diskCacheFileNameGenerator(new Md5FileNameGenerator())
					.diskCacheSize(50 * 1024 * 1024)
					.threadPoolSize(5)
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.build();
			ImageLoader.getInstance().init(configuration);
		}
		super.onCreate(savedInstanceState);
	}
}
