/*
 * Panel that lists a room's stream lines and sizes the list to its content. updateLines turns the
 * room's line paths into LineBean rows and hands them, with the current listener, to a new
 * LineListAdapter. It then sets the list width from a measured row in full screen, or from the
 * info text otherwise. Set the listener before calling updateLines, since each adapter receives
 * the listener held at that moment.
 */
package tv.douyu.view.mediaplay;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.LineListAdapter;
import tv.douyu.model.bean.LineBean;
import tv.douyu.model.bean.RoomBean;

public class UILineChangeWidget extends FrameLayout
{
  private View contentView;
  private Context context;
  private boolean fullScreen;
  private UIEventListener listener;
  private ListView lineList;
  private TextView infoText;

  public UILineChangeWidget(Context context)
  {
    super(context);
    this.context = context;
    initView();
  }

  public UILineChangeWidget(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    initView();
  }

  public UILineChangeWidget(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.context = context;
    initView();
  }

  private void initView()
  {
    LayoutInflater.from(this.context).inflate(R.layout.view_line_widget, this);
    this.contentView = this;
    this.lineList = ((ListView)this.contentView.findViewById(R.id.line_list));
    this.infoText = ((TextView)this.contentView.findViewById(R.id.text_info));
  }

  public void setOnLineChangeListener(UIEventListener listener)
  {
    this.listener = listener;
  }

  /**
   * room must not be null. Its lines are read as a raw list, and each entry is cast to String.
   */
  public void updateLines(boolean fullScreen, RoomBean room)
  {
    this.fullScreen = fullScreen;
    List lines = room.getLines();
    List<LineBean> lineBeans = new ArrayList<>();
    if ((lines != null) && (!lines.isEmpty()))
    {
      for (int i = 0; i < lines.size(); i++)
      {
        LineBean lineBean = new LineBean();
        lineBean.lineIndex = i;
        // Index 0 is labelled as the main line and later ones as backup lines numbered i + 1, so
        // the second entry gets 2 and the third gets 3.
        if (i == 0)
          lineBean.lineHost = "主线路";
        else
          lineBean.lineHost = String.format("备用线路%d", new Object[] { Integer.valueOf(i + 1) });
        lineBean.linePath = ((String)lines.get(i));
        lineBeans.add(lineBean);
      }
    }
    else
    {
      // No lines from the room: fall back to a single main line
      LineBean lineBean = new LineBean();
      // This row has no linePath set, so that field keeps LineBean's default value.
      lineBean.lineIndex = 0;
      lineBean.lineHost = "主线路";
      lineBeans.add(lineBean);
    }
    LineListAdapter lineAdapter = new LineListAdapter(lineBeans, this.fullScreen, this.listener);
    this.lineList.setAdapter(lineAdapter);
    ViewGroup.LayoutParams layoutParams = this.lineList.getLayoutParams();
    if (this.fullScreen)
    {
      // Position 0 always exists here, because at least one row is added above.
      View itemView = lineAdapter.getView(0, null, this.lineList);
      if (itemView == null)
      {
        // A width in raw pixels, used when the adapter returns no row view.
        layoutParams.width = 700;
      }
      else
      {
        // Passing 0 for both specs measures without constraint, so the list takes the row's
        // natural width.
        itemView.measure(0, 0);
        layoutParams.width = itemView.getMeasuredWidth();
      }
    }
    else
    {
      this.infoText.measure(0, 0);
      // Outside full screen, the list is as wide as the info text's natural width.
      layoutParams.width = this.infoText.getMeasuredWidth();
    }
    this.lineList.setLayoutParams(layoutParams);
  }
}
