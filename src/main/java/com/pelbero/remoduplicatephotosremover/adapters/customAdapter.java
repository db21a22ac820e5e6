/*
 * Fills the language chooser: each RowItem is drawn into a language_row view, with its flag image
 * and its name.
 */
package com.pelbero.remoduplicatephotosremover.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbero.remoduplicatephotosremover.R;

import java.util.ArrayList;

//adapter of the language chooser list
public class customAdapter extends ArrayAdapter<RowItem> {

    public customAdapter(Context context, ArrayList<RowItem> items) {
        // The layout resource is 0 because getView inflates its own row layout.
        super(context, 0, items);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        // Reuses a recycled row when the list offers one and inflates only when it does not.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.language_row, parent, false);
        }
        RowItem item = getItem(position);
        ImageView flag = view.findViewById(R.id.iv_language_flag);
        TextView name = view.findViewById(R.id.tv_language_name);
        flag.setImageResource(item.getImageId());
        name.setText(item.getName());
        return view;
    }
}
