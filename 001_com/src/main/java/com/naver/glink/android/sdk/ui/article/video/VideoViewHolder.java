/*
 * Binds a video attachment's thumbnail into an article view: it sizes the container from the
 * screen width, loads the thumbnail with Glide and opens the video viewer on tap. The constructor
 * looks up the thumbnail and gradient views once, and bind may be called repeatedly on the same
 * holder. An image-view tag holds the URL of a load still in progress, so a rebind with the same
 * URL does not start a second load.
 */
package com.naver.glink.android.sdk.ui.article.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkState;
import com.naver.glink.android.sdk.ui.article.ArticleFragmentView;
import com.naver.glink.android.sdk.ui.article.ArticleMediaHost;
import com.naver.glink.android.sdk.ui.viewer.ViewerLauncher;
import com.naver.glink.android.sdk.ui.write.model.VideoAttachment;
import com.naver.glink.android.sdk.util.ViewUtils;

public class VideoViewHolder {

    private final View rootView;
    private final ImageView videoLogView;
    private final View gradientView;

    public VideoViewHolder(View rootView) {
        this.rootView = rootView;
        videoLogView = (ImageView) rootView.findViewById(R.id.video_log);
        gradientView = (View) rootView.findViewById(R.id.video_gradient);
    }

    public void bind(final ArticleFragmentView v, final VideoAttachment mediaAttachment, final ArticleMediaHost mediaHost) {
        // With no fragment view there is no context for sizing or loading, so nothing is bound and
        // any earlier click listener stays.
        if (v == null) {
            return;
        }

        final int height = getVideoHeight(v.getContext());

        ViewUtils.setLayoutSize(rootView, -1, height);
        ViewUtils.setLayoutSize(gradientView, -1, height / 2);

        String url = mediaAttachment.getThumbnailUrl();
        // The tag is set when a load starts and cleared in both callbacks, so a same-URL rebind is
        // skipped only while that load is pending.
        if (!TextUtils.equals(url, (String) videoLogView.getTag(R.id.glide_image_url_tag))) {
            videoLogView.setTag(R.id.glide_image_url_tag, url);
            Glide.with(v.getContext()).load(url).dontAnimate().listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    videoLogView.setTag(R.id.glide_image_url_tag, null);
                    // Returning false lets Glide go on to put its error or loaded image on the
                    // view as usual.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    videoLogView.setTag(R.id.glide_image_url_tag, null);
                    return false;
                }
            }).into(videoLogView);
        }

        videoLogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                v.onMediaItemClick();
                ViewerLauncher.showVideo(mediaHost, mediaAttachment);
            }
        });
    }

    // 16:9-ish height from the screen width minus the horizontal margins
    private int getVideoHeight(Context context) {
        int margin = (int) (context.getResources().getDimension(R.dimen.article_media_item_margin) * 2);
        // Example: a 1080-pixel-wide display with a 16-pixel margin gives margin 32 and height
        // (1080 - 32) * 0.56 = 586.88, truncated to 586.
        return (int) ((SdkState.getDisplay().getWidth() - margin) * 0.56);
    }

}
