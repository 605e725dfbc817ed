/*
 * Backs the file-picker dialog with the direct children of one folder. The folder is listed once
 * in the constructor, and each row shows a folder or file icon and the name.
 */
package com.velnevik.base.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevik.icolleague2.utils.R;

import java.io.File;

public class TargetFileListAdapter extends BaseAdapter
{
	private File[] targetList;
	private Context context;

	public TargetFileListAdapter(Context context, File target)
	{
		this.context = context;
		// The listing is taken once, so files created later are not shown until a new adapter is
		// made.
		targetList = target.listFiles();
	}

	@Override
	public int getCount()
	{
		return targetList.length;
	}

	@Override
	public Object getItem(int position)
	{
		return targetList[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Recycled rows are reused and only inflated when none is supplied; the icon and text are
		// reset every time, so stale content does not carry over.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.jq_uncompress_file_item, parent, false);
		}
		File file = targetList[position];

		ImageView icon = (ImageView)convertView.findViewById(R.id.jq_file_icon);
		if (file.isDirectory())
			icon.setImageResource(R.drawable.jq_uncompress_folder);
		else
			icon.setImageResource(R.drawable.jq_uncompress_file);

		TextView name = (TextView)convertView.findViewById(R.id.jq_file_name);
		name.setText(file.getName());

		return convertView;
	}
}
