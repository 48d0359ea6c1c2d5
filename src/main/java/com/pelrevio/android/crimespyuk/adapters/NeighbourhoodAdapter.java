/*
 * Shows a list of Neighbourhood records, one row per item, each with the neighbourhood's name and
 * a fixed house icon in the shared search results row layout. getView inflates a row only when no
 * recycled one is passed in and keeps the row's child views in a ViewHolder stored as its tag. It
 * reads each item by position from dataArray, the same list handed to the ArrayAdapter base class
 * that supplies the row count.
 */
package com.pelrevio.android.crimespyuk.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.android.crimespy.objects.Neighbourhood;
import com.pelrevio.android.crimespyuk.R;

import java.util.ArrayList;

/**
 * NeighbourhoodAdapter extends ArrayAdapter <Neighbourhood>, for easy feeding of
 * data into a ListView
 */
public class NeighbourhoodAdapter extends ArrayAdapter<Neighbourhood> {
	public Activity context;
	public ArrayList<Neighbourhood> dataArray;
	public LayoutInflater inflater;

	public String[] title;

	public NeighbourhoodAdapter(Activity context, int textViewResourceId,
			ArrayList<Neighbourhood> dataArray) {
		super(context, textViewResourceId, dataArray);
		this.context = context;
		this.dataArray = dataArray;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A null convertView means nothing can be recycled, so a new holder and row view are made;
		// a recycled row supplies its holder through getTag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.searchresults_row, null);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.label = (TextView) convertView.findViewById(R.id.label);

		holder.theImageView = (ImageView) convertView
				.findViewById(R.id.theImageView);

		// object item based on the position
		Neighbourhood objectItem = dataArray.get(position);

		// assign values if the object is not null
		if (objectItem != null) {
			holder.label.setText(objectItem.getName());
			// The icon is the same for every neighbourhood, so only the label differs between
			// rows.
			holder.theImageView.setImageResource(R.drawable.ic_house);
		}

		// The holder is attached on each call, so a newly inflated row can be reused with its
		// holder later.
		convertView.setTag(holder);
		return convertView;
	}

	public static class ViewHolder {
		TextView label;
		ImageView theImageView;
	}

}
