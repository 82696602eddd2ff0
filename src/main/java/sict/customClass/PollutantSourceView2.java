/*
 * A linear layout that inflates sd_pollutantsource2 and shows one site's contact person, phone and
 * address, each passed through Tools.characterFilter first. The site-taking constructor stores the
 * site and its pollutant list, creates a DBHelper, fills the texts and labels the follow button
 * from the site's keep flag, then routes both buttons to onClick. The phone button starts a call
 * to the site's number. The follow button flips keep between "1" and "0", writes the site back by
 * siteID and swaps its own label. The attribute constructor sets no site, no helper and no
 * listeners.
 */
package sict.customClass;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ac.galrazo.sysemapp.R;

import java.util.List;

import sict.basicClass.DBHelper;
import sict.beans.Pollutan_Info;
import sict.beans.Site_Info;
import sict.util.Tools;

public class PollutantSourceView2 extends LinearLayout implements View.OnClickListener {
	private TextView linkman_textview, linkphone_textview, siteaddress_textview;
	private ImageButton phoneButton;
	private Button gzButton;
	Context context;
	Tools tls = new Tools();
	private Site_Info site_Info;
	private List<Pollutan_Info> l_Pollutan_Info;
	DBHelper dbh;
	public PollutantSourceView2(Context context,AttributeSet attrs) {
		super(context,attrs);
        this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.sd_pollutantsource2, this);
		initView();
		

	}

	/**
	 * Builds a view bound to one site; site_Info_bean must be non-null because its keep flag is
	 * read right after initView.
	 */
	public PollutantSourceView2(Context context, Site_Info site_Info_bean,
			List<Pollutan_Info> l_Pollutan_Info_bean) {
		super(context);
		this.context = context;
		site_Info = site_Info_bean;
		l_Pollutan_Info = l_Pollutan_Info_bean;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.sd_pollutantsource2, this);
		dbh=new DBHelper(context);
		initView();
		// initView already labels the button for "1"; the else branch gives the other label for
		// any other keep value.
		if (tls.characterFilter(site_Info.getKeep()).equals("1")) {
			gzButton.setText("取消关注");
		}else{
			gzButton.setText("关注");
		}
		// Listeners are attached only here, so a view built from the layout constructor does not
		// react to clicks.
		phoneButton.setOnClickListener(this);
		gzButton.setOnClickListener(this);

	}

	private void initView() {
		linkman_textview = (TextView) this.findViewById(R.id.linkman_textview);
		linkphone_textview = (TextView) this
				.findViewById(R.id.linkphone_textview);
		siteaddress_textview = (TextView) this
				.findViewById(R.id.siteaddress_textview);
		phoneButton = (ImageButton) this.findViewById(R.id.phoneButton);
		gzButton = (Button) this.findViewById(R.id.gzButton);
		// Inflated from a layout file, the view has no site and keeps the layout's texts.
		if (site_Info == null)
			return;
		linkman_textview
				.setText(tls.characterFilter(site_Info.getLinkman()));
		linkphone_textview.setText(tls.characterFilter(site_Info
				.getLinkphone()));
		siteaddress_textview.setText(tls.characterFilter(site_Info
				.getSiteaddress()));
		if (tls.characterFilter(site_Info.getKeep()).equals("1")) {
			gzButton.setText("取消关注");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phoneButton:
			// ACTION_CALL dials at once rather than opening the dialer, and it uses the raw
			// getLinkphone value, not the filtered text on screen.
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + site_Info.getLinkphone()));
			context.startActivity(intent);
			break;
		case R.id.gzButton:
			// The label holds the state: "取消关注" means the site is followed now, so this click
			// unfollows it by setting keep to "0".
			if (gzButton.getText().equals("取消关注")) {
				site_Info.setKeep("0");
				// Each write opens the helper, updates the single row matched on this site's
				// siteID, and closes it again.
				dbh.open();
				dbh.update(site_Info,"siteID='"+site_Info.getSiteID()+"'");
				dbh.close();
				gzButton.setText("关注");
			} else {
				site_Info.setKeep("1");
				dbh.open();
				dbh.update(site_Info,"siteID='"+site_Info.getSiteID()+"'");
				dbh.close();
				gzButton.setText("取消关注");
			}
			break;
		}

	}

	
}
