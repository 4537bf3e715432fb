/*
 * Shows countries grouped under index letters in an expandable list that always stays open, and
 * returns the tapped country's name and mobile area code to the caller as the activity result.
 * setupList loads the letters and the per-letter groups from CountryDBManager, then wires the
 * adapter, the child click and the slide bar. All three of these use group positions as indexes
 * into countryNames and countriesByGroup, so the two lists must stay aligned. Touching a letter on
 * the slide bar shows that letter in a floating label and jumps the list to its group.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.InjectView;

import java.util.List;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.adapter.CountryAdapter;
import tv.douyu.control.sql.CountryDBManager;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.CountryBean;
import tv.douyu.view.view.SlideBar;

public class CountryChooseActivity extends BaseBackActivity {
    @InjectView(R.id.listview)
    public ExpandableListView mListView;
    @InjectView(R.id.slideBar)
    public SlideBar mSlideBar;
    @InjectView(R.id.float_letter)
    public TextView float_letter;
    /**
     * Group header letters, index-aligned with countriesByGroup: position i names the group whose
     * countries sit at countriesByGroup.get(i).
     */
    List<String> countryNames;
    List<List<CountryBean>> countriesByGroup;
    private CountryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_choose);
        // setupList dereferences the injected views, so it may run only once they are bound.
        setupList();
    }

    public void setupList() {
        mListView.setGroupIndicator(null);
        CountryDBManager manager = new CountryDBManager(this);
        countryNames = manager.getLetters();
        countriesByGroup = manager.getCountryGroups(countryNames);
        adapter = new CountryAdapter(countryNames, countriesByGroup, this);
        mListView.setAdapter(adapter);
        // Every group is expanded up front; the group click listener below then keeps them from
        // being collapsed.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            mListView.expandGroup(i);
        }
        // Groups stay expanded; clicks on group headers are consumed
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true tells the list the click is handled, so its default
                // expand/collapse toggle never runs.
                return true;
            }
        });

        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id) {
                Intent intent = new Intent();
                // groupPosition and childPosition index straight into countriesByGroup, which
                // works only because the adapter was built from the same list.
                CountryBean bean = countriesByGroup.get(groupPosition).get(childPosition);
                intent.putExtra("country", bean.countryName);
                intent.putExtra("mobile_area_code", bean.mobileAreaCode);
                // Callers read the choice through the extras "country" and "mobile_area_code".
                setResult(RESULT_OK, intent);
                finish();
                return false;
            }
        });

        mSlideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
            @Override
            public void onTouchLetterChange(boolean isTouched, String mes) {
                // The label text is updated on every callback; only its visibility depends on
                // whether the bar is still touched.
                float_letter.setText(mes);
                if (isTouched)
                    float_letter.setVisibility(View.VISIBLE);
                else
                    float_letter.postDelayed(new Runnable() {
                        public void run() {
                            float_letter.setVisibility(View.GONE);
                        }
                    }, 100);
                // indexOf gives -1 when the touched letter has no group, and that value is passed
                // to setSelectedGroup unchanged.
                mListView.setSelectedGroup(countryNames.indexOf(mes));
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page label is used in onPause, so start and end events pair up.
        UMengUtils.trackPageStart(this, "区号选择");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.trackPageEndWithFlush(this, "区号选择");
    }
}
