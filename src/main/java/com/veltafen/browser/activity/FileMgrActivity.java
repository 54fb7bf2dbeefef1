/*
 * Lets the user walk the external-storage directory tree, list the entries of one folder and
 * create new folders in it. onCreate binds the views. initData then picks the starting folder from
 * the launching intent's action and calls loadFolder, which refills the fileItems list that the
 * TextListAdapter shows. Separate listener classes, each built with a reference to this activity,
 * drive navigation, picking and the create-folder dialog. They work through loadFolder,
 * showCreateFolderDialog and the shared fields currentPath, fileItems, sourceMode and prefs. In
 * night mode a translucent window is laid over the screen, and onDestroy removes it again.
 */
package com.veltafen.browser.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.veltafen.browser.R;
import com.veltafen.browser.adapter.TextListAdapter;
import com.veltafen.browser.application.MyApplication;
import com.veltafen.browser.model.FileItem;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.dialog.DialogHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 
 * @ClassName: FileMgrActivity
 * @Description: 浏览目录、新建文件夹，实现view点击事件。
 * 
 */
public class FileMgrActivity extends Activity {

    /**
     * 底部栏
     */
    private LinearLayout bottomBar;

    private TextView upButton;
    private TextView newFolderButton;
    private TextView titleView;
    private HorizontalScrollView pathScroll;
    private TextView pathLabel;
    private TextView emptyView;
    private ListView fileList;
    private TextView hintView;
    private LinearLayout pathContainer;
    private TextView pickButton;
    private TextView cancelButton;
    private LinearLayout topBar;
    /**
     * Absolute path of the folder now listed. Only loadFolder sets it, and onBackPressed reads it
     * to find the parent.
     */
    String currentPath;
    /**
     * Raw list of FileItem rows. The same instance is handed to the adapter, so it is cleared and
     * refilled in place rather than replaced.
     */
    ArrayList fileItems = new ArrayList();
    private WindowManager windowManager;
    /**
     * Full-screen view added to the window manager as a night-mode dimming layer. It stays null
     * until night mode first creates it.
     */
    private TextView dimOverlay;
    private String initialPath;
    TextListAdapter fileAdapter;
    AppConfig prefs;
    /**
     * Set to 0 when opened from DownloadActivity and to 1 when opened from
     * BookmarkHistoryMgrActivity. It stays -1 when the intent action matches neither.
     */
    int sourceMode = -1;

    private void initViews() {// 绑定控件
        topBar = (LinearLayout) findViewById(R.id.ll_layout_top);
        bottomBar = (LinearLayout) findViewById(R.id.ll_layout_bottom);
        upButton = (TextView) findViewById(R.id.fm_nav_action0);
        newFolderButton = (TextView) findViewById(R.id.fm_newdir_button);
        titleView = (TextView) findViewById(R.id.tv_layout_bottom_message);
        pathScroll = (HorizontalScrollView) findViewById(R.id.hsv_pathSv);
        pathLabel = (TextView) findViewById(R.id.tv_pathLabel);
        fileList = (ListView) findViewById(R.id.lv_file_list);
        emptyView = (TextView) findViewById(R.id.tv_empty_view);
        hintView = (TextView) findViewById(R.id.tv_hint_view);
        pathContainer = (LinearLayout) findViewById(R.id.ll_path_container);
        pickButton = (TextView) findViewById(R.id.fm_ok_button);
        cancelButton = (TextView) findViewById(R.id.fm_cancel_button);
    }

    private void initData() {// 初始化控件数据
        // The intent action names the calling activity by its simple class name, and the extra
        // stored under that same name carries the folder to open first.
        Intent intent = getIntent();
        if (intent != null) {
            String mode = intent.getAction();
            if (mode.equals(DownloadActivity.class.getSimpleName())) {
                initialPath = intent.getStringExtra(DownloadActivity.class
                        .getSimpleName());
                sourceMode = 0;
            } else if (mode.equals(BookmarkHistoryMgrActivity.class
                    .getSimpleName())) {
                initialPath = intent
                        .getStringExtra(BookmarkHistoryMgrActivity.class
                                .getSimpleName());
                sourceMode = 1;

                // In the bookmark mode the pick button is hidden, leaving only cancel in the
                // bottom bar.
                pickButton.setVisibility(View.GONE);
            }
        } else {
            initialPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
        }
        // loadFolder runs before the adapter exists, so its notify step is skipped on this call.
        // The adapter created next wraps the already filled list.
        loadFolder(initialPath);
        // 设置列表适配器
        fileAdapter = new TextListAdapter(this, fileItems);
        fileList.setEmptyView(emptyView);
        fileList.setAdapter(fileAdapter);
    }

