/*
 * Shows the venue list from VenueDataHolder and narrows it as the user types into the search box.
 * onCreate runs initViews, setupGymList, bindListeners and initStatusBar in that order, because
 * the later steps read the views, the holder and the intent flag that initViews sets. The adapter
 * is handed filteredGyms once, so afterTextChanged refills that same list in place and calls
 * notifyDataSetChanged instead of giving the adapter a new list. When the "must_go_change_gym"
 * extra is true, no close button is created and the back key is swallowed, so neither of them
 * leaves the screen.
 */
package com.garteNix.ui.mine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.common.okhttp.beans.HVVenueListInfoBean;
import com.common.utils.StatusBarUtils;
import com.common.utils.StringUtils;
import com.common.widget.editview.DeleteEditText;
import com.common.widget.navigation.NavigationBar;
import com.common.widget.navigation.WidgeButton;
import com.garteNix.R;
import com.garteNix.data.VenueDataHolder;
import com.garteNix.ui.mine.adapter.GymChangeAdapter;

import java.util.ArrayList;

public class ChangeGymActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener {


    private VenueDataHolder venueManager;
    /**
     * Replaced in setupGymList by the holder's own venue list reference; the empty-keyword branch
     * of afterTextChanged copies it back into filteredGyms.
     */
    private ArrayList<HVVenueListInfoBean> allGyms = new ArrayList<>();
    /**
     * The one list the adapter shows; it is cleared and refilled, never reassigned, so the
     * adapter's reference stays valid.
     */
    private ArrayList<HVVenueListInfoBean> filteredGyms = new ArrayList<>();
    private GymChangeAdapter gymAdapter;


    private DeleteEditText searchEditText;
    private RecyclerView gymList;
    private WidgeButton closeButton;

    /**
     * Read from the intent in initViews; true means a venue must be picked, so no close button is
     * made and back is blocked.
     */
    public boolean mustGoChangeGym;
    private View statusBar;


    ////////////////////////////////  Lifecycle  ////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_gym);

        // Must run first: setupGymList needs venueManager and gymList, and bindListeners needs
        // closeButton, searchEditText and mustGoChangeGym, all set here.
        initViews();

        setupGymList();

        bindListeners();

        initStatusBar();

    }


    /**
     * Sizes the placeholder view to the system status bar height and paints it with the navigation
     * background color.
     */
    private void initStatusBar() {
        statusBar.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams param=statusBar.getLayoutParams();
        param.height= StatusBarUtils.getStatusBarHeight(getApplicationContext());
        statusBar.setLayoutParams(param);
        statusBar.setBackgroundResource(R.color.navigation_background_color);
    }

    private void setupGymList() {
        allGyms = venueManager.venues;
        // Copies every venue so the list starts unfiltered.
        filteredGyms.addAll(allGyms);

        gymAdapter = new GymChangeAdapter(this);
        gymAdapter.setGyms(filteredGyms);

        gymList.setAdapter(gymAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        gymList.setLayoutManager(layoutManager);
    }


    private void initViews() {
        statusBar = this.findViewById(R.id.m_statusBar);
        searchEditText = (DeleteEditText) findViewById(R.id.et_code);
        gymList = (RecyclerView) findViewById(R.id.rv_gyms);

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setAppWidgeTitle("切换场馆");
        mustGoChangeGym = getIntent().getBooleanExtra("must_go_change_gym", false);
        if (!mustGoChangeGym) {
            closeButton = new WidgeButton(getApplicationContext());
            closeButton.setId(R.id.btn_cancel);
            closeButton.setBackgroundResource(R.mipmap.icon_close);
            navigationBar.setLeftMenu(closeButton);
        }

        // Set here so setupGymList, which runs next in onCreate, can read venues from it.
        venueManager = VenueDataHolder.getInstance();
    }


    private void bindListeners() {
        // closeButton exists only when mustGoChangeGym is false, so the same check guards the
        // listener.
        if (!mustGoChangeGym) {
            closeButton.setOnClickListener(this);
        }
        searchEditText.addTextChangedListener(this);
    }


    //////////  Etc  //////////

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancel) {
            finish();
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        String keyword = s.toString();
        // Cleared first so each edit starts from an empty list; a keyword that matches nothing
        // leaves it empty.
        filteredGyms.clear();

        // Example: typing a keyword adds only what filterVenues returns for it; deleting back to
        // empty text restores the full allGyms list.
        if (!StringUtils.isEmptyObject(keyword)) {
            ArrayList<HVVenueListInfoBean> matched = venueManager.filterVenues(keyword);

            // A null or empty result adds nothing, so the list shows no venues.
            if (!StringUtils.isEmptyObject(matched)) {
                filteredGyms.addAll(matched);
            }
        } else {
            filteredGyms.addAll(allGyms);
        }

        // Runs after every branch, including the no-match case, so the display always follows
        // filteredGyms.
        gymAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // a venue must be chosen, so back is blocked
        if (keyCode == KeyEvent.KEYCODE_BACK && mustGoChangeGym) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
