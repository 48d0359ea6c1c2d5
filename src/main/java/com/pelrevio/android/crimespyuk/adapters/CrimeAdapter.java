/*
 * Builds the rows of a list of Crime records. For each position, getView reuses a recycled row or
 * inflates the crimes row layout, fills four text views with the category, level, total and rate,
 * and picks an icon from the crime level. The same list is handed to the ArrayAdapter base class,
 * which supplies the row count, and is kept in crimesArray so getView can read items by position.
 * Each row's child views are held in a ViewHolder stored as the row's tag, so a recycled row
 * brings its holder back into the next call.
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

import com.pelrevio.android.crimespy.objects.Crime;
import com.pelrevio.android.crimespyuk.R;

import java.util.ArrayList;

/**
 * CrimeAdapter extends ArrayAdapter <Crime>, for easy feeding of data into a ListView
 */
public class CrimeAdapter extends ArrayAdapter<Crime> {
	public Activity context;
	public ArrayList<Crime> crimesArray;
	public LayoutInflater inflater;
	public int layoutResourceID;

	public String[] title;

	public CrimeAdapter(Activity context, int textViewResourceId,
			ArrayList<Crime> crimesArray) {
		// The base class gets the same list, so the number of rows it reports always matches what
		// crimesArray.get(position) can return.
		super(context, textViewResourceId, crimesArray);
		this.context = context;
		this.crimesArray = crimesArray;
		layoutResourceID = textViewResourceId;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A null convertView means the list has no row to recycle, so a fresh holder and a fresh
		// row view are made; the row is inflated without a parent.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.searchresults_crimes_row,
					null);
		} else {
			// A recycled row must carry the holder that was set as its tag, or the field
			// assignments below would fail on a null holder.
			holder = (ViewHolder) convertView.getTag();
		}

		holder.crimeCategory = (TextView) convertView
				.findViewById(R.id.crimeCategory);
		holder.crimeLevel = (TextView) convertView
				.findViewById(R.id.crimeLevel);
		holder.crimeRate = (TextView) convertView.findViewById(R.id.crimeRate);
		holder.crimeTotal = (TextView) convertView
				.findViewById(R.id.crimeTotal);

		holder.theImageView = (ImageView) convertView
				.findViewById(R.id.theImageView);

		// object item based on the position
		Crime objectItem = crimesArray.get(position);

		// assign values if the object is not null
		if (objectItem != null) {
			// If the item at this position is null, nothing here runs, so a recycled row keeps the
			// text and icon it showed before.
			holder.crimeCategory.setText(objectItem.getCrimeCategory());

			String crimeLevel = "Crime level: " + objectItem.getCrimeLevel();
			holder.crimeLevel.setText(crimeLevel);

			String crimeTotal = "Total crimes: " + objectItem.getTotalCrimes();
			holder.crimeTotal.setText(crimeTotal);

			String crimeRate = "Crime rate per 1000 people: "
					+ objectItem.getCrimeRate();
			holder.crimeRate.setText(crimeRate);

			// The level is matched without regard to case, so "LOW" and "low" both give ic_low.
			// Both "below_average" and "average" give ic_medium, both "above_average" and "high"
			// give ic_high, and any other value gives ic_unknown.
			if (objectItem.getCrimeLevel().equalsIgnoreCase("low")) {
				holder.theImageView.setImageResource(R.drawable.ic_low);
			} else if (objectItem.getCrimeLevel().equalsIgnoreCase(
					"below_average")) {
				holder.theImageView.setImageResource(R.drawable.ic_medium);
			} else if (objectItem.getCrimeLevel().equalsIgnoreCase("average")) {
				holder.theImageView.setImageResource(R.drawable.ic_medium);
			} else if (objectItem.getCrimeLevel().equalsIgnoreCase(
					"above_average")) {
				holder.theImageView.setImageResource(R.drawable.ic_high);
			} else if (objectItem.getCrimeLevel().equalsIgnoreCase("high")) {
				holder.theImageView.setImageResource(R.drawable.ic_high);
			} else {
				holder.theImageView.setImageResource(R.drawable.ic_unknown);
			}

		}

		// The tag is set on every call, so a row inflated above has its holder attached before it
		// is returned for reuse.
		convertView.setTag(holder);
		return convertView;
	}

	public static class ViewHolder {
		TextView crimeCategory;
		TextView crimeLevel;
		TextView crimeRate;
		TextView crimeTotal;
		ImageView theImageView;
	}

}
