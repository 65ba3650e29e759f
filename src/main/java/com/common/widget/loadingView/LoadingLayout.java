/*
 * A frame layout whose content views are added by code, with four state pages laid over them.
 * setStatus builds the matching page on first use and caches it. It then hides every other page
 * that exists and brings the chosen one to the front. Success has no page, so all pages hide and
 * the content shows. Every instance reads one static Config when it builds a page, so config
 * changes reach only pages built afterwards.
 */
package com.common.widget.loadingView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.utils.DensityUtils;

/**
 * 多状态布局：内容由代码 addView 加入；Loading、Empty、Error、No_Network 状态页盖在内容之上，Success 时只显示内容。
 * 状态页的文字、图片、颜色、尺寸与重试按钮取自全局 {@link Config}。
 */
public class LoadingLayout extends FrameLayout {

    /**
     * Success alone maps to no page in setStatus.
     */
    public enum Status {
        Success, Empty, Error, No_Network, Loading
    }

    public interface OnReloadListener {
        void onReload(View v);
    }

    /**
     * Shared by all instances; a page already built keeps the config values it was built with.
     */
    private static final Config config = new Config();

    private View loadingPage;
    private View emptyPage;
    private View errorPage;
    private View noNetworkPage;
    private OnReloadListener onReloadListener;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static Config getConfig() {
        return config;
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.onReloadListener = listener;
    }

    /**
     * Example: Error then Empty builds both pages, hides the error page and shows the empty one; a
     * later Error reuses the cached error page.
     */
    public void setStatus(Status status) {
        View page = null;
        switch (status) {
            case Loading:
                if (loadingPage == null) loadingPage = createLoadingPage();
                page = loadingPage;
                break;
            case Empty:
                if (emptyPage == null) emptyPage = createTipPage(config.emptyImage, config.emptyText, false);
                page = emptyPage;
                break;
            case Error:
                if (errorPage == null) errorPage = createTipPage(config.errorImage, config.errorText, true);
                page = errorPage;
                break;
            case No_Network:
                if (noNetworkPage == null) noNetworkPage = createTipPage(config.noNetworkImage, config.noNetworkText, true);
                page = noNetworkPage;
                break;
        }
        // The array is filled after the switch, so a page created just now is included and stays
        // visible while the rest hide.
        View[] pages = {loadingPage, emptyPage, errorPage, noNetworkPage};
        for (View each : pages) {
            if (each != null && each != page) {
                each.setVisibility(GONE);
            }
        }
        if (page != null) {
            page.setVisibility(VISIBLE);
            // content is added after the pages may have been created; keep the page on top
            page.bringToFront();
        }
    }

    /**
     * Base of every state page: a centred vertical column, added to this layout over its full
     * size.
     */
    private LinearLayout createPage() {
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        // Clickable so taps on the page stop there instead of reaching the content beneath.
        page.setClickable(true);
        // A backgroundColor of 0 means none is set and gives white; the opaque page hides the
        // content.
        if (config.backgroundColor != 0) {
            page.setBackgroundColor(getResources().getColor(config.backgroundColor));
        } else {
            page.setBackgroundColor(Color.WHITE);
        }
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return page;
    }

    private View createLoadingPage() {
        LinearLayout page = createPage();
        page.addView(new ProgressBar(getContext()));
        return page;
    }

    /**
     * Empty gets no button, while Error and No_Network pass reload so their pages add a retry
     * button. An image id of 0 leaves out the image.
     */
    private View createTipPage(int image, String text, boolean reload) {
        LinearLayout page = createPage();
        if (image != 0) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(image);
            page.addView(imageView);
        }
        TextView tipView = new TextView(getContext());
        tipView.setText(text);
        tipView.setGravity(Gravity.CENTER);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.tipTextSize);
        // A text colour resource of 0 falls back to gray; the size is read as sp.
        tipView.setTextColor(config.tipTextColor != 0 ? getResources().getColor(config.tipTextColor) : Color.GRAY);
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipParams.topMargin = DensityUtils.dpToPx(getContext(), 12);
        page.addView(tipView, tipParams);
        if (reload) {
            Button button = new Button(getContext());
            button.setText(config.reloadButtonText);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.reloadButtonTextSize);
            button.setTextColor(config.reloadButtonTextColor != 0 ? getResources().getColor(config.reloadButtonTextColor) : Color.GRAY);
            // The listener field is read at click time, so setOnReloadListener may be called after
            // the page exists.
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onReloadListener != null) {
                        onReloadListener.onReload(v);
                    }
                }
            });
            // Width and height are stored in dp, 150 by 40 unless changed, and converted to pixels
            // here.
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getContext(), config.reloadButtonWidth), DensityUtils.dpToPx(getContext(), config.reloadButtonHeight));
            buttonParams.topMargin = DensityUtils.dpToPx(getContext(), 16);
            page.addView(button, buttonParams);
        }
        return page;
    }

    /**
     * 全局状态页配置；颜色参数均为颜色资源 id，尺寸为 sp / dp。
     */
    public static class Config {
        /**
         * These defaults hold until a setter changes them; int fields left at 0 mean no image or
         * no colour set.
         */
        String emptyText = "暂无数据";
        String errorText = "加载失败";
        String noNetworkText = "无网络连接";
        int emptyImage;
        int errorImage;
        int noNetworkImage;
        int tipTextColor;
        int tipTextSize = 14;
        String reloadButtonText = "重试";
        int reloadButtonTextSize = 14;
        int reloadButtonTextColor;
        int reloadButtonWidth = 150;
        int reloadButtonHeight = 40;
        int backgroundColor;

        /**
         * Each setter returns this, so calls can be chained on getConfig().
         */
        public Config setEmptyText(String text) {
            emptyText = text;
            return this;
        }

        public Config setNoNetworkText(String text) {
            noNetworkText = text;
            return this;
        }

        public Config setErrorImage(int id) {
            errorImage = id;
            return this;
        }

        public Config setEmptyImage(int id) {
            emptyImage = id;
            return this;
        }

        public Config setNoNetworkImage(int id) {
            noNetworkImage = id;
            return this;
        }

        public Config setTipTextColor(int colorRes) {
            tipTextColor = colorRes;
            return this;
        }

        public Config setTipTextSize(int sp) {
            tipTextSize = sp;
            return this;
        }

        public Config setReloadButtonText(String text) {
            reloadButtonText = text;
            return this;
        }

        public Config setReloadButtonTextSize(int sp) {
            reloadButtonTextSize = sp;
            return this;
        }

        public Config setReloadButtonTextColor(int colorRes) {
            reloadButtonTextColor = colorRes;
            return this;
        }

        /**
         * Sets both reload button dimensions in dp at once.
         */
        public Config setReloadButtonSize(int widthDp, int heightDp) {
            reloadButtonWidth = widthDp;
            reloadButtonHeight = heightDp;
            return this;
        }

        public Config setBackgroundColor(int colorRes) {
            backgroundColor = colorRes;
            return this;
        }
    }
}
