/*
 * Search screen for pollution sources. At creation, and on each search press, it copies the thirty
 * filter check boxes into a flag array and queries WebDataConvert with those flags and the trimmed
 * name text. It then shows the returned rows and their count. Tapping a row opens
 * PollutantParticularsActivity with that row's site name and id. The clear button only empties the
 * text box; the list stays until the next search.
 */
package cn.ac.galrazo.sysemapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sict.customClass.HomePollutantAdapter;
import sict.util.WebDataConvert;

/**
 * 污染物查询界面
 * @description 按名称和30个筛选条件（类型、国控/市控、所属区县、关注、超标、超标污染物）查询污染源，点击结果进入详情
 */
public class PollutantSearchActivity extends Activity implements View.OnClickListener {

	/**
	 * 勾选框的顺序就是getPreviewPollutantData筛选数组的顺序：类型1..3，国控/市控，18个区县，关注，超标，COD NH3 TSP SO2 NOX
	 */
	private static final int[] FILTER_IDS = { R.id.pol_che1, R.id.pol_che2, R.id.pol_che3, R.id.cnt_che1,
			R.id.cnt_che2, R.id.bldis_che1, R.id.bldis_che2, R.id.bldis_che3, R.id.bldis_che4, R.id.bldis_che5,
			R.id.bldis_che6, R.id.bldis_che7, R.id.bldis_che8, R.id.bldis_che9, R.id.bldis_che10, R.id.bldis_che11,
			R.id.bldis_che12, R.id.bldis_che13, R.id.bldis_che14, R.id.bldis_che15, R.id.bldis_che16,
			R.id.bldis_che17, R.id.bldis_che18, R.id.hasgz_cb, R.id.hascb_cb, R.id.over_poll1, R.id.over_poll2,
			R.id.over_poll3, R.id.over_poll4, R.id.over_poll5 };

	private EditText sv_et;
	private ListView sitelist;
	private TextView selTxv;
	/**
	 * Rows of the last search. The item click handler reads sitename and siteid from the row at
	 * the clicked position, so this must be the same list the adapter shows.
	 */
	private List<Map<String, Object>> listItems;
	/**
	 * Index i holds the state of the check box FILTER_IDS[i]; the array is sized for the thirty
	 * ids.
	 */
	private boolean[] bool = new boolean[30];
	private WebDataConvert wdc = new WebDataConvert();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pollutantsearch);

		sv_et = (EditText) findViewById(R.id.sv_et);
		sitelist = (ListView) findViewById(R.id.sitelist);
		selTxv = (TextView) findViewById(R.id.selTxv);
		findViewById(R.id.sv_bt).setOnClickListener(this);
		findViewById(R.id.clr_bt).setOnClickListener(this);
		((TextView) findViewById(R.id.sumTxv)).setText("点位总数：" + wdc.getRecordCount(this, "sitemark='3'"));
		sitelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PollutantSearchActivity.this, PollutantParticularsActivity.class);
				// If PollutantParticularsActivity is already in this task, the activities above it
				// are closed instead of stacking another copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("sitename", (String) listItems.get(position).get("sitename"));
				intent.putExtra("siteId", (String) listItems.get(position).get("siteid"));
				// iscb is sent as "0" for every row opened from this screen.
				intent.putExtra("iscb", "0");
				startActivity(intent);
			}
		});
		// Fills the list before any button press, using whatever the check boxes and text box hold
		// at creation.
		search();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sv_bt:
			search();
			break;
		case R.id.clr_bt:
			sv_et.getText().clear();
			break;
		}
	}

	/**
	 * 按当前名称和勾选的条件查询，显示结果和结果个数
	 */
	private void search() {
		for (int i = 0; i < FILTER_IDS.length; i++) {
			// The cast requires every id in FILTER_IDS to name a CheckBox in this layout.
			bool[i] = ((CheckBox) findViewById(FILTER_IDS[i])).isChecked();
		}
		listItems = wdc.getPreviewPollutantData(this, bool, sv_et.getText().toString().trim());
		sitelist.setAdapter(new HomePollutantAdapter(this, listItems, R.layout.listviewitem_polhome,
				new ArrayList<Boolean>()));
		selTxv.setText("查询结果：" + listItems.size());
	}
}
