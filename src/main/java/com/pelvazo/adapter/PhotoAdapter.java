/*
 * Each row gets its name at once, and its picture is downloaded in a background task started by
 * that same getView call. The image view's tag holds the URL the row expects, so a download that
 * finishes after the row has been reused for another photo is dropped.
 */
package com.pelvazo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvazo.R;
import com.pelvazo.bean.PhotosBean;
import com.pelvazo.utils.Utils;

import java.util.ArrayList;

/**
 * Lists an estimate's photos (the picture, loaded from its URL, and its name) using the row_photo
 * layout.
 */
public class PhotoAdapter extends BaseAdapter {
	Activity activity;
	ArrayList<PhotosBean> list;

	public PhotoAdapter(Activity activity, ArrayList<PhotosBean> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = activity.getLayoutInflater().inflate(R.layout.row_photo, null);
		PhotosBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tvTitle)).setText(bean.getPhotoName());
		final ImageView imageView = (ImageView) convertView.findViewById(R.id.ivDisplayImage);
		// Final so the anonymous task can use both the view and the URL.
		final String url = bean.getPhotoURL();
		// The tag tells a recycled row that a late download belongs to another photo.
		imageView.setTag(url);
		// Clears the old picture so a reused row does not show the previous photo while the new
		// one loads.
		imageView.setImageBitmap(null);
		// A new download starts on each getView call, so scrolling back to a row fetches its image
		// again.
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return Utils.getBitmapFromURL(url);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// Only the download whose URL still matches the tag may set the picture; earlier
				// ones for a reused row are ignored.
				if (url.equals(imageView.getTag()))
					imageView.setImageBitmap(bitmap);
			}
		}.execute();
		return convertView;
	}
}
