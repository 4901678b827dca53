/*
 * Inflates a branding layout into this view and lets a button toggle a version label between shown
 * and hidden. All three constructors funnel into init. init finds both child views by resource
 * name, so the inflated layout must contain them or the later calls on them fail.
 */
package com.zaldenia.playads.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldenia.playads.util.Res;

import org.droidparts.util.ui.ViewUtils;

public class BrandingView extends LinearLayout implements View.OnClickListener {

	private static final int DURATION = 200;
	
	private TextView versionView;
	private ImageView versionBtn;
	
	public BrandingView(Context context) {
		super(context);
		init(context);
	}

	public BrandingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public BrandingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context ctx) {
		LayoutInflater.from(ctx).inflate(Res.layout(ctx, "al_view_branding"), this);
		versionView = Res.findViewById(this, "view_version");
		versionBtn = Res.findViewById(this, "btn_version");
		
		// Fixed text set in code replaces whatever text the layout gives the label.
		versionView.setText("PlayAds 2.7.1");
		
		versionBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The click listener is only registered on the version button, but the check keeps other
		// views from toggling the label.
		if (v == versionBtn) {
			// The toggle reads the current state, so a visible label becomes hidden and a hidden
			// one becomes visible.
			boolean visible = versionView.getVisibility() == View.VISIBLE;
			show(!visible);
		}
	}

	private void show(boolean visible) {
		ViewUtils.setInvisible(!visible, versionView);
	}

}
