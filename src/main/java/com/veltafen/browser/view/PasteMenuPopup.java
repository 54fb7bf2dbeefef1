/*
 * Shows a small two-item popup, paste and go, for a text field. The constructor stores the
 * context, target view and host fragment before building the window, because
 * PasteMenuClickListener reads them when a click arrives. The context must be an Activity, since
 * the size conversions cast it.
 */
package com.veltafen.browser.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltafen.browser.R;
import com.veltafen.browser.home.BrowserHomeFragment;
import com.veltafen.dialog.DensityUtils;

public class PasteMenuPopup extends PopupWindow
{
    private View contentView;

    /**
     * Created during field setup and bound to both items. It reads this popup's fields only at
     * click time.
     */
    private View.OnClickListener clickListener = new PasteMenuClickListener(this);

    private TextView pasteButton;

    private TextView goButton;

    Context context;

    BrowserHomeFragment listener;

    /**
     * Only EditText and CustomAutoCompleteTextView targets are acted on. For any other view, the
     * listener just dismisses the popup and hides the keyboard.
     */
    View target;

    public PasteMenuPopup(Context context, View target, BrowserHomeFragment listener)
    {
        super(context);
        this.context = context;
        this.target = target;
        this.listener = listener;
        initView();
    }

    private void initView()
    {
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.paste_menu_popup, null);
        this.pasteButton = ((TextView) this.contentView.findViewById(R.id.paste_menu_text));
        this.goButton = ((TextView) this.contentView.findViewById(R.id.paste_menu_go));
        // The labels come from string resources and replace any text set in the layout.
        this.pasteButton.setText(this.context.getString(R.string.paste_menu));
        this.pasteButton.setOnClickListener(this.clickListener);
        this.goButton.setText(this.context.getString(R.string.go_menu));
        this.goButton.setOnClickListener(this.clickListener);
        setContentView(this.contentView);
        setWidth(DensityUtils.dip2px((Activity) this.context, 120.0F));
        // The window has a fixed size of 120 by 85 dp, which fits the two items.
        setHeight(DensityUtils.dip2px((Activity) this.context, 85.0F));
        setAnimationStyle(R.style.anim_page_menu_popup);
        setFocusable(true);
        setOutsideTouchable(true);
        // As in PageMenuPopup, a background is needed for outside touches to dismiss the popup on
        // some platform levels.
        setBackgroundDrawable(new BitmapDrawable());
        update();
    }
}
