/*
 * Shows sign-in images as grid cells, each cut from one shared bitmap by the bounds in its
 * ImagePostionBean. setBitmap supplies that bitmap; while it is null, cells come back without
 * anything drawn into them. Each call to getView draws its slice into a fresh bitmap of 40 by 30
 * dp, scaled to fill it.
 */
package tv.douyu.control.adapter;

import air.mobilegametv.douyu.android.R;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.ImagePostionBean;

/**
 * 签到显示内容适应器,显示签到的图片
 */
public class SignImageAdapter extends BaseAdapter
{

    private             List<ImagePostionBean> positions;
    private Bitmap bitmap = null;
    private Paint  paint  = new Paint();

    public void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }

    public SignImageAdapter(List<ImagePostionBean> positions)
    {
        this.positions = positions;
    }

    @Override
    public int getCount()
    {
        // positions must be non-null; an empty list gives no cells.
        return positions.size();
    }

    @Override
    public Object getItem(int position)
    {
        return positions.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sign_imageview, null);
            // The container is sized 1 dp larger each way than the 40 by 30 dp bitmap drawn below.
            convertView.findViewById(R.id.imageview_container).getLayoutParams().width = DisPlayUtil.dip2px(parent.getContext(), 41);
            convertView.findViewById(R.id.imageview_container).getLayoutParams().height = DisPlayUtil.dip2px(parent.getContext(), 31);
        }

        // A new bitmap is made on every bind because the ImageView keeps the one it is given; one
        // shared target would make all rows show the same pixels.
        Bitmap goal2 = Bitmap.createBitmap(DisPlayUtil.dip2px(parent.getContext(), 40), DisPlayUtil.dip2px(parent.getContext(), 30), Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(goal2);

        ImagePostionBean tempPs = positions.get(position);
        ImageView imageview = (ImageView) convertView.findViewById(R.id.imageview);

        if (bitmap != null)
        {
            // The source rectangle, built from the bean's left, top, right and bottom, is
            // stretched or shrunk to the whole target, so a region whose shape is not about 4:3
            // comes out distorted.
            canvas2.drawBitmap(bitmap, new Rect(tempPs.getLeft(), tempPs.getTop(), tempPs.getRight(), tempPs.getBottom()),
                    new Rect(0, 0, canvas2.getWidth(), canvas2.getHeight()), paint);
            imageview.setImageBitmap(goal2);
        }
        return convertView;
    }

}
