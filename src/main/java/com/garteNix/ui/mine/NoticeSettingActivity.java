/*
 * Edits the venue's notice text, up to the 140-character counter limit, and saves it through
 * NicknamePresenter.saveNickname. initData fills the box from the session's cached venue info. The
 * save click keeps the text in noticeContent, and onNicknameSaved closes the screen and then
 * writes that same text into the cached venue so later reads see it. Unlike the discount screen,
 * nothing is written to preferences here.
 */
package com.garteNix.ui.mine;

import android.view.View;
import android.widget.TextView;

import com.common.session.SessionManager;
import com.common.utils.EmptyUtils;
import com.common.utils.StringUtils;
import com.common.widget.editview.CountEditText;
import com.common.widget.navigation.WidgeButton;
import com.garteNix.R;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.BaseMvpActivity;
import com.garteNix.ui.mine.contract.NicknameContract;
import com.garteNix.ui.mine.presenter.NicknamePresenter;

public class NoticeSettingActivity extends BaseMvpActivity implements NicknameContract.NicknameView {

    private WidgeButton saveButton;

    private CountEditText noticeEditText;
    private TextView countText;

    // --- Data Member
    private final int maxLength = 140;

    /**
     * Keeps the exact text sent to the presenter, so onNicknameSaved caches the saved value and
     * not anything typed afterwards.
     */
    private String noticeContent;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected NicknamePresenter newPresenter() {
        return new NicknamePresenter();
    }

    @Override
    protected void hideNavigationBar() {
        setNavigationTitle(R.string.string_notice_title);
        // initData passes this button to setClickListener, so it has to be created here first.
        saveButton = new WidgeButton(context, R.string.app_save);
        getNavigationBar().setRightMenu(saveButton);
    }

    @Override
    protected void initView() {

        noticeEditText = (CountEditText) findViewById(R.id.ev_notice);
        countText = (TextView) findViewById(R.id.tv_count);

    }

    @Override
    protected void initData() {

        noticeEditText.bindCountView(countText, maxLength);
        setClickListener(saveButton);

        if (EmptyUtils.isNotEmpty(SessionManager.getInstance().getVenueInfo())) {
            // A null notice is shown as empty text; with no cached venue the box stays as the
            // layout left it.
            noticeEditText.setText(StringUtils.nullToEmpty(SessionManager.getInstance().getVenueInfo().getNoticeContent()));
        }
    }

    @Override
    protected void onViewClick(View v) {

        // Only the save button triggers a save.
        if (v.getId() == saveButton.getId()) {
            noticeContent = getTextSafely(noticeEditText);
            ((NicknamePresenter) presenter).saveNickname(noticeContent);
        }

    }

    @Override
    public void onNicknameSaved() {
        // Closing comes first, but the cache update below still runs in the same call.
        onBackPressed();

        // ---------- update cached venue info -------------
        if (EmptyUtils.isNotEmpty(SessionManager.getInstance().getVenueInfo())) {
            SessionManager.getInstance().getVenueInfo().setNoticeContent(noticeContent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_notice;
    }
}
