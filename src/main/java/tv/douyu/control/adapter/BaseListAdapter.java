/*
 * Gives list adapters a count that treats a null list as empty, item ids equal to positions, and
 * one LayoutInflater that is built the first time getInflater is called and then reused.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListAdapter base over a list kept by reference; subclasses supply getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected List<T> items;
	protected LayoutInflater inflater = null;

	public BaseListAdapter(List<T> items) {
		super();
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Later calls ignore their context argument and return the inflater made from the first one.
	 */
	protected LayoutInflater getInflater(Context context) {
		if (inflater == null) {
			inflater = LayoutInflater.from(context);
		}
		return inflater;
	}
}
