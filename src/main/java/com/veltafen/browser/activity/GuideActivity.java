/*
 * Shows a three-page introduction in a ViewPager, with one indicator image per page taken from the
 * children of a linear layout. initViews inflates the pages, hands them to GuidePagerAdapter and
 * registers a GuidePageChangeListener built with this activity. That listener can reach the
 * indicators array and currentIndex. The back key is not passed to super.
 */
package com.veltafen.browser.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.veltafen.browser.R;
import com.veltafen.browser.utils.AppConfig;

import java.util.ArrayList;

public class GuideActivity extends Activity {

    private ViewPager viewPager; 
    private ArrayList<View> pageViews = new ArrayList<View>(); 
    private View firstPage, secondPage, thirdPage; 

    /**
     * Must match the three pages added in initViews and the indicator children of ll_main, because
     * the indicators array is sized from it.
     */
    private final int pageCount = 3;
    
    final ImageView[] indicators = new ImageView[pageCount];

    /**等于0表示显示第1个引导画面，等于1表示显示第2个引导画面，依此类推。 **/
    int currentIndex = 0;
    
    private LayoutInflater inflater; 
    
    /** 配置参数 */
    AppConfig prefs;
    
    private void initViews() {
    	inflater = getLayoutInflater();  
        firstPage = inflater.inflate(R.layout.guide_page_1, null);
        secondPage = inflater.inflate(R.layout.guide_page_2, null);
        thirdPage = inflater.inflate(R.layout.guide_page_3, null);
      
        pageViews.clear();   
        pageViews.add(firstPage);
        pageViews.add(secondPage);
        pageViews.add(thirdPage);
        
        viewPager = (ViewPager) findViewById(R.id.vp_view_pager_main);
        // 设置适配器及页面切换监听
        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(GuideActivity.this, pageViews);
        viewPager.setAdapter(pagerAdapter);  
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
        
        LinearLayout mView = (LinearLayout) findViewById(R.id.ll_main);  
        //点点初始化
        for(int i=0; i<pageCount; i++){  
        	// The first pageCount children of ll_main are cast to ImageView, so the layout must
        	// put the indicator images first.
        	indicators[i] = (ImageView) mView.getChildAt(i);  
        }  
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加载布局
		setContentView(R.layout.activity_guide);
		prefs = AppConfig.getInstance(this);
		initViews();
	}
    
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;
		switch (keyCode) 
		{
		case KeyEvent.KEYCODE_BACK:
			// Returning false without calling super skips Activity's default back tracking, so
			// back does not finish the guide.
			isHandled = false;
			break;
		default:
			isHandled = super.onKeyDown(keyCode, event); // 未处理的事件,交给父类来处理.
			break; 
		}
		return isHandled; 
	}
	   
	/*
	 *  (non-Javadoc) 
	 * @see android.app.Activity#onPause()
	 */ 
	@Override 
	protected void onPause() {
		super.onPause(); 
		StatService.onPause(this);
	}
	
	/*
	 *  (non-Javadoc)
	 * @see android.app.Activity#onResume() 
	*/
	@Override
	protected void onResume() { 
		super.onResume();
		StatService.onResume(this);
	}
}
