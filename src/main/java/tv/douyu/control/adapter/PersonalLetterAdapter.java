/*
 * Backs a list of personal letters, binding each item's subject, sender nick, read state and send
 * time into a recycled row. Two flags change how rows look: editMode shows a checkbox and a
 * checked tint on each row, and animationEnabled attaches slide animations from the
 * PersonalLetterAnim helper to rows whose checkbox is about to appear or disappear. The ts field
 * holds epoch seconds as text, and formatTime turns it into a relative label or a date. addItems
 * refreshes the list itself, but removeItem and clearItems do not, so callers must call
 * notifyDataSetChanged after them.
 */
package tv.douyu.control.adapter;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tv.douyu.model.bean.PersonalLetterModel;
import tv.douyu.view.helper.PersonalLetterAnim;

public class PersonalLetterAdapter extends BaseAdapter {

	/**
	 * Millisecond spans that formatTime compares an item's age against. ONE_DAY_MILLIS also
	 * divides the day count in daysBetween.
	 */
	public final static long ONE_MINUTE_MILLIS = 60 * 1000;
	public final static long ONE_HOUR_MILLIS = 60 * ONE_MINUTE_MILLIS;
	public final static long ONE_DAY_MILLIS = 24 * ONE_HOUR_MILLIS;
	public final static long THIRTY_DAYS_MILLIS = 30 * ONE_DAY_MILLIS;
	public final static long THREE_HUNDRED_SIXTY_DAYS_MILLIS = 360 * ONE_DAY_MILLIS;

	/**
	 * The backing list, in display order. getItems returns this same list, so changes made through
	 * it appear after the next refresh.
	 */
	private List<PersonalLetterModel> items = new ArrayList<PersonalLetterModel>();
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Holds the views of the row being bound. getView overwrites it on every call, so it is only
	 * meaningful within one call.
	 */
	private ViewHolder viewHolder = null;
	private PersonalLetterAnim anim;
	/**
	 * When true, getView attaches slide animations to rows whose checkbox visibility is changing.
	 * When false, rows switch state with no motion.
	 */
	private boolean animationEnabled;
	/**
	 * Sets whether rows show checkboxes. Rows change only when the list is redrawn after this is
	 * set.
	 */
	private boolean editMode;

