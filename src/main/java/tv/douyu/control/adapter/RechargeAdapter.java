package tv.douyu.control.adapter;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.RechargeBean;
import tv.douyu.view.activity.RechargeActivity;

/**
 * The recharge amounts in a grid, one of them selected. The last cell is an input for an amount of
 * the user's own; choosing it asks the screen, through the handler, to scroll down and focus it.
 * Every change of the selection or of the typed amount notifies the data set observers.
 */
public class RechargeAdapter extends BaseGridAdapter<RechargeBean> {

    private Context context;
    private Handler handler;
    private int selectedPosition = 0;
    private EditText inputView;

    public RechargeAdapter(Context context, List<RechargeBean> items, Handler handler) {
        super(items);
        this.context = context;
        this.handler = handler;
    }

    public RechargeBean getSelectedBean() {
        return items.get(selectedPosition);
    }

    /**
     * The input of the last cell, or null before that cell is first shown.
     */
    public EditText getInputView() {
        return inputView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == getCount() - 1 ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater(context).inflate(R.layout.recharge_grid_item, parent, false);
        }
        TextView amountTxt = ViewHolder.get(convertView, R.id.amount_txt);
        EditText amountEdit = ViewHolder.get(convertView, R.id.amount_edit);
        int color = position == selectedPosition ? Color.parseColor("#f74c31") : Color.parseColor("#666666");
        if (getItemViewType(position) == 1) {
            amountTxt.setVisibility(View.GONE);
            amountEdit.setVisibility(View.VISIBLE);
            amountEdit.setTextColor(color);
            // The listeners go on once, when this view first becomes the input.
            if (inputView != amountEdit) {
                inputView = amountEdit;
                amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus && selectedPosition != position) {
                            select(position);
                            handler.sendEmptyMessage(RechargeActivity.SCROLL_MESSAGE);
                        }
                    }
                });
                amountEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        items.get(position).amount = NumberUtils.toInt(s.toString());
                        notifyDataSetChanged();
                    }
                });
            }
        } else {
            amountEdit.setVisibility(View.GONE);
            amountTxt.setVisibility(View.VISIBLE);
            amountTxt.setText(items.get(position).amount + "鱼翅");
            amountTxt.setTextColor(color);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
        }
        return convertView;
    }

    private void select(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
