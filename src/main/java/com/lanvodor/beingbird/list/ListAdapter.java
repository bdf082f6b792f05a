/*
 * Shows an array of strings as list rows: each row is inflated from the layout resource given to
 * the constructor, and the item's string is put into the text view with id titulo.
 */
package com.lanvodor.beingbird.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvodor.beingbird.R;

public class ListAdapter extends ArrayAdapter 
{
    private int resource;
    private LayoutInflater inflater;
    private Context context;
    
    public ListAdapter (Context ctx, int resourceId, String[] datos)
    {
        super(ctx, resourceId, datos);
        resource = resourceId;
        inflater = LayoutInflater.from(ctx);
        context = ctx;
    }
    
    @Override
    public View getView (int position, View convertView, ViewGroup parent)
    {
        RelativeLayout view;
 
        // The layout's root must be a RelativeLayout, or this cast throws ClassCastException.
        view = (RelativeLayout) inflater.inflate (resource, null);        
        String titulo = (String) getItem(position);
        TextView txtName = (TextView) view.findViewById (R.id.titulo);
        txtName.setText(titulo);
 
        return view;
    }
}
