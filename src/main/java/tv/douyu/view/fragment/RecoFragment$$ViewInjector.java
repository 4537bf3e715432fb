/*
 * Assigns reco_list from the view with id main and wires the history bar's click to
 * RecoFragment.gotoHistory through a debouncing listener, which ignores clicks that follow each
 * other too quickly. reset clears only reco_list.
 */
package tv.douyu.view.fragment;

import air.mobilegametv.douyu.android.R;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class RecoFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final RecoFragment target, Object source)
  {
    target.reco_list = ((PullToRefreshListView)finder.findRequiredView(source, R.id.main, "field 'reco_list'"));
    finder.findRequiredView(source, R.id.history_bar_layout, "method 'gotoHistory'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.gotoHistory();
      }
    });
  }
  
  public static void reset(RecoFragment target)
  {
    target.reco_list = null;
  }
}
