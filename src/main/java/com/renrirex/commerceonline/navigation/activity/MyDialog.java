/*
 * Builds a navigation dialog. Builder.create inflates the main_navi layout, applies the
 * R.style.Dialog theme and sets the result as the dialog's content. The close image forwards taps
 * to the listener given to setOnClickListener, passing BUTTON_NEGATIVE. That listener must be set
 * before the image is tapped.
 */
package com.renrirex.commerceonline.navigation.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.core.BaseListAdapter;

import java.util.List;

public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}

	public MyDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private View contentView;
		DialogInterface.OnClickListener exitListener;
		private String url;
		private WebView webView;

		/**
		 * The context given here is used by create both for the dialog and for inflating its
		 * layout; setContext can replace it before create is called.
		 */
		public Builder(Context context) {
			this.context = context;
		}

		public void setContext(Context context) {
			this.context = context;
		}

		public void setContentView(View contentView) {
			this.contentView = contentView;
		}

		public void setWebView(WebView webView) {
			this.webView = webView;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setOnClickListener(DialogInterface.OnClickListener exitListener) {
			this.exitListener = exitListener;
		}

		/**
		 * Create the custom dialog
		 */
		public MyDialog create() {
			final MyDialog dialog = new MyDialog(context, R.style.Dialog);
			// Each call inflates a fresh view and stores it in contentView, replacing any view
			// passed to setContentView earlier.
			contentView = LayoutInflater.from(context).inflate(R.layout.main_navi,null);// inflate将布局文件中的组件输出到contentView对象中
			ListView mlListView = (ListView) contentView.findViewById(R.id.lv_guide);
			ImageView closeIv = (ImageView) contentView.findViewById(R.id.colse);
			closeIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog does not dismiss itself here; closing it is left to exitListener,
					// which receives this dialog and BUTTON_NEGATIVE.
					exitListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});

			dialog.setContentView(contentView);// set the main content view
			return dialog;

		}

		
		/**
		 * As a non-static inner class of Builder, it can only be created through a Builder
		 * instance.
		 */
		public class GuideAdater extends BaseListAdapter {

			@SuppressWarnings("unchecked")
			public GuideAdater(Activity context, List<?> obj) {
				super(context, obj);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return null;
			}
		}
	}
}
