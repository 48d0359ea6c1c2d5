/*
 * Shows a list of Force records, one row per item, each with the force's name and a fixed force
 * icon in the shared search results row layout. getView reuses a recycled row when one is passed
 * in and keeps the row's views in a ViewHolder set as its tag. It reads each item by position from
 * the same list that was given to the ArrayAdapter base class, which also supplies the row count.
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

import com.pelrevio.android.crimespy.objects.Force;
import com.pelrevio.android.crimespyuk.R;

import java.util.ArrayList;

/**
 * ForceAdapter extends ArrayAdapter <Force>, for easy feeding of data into a
 * ListView
 */
public class ForceAdapter extends ArrayAdapter<Force> {
	public Activity context;
	public LayoutInflater inflater;

	public ArrayList<Force> forcesArray;

	public String[] title;

	public ForceAdapter(Activity context, int textViewResourceId,
			ArrayList<Force> forcesArray) {
		super(context, textViewResourceId, forcesArray);
		this.context = context;
		this.forcesArray = forcesArray;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// With no row to recycle, a new holder and row are created; otherwise the holder comes
		// from the recycled row's tag.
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
		Force objectItem = forcesArray.get(position);

		// assign values if the object is not null
		if (objectItem != null) {
			holder.label.setText(objectItem.getName());
			// Every non-null force gets the same icon, whatever its name.
			holder.theImageView.setImageResource(R.drawable.ic_force);
		}

		// Storing the holder here lets a later call get it back from the recycled row.
		convertView.setTag(holder);
		return convertView;
	}

	public static class ViewHolder {
		TextView label;
		ImageView theImageView;
	}

}
