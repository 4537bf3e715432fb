/*
 * Overlay that lists hot words for a keyword and reports a tapped word through UIEventListener.
 * The hotWords list is the ArrayAdapter's backing list, so loadHotWords refills it in place and
 * notifies the adapter instead of building a new one. Taps are reported only after a listener is
 * set through setOnHotWordListItemClick; without one they are ignored.
 */
package tv.douyu.view.mediaplay;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.hotwords.PlayerHotWords;

public class UIHotWordsWidget extends FrameLayout
{
  ArrayAdapter<String> adapter;
  private Context context;
  private String currentKeyword;
  List<String> hotWords = new ArrayList<>();
  ListView hotWordsList;
  UIEventListener listener;

  public UIHotWordsWidget(Context context)
  {
    super(context);
    this.context = context;
    initView();
  }

  public UIHotWordsWidget(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    initView();
  }

  public UIHotWordsWidget(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.context = context;
    initView();
  }

  private void initView()
  {
    View view = LayoutInflater.from(this.context).inflate(R.layout.view_shortcut_danmaku, this);
    // Replaces the list from the field initializer before the adapter is built, so the adapter
    // holds this instance. Assigning a new list to hotWords later would detach it from the
    // adapter.
    this.hotWords = new ArrayList<>();
    this.hotWordsList = ((ListView)view.findViewById(R.id.grid_hotWord));
    this.adapter = new ArrayAdapter<>(this.context, R.layout.view_hotword_item, R.id.tv_hotword, this.hotWords);
    this.hotWordsList.setAdapter(this.adapter);
    this.hotWordsList.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
      {
        if (UIHotWordsWidget.this.listener != null)
          UIHotWordsWidget.this.listener.onUIEvent(102, UIHotWordsWidget.this.adapter.getItem(position).toString(), 0, 0);
      }
    });
  }

  public void loadHotWords(String keyword)
  {
    // Cleared first so words from an earlier keyword do not remain.
    this.hotWords.clear();
    this.hotWords.addAll(PlayerHotWords.forCategory(keyword));
    this.adapter.notifyDataSetChanged();
  }

  public void setOnHotWordListItemClick(UIEventListener listener)
  {
    this.listener = listener;
  }

  public void showHotWords(String keyword)
  {
    this.currentKeyword = keyword;
    // Loads before becoming visible, so the list already shows the new words when it appears.
    loadHotWords(keyword);
    setVisibility(View.VISIBLE);
  }
}
