/*
 * Shows the quick launch groups stored in the database as an expandable list, giving each group
 * one placeholder child row. In night mode it also recolors the screen and lays a dimming window
 * over it. onCreate fixes the order: settings and the window manager are fetched first, then
 * initViews finds the views and fills the adapter, and then applyTheme and bindListeners use those
 * views. The overlay window added in applyTheme is removed again in onDestroy.
 */
package com.veltafen.browser.activity;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.veltafen.browser.R;
import com.veltafen.browser.adapter.BookmarkGroupAdapter;
import com.veltafen.browser.application.MyApplication;
import com.veltafen.browser.database.AppDatabaseHelper;
import com.veltafen.browser.database.QuickLaunchDao;
import com.veltafen.browser.utils.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * QuickLaunchMgrActivity
 * <p>
 *     快速启动网站管理界面，以可展开列表显示快速启动分组
 * </p>
 */
public class QuickLaunchMgrActivity extends Activity{
    private AppConfig settings;
    private LinearLayout headerLayout, footerLayout;
    private RelativeLayout rootLayout;
    private TextView backButton, actionButton, footerButtonLeft, footerButtonRight;
    private WindowManager windowManager;
    private TextView overlayView;

    private BookmarkGroupAdapter adapter;
    ExpandableListView expandableList;
    /**
     * groups and children are parallel lists: entry i of children holds the child rows for group
     * i, and both are handed to the adapter.
     */
    ArrayList groups = new ArrayList();
    private ArrayList children = new ArrayList();

    /**
     * One listener instance serves both the back button and the action button, so it has to tell
     * them apart itself.
     */
    private View.OnClickListener clickListener = new MgrBackClickListener(this);

    private void initViews(){
        rootLayout = (RelativeLayout) findViewById(R.id.activity_mgr_layout);
        footerLayout = (LinearLayout) findViewById(R.id.activity_mgr_footer_bar);
        backButton = (TextView) findViewById(R.id.activity_mgr_back_btn);

        expandableList = (ExpandableListView) findViewById(R.id.activity_mgr_epdlist);
        AppDatabaseHelper helper = AppDatabaseHelper.getInstance(this);
        QuickLaunchDao dao = new QuickLaunchDao(helper);
        // The list is cleared and refilled from getAll, and then its last entry is dropped. getAll
        // must therefore return at least one row, and with four rows only three groups show.
        groups.clear();
        groups.addAll(dao.getAll());
        groups.remove(groups.size()-1);

        // Builds one child list per remaining group, each holding a single map whose "id" is the
        // group index: with three groups the ids are 0, 1 and 2.
        int val = groups.size();
        for (int i=0;i<val; i++){
            ArrayList child = new ArrayList();
            HashMap map = new HashMap();
            map.put("id",i);
            child.add(map);
            children.add(child);
        }

        adapter = new BookmarkGroupAdapter(this, groups, children);

        // The adapter receives both lists, so later changes to them show up only after another
        // notifyDataSetChanged.
        expandableList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        headerLayout = (LinearLayout) findViewById(R.id.activity_mgr_header);
        actionButton = (TextView) findViewById(R.id.activity_mgr_action);

        footerButtonLeft = (TextView) findViewById(R.id.activity_mgr_footer_left);
        footerButtonRight = (TextView) findViewById(R.id.activity_mgr_footer_right);

    }

    private void applyTheme(){
        // Only night mode changes anything here; in day mode the layout's own colors stay and no
        // overlay window is created.
        if (settings.isNightMode()){
            rootLayout.setBackgroundColor(
                    getResources().getColor(R.color.night_list_item_body_bg));
            footerLayout.setBackgroundColor(
                    getResources().getColor(R.color.night_top_bar_bg));
            backButton.setTextColor(
                    getResources().getColor(R.color.night_toolbar_btn_txt));
            backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btntip_sel_night, 0, 0, 0);

            headerLayout.setBackgroundColor(
                    getResources().getColor(R.color.toolbar_bg_night));
            actionButton.setTextColor(
                    getResources().getColor(R.color.night_body_btn_bg));

            footerButtonLeft.setBackgroundColor(
                    getResources().getColor(R.color.night_list_diver));
            footerButtonRight.setBackgroundColor(
                    getResources().getColor(R.color.night_list_diver));
            expandableList.setChildDivider(getResources().getDrawable(R.drawable.darkline));
            expandableList.setDivider(getResources().getDrawable(R.drawable.darkline));
            expandableList.setDividerHeight(1);

            // The overlay fills the window and is neither focusable nor touchable, so key and
            // touch input still reach the activity beneath it.
            WindowManager.LayoutParams overlayParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            if (overlayView == null)
                overlayView = new TextView(this);
            // The color is ARGB with alpha 0x50 over black, so the overlay dims the screen without
            // hiding it.
            overlayView.setBackgroundColor(0x50000000);
            // The view is detached first so that a repeated call re-adds it rather than adding a
            // view that is already attached to the window manager.
            if (overlayView.getParent() != null) {
                windowManager.removeView(overlayView);
            }
            windowManager.addView(overlayView, overlayParams);
        }
    }
    private void bindListeners(){
        backButton.setOnClickListener(clickListener);
        actionButton.setOnClickListener(clickListener);
        // The group expand listener gets this activity so it can act on the list and its groups.
        expandableList.setOnGroupExpandListener(new MgrGroupExpandListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mgr);
        MyApplication.getInstance().addActivity(this);
        settings = AppConfig.getInstance(this);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        //初始化控件
        initViews();
        //设置主题
        applyTheme();
        //绑定监听事件
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // overlayView is only created in the night mode branch, so in day mode there is nothing to
        // remove.
        if (null != overlayView)
            windowManager.removeView(overlayView);
        Runtime.getRuntime().gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            // The transition is set right after finish so it applies to this activity's exit,
            // sliding it out to the right.
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            handled = true;
        }else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics pause and resume calls are paired so each visible period of the screen is
        // counted.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
