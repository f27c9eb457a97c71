/*
 * TextView that shows a list of CirclePraiseInfo entries as one line of tappable names joined by
 * mMiddleStr. setData stores the list, installs LinkMovementMethod so the ClickableSpans receive
 * taps, and builds the text with getPraiseString. A name tap sets isClickName, so the view's own
 * click listener skips onOtherClick once if it fires for that tap. With more than 15 entries, only
 * the first 15 names are shown, followed by one tappable count suffix that calls onItemClick. The
 * setters chain, but they only change text built by a later setData call.
 */
package com.galnerel.udt3.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galnerel.udt3.R;
import com.galnerel.udt3.modle.circle.CirclePraiseInfo;

import java.util.List;

public class PraiseTextView extends TextView {
	private onPraiseClickListener mListener;
	private List<CirclePraiseInfo> mPraiseInfos;
	//名字颜色
	private int mNameTextColor = this.getResources().getColor(
			R.color.dianzan);
	/**
	 * Colour of the count suffix; unlike the name colour it has no setter.
	 */
	private int mNameTextColorEnd = this.getResources().getColor(
			R.color.gushihei);
	/**
	 * When null, iconimage sizes its drawable to one character of the current paint.
	 */
	private Rect mIconSize = null;
	private String mMiddleStr = "、";
	private boolean isClickName = false;

	public onPraiseClickListener getonPraiseListener() {
		return mListener;
	}

	public PraiseTextView setonPraiseListener(onPraiseClickListener mListener) {
		this.mListener = mListener;
		return this;
	}

	public String getMiddleStr() {
		return mMiddleStr;
	}

	public PraiseTextView setMiddleStr(String mMiddleStr) {
		this.mMiddleStr = mMiddleStr;
		return this;
	}

	public int getNameTextColor() {
		return mNameTextColor;
	}

	public PraiseTextView setNameTextColor(int mNameTextColor) {
		this.mNameTextColor = mNameTextColor;
		return this;
	}

	public Rect getIconSize() {
		return mIconSize;
	}

	public PraiseTextView setIconSize(Rect mIconSize) {
		this.mIconSize = mIconSize;
		return this;
	}

	public PraiseTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PraiseTextView(Context context) {
		super(context);
	}

	/**
	 * The list must be non-null because getPraiseString calls size() on it. An empty list produces
	 * the text " ".
	 */
	public PraiseTextView setData(List<CirclePraiseInfo> mPraiseInfos) {
			this.mPraiseInfos = mPraiseInfos;
			setHighlightColor(Color.TRANSPARENT);
			setMovementMethod(LinkMovementMethod.getInstance());
			this.setText(getPraiseString());
			this.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View mView) {
					if (isClickName) {
						isClickName = false;
					} else {
						if (mListener != null) {
							mListener.onOtherClick();
						}
					}
				}
			});
		return PraiseTextView.this;
	}

	private SpannableStringBuilder getPraiseString() {
		//mBuilder主要放用户名、分隔符
		SpannableStringBuilder mBuilder = new SpannableStringBuilder();
		// builder主要放数量信息
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// For example, 20 entries show names 0 to 14, then "等20人觉得很赞"; the count uses the full
		// size, not 15.
		if (mPraiseInfos.size() > 15) {
			// subList is a view of mPraiseInfos from index 0, so an index into it is also an index
			// into the full list.
			final List<CirclePraiseInfo> list = mPraiseInfos.subList(0, 15);
			for (int mI = 0; mI < list.size(); mI++) {
				// Entries with an empty name are skipped, but finalMI keeps the list index, so
				// onClick reports the entry's index in the list, not its place on screen.
				if (!TextUtils.isEmpty(list.get(mI).getUser_name())) {
					mBuilder.append(list.get(mI).getUser_name() + mMiddleStr);
					final int finalMI = mI;
					// In this branch the span runs to the end of the builder, so the separator is
					// tappable too. For "Ann" with "、" the builder is "Ann、" and the span is 0..4,
					// while the else branch uses 0..3.
					mBuilder.setSpan(new ClickableSpan() {
						@Override
						public void onClick(View mView) {
							isClickName=true;
							if (mListener != null) {
								mListener.onClick(finalMI,list.get(finalMI));
							}
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setUnderlineText(false);
							ds.setColor(mNameTextColor);
						}
					}, mBuilder.length() - list.get(mI).getUser_name().length()
							- mMiddleStr.length(), mBuilder.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			// Drops the last character, which is the trailing separator only while mMiddleStr is
			// one character long. If no name was added, the length is 0 and stays 0.
			mBuilder = new SpannableStringBuilder(mBuilder, 0,
					Math.max(mBuilder.length() - 1, 0));
			builder.append("等" +mPraiseInfos.size()+"人觉得很赞");
			// One span covers the whole count suffix and is drawn in mNameTextColorEnd.
			builder.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View view) {
					if (mListener != null) {
						mListener.onItemClick();
					}
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
					ds.setColor(mNameTextColorEnd);
				}
			}, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Appended after the trim, so the last name is followed directly by the suffix with no
			// separator.
			mBuilder.append(builder);
		} else {
			for (int mI = 0; mI < mPraiseInfos.size(); mI++) {
				if (!TextUtils.isEmpty(mPraiseInfos.get(mI).getUser_name())) {
					mBuilder.append(mPraiseInfos.get(mI).getUser_name()
							+ mMiddleStr);
					final int finalMI = mI;
					mBuilder.setSpan(new ClickableSpan() {
						@Override
						public void onClick(View mView) {
							isClickName=true;
							if (mListener != null) {
								mListener.onClick(finalMI,mPraiseInfos.get(finalMI));
							}
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setUnderlineText(false);
							ds.setColor(mNameTextColor);
						}
					}, mBuilder.length()
							- mPraiseInfos.get(mI).getUser_name().length()
							- mMiddleStr.length(), mBuilder.length()
							- mMiddleStr.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}

			// Same one-character trim as the long branch, then a space is appended; this is why an
			// empty list yields " ".
			mBuilder = new SpannableStringBuilder(mBuilder, 0,
					Math.max(mBuilder.length() - 1, 0));
			mBuilder.append(" ");
		}
		return mBuilder;
	}
	/**
	 * ImageSpan whose drawable is resized on every getDrawable call, using mIconSize when set.
	 */
	public class iconimage extends ImageSpan {
		private Drawable mDrawable;

		public iconimage(Drawable d) {
			super(d);
			mDrawable = d;
		}

		@Override
		public Drawable getDrawable() {
			if (mIconSize == null) {
				Rect mRect = new Rect();
				// Measures the one-character string with this TextView's paint, so the icon
				// matches the text's glyph size.
				getPaint().getTextBounds("我", 0, 1, mRect);
				mDrawable.setBounds(mRect);
			} else {
				mDrawable.setBounds(mIconSize);
			}
			return mDrawable;
		}
	}



	/**
	 * onClick gets the entry's index in the full list and the entry; onOtherClick handles taps
	 * outside a name; onItemClick handles the count suffix.
	 */
	public interface onPraiseClickListener {
		void onClick(int position, CirclePraiseInfo user);

		void onOtherClick();

		void onItemClick();
	}

}
