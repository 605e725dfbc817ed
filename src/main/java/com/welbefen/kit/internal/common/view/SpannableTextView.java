/*
 * Renders an HTML string as a TextView whose links are rebuilt as UrlClickableSpan objects, which
 * send in-app paths to app screens and other URLs to the mail draft screen or a browser.
 * setText(String) parses the HTML and replaces every URLSpan with a UrlClickableSpan plus a colour
 * span, both for links in the HTML and for those LinkifyUtils adds. It then passes the result
 * through ClipboardHelper and installs ClickMovementMethod. The movement method sends each tap
 * either to the touched span or to the listener stored by setOnClickListener. A static
 * clickConsumed flag, set by the long-click and context-menu wrappers, makes the next tap after a
 * long press be dropped once.
 */
package com.welbefen.kit.internal.common.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.MovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.LinkifyUtils;
import com.welbefen.kit.TextUtils2;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ClipboardHelper;
import com.welbefen.kit.internal.circle.TopicsDetailActivity;
import com.welbefen.kit.internal.mail.MailDraftActivity;

/**
 * 功能描述：支持超链接的文本框
 */
public class SpannableTextView extends TextView {

	/**
	 * Called from onLayout after the superclass has finished each layout pass.
	 */
	public static interface OnLayoutListener {

		void onLayout(TextView view);

	}

	/**
	 * Returned by getContextMenuInfo so context menu handlers can reach this view; the constructor
	 * casts, so only a SpannableTextView may be passed.
	 */
	public static class ViewContextMenuInfo implements
			android.view.ContextMenu.ContextMenuInfo {

		public SpannableTextView textView;

		public ViewContextMenuInfo(View view) {
			textView = (SpannableTextView) view;
		}
	}

	/**
	 * One instance is shared by every SpannableTextView; its only shared state is the static
	 * clickConsumed flag of the outer class.
	 */
	static class ClickMovementMethod extends ScrollingMovementMethod {

		private static ClickMovementMethod instance;

		public static MovementMethod getInstance() {
			if (instance == null) {
				instance = new ClickMovementMethod();
			}
			return instance;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer,
				MotionEvent event) {

			int action = event.getAction();

			if (action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_DOWN) {
				int x = (int) event.getX();
				int y = (int) event.getY();

				// Converts view coordinates to layout coordinates by removing padding and adding
				// scroll, e.g. a touch at x=120 with 20 left padding and scrollX 0 gives layout
				// x=100.
				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();

				x += widget.getScrollX();
				y += widget.getScrollY();

				Layout layout = widget.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);

				// A zero-length range returns the clickable spans that touch that character
				// offset.
				ClickableSpan[] links = buffer.getSpans(off, off,
						ClickableSpan.class);

				// DOWN on a link is consumed without action so the gesture continues; only UP
				// fires, and only the first span found.
				if (links.length != 0) {
					if (action == MotionEvent.ACTION_UP) {
						links[0].onClick(widget);
					}
				} else {

					// 页面相关元素处理
					if (action == MotionEvent.ACTION_UP) {
						if (((SpannableTextView) widget).getClickListener() != null) {
							// A tap that ends a long press or context menu is swallowed here and
							// the flag is cleared, so the next tap works normally.
							if (SpannableTextView.clickConsumed) {
								SpannableTextView.clickConsumed = false;
							} else {
								((SpannableTextView) widget).getClickListener()
										.onClick(widget);
							}
						}
					}

					Selection.removeSelection(buffer);
				}
			}

			// Every event is reported as handled, including moves and cancels that are not
			// inspected.
			return true;
		}

