/*
 * Shows a two-level list of sites read from the database, each site expanding into its generated
 * section links. loadSites fills siteList and a parallel childList, and bindViews hands both lists
 * to a GroupedListAdapter. A result with request code 500 reloads the same lists in place and
 * notifies the adapter. Clicks on the tabs, the back icon, group expansion and child rows go to
 * separate listener classes that receive this fragment.
 */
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

public class NavigationFragment extends Fragment{
	
	private View rootView;
	private TextView tabOne,tabTwo,tabThree;
	MainActivity activity;
	ExpandableListView listView;
	private ImageView menuIcon;
	private GroupedListAdapter adapter;
	/**
	 * These raw lists are shared with the adapter; childList entry i holds the NavLink list for
	 * siteList entry i.
	 */
	ArrayList siteList = new ArrayList();
	ArrayList childList = new ArrayList();
	
	private View.OnClickListener clickListener = new HomeNavClickListener(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_navigation, null);
		return rootView;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK && requestCode == 500){
			loadSites();
			// adapter is only created in bindViews, so this path relies on onActivityCreated
			// having run first.
			adapter.notifyDataSetChanged();
		}
	}
	
	private void loadSites(){
		AppDatabaseHelper db = AppDatabaseHelper.getInstance(activity);
		GameGroupDao dao = new GameGroupDao(db);
		// Both lists are cleared and refilled rather than replaced, so the adapter keeps seeing
		// the same objects.
		siteList.clear();
		childList.clear();
		siteList.addAll(dao.getAll());
		if(siteList.size() > 0){
			for(Iterator iterator = siteList.iterator(); iterator.hasNext();){
				Article site = (Article)iterator.next();
				// The date field of each Article is used as the subdomain of its site URL.
				String siteUrl = buildSiteUrl(site.getDate());
				ArrayList links = new ArrayList();
				
				NavLink homeLink = new NavLink();
				homeLink.setTitle(getString(R.string.nav_link_home));
				homeLink.setUrl(siteUrl);
				links.add(homeLink);
				
				NavLink newsLink = new NavLink();
				newsLink.setTitle(getString(R.string.nav_link_news));
				newsLink.setUrl(siteUrl + "n/");
				links.add(newsLink);
				
				NavLink guideLink = new NavLink();
				guideLink.setTitle(getString(R.string.nav_link_guide));
				guideLink.setUrl(siteUrl+"g/");
				links.add(guideLink);
				
				NavLink downloadLink = new NavLink();
				downloadLink.setTitle(getString(R.string.nav_link_download));
				downloadLink.setUrl(siteUrl+"d/");
				links.add(downloadLink);
				
				NavLink giftLink = new NavLink();
				giftLink.setTitle(getString(R.string.nav_link_gift));
				giftLink.setUrl(siteUrl+"b/");
				links.add(giftLink);
				
				// each flag character enables an optional section
				String flags = site.getAuthor();
				// flags needs at least three characters or subSequence throws; a "1" at index 0, 1
				// or 2 adds videoLink, serverLink or qaLink, so "101" adds videoLink and qaLink.
				if(flags.subSequence(0, 1).equals("1")){
					NavLink videoLink = new NavLink();
					videoLink.setTitle(getString(R.string.nav_link_video));
					videoLink.setUrl(siteUrl+"s/");
					links.add(videoLink);
				}
				
				if(flags.subSequence(1, 2).equals("1")){
					NavLink serverLink = new NavLink();
					serverLink.setTitle(getString(R.string.nav_link_server));
					serverLink.setUrl(siteUrl+"k/");
					links.add(serverLink);
				}
				
				if(flags.subSequence(2, 3).equals("1")){
					NavLink qaLink = new NavLink();
					qaLink.setTitle(getString(R.string.nav_link_qa));
					qaLink.setUrl(siteUrl+"q/");
					links.add(qaLink);
				}
				
					// Adding exactly one list per site, in iteration order, keeps the two lists
					// aligned.
					childList.add(links);
				}
		}
	}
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
		// activity must be set before loadSites, which opens the database with it, and loadSites
		// runs before bindViews so the adapter starts with filled lists.
		activity = (MainActivity)getActivity();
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
