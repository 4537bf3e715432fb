/*
 * Lists playback lines. Each row shows the line host and up to three quality radio buttons, whose
 * checked state mirrors the line and resolution saved in Config. A click on any button saves the
 * clicked line and, when quality switching is allowed, the matching resolution, then notifies the
 * UIEventListener. Rows are rebuilt from Config on each getView, so the radio state comes from the
 * saved settings and not from the buttons.
 */
package tv.douyu.control.adapter;

import air.mobilegametv.douyu.android.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.control.manager.DotManager;
import tv.douyu.model.bean.LineBean;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.mediaplay.UIEventListener;

public class LineListAdapter extends BaseListAdapter<LineBean> {

	private List<LineBean> lines;
	private boolean qualitySwitchable;
	private UIEventListener eventListener;
	private Config config;
	private long lastClickTime;

	public LineListAdapter(List<LineBean> lines, boolean qualitySwitchable, UIEventListener eventListener) {
		super(lines);
		this.lines = lines;
		this.qualitySwitchable = qualitySwitchable;
		this.eventListener = eventListener;
		config = Config.getInstance(SoraApplication.getInstance());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_line_item, null);
		}
		final TextView tv_line = ViewHolder.get(view, R.id.line_txt);
		final RadioButton rb_sd = ViewHolder.get(view, R.id.line_sd_rb);
		final RadioButton rb_hd = ViewHolder.get(view, R.id.line_hd_rb);
		final RadioButton rb_ld = ViewHolder.get(view, R.id.line_ld_rb);
		LineBean item = lines.get(position);
		tv_line.setText(item.lineHost);
		// Without quality switching only the sd button is shown, and choosing it only chooses the
		// line.
		if (qualitySwitchable) {
			rb_sd.setVisibility(View.VISIBLE);
			rb_hd.setVisibility(View.VISIBLE);
			rb_ld.setVisibility(View.VISIBLE);
		} else {
			rb_sd.setVisibility(View.VISIBLE);
			rb_hd.setVisibility(View.GONE);
			rb_ld.setVisibility(View.GONE);
		}
		// Only the row whose position equals the saved line gets a checked button. Clicks save
		// item.lineIndex, so that index must match the row position for the choice to show here.
		// Resolution state 2 checks sd, 1 checks hd and 0 checks ld; any other value leaves the
		// buttons as they were.
		if (position == config.getVideoLine()) {
			if (qualitySwitchable) {
				if (config.getVideoResolutionState() == 2) {
					rb_sd.setChecked(true);
					rb_hd.setChecked(false);
					rb_ld.setChecked(false);
				} else if (config.getVideoResolutionState() == 1) {
					rb_sd.setChecked(false);
					rb_hd.setChecked(true);
					rb_ld.setChecked(false);
				} else if (config.getVideoResolutionState() == 0) {
					rb_sd.setChecked(false);
					rb_hd.setChecked(false);
					rb_ld.setChecked(true);
				}
			} else {
				rb_sd.setChecked(true);
				rb_hd.setChecked(false);
				rb_ld.setChecked(false);
			}
		} else {
			rb_sd.setChecked(false);
			rb_hd.setChecked(false);
			rb_ld.setChecked(false);
		}
		// A new listener per bind ties the buttons to this row's bean, so a recycled view never
		// saves the previous row's line.
		View.OnClickListener lietener = new LineClickListener(item);
		rb_sd.setOnClickListener(lietener);
		rb_hd.setOnClickListener(lietener);
		rb_ld.setOnClickListener(lietener);
		return view;
	}

	private class LineClickListener implements View.OnClickListener {

		LineBean item;

		public LineClickListener(LineBean item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			// The click time is kept in the adapter field and passed, together with
			// PlayerActivity.pageStartTime, to DotManager.recordRoomDot.
			lastClickTime = System.currentTimeMillis();
			config.setVideoLine(item.lineIndex);
			switch (v.getId()) {
				case R.id.line_sd_rb:
					DotManager.recordRoomDot("" + lastClickTime, "" + PlayerActivity.pageStartTime, "v_p_chk_line", "ac_player", "0", "0");
					if (qualitySwitchable) {
						config.setVideoResolutionState(2);
					}
					break;
				case R.id.line_hd_rb:
					DotManager.recordRoomDot("" + lastClickTime, "" + PlayerActivity.pageStartTime, "v_p_chk_line", "ac_player", "0", "0");
					if (qualitySwitchable) {
						config.setVideoResolutionState(1);
					}
					break;
				case R.id.line_ld_rb:
					DotManager.recordRoomDot("" + lastClickTime, "" + PlayerActivity.pageStartTime, "v_p_chk_line", "ac_player", "0", "0");
					if (qualitySwitchable) {
						config.setVideoResolutionState(0);
					}
					break;
			}
			// Settings are saved even when the clicked id matches no case, and the listener then
			// receives event code 100.
			config.saveSettings();
			if (eventListener != null) {
				eventListener.onUIEvent(100, null, 0, 0);
			}
		}
	}
}