		private ClickMovementMethod() {
		}
	}

	static class UrlClickableSpan extends ClickableSpan {

		private String url;

		private String topicName;

		UrlClickableSpan(String url) {
			this.url = url;
		}

		public void setTopicName(String topicName) {
			this.topicName = topicName;
		}

		@Override
		public void onClick(View widget) {

			// 取消onLongClick方法的点击处理
			if (SpannableTextView.clickConsumed) {
				SpannableTextView.clickConsumed = false;
				return;
			}

			// 点击用户昵称
			if (this.url.startsWith("#users")) {
				// For "#users/42", splitting on "/" gives ["#users", "42"] and the profile id is
				// 42.
				String[] urlParas = this.url.split("/");
				CommonUtils.openUserProfile(widget.getContext(),
						Integer.parseInt(urlParas[1]));
			}
			// 点击话题
			else if (this.url.startsWith("#topics")) {

				// For "#topics/7" the prefix is removed and the id is 7.
				int topicID = Integer.valueOf(this.url.replaceFirst("#topics/",
						""));

				Intent intent = new Intent(widget.getContext(),
						TopicsDetailActivity.class);
				intent.putExtra("topic_id", topicID);
				// Drops the first and last character of the link text captured in setText, so that
				// text needs at least two characters.
				intent.putExtra("topic_name",
						this.topicName.substring(1,
								this.topicName.length() - 1));
				// CLEAR_TOP brings an existing TopicsDetailActivity in the task forward and
				// finishes the activities above it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				widget.getContext().startActivity(intent);
			}
			// 点击圈子
			else if (this.url.startsWith("#groups")) {
				String[] urlParas = this.url.split("/");
				MXUIEngine.getInstance().switchToCircle(widget.getContext(),
						Integer.parseInt(urlParas[1]));
			} else {
				//如果邮箱开关开启且是mailto:开头的链接则跳转到写邮件的页面
				Context context = widget.getContext();
				Uri uri = Uri.parse(this.url);
				// mailto links go to the in-app draft screen only while the mail setting is on;
				// the URI is passed to AccountManager before that screen starts.
				if(uri != null && "mailto".equals(uri.getScheme())
						&& MXKit.getInstance().getKitConfiguration().isMxMail()){
					AccountManager accountManager = AccountManager.getInstance();
					accountManager.recordMailto(uri);
					Intent draft = new Intent(context,MailDraftActivity.class);
					draft.putExtra("is_start_type_app2app", true);
					draft.putExtra("app2app_data_type", 3);
					context.startActivity(draft);
				} else {
					// 调用默认浏览器打开超链接
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					// Tags the browser intent with this app's package as the application id.
					intent.putExtra(Browser.EXTRA_APPLICATION_ID,
							context.getPackageName());
					try {
						context.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// 没有可处理该链接的应用，忽略此次点击
					}
				}
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// Links are drawn without underline; their colour comes from the separate
			// ForegroundColorSpan added in setText.
			ds.setUnderlineText(false);
		}

	}

	/**
	 * Static, so it is shared by all instances: set to true by the long-click and context-menu
	 * wrappers and reset by the next tap.
	 */
	private static boolean clickConsumed = false;

	private Context mContext;

	/**
	 * Kept here, not passed to the superclass, so only ClickMovementMethod calls it, and only for
	 * taps outside links.
	 */
	private View.OnClickListener clickListener = null;

	private int linkColor = 0xff576b95;

	private OnLayoutListener layoutListener;

	/**
	 * Last string passed to setText(String), including null or empty.
	 */
	private String htmlText;

	/**
	 * Text of the parsed HTML; kept unchanged when setText gets null or empty input.
	 */
	private String plainText;

	/**
	 * Set by setPlainText; when non-null it takes priority in getDisplayText.
	 */
	private String plainTextOverride;

	public SpannableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.mContext = context;
	}

	public void removeLayoutListener(OnLayoutListener layoutListener) {
		// Clears the listener only if the same object is currently registered.
		if (this.layoutListener == layoutListener) {
			this.layoutListener = null;
		}
	}

	public String getPlainText() {
		return plainText;
	}

	public OnClickListener getClickListener() {
		return clickListener;
	}

	public String getDisplayText() {
		return plainTextOverride != null ? plainTextOverride
				: TextUtils2.htmlToPlainText(htmlText);
	}

	@Override
	protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return new ViewContextMenuInfo(this);
	}

	/**
	 * Reports that neither this view nor its children can take focus, whatever its focusable
	 * setting.
	 */
	@Override
	public boolean hasFocusable() {
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (this.layoutListener != null) {
			this.layoutListener.onLayout(this);
		}
	}

	@Override
	public void setOnClickListener(OnClickListener clickListener) {
		// The superclass is not called, so the view does not register a click handler of its own.
		this.clickListener = clickListener;
	}

	@Override
	public void setOnCreateContextMenuListener(
			final OnCreateContextMenuListener listener) {
		// A wrapper is always installed, so clickConsumed is set even when listener is null.
		super.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {

			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				clickConsumed = true;
				if (listener != null) {
					listener.onCreateContextMenu(menu, v, menuInfo);
				}
			}
		});
	}

	public void setOnLayoutListener(OnLayoutListener layoutListener) {

		this.layoutListener = layoutListener;
	}

	@Override
	public void setOnLongClickListener(final OnLongClickListener clickListener) {
		// Returns false when no listener is given, but still marks the following tap as consumed.
		super.setOnLongClickListener(new OnLongClickListener() {

			public boolean onLongClick(View v) {
				clickConsumed = true;
				if (clickListener != null) {
					return clickListener.onLongClick(v);
				}
				return false;
			}
		});
	}

	public void setPlainText(String text) {
		this.plainTextOverride = text;
	}

	public void setRichText(String htmlText) {
		// HTML parsing treats raw newlines as spaces, so line breaks must already be <br/> tags.
		setText(htmlText.replaceAll("\n", "")); // 换行必须用<br/>标签，不允许有换行符\n
	}

	/**
	 * The setText(spanned) calls below take a CharSequence, so they reach TextView's overload and
	 * do not recurse into this method.
	 */
	public void setText(String htmlText) {
		this.htmlText = htmlText;

		if (htmlText == null || "".equals(htmlText)) {
			return;
		}

		Spanned spanned = Html.fromHtml(htmlText);
		this.plainText = spanned.toString();
		int len = spanned.length();

		if (spanned instanceof Spannable) {

			Spannable spannable = (Spannable) spanned;
			// The URLSpans are read from the parsed text before it is copied into the builder; the
			// builder has the same characters, so the offsets match.
			URLSpan[] spans = spannable.getSpans(0, len, URLSpan.class);

			setText(spanned);
			SpannableStringBuilder builder = new SpannableStringBuilder(
					getText());

			for (URLSpan span : spans) {
				UrlClickableSpan our = new UrlClickableSpan(span.getURL());

				// EXCLUSIVE_INCLUSIVE lets text inserted at the end of the link extend the
				// clickable span.
				builder.setSpan(our, spannable.getSpanStart(span),
						spannable.getSpanEnd(span),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				// 调整Url的颜色
				ForegroundColorSpan span2 = new ForegroundColorSpan(linkColor);
				builder.setSpan(span2, spannable.getSpanStart(span),
						spannable.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				// The link text is read before the URLSpan is removed; UrlClickableSpan later uses
				// it as the topic name.
				our.setTopicName(spanned.subSequence(
						builder.getSpanStart(span), builder.getSpanEnd(span))
						.toString());
				builder.removeSpan(span);
			}

			// 增强可点击的部分
			LinkifyUtils.addLinks(builder, 15);

			// 调整Url的颜色
			for (URLSpan span : builder
					.getSpans(0, len, URLSpan.class)) {
				UrlClickableSpan our = new UrlClickableSpan(span.getURL());

				builder.setSpan(our, builder.getSpanStart(span),
						builder.getSpanEnd(span),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				// 调整Url的颜色
				ForegroundColorSpan span2 = new ForegroundColorSpan(linkColor);
				builder.setSpan(span2, builder.getSpanStart(span),
						builder.getSpanEnd(span),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				our.setTopicName(spanned.subSequence(
						builder.getSpanStart(span), builder.getSpanEnd(span))
						.toString());
				builder.removeSpan(span);
			}

			// 处理表情名称的点击
			setText(ClipboardHelper.getInstance(mContext).process(mContext, builder));

		} else {
			setText(spanned);
		}
		// Installed in both branches, so taps reach ClickMovementMethod even when the text has no
		// links.
		setMovementMethod(ClickMovementMethod.getInstance());
	}

	public void setUnRichText(String text) {
		// Newlines become <br/> before parsing so they survive as line breaks.
		setText(text.replaceAll("\n", "<br/>")); // 换行必须用<br/>标签，不允许有换行符\n
	}
}
