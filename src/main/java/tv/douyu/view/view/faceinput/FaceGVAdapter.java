/*
 * Supplies the cells of one emoticon grid page. Each cell shows a bitmap decoded from face/gif/
 * plus the name in the assets, and a hidden-purpose text of "[emot:" + name without extension +
 * "]". FaceEditWidget's click handler reads that text back from the cell to insert or delete
 * emoticons.
 */
package tv.douyu.view.view.faceinput;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 自定义表情GridView适配器
 */
public class FaceGVAdapter extends BaseAdapter {

	private static final String TAG = "FaceGVAdapter";

	private List<String> faceNames;
	private Context context;

	public FaceGVAdapter(List<String> faces, Context context) {
		this.faceNames = faces;
		this.context = context;
	}

	/**
	 * Drops the context, which getView needs to inflate and read assets.
	 */
	public void release() {
		context = null;
	}

	@Override
	public int getCount() {
		return faceNames.size();
	}

	@Override
	public Object getItem(int position) {
		return faceNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		// Reuses cells through a holder stored as the view's tag, but the bitmap is decoded from
		// assets again on every call.
		if(convertView == null) {
			holder = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.view_face_gv_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.face_img);
			holder.text = (TextView) convertView.findViewById(R.id.face_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		// 显示表情图片
		InputStream is;
		try {
			is = context.getAssets().open("face/gif/" + faceNames.get(position));
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			holder.image.setImageBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Cuts the name at its last dot, so "dy001.png" becomes "[emot:dy001]".
		holder.text.setText("[emot:" + faceNames.get(position).substring(0, (faceNames.get(position).lastIndexOf("."))) + "]"); // 把表情图片名称去掉后缀转换成字符串作为表情TextView的text
		return convertView;
	}

	class ViewHodler {
		ImageView image;
		TextView text;
	}

}
