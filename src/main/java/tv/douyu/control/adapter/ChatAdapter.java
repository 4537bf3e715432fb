/*
 * Shows chat messages as text rows and turns each emoticon token in a message into an image span
 * loaded from the app's assets. getView reuses or inflates the row, then applyEmoticons edits the
 * message's own SpannableStringBuilder in place and returns it for the TextView.
 */
package tv.douyu.control.adapter;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.douyu.misc.util.LogUtil;
import tv.douyu.view.view.MyImageSpan;
import tv.douyu.view.view.faceinput.gif.AnimatedGifDrawable;
import tv.douyu.view.view.faceinput.gif.AnimatedImageSpan;

public class ChatAdapter extends BaseListAdapter<SpannableStringBuilder> {

	private Context context;
	private List<SpannableStringBuilder> messages;

	public ChatAdapter(Context context, List<SpannableStringBuilder> messages) {
		super(messages);
		this.context = context;
		this.messages = messages;
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item, null);
		}
		final TextView tv_content = ViewHolder.get(view, R.id.content_txt);
		tv_content.setText(applyEmoticons(tv_content, messages.get(position)));

		return view;
	}

	/**
	 * Each match of "[emot:" followed by letters or digits and "]" is checked by prefix. Tokens
	 * starting with dy1 become animated GIF spans, tokens starting with dy0 become static PNG
	 * spans, and any other token stays as plain text. For example, "[emot:dy101]" yields the name
	 * dy101 and the asset face/png/dy101.gif.
	 */
	private SpannableStringBuilder applyEmoticons(final TextView textView, SpannableStringBuilder ssb) {
		Pattern pattern = Pattern.compile("(\\[emot:)[a-zA-Z0-9]*(\\])");
		Matcher m = pattern.matcher(ssb);
		while (m.find()) {
			String emotName = m.group();
			try {
				if (emotName.startsWith("[emot:dy1")) {
					String gifName = "face/png/" + emotName.substring("[emot:".length(), emotName.length() - 1) + ".gif";
					LogUtil.debug("chat", "gif: " + gifName);
					InputStream is = context.getAssets().open(gifName);
					// Each new frame posts an invalidate of the row's TextView, so the animation
					// repaints without a rebind.
					AnimatedGifDrawable drawable = new AnimatedGifDrawable(is, new AnimatedGifDrawable.UpdateListener() {
						@Override
						public void onAnimationUpdate() {
							textView.postInvalidate();
						}
					});
					ssb.setSpan(new AnimatedImageSpan(drawable), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					is.close();
				} else if (emotName.startsWith("[emot:dy0")) {
					String pngName = "face/gif/" + emotName.substring("[emot:".length(), emotName.length() - 1) + ".png";
					LogUtil.debug("chat", "png: " + pngName);
					BitmapFactory.Options options = new BitmapFactory.Options();
					// A sample size of 2 decodes the PNG at half its width and half its height.
					options.inSampleSize = 2;
					InputStream is = context.getAssets().open(pngName);
					ssb.setSpan(new MyImageSpan(context, BitmapFactory.decodeStream(is, null, options)), m.start(), m.end(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					is.close();
				}
			} catch (Exception e) {
				// A missing or unreadable asset is printed and skipped, leaving that token as text
				// while later tokens are still processed.
				e.printStackTrace();
			}
		}
		return ssb;
	}

}