    private void applyNightMode() {// 设置夜间模式显示。
        if (prefs.isNightMode()) {
            topBar.setBackgroundColor(getResources().getColor(
                    R.color.color_layout_bg_night));
            bottomBar.setBackgroundColor(getResources().getColor(
                    R.color.color_layout_bottom_night));
            upButton.setTextColor(getResources().getColor(
                    R.color.color_text_white));
            upButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.icon_book_mark_goup_but, 0, 0, 0);
            newFolderButton.setBackgroundResource(R.drawable.but_backround_nt);
            newFolderButton.setTextColor(getResources().getColor(
                    R.color.color_text_white));
            pathScroll.setBackgroundColor(getResources().getColor(
                    R.color.color_file_scroll_bg));
            pathLabel.setTextColor(getResources().getColor(
                    R.color.color_file_scroll_text));
            fileList.setDivider(getResources().getDrawable(
                    R.drawable.list_driver));
            fileList.setDividerHeight(1);
            emptyView.setTextColor(getResources().getColor(
                    R.color.color_file_scroll_text));
            emptyView.setBackgroundColor(Color.TRANSPARENT);
            titleView.setBackgroundColor(getResources().getColor(
                    R.color.color_text_title_bg));
            hintView.setBackgroundColor(getResources().getColor(
                    R.color.color_text_title_bg));
            pathContainer.setBackgroundColor(getResources().getColor(
                    R.color.color_file_path_container));
            pickButton.setTextColor(getResources().getColor(
                    R.color.color_text_push_updata));
            cancelButton.setTextColor(getResources().getColor(
                    R.color.color_text_push_updata));
            // The overlay is its own application window. It is not focusable, so keys still reach
            // the activity, and not touchable, so taps fall through to the views below.
            WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            if (dimOverlay == null) {
                dimOverlay = new TextView(this);
            }
            // Alpha 80 of 255 gives black at about 31 percent opacity.
            dimOverlay.setBackgroundColor(Color.argb(80, 0, 0, 0));
            // WindowManager.addView throws for a view that already has a parent, so an attached
            // overlay is removed first.
            if (dimOverlay.getParent() != null)
                windowManager.removeView(dimOverlay);
            windowManager.addView(dimOverlay, localLayoutParams);
        }
    }

    private void setListeners() {
        // The four buttons share one click listener, which tells them apart itself.
        upButton.setOnClickListener(clickListener);
        newFolderButton.setOnClickListener(clickListener);
        fileList.setOnItemClickListener(itemClickListener);
        fileList.setOnItemLongClickListener(itemLongClickListener);

        pickButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }

    /**
     * Lists one folder. It records the folder as current, shows it in the path label, clears the
     * rows and adds one FileItem per non-hidden entry accepted by FileMgrDirectoryFilter, then
     * notifies the adapter if it exists. Example: a folder holding the hidden ".cache" and the
     * folder "Music", both accepted by the filter, yields one row named Music. That row carries
     * its absolute path and a time in the form yyyy/MM/dd HH:mm:ss.
     */
    @SuppressLint("SimpleDateFormat")
    final void loadFolder(String folderPath) {
        currentPath = folderPath;
        pathLabel.setText("路径:" + currentPath);
        if (!fileItems.isEmpty()) {
            fileItems.clear();
        }
        // listFiles returns null when the path is not a readable directory; in that case nothing
        // is added, and the adapter is told of the emptied list.
        File[] folder = new File(folderPath)
                .listFiles(new FileMgrDirectoryFilter(this));
        if (folder != null) {
            int l = folder.length;
            for (int i = 0; i < l; i++) {
                // Hidden entries are dropped even when the filter accepts them, so the row count
                // can be smaller than folder.length.
                if (!folder[i].isHidden()) {
                    String absolutePath = folder[i].getAbsolutePath();
                    String fileName = folder[i].getName();
                    // A new formatter is made for each entry. The pattern gives a 24-hour clock.
                    SimpleDateFormat formatter = new SimpleDateFormat(
                            "yyyy/MM/dd HH:mm:ss");
                    String date = formatter.format(folder[i].lastModified());
                    // FileItem serves as the row model: name holds the file name, path the
                    // absolute path, and lastModified the formatted modification time.
                    FileItem fileItem = new FileItem();
                    fileItem.setName(fileName);
                    fileItem.setPath(absolutePath);
                    fileItem.setLastModified(date);
                    fileItems.add(fileItem);
                }
            }
            if (fileAdapter != null) {
                fileAdapter.notifyDataSetChanged();
            }
        } else {
            if (fileAdapter != null) {
                fileAdapter.notifyDataSetChanged();
            }
            return;
        }
    }

    /**
     * Builds the new-folder dialog from its own layout, recolours it in night mode and pre-fills
     * the name field. It wires the focus, confirm and cancel listeners, each given this activity
     * plus the EditText or dialog it needs, and DialogHelper shows the result centred. No folder
     * is created in this method itself.
     */
    final void showCreateFolderDialog() {
        Dialog localDialog = new Dialog(this, R.style.ClearEditDialog);
        localDialog.setCancelable(true);
        localDialog.setCanceledOnTouchOutside(true);
        View localView = LayoutInflater.from(this).inflate(
                R.layout.dialog_file_create_folder, null);

        LinearLayout dialog_folder = (LinearLayout) localView
                .findViewById(R.id.fl_dialog_folder_main);
        TextView titleView = (TextView) localView
                .findViewById(R.id.tv_dialog_folder_title);
        TextView line_1 = (TextView) localView
                .findViewById(R.id.tv_dialog_folder_line_1_main);
        EditText nameText = (EditText) localView
                .findViewById(R.id.et_dialog_folder_edit);
        TextView line_2 = (TextView) localView
                .findViewById(R.id.fl_dialog_folder_line_1_main);
        TextView confirmView = (TextView) localView
                .findViewById(R.id.tv_dialog_folder_confirm);
        TextView line_3 = (TextView) localView
                .findViewById(R.id.ll_dialog_folder_line_2_main);
        TextView cancelView = (TextView) localView
                .findViewById(R.id.tv_dialog_folder_cancel);
        AppConfig config = AppConfig.getInstance(this);
        boolean isNightMode = config.isNightMode();// 确定是否是夜间模式。
        if (isNightMode) {
            dialog_folder.setBackgroundColor(getResources().getColor(
                    R.color.color_layout_bg_night));
            titleView.setBackgroundColor(getResources().getColor(
                    R.color.open_file_title_bg_night));
            titleView.setTextColor(getResources().getColor(
                    R.color.color_text_white));
            // The three divider lines use grey 170 at alpha 48 of 255, about 19 percent opacity.
            line_1.setBackgroundColor(Color.argb(48, 170, 170, 170));

            nameText.setBackgroundResource(R.drawable.but_backround_edit_nt);
            nameText.setTextColor(getResources().getColor(
                    R.color.color_file_scroll_text));
            nameText.setHintTextColor(getResources().getColor(
                    R.color.color_file_scroll_text));
            line_2.setBackgroundColor(Color.argb(48, 170, 170, 170));
            confirmView.setBackgroundResource(R.drawable.quite_but_bg);
            confirmView.setTextColor(getResources().getColor(
                    R.color.color_file_scroll_text));
            line_3.setBackgroundColor(Color.argb(48, 170, 170, 170));
            cancelView.setBackgroundResource(R.drawable.btn_cancel_bg);
            cancelView.setTextColor(getResources().getColor(
                    R.color.color_file_scroll_text));

        }
        // The field starts with a default folder name. The focus listener receives the same field.
        nameText.setText("新建目录");
        nameText.setOnFocusChangeListener(new FileMgrNameFocusListener(this,
                nameText));
        confirmView.setOnClickListener(new CreateFolderConfirmClickListener(
                this, nameText, localDialog));
        cancelView
                .setOnClickListener(new CreateFolderCancelClickListener(this,
                        localDialog));

        DialogHelper.showCenteredDialog(localDialog, localView, this);
    }

    /**
     * These listener fields are set while the object is constructed, before onCreate. They hold
     * this activity but can rely on its views only after onCreate has bound them.
     */
    private View.OnClickListener clickListener = new FileMgrClickListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new FileMgrItemClickListener(this);

    private AdapterView.OnItemLongClickListener itemLongClickListener = new FileMgrItemLongClickListener(
            this);

    @Override
    public void onBackPressed() {

        // Back climbs one level per press until currentPath string-equals the external storage
        // root, and there it finishes with RESULT_CANCELED. With a root of /storage/emulated/0 and
        // currentPath /storage/emulated/0/Download/Music, two presses reach the root and a third
        // closes the screen.
        if (!currentPath.equals(Environment.getExternalStorageDirectory()
                .getAbsolutePath())) {
            File file = new File(currentPath);
            loadFolder(file
                    .getParent());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_mgr);
        // Registers this screen in the application's activity list.
        MyApplication.getInstance().addActivity(this);
        prefs = AppConfig.getInstance(this);
        windowManager = ((WindowManager) getSystemService(WINDOW_SERVICE));
        // Views must be bound before initData fills them and before applyNightMode and
        // setListeners touch them.
        initViews();
        initData();
        applyNightMode();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlay is a separate window, so it is removed here or it would outlive the
        // activity's own window.
        if (dimOverlay != null) {
            windowManager.removeView(dimOverlay);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // StatService receives the pause here and the resume below, so the statistics SDK sees
        // when this screen is shown.
        StatService.onPause(this);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
