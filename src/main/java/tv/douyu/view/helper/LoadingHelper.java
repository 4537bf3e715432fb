/*
 * Drives a pair of prompt views: a loading layout with a progress bar and text, and an empty/error
 * layout with text and a refresh icon. Each show method records a State and toggles visibility,
 * and the two click handlers read that state to decide whether to call the LoadingListener's
 * onRetry. The constructor starts in the Hide state with both layouts invisible. The error and
 * empty methods only make the empty layout visible and leave the loading layout as it was, so
 * callers hide it themselves when needed.
 */
package tv.douyu.view.helper;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingHelper {
	/**
	 * Holds the last prompt shown; the loading layout's click handler retries only in EMPTY or
	 * Error.
	 */
	enum State{
		Loading,
		EMPTY,
		Error,
		Hide
	}
	LinearLayout loadingLayout;
	ProgressBar loadingProgress;
	TextView loadingText;
	ImageView refreshIcon;
	LinearLayout emptyLayout;
	TextView emptyText;
	ImageView emptyRefreshIcon;

	State state;

	LoadingListener listener;

	public void setLoadingListener(LoadingListener listener) {
		this.listener = listener;
	}

	public void setLoadingText(String text) {
		loadingText.setText(text);
	}

	/**
	 * Every view is looked up once by id, so loadingView and emptyView must contain those ids or
	 * the casts and later calls fail.
	 */
	public LoadingHelper(Context context, View loadingView, View emptyView) {
		loadingLayout = (LinearLayout) loadingView
				.findViewById(R.id.loading_prompt_linear);
		loadingProgress = (ProgressBar) loadingView
				.findViewById(R.id.loading_prompt_progress);
		loadingText = (TextView) loadingView
				.findViewById(R.id.loading_prompt_text);
		refreshIcon = (ImageView) loadingView
				.findViewById(R.id.prompt_refresh);
		emptyLayout = (LinearLayout) emptyView
				.findViewById(R.id.loading_empty_prompt_linear);
		emptyText = (TextView) emptyView.findViewById(R.id.loading_empty_text);
		
		emptyRefreshIcon = (ImageView) emptyView.findViewById(R.id.loading_empty_refresh);
		// This icon retries in any state, as long as a listener is set.
		emptyRefreshIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRetry();
				}				
			}
		});
		loadingLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps during Loading or Hide are ignored, so a running load is not restarted from
				// here.
				if (state == State.EMPTY && listener != null) {
					listener.onRetry();
				}else if (state == State.Error && listener != null) {
					listener.onRetry();
				}			
			}
		});
		setLayoutVisibility(View.INVISIBLE);
	}

	public void showLoading() {
		state =State.Loading;
		emptyLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		loadingText.setText(R.string.loading_show_start);
		loadingProgress.setVisibility(View.VISIBLE);
		refreshIcon.setVisibility(View.INVISIBLE);
	}

	public void showError(String text) {
		state =State.Error;
		emptyLayout.setVisibility(View.VISIBLE);
		// Null or empty text falls back to the generic empty string resource.
		if (TextUtils.isEmpty(text)) {
			emptyText.setText(R.string.loading_show_empty);
		}else {
			emptyText.setText(text);
		}
	}
	
	public void showErrorCode(int code,String text) {
		state =State.Error;
		emptyLayout.setVisibility(View.VISIBLE);
		// Code 0 goes to the network-error prompt, which also swaps the icon image; any other code
		// just shows the given text.
		switch (code) {
		case 0:
			showNetworkError();
			break;

		default:
			emptyText.setText(text);
			break;
		}
	}

	/**
	 * 网络错误
	 */
	public void showNetworkError() {
		state =State.Error;
		emptyLayout.setVisibility(View.VISIBLE);
		// No other method here sets the icon image, so this image stays in place after later
		// calls.
		emptyRefreshIcon.setImageResource(R.drawable.no_network_bg);
		emptyText.setText(R.string.loading_show_empty_network);
	}

	public void showEmpty() {
		state =State.EMPTY;
		emptyLayout.setVisibility(View.VISIBLE);
		emptyText.setText(R.string.loading_show_empty);
	}

	public void showEmptyMessage(String text) {
		state =State.EMPTY;
		emptyLayout.setVisibility(View.VISIBLE);
		emptyText.setText(text);
	}

	/**
	 * Despite the parameter name, any visibility constant works. Both layouts get it and the state
	 * becomes Hide, which stops the loading layout's tap from retrying.
	 */
	public void setLayoutVisibility(int invisible) {
		state =State.Hide;
		loadingLayout.setVisibility(invisible);
		emptyLayout.setVisibility(invisible);
	}

}
