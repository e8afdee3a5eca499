/*
 * Fills the title and one text line while the widgets are set up: the line shows level and
 * experience only for a logged-in user who has an account, and shows the login prompt otherwise.
 */
package com.quabevik.appstore.ui.activity;

import android.widget.TextView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.User;

import app.util.UserManager;

/**
 * "Level instructions" of the missions screen: the user's level and experience, and how experience from missions
 * raises the level.
 */
public class MissionLevelInstructionsActivity extends TemplateBaseActivity {

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_mission_level_instructions);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView.setText(R.string.mission_level_instructions_title);
        TextView currentLevel = findView(R.id.tv_current_level);
        User user = UserManager.getCurrentUser();
        // All three checks are needed because getAccount() is dereferenced twice below; any one
        // failing falls to the login prompt.
        if (UserManager.isLogin() && user != null && user.getAccount() != null) {
            currentLevel.setText(getString(R.string.mission_level_current,
                    user.getAccount().getLevel(), user.getAccount().getExperience()));
        } else {
            currentLevel.setText(R.string.please_login);
        }
    }
}
