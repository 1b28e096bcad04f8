/*
 * Inflates R.layout.widget into an image and label inside a container and forwards clicks on any
 * of the three to one OnWidgetClickListener, passing the Widget itself. When built from XML,
 * attributes named "src" and "text" are read from the AttributeSet and applied after inflation;
 * this is skipped in the layout editor. InitializeControls must run after inflate, because it
 * looks up the inflated children.
 */
package com.solronor.CORE.Controls;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solronor.BEC.R;

public class Widget extends RelativeLayout {

	ImageView mButton;
	TextView mText;
	LinearLayout mContainer;
	OnWidgetClickListener mOnwidgetClick;
	Resources mRes;

	/**
	 * Shared by the text, image and container. It does nothing until a listener is set.
	 */
	View.OnClickListener mOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			if (mOnwidgetClick != null)
				mOnwidgetClick.onWidgetClick(Widget.this);
		}
	};

	public Widget(Context context) {
		super(context);
		initView(context);
	}

	public Widget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public Widget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	private void initView(Context context) {
		inflate(context, R.layout.widget, this);
		InitializeControls();
	}

	private void initView(Context context, AttributeSet attrs) {
		initView(context);

		if (this.isInEditMode())
			return;

		// Attributes are matched by name alone, whatever their namespace. A "src" value is read as
		// a resource id, with 0 when it is not a reference.
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			if (attrs.getAttributeName(i).equals("src")) {
				Drawable image = mRes.getDrawable(attrs.getAttributeResourceValue(i, 0));

				setImageDrawable(image);
			} else if (attrs.getAttributeName(i).equals("text")) {
				String text = attrs.getAttributeValue(i);

				// A reference arrives as "@" followed by a decimal id, so "@123" is looked up as
				// string resource 123.
				if (text.startsWith("@")) {
					String textID = text.replace("@", "");
					int id = Integer.parseInt(textID);

					text = mRes.getString(id);
				}

				setText(text);
			}
		}
	}

	private void InitializeControls() {
		// findViewById only finds these children once the layout has been inflated into this view.
		mRes = getResources();
		mText = (TextView) findViewById(R.id.textoWidget);
		mButton = (ImageView) findViewById(R.id.botonWidget);
		mContainer = (LinearLayout) findViewById(R.id.botonEntero);

		mText.setOnClickListener(mOnClick);
		mButton.setOnClickListener(mOnClick);
		mContainer.setOnClickListener(mOnClick);
	}

	public Bitmap getImageBitmap() {
		// Creates a new blank 1×1 ARGB_8888 bitmap on each call; it does not read the image shown
		// in mButton.
		return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
	}

	public void setImageBitmap(Bitmap bmp) {
		mButton.setImageBitmap(bmp);
	}

	public Drawable getImageDrawable() {
		return mButton.getDrawable();
	}

	public void setImageDrawable(Drawable drawable) {
		mButton.setImageDrawable(drawable);
	}

	public String getText() {
		return mText.getText().toString();
	}

	public void setText(String text) {
		mText.setText(text);
	}

	public void setOnWidgetClickListener(OnWidgetClickListener listener) {
		mOnwidgetClick = listener;
	}

	/**
	 * v is the Widget that was clicked, not the child view that was touched.
	 */
	public interface OnWidgetClickListener {
		void onWidgetClick(View v);
	}
}
