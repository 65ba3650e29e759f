/*
 * Full-screen image browser that reads a list of picture URLs from the launching intent's extras
 * under "picList" and shows one ViewPager page per URL, each loaded with Glide. An "n/total"
 * counter is set once when the screen opens and then updated on every page selection. Tapping any
 * image closes the screen.
 */
package com.garteNix.ui.home.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garteNix.R;

import java.util.List;

public class ShowImageActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private TextView pageText;
    /**
     * Page URLs in pager order; getCount and instantiateItem index straight into this list.
     */
    private List<String> picUrls;
    /**
     * Zero-based page shown at open; it sets both the first counter text and the pager's starting
     * item.
     */
    private int currentIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_ima);
        // Views are bound before loadPics because it writes the counter text, and the adapter is
        // set before setCurrentItem so the pager has pages to select.
        bindViews();
        loadPics();
        setupAdapter();
        viewPager.setCurrentItem(currentIndex);
        addPageListener();

    }

    private void addPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position is zero-based, so selecting the third of five pages shows 3/5.
                pageText.setText((position+1)+"/"+picUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupAdapter() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A null list yields zero pages instead of failing.
                return picUrls !=null ? picUrls.size() : 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a page matches
                // its key only when both are the same view.
                return view.equals(object);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pairs with addView in instantiateItem, so pages leaving the pager's range drop
                // out of the container.
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ImageView is built each time a page is instantiated; views are not reused
                // across pages.
                ImageView view = new ImageView(ShowImageActivity.this);
                String url= picUrls.get(position);
                view.setOnClickListener(new FinishClickListener());
                Glide.with(ShowImageActivity.this)
                        .load(url)
                        .fitCenter()
                        .into(view);
                container.addView(view);
                return view;
            }
        });
    }

    private void loadPics() {
        Bundle extras = getIntent().getExtras();
        // Unchecked cast: the extra must be a serializable List of String URLs.
        picUrls = (List<String>) extras.getSerializable("picList");
        pageText.setText((currentIndex+1)+"/"+picUrls.size());
    }

    private void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_load_img);
        pageText = (TextView) findViewById(R.id.showimage_text);
    }

     /**
      * Shared by every page, so a tap anywhere on an image ends the activity.
      */
     private class FinishClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
