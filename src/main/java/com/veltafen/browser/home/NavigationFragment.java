package com.veltafen.browser.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltafen.browser.R;
import com.veltafen.browser.activity.MainActivity;
import com.veltafen.browser.adapter.GroupedListAdapter;
import com.veltafen.browser.model.Article;
import com.veltafen.browser.model.NavLink;
import com.veltafen.browser.database.AppDatabaseHelper;
import com.veltafen.browser.database.GameGroupDao;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Shows one expandable group per stored site, each with a child list of links under that site's
 * address.
 */
public class NavigationFragment extends Fragment{
	
	private View rootView;
	private TextView tabOne,tabTwo,tabThree;
	MainActivity activity;
	ExpandableListView listView;
	private ImageView menuIcon;
	private GroupedListAdapter adapter;
	ArrayList siteList = new ArrayList();
	ArrayList childList = new ArrayList();
	
	private View.OnClickListener clickListener = new HomeNavClickListener(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(2130903088, null);
		return rootView;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only on a successful result for request 500. The adapter holds these same lists,
		// so notifying it shows the refilled data.
		if(resultCode == Activity.RESULT_OK && requestCode == 500){
			loadSites();
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * The lists are cleared and refilled in place rather than replaced, which keeps the adapter's
	 * references valid. childList stays index-aligned with siteList.
	 */
	private void loadSites(){
		AppDatabaseHelper db = AppDatabaseHelper.getInstance(activity);
		GameGroupDao dao = new GameGroupDao(db);
		siteList.clear();
		childList.clear();
		siteList.addAll(dao.getAll());
		if(siteList.size() > 0){
			for(Iterator localIterator = siteList.iterator(); localIterator.hasNext();){
				Article localAds = (Article)localIterator.next();
				// Every site gets five fixed links: the base address and four subpaths.
				String str = buildSiteUrl(localAds.getDate());
				ArrayList localArrayList = new ArrayList();
				
				NavLink localBookmark1 = new NavLink();
				localBookmark1.setTitle(getString(2131296342));
				localBookmark1.setUrl(str);
				localArrayList.add(localBookmark1);
				
				NavLink localBookmark2 = new NavLink();
				localBookmark2.setTitle(getString(2131296343));
				localBookmark2.setUrl(str + "n/");
				localArrayList.add(localBookmark2);
				
				NavLink localBookmark3 = new NavLink();
				localBookmark3.setTitle(getString(2131296344));
				localBookmark3.setUrl(str+"g/");
				localArrayList.add(localBookmark3);
				
				NavLink localBookmark4 = new NavLink();
				localBookmark4.setTitle(getString(2131296345));
				localBookmark4.setUrl(str+"d/");
				localArrayList.add(localBookmark4);
				
				NavLink localBookmark5 = new NavLink();
				localBookmark5.setTitle(getString(2131296346));
				localBookmark5.setUrl(str+"b/");
				localArrayList.add(localBookmark5);
				
				// each flag character enables an optional section
				String split = localAds.getAuthor();
				// The author string needs at least three characters or subSequence throws. Each
				// "1" among them adds the s/, k/ or q/ link, in that order.
				if(split.subSequence(0, 1).equals("1")){
					NavLink localBookmark6 = new NavLink();
					localBookmark6.setTitle(getString(2131296347));
					localBookmark6.setUrl(str+"s/");
					localArrayList.add(localBookmark6);
				}
				
				if(split.subSequence(1, 2).equals("1")){
					NavLink localBookmark7 = new NavLink();
					localBookmark7.setTitle(getString(2131296348));
					localBookmark7.setUrl(str+"k/");
					localArrayList.add(localBookmark7);
				}
				
				if(split.subSequence(2, 3).equals("1")){
					NavLink localBookmark8 = new NavLink();
					localBookmark8.setTitle(getString(2131296349));
					localBookmark8.setUrl(str+"q/");
					localArrayList.add(localBookmark8);
				}
				
					childList.add(localArrayList);
				}
		}
	}
	/**
	 * Wraps the name between a plain-HTTP scheme and a fixed host suffix ending in "/m/", so
	 * subpaths append directly.
	 */
	private String buildSiteUrl(String uname){
		StringBuilder builder = new StringBuilder();
		builder.append("http://");
		builder.append(uname);
		builder.append(".sitehub.example/m/");
		return builder.toString();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (MainActivity)getActivity();
		// The lists are filled before bindViews, so the adapter starts with data.
		loadSites();
		bindViews();
	}
	
	private void bindViews(){
		tabOne = (TextView)rootView.findViewById(R.id.nav_home_page);
		tabTwo = (TextView)rootView.findViewById(R.id.nav_rank_page);
		tabThree = (TextView)rootView.findViewById(R.id.nav_package_page);
		listView = (ExpandableListView)rootView.findViewById(R.id.list_view);
		menuIcon = (ImageView)rootView.findViewById(R.id.nav_back_button);
		adapter = new GroupedListAdapter(activity, siteList, childList);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnGroupExpandListener(new ExpandGroupListener(this));
		listView.setOnChildClickListener(new ChildClickListener(this));
		tabOne.setOnClickListener(clickListener);
		tabTwo.setOnClickListener(clickListener);
		tabThree.setOnClickListener(clickListener);
		menuIcon.setOnClickListener(clickListener);
	}
}
