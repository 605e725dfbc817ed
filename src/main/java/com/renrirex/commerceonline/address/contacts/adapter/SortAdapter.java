/*
 * Binds an alphabetically grouped contact list to a ListView, showing a letter header on the first
 * row of each group, plus name, company and a head image. Group boundaries come from the
 * SectionIndexer pair: getSectionForPosition maps a row to the first character of its sort
 * letters, and getPositionForSection finds the first row with that character, so a row gets a
 * header only when it is that first row. Head images are decoded from local files with
 * downsampling and fall back to a bundled drawable. Taps on the image go to the listener given to
 * setOnHeadImageViewClickListener, which must be set before any image is tapped.
 */
package com.renrirex.commerceonline.address.contacts.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.contacts.entity.Contacts;
import com.renrirex.commerceonline.address.contacts.widget.CharacterParser;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer{
    private List<Contacts> list = null;
    private Activity mContext;
	private CharacterParser characterParser;

    public SortAdapter(Activity mContext, List<Contacts> list) {
        this.mContext = mContext;
        this.list = list;
		characterParser = CharacterParser.getInstance();
    }
    
    private OnHeadImageViewClickListener onHeadImageViewClickListener;
    
    public void setOnHeadImageViewClickListener(
			OnHeadImageViewClickListener onHeadImageViewClickListener) {
		this.onHeadImageViewClickListener = onHeadImageViewClickListener;
	}

	/**
	 * Keeps the given list reference as it is, then rebinds all visible rows.
	 */
	public void updateListView(List<Contacts> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
	public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final Contacts mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.customer_item, null);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_company = (TextView) view.findViewById(R.id.tv_company);
            viewHolder.iv_icon = (ImageView) view.findViewById(com.velnevik.email.R.id.iv_icon);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

		int section = getSectionForPosition(position);

		if(position == getPositionForSection(section)){
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			// The header text is the first character of the name's pinyin, upper-cased; a leading
			// 1 is shown as ☆ instead.
			String pinyin = characterParser.getSelling(mContent.getName());
			String sortString = pinyin.substring(0, 1).toUpperCase();
			if("1".equals(sortString)) {
				sortString = "☆";
			}

			viewHolder.tvLetter.setText(sortString);
		}else{
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		String name = list.get(position).getName();
		// A leading 1 is stripped for display, so "1我的收藏" is shown as 我的收藏, which the next check
		// then matches to hide the company line.
		if("1".equals(name.substring(0, 1))){
			name = name.substring(1);
		}
		viewHolder.tv_name.setText(name);

		if(!"我的资料".equals(name) && !"我的收藏".equals(name)) {
			viewHolder.tv_company.setVisibility(View.VISIBLE);
			viewHolder.tv_company.setText(list.get(position).getCompany());
		} else {
			viewHolder.tv_company.setVisibility(View.GONE);
		}
		Bitmap headBitmap = null;
        String path = list.get(position).getPath();
		if(path != null && !path.equals("")){
            int inSampleSize = 1;
			File f = new File(path);
            try {
            	BitmapFactory.Options opts = new BitmapFactory.Options();
                // This bounds-only decode fills outWidth and outHeight without allocating pixels.
                opts.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(path, opts);
                int imageWidth = opts.outWidth;
                int imageHeight = opts.outHeight;
                // 目标大小(KB)
                final long sendHeadSize = 500L;
                // Both divisions are on longs, so compress is a whole number. A 1,536,000-byte
                // file gives 1500 KB / 500 = 3, so inSampleSize becomes 1 + 3 = 4 and each
                // dimension decodes at a quarter; files under 500 KB give 0 and decode at full
                // size.
                double compress = f.length()/1024/sendHeadSize;
                System.out.println("缩放的比例:"+compress);
                if(imageWidth>2048){
                	imageWidth = (int)(imageWidth/compress);
                	imageHeight = (int)(imageHeight/compress);
                }
            	opts = new BitmapFactory.Options();
                opts.inSampleSize = inSampleSize+(int)compress;
                opts.inJustDecodeBounds = false;
                opts.outWidth = imageWidth;
                opts.outHeight = imageHeight;
                headBitmap = BitmapFactory.decodeFile(path, opts);
            } catch (Exception e) {
                e.printStackTrace();
            }
	    }
        // A missing path, a failed decode and a caught exception all end here and fall back to the
        // default head photo.
        if (headBitmap == null) {
			headBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.contacts_headphoto);
		}
        viewHolder.iv_icon.setImageBitmap(headBitmap);
		// The raw name, still carrying its leading 1, is checked here, so only that entry gets the
		// collection icon in place of the one set above.
		if("1我的收藏".equals(list.get(position).getName())){
			Bitmap obg =BitmapFactory.decodeResource(mContext.getResources(), R.drawable.contacts_collection);
			viewHolder.iv_icon.setImageBitmap(obg);
		}
		viewHolder.iv_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reports the row position captured when this row was bound.
				onHeadImageViewClickListener.onClick(position);
			}
		});
		return view;

    }

	final static class ViewHolder {
		TextView tvLetter;
		TextView tv_name;
		TextView tv_company;
		ImageView iv_icon;
	}


	@Override
	public int getSectionForPosition(int sectionIndex) {
		// Returns the first sort character itself as the section number, so 'A' gives 65.
		return list.get(sectionIndex).getSortLetters().charAt(0);
	}


	@Override
	public int getPositionForSection(int sectionIndex) {
		// A linear scan that returns the first row whose upper-cased first sort character equals
		// the given code, or -1 when no row matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Returns the upper-cased first character of the trimmed string if it is A to Z, otherwise
	 * "#".
	 */
	private String getAlpha(String str) {
		String  sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * 重写BaseImageDownloader的getStreamFromOtherSource()方法
	 */
	public class MyImageDownLoader extends BaseImageDownloader
	{
		public MyImageDownLoader(Context context) {
			super(context);
		}

		@Override
		protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
			// Delegates unchanged to the base class, so URIs from other sources load as they do in
			// BaseImageDownloader.
			return super.getStreamFromOtherSource(imageUri, extra);
		}

	}
	
	public interface OnHeadImageViewClickListener{
		public void onClick(int position);
	}
}
