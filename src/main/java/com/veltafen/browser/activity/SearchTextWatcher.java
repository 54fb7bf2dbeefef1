/*
 * Filters the game channel list as the user types, with the subtitle text deciding which view is
 * current. Non-empty text leaves gameList intact and shows only the games whose title plus content
 * contains the text, using the adapter type for that view. Empty text restores the full list:
 * my-games is reloaded from saved entries, and all-games calls loadGameList.
 */
package com.veltafen.browser.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.veltafen.browser.R;
import com.veltafen.browser.adapter.DeletableListAdapter;
import com.veltafen.browser.adapter.RecommendListAdapter;
import com.veltafen.browser.model.Article;

import java.util.ArrayList;
import java.util.regex.Pattern;

class SearchTextWatcher implements TextWatcher {
	final GameChannelActivity activity;

	SearchTextWatcher(GameChannelActivity paramGameChannelActivity) {
		this.activity = paramGameChannelActivity;
	}

	public void afterTextChanged(Editable paramEditable) {
	}

	public void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	public void onTextChanged(CharSequence sequence, int paramInt1,
			int paramInt2, int paramInt3) {
		if (!TextUtils.isEmpty(sequence)) {
			int i = this.activity.gameList.size();
			// With nothing loaded yet there is nothing to filter, so the grid stays as it is.
			if (i > 0) {
				// the typed text is matched literally, not as a regular expression
				Pattern localPattern = Pattern.compile(sequence.toString(),
						Pattern.LITERAL);
				// Matches go into a new list, so gameList still holds the full set for the next
				// keystroke.
				ArrayList<Article> localArrayList = new ArrayList<Article>();
				for (int j = 0; j < i; ++j) {
					Article localArticle = (Article) this.activity.gameList
							.get(j);
					// Title and content are joined with no separator, so a query can match across
					// the join: title "Ace" and content "Run" give "AceRun", which matches "eR".
					String str = localArticle.getTitle()
							+ localArticle.getContent();
					if (localPattern.matcher(str).find())
						localArrayList.add(localArticle);
				}
				if (this.activity.subtitleText.getText().toString()
						.equals(this.activity.getString(R.string.all_games))) {
					this.activity.gameAdapter = new RecommendListAdapter(
							this.activity, localArrayList);
					this.activity.gameGrid
							.setAdapter(this.activity.gameAdapter);
					this.activity.gameAdapter.notifyDataSetChanged();
				} else if (this.activity.subtitleText.getText()
						.toString()
						.equals(this.activity.getString(R.string.my_games))) {
					this.activity.listAdapter = new DeletableListAdapter(
							this.activity, localArrayList);
					this.activity.gameGrid
							.setAdapter(this.activity.listAdapter);
					this.activity.listAdapter.notifyDataSetChanged();
				}
			}
		} else {
			if (this.activity.subtitleText.getText().toString()
					.equals(this.activity.getString(R.string.my_games))) {
				// The my-games list is refilled from cacheWriter rather than from memory, so it
				// shows the stored entries, including any change made since the last load.
				this.activity.gameList.clear();
				this.activity.gameList.addAll(this.activity.cacheWriter.getAll());
				this.activity.listAdapter = new DeletableListAdapter(
						this.activity, this.activity.gameList);
				this.activity.gameGrid
						.setAdapter(this.activity.listAdapter);
				this.activity.listAdapter.notifyDataSetChanged();
				if (this.activity.gridContainer.getVisibility() == View.GONE) {
					this.activity.gridContainer.setVisibility(View.VISIBLE);
					this.activity.loadingSpinner.clearAnimation();
					this.activity.errorView.setVisibility(View.GONE);
				}
			} else if (this.activity.subtitleText.getText().toString()
					.equals(this.activity.getString(R.string.all_games))) {
				this.activity.loadGameList();
			}
		}
	}
}
