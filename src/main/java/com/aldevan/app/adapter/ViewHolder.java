/*
 * Looks up the row's avatar, name, sex icon and the delete and edit containers once, so
 * SlideAdapter can reuse them through the view tag.
 */
package com.aldevan.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldevan.app.R;

class ViewHolder {

	public ImageView icon;
	public ImageView sex;
	public TextView name;
	public ViewGroup deleteHolder;
	public ViewGroup Edit;

	ViewHolder(View view) {
		icon=(ImageView)view.findViewById(R.id.fr_head);
		 name = (TextView) view
				.findViewById(R.id.fr_name);
		sex= (ImageView) view.findViewById(R.id.fr_sex);
		 deleteHolder = (ViewGroup) view
				.findViewById(R.id.holder_delete);
		Edit = (ViewGroup) view
				.findViewById(R.id.holder_edit);
	}

}
