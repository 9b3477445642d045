/*
 * Fills one article row of a board list: title, writer, date, comment and view counts, an optional
 * thumbnail, and movie and GIF badges. Each call to bind sets every view's text or visibility,
 * showing and hiding in both branches, so a holder reused for another article carries nothing over
 * from the previous one.
 */
package com.naver.glink.android.sdk.ui.articles.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkState;
import com.naver.glink.android.sdk.model.Article;
import com.naver.glink.android.sdk.ui.articles.SearchHighlighter;
import com.naver.glink.android.sdk.util.CountFormatter;

public class ArticleViewHolder {

    private final TextView titleView;
    private final TextView nicknameView;
    private final TextView dateView;
    private final TextView viewCountView;
    private final TextView commentCountView;

    private final View thumbnailLayout;
    private final ImageView thumbnailImageView;

    private final ImageView movieIconView;
    private final ImageView gifIconView;

    public ArticleViewHolder(View v) {
        titleView = (TextView) v.findViewById(R.id.title);
        nicknameView = (TextView) v.findViewById(R.id.writer_nickname);
        dateView = (TextView) v.findViewById(R.id.write_date);
        viewCountView = (TextView) v.findViewById(R.id.view_count);
        commentCountView = (TextView) v.findViewById(R.id.comment_count);

        thumbnailLayout = v.findViewById(R.id.thumbnail_layout);
        thumbnailImageView = (ImageView) v.findViewById(R.id.thumbnail_image);


        movieIconView = (ImageView) v.findViewById(R.id.movie_icon);
        gifIconView = (ImageView) v.findViewById(R.id.gif_icon);
    }

    public void bind(Context context, Article article, String searchTerm, String boardCode) {
        // With a search term, the subject's <b> and </b> markup is stripped first and the term is
        // then highlighted in the theme colour; without one, the subject is shown as received.
        if (TextUtils.isEmpty(searchTerm)) {
            titleView.setText(article.subject);
        } else {
            CharSequence highlightedSpan = SearchHighlighter.highlight(article.subject.replaceAll("<b>", "").replaceAll("</b>", ""), searchTerm, SdkState.getTheme().highlightColor);
            titleView.setText(highlightedSpan);
        }

        nicknameView.setText(article.writerNickname);
        dateView.setText(article.getFormattedWriteDate());

        // Board code R hides both counts. The comment count is blanked while its view stays in
        // layout, and the view count is removed from layout. The view count is also hidden
        // whenever SdkState says so.
        if ("R".equals(boardCode)) {
            commentCountView.setText("");
        } else {
            // The third argument passed to CountFormatter is 999 for comments and 9999 for reads.
            commentCountView.setText(CountFormatter.format(context, article.commentCount, 999));
        }

        if (SdkState.isViewCountHidden() || "R".equals(boardCode)) {
            viewCountView.setVisibility(View.GONE);
        } else {
            viewCountView.setVisibility(View.VISIBLE);
            viewCountView.setText(CountFormatter.format(context, article.readCount, 9999));
        }

        // A null or empty thumbnail URL hides the whole thumbnail area instead of starting a load.
        if (TextUtils.isEmpty(article.thumbnailImage)) {
            thumbnailLayout.setVisibility(View.GONE);
        } else {
            thumbnailLayout.setVisibility(View.VISIBLE);
            Glide.with(context).load(article.thumbnailImage).centerCrop().into(thumbnailImageView);
        }

        movieIconView.setVisibility(article.movie ? View.VISIBLE : View.GONE);
        gifIconView.setVisibility(article.gif ? View.VISIBLE : View.GONE);
    }

}
