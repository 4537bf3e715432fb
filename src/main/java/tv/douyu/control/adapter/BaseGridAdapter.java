/*
 * Provides a generic grid adapter base that holds the item list, reports its size and items, and
 * lends subclasses one cached LayoutInflater. Subclasses override getView and bindItemView. Views
 * queued in lazyBeans are bound later in a single pass by flushLazyBeans.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName BaseGridAdapter
 * @Description GridAdapter 的基类
 * 
 */
public class BaseGridAdapter<T> extends BaseAdapter {

	protected List<T> items;
	protected LayoutInflater inflater = null;
	private boolean lazyLoad;
	protected List<LazyBean> lazyBeans = new ArrayList<BaseGridAdapter<T>.LazyBean>();

	public BaseGridAdapter(List<T> items) {
		super();
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public void clearItems() {
		if (items != null) {
			items.clear();
			notifyDataSetChanged();
		}
	};

	/**
	 * Returns null only for an empty list; any other position goes straight to the list, so an
	 * out-of-range index still throws.
	 */
	@Override
	public T getItem(int position) {
		if (items.size() > 0) {
			return items.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	/**
	 * Creates the inflater from the first context passed in and reuses it on later calls, whatever
	 * context those calls pass.
	 */
	protected LayoutInflater getInflater(Context context) {
		if (inflater != null)
			return inflater;
		inflater = LayoutInflater.from(context);
		return inflater;
	}

	public boolean getLazyLoad() {
		return lazyLoad;
	}

	public void setLazyLoad(boolean lazyLoad) {
		this.lazyLoad = lazyLoad;
	}

	/**
	 * Fills the given item view with the data at position; subclasses override this.
	 */
	public void bindItemView(View view, int position) {}

	/**
	 * Binds each queued view at its saved position, in queue order, then clears the queue so no
	 * entry is bound twice.
	 */
	public void flushLazyBeans() {
		for (int i = 0; i < lazyBeans.size(); i++) {
			LazyBean ba = lazyBeans.get(i);
			bindItemView(ba.view, ba.position);
		}
		lazyBeans.clear();
	}

	class LazyBean implements Serializable {
		View view;
		Object bean;
		int position;

		LazyBean(View view, Object bean, int position) {
			this.view = view;
			this.bean = bean;
			this.position = position;
		}
	}
}