	public PersonalLetterAdapter(Context context, PersonalLetterAnim anim) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.anim = anim;
	}

	public boolean getAnimationEnabled() {
		return animationEnabled;
	}

	public void setAnimationEnabled(boolean animationEnabled) {
		this.animationEnabled = animationEnabled;
	}

	public boolean getEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	/**
	 * Appends the items in order and keeps duplicates. A null list throws from the for-each.
	 */
	public void addItems(List<PersonalLetterModel> list) {
		for (PersonalLetterModel item : list) {
			items.add(item);
		}
		notifyDataSetChanged();

	}

	/**
	 * Removes the first equal element without notifying the list view.
	 */
	public void removeItem(PersonalLetterModel item) {
		items.remove(item);
	}

	public List<PersonalLetterModel> getItems() {
		return items;
	}

	public void clearItems() {
		items.clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public PersonalLetterModel getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an item's id shifts when earlier items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A holder is built once for each newly inflated row and stored as its tag. The content
		// column is pinned to anim.getContentWidth() with a wrap-content height.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_item_personalletter,
					null);
			viewHolder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.linearlayout_item);
			viewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.iamgeview_title_personal_letter_item);
			viewHolder.tempView = (TextView) convertView
					.findViewById(R.id.view_temp);
			viewHolder.titleText = (TextView) convertView
					.findViewById(R.id.textview_title_personal_letter_item);
			viewHolder.contentText = (TextView) convertView
					.findViewById(R.id.textview_content_personal_letter_item);
			viewHolder.timeText = (TextView) convertView
					.findViewById(R.id.textview_time_personal_letter_item);
			viewHolder.contentLayout = (LinearLayout) convertView
					.findViewById(R.id.relativelayout_content);
			viewHolder.contentLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
					anim.getContentWidth(),
					LinearLayout.LayoutParams.WRAP_CONTENT));
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkbox_edit_personal_letter);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		PersonalLetterModel item = getItemAt(position);
		if (getEditMode()) {
			viewHolder.itemLayout.setFocusable(false);
			if (getAnimationEnabled()) {
				// The slide-in is attached only while the checkbox is not yet visible, so only the
				// first bind after entering edit mode animates.
				if (viewHolder.checkBox.getVisibility() != View.VISIBLE) {
					viewHolder.checkBox.setAnimation(anim.slideInFromLeft());
					viewHolder.contentLayout.setAnimation(anim
							.slideInFromLeftAlt());
				}
			}
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			// Both branches set the background, because a recycled row still carries the previous
			// item's checked state.
			if (item.isCheck()) {
				viewHolder.checkBox.setChecked(true);
				viewHolder.itemLayout.setBackgroundColor(Color
						.parseColor("#220000ff"));
			} else {
				viewHolder.checkBox.setChecked(false);
				viewHolder.itemLayout.setBackgroundColor(Color.WHITE);
			}
		} else {
			viewHolder.itemLayout.setFocusable(false);
			if (getAnimationEnabled()) {

				// The slide-out is attached only while the checkbox is not yet gone, so rows that
				// are already out of edit mode redraw without moving.
				if (viewHolder.checkBox.getVisibility() != View.GONE) {
					viewHolder.checkBox.setAnimation(anim.slideOutToLeft());
					viewHolder.contentLayout.setAnimation(anim
							.slideInFromRight());
				}
			}
			viewHolder.checkBox.setVisibility(View.GONE);
			viewHolder.itemLayout
					.setBackgroundResource(R.drawable.selector_list_item_bg);
		}

		// Read and unread letters differ only in icon and title color.
		if (item.isRead()) {
			viewHolder.iconView
					.setImageResource(R.drawable.read_personal_letter_icon);
			viewHolder.titleText.setTextColor(Color.parseColor("#999999"));
		} else {
			viewHolder.iconView
					.setImageResource(R.drawable.unread_personal_letter_icon);
			viewHolder.titleText.setTextColor(Color.parseColor("#333333"));
		}

		viewHolder.titleText.setText(item.sub);
		viewHolder.contentText.setText(item.src_nick);
		// If ts is missing or not numeric, parseLong throws and the row shows an empty time.
		try {
			viewHolder.timeText
					.setText(formatTime(Long.parseLong(item.ts)));
		} catch (Exception e) {
			viewHolder.timeText.setText("");
		}

		viewHolder.tempView.setText("");

		return convertView;
	}

	/**
	 * Turns epoch seconds into a label, checking age buckets from smallest to largest. A future
	 * timestamp gives the pulldown_time_error string, and an age under a minute gives
	 * pulldown_updated_just_now. Example: an age of 150,000 ms is under an hour, and 150000 /
	 * 60000 = 2, so "2" plus the minute suffix is placed into the pulldown_updated_at format.
	 */
	private String formatTime(long time) {
		Long now = System.currentTimeMillis();
		Long offset = now - time * 1000L;
		String str =  "";
		if (offset < 0) {
			str = context.getResources().getString(R.string.pulldown_time_error);
		} else if (offset < ONE_MINUTE_MILLIS) {
			str = context.getResources().getString(R.string.pulldown_updated_just_now);
		} else if (offset < ONE_HOUR_MILLIS) { 
			String removedString = (offset / ONE_MINUTE_MILLIS) + "分钟";
			str = String.format(context.getResources().getString(R.string.pulldown_updated_at), removedString);

		} else if (offset < ONE_DAY_MILLIS) {
			// Hours are truncated. Example: 7,500,000 / 3,600,000 gives 2.
			String removedString = (offset / ONE_HOUR_MILLIS) + "小时";
			str = String.format(context.getResources().getString(R.string.pulldown_updated_at), removedString);
		} else if (offset > ONE_DAY_MILLIS
				&& offset < now - getEndOfDayMillis(now, -2)) {
			// This case is reached when the age is over a day but the timestamp falls after the
			// midnight that getEndOfDayMillis(now, -2) returns.
			str = "昨天";
			long day = offset / ONE_DAY_MILLIS;

		} else if (offset > now - getEndOfDayMillis(now, -2)
				&& daysBetween(now, (time * 1000L)) < 10) {
			String removedString = daysBetween(now, (time * 1000L))
					+ "天";
			str = String.format(context.getResources().getString(R.string.pulldown_updated_at), removedString);
		} else {
			// A timestamp in the same calendar year as now shows as month.day.
			if (formatYear(now).equals(formatYear((time * 1000L)))) {
				SimpleDateFormat format = new SimpleDateFormat("MM.dd");
				str = format.format(time * 1000L);
			} else if (!formatYear(now).equals(formatYear((time)))) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
				str = format.format(time * 1000L);
			}
		}

		return str;
	}

	public Long daysBetween(Long now, Long returnDate) {
		Calendar cNow = Calendar.getInstance();
		cNow.setTimeInMillis(now);
		cNow.set(Calendar.HOUR_OF_DAY, 0);
		cNow.set(Calendar.MINUTE, 0);
		cNow.set(Calendar.SECOND, 0);
		cNow.set(Calendar.MILLISECOND, 0);
		Calendar cReturnD = Calendar.getInstance();
		cNow.setTimeInMillis(returnDate);
		cReturnD.set(Calendar.HOUR_OF_DAY, 0);
		cReturnD.set(Calendar.MINUTE, 0);
		cReturnD.set(Calendar.SECOND, 0);
		cReturnD.set(Calendar.MILLISECOND, 0);
		Long elapsed = (cReturnD.getTime().getTime() - cNow.getTime().getTime())
				/ (ONE_DAY_MILLIS);
		
		return elapsed + 1L;
	}

	/**
	 * Stores the row's child views, found once when the row is inflated, as the row's tag.
	 */
	private class ViewHolder {
		RelativeLayout itemLayout;
		LinearLayout contentLayout;
		ImageView iconView;
		TextView tempView;
		TextView titleText;
		TextView contentText;
		TextView timeText;
		CheckBox checkBox;
	}

	/**
	 * @Description: 将时间设置为前几天的半夜的毫秒数
	 */
	private Long getEndOfDayMillis(long time, int amount1) {
		// Moves the date by amount1 days and then sets the hour to 24, which the lenient default
		// Calendar rolls to 00:00 of the next day. Seconds are zeroed, but the milliseconds of
		// time are kept. Example: Wednesday 15:00 with -2 becomes Monday, then Tuesday 00:00.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		cal.add(Calendar.DATE, amount1);
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH), 24, 0, 0);
		return cal.getTimeInMillis();
	}
	
	/**
	 * Returns the four-digit year of a millisecond instant in the default time zone, as a string
	 * that formatTime compares.
	 */
	private String formatYear(long time){
		SimpleDateFormat format = new SimpleDateFormat("yyyy");
		return format.format(time);
	}

}
