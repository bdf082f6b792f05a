/*
 * Binds a list of Fila objects to ListView rows: each row uses the itemlista layout and fills its
 * foto image and cargo text from the Fila at that position. The adapter keeps the caller's list
 * itself, so any later change to it is seen on the next getCount or getView call.
 */
package com.lanvodor.beingbird.busqueda.listview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvodor.beingbird.R;

import java.util.ArrayList;

/**
 * Shows each Fila in an itemlista row: its image in foto and its text in cargo.
 */
public class AdapterFila extends BaseAdapter {

	protected Activity activity;
	protected ArrayList<Fila> items;

	public AdapterFila(Activity activity, ArrayList<Fila> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it names a different row if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Inflates only when there is no recycled row to refill. Passing parent with attachToRoot
		// false gives the row the parent's layout params without adding it to the parent.
		if (vi == null) {
			vi = activity.getLayoutInflater().inflate(R.layout.itemlista, parent, false);
		}
		Fila fila = items.get(position);

		ImageView foto = (ImageView) vi.findViewById(R.id.foto);
		foto.setImageDrawable(fila.getFoto());

		TextView cargo = (TextView) vi.findViewById(R.id.cargo);
		cargo.setText(fila.getCargo());

		return vi;
	}
}
