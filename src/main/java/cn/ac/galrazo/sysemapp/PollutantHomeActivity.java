/*
 * Home page of the pollutant system: lists the sites flagged over standard and draws two ring
 * charts. onCreate starts two worker threads; one loads the site list and sends message 11, the
 * other counts sites and pollutant records into ls1 and ls2 and sends message 1. cHandler on the
 * UI thread binds the list, fills the time and count labels, and draws the charts once the
 * counting thread has ended. Tapping a row opens PollutantParticularsActivity for that site.
 */
package cn.ac.galrazo.sysemapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import sict.customClass.HomePollutantAdapter;
import sict.statics.Statics_String;
import sict.util.WebDataConvert;

/**
 * 污染源在线系统主页面
*/
public class PollutantHomeActivity extends Activity{

	private ListView mlistView;
	private ProgressBar myprogressbar;
	private TextView main_time;
	private List<Map<String,Object>> listItems;
	private TextView sumTxv;
	private TextView selTxv;
	private PieChartView pchart1;
	private PieChartView pchart2;
	private PieChartData pdata1;//用于传输表中的数据对象
	private PieChartData pdata2;
	
	/**
	 * Two counts as strings: warning sites, then the remaining sites of mark 3; for 12 sites with
	 * 3 warning it holds "3" and "9".
	 */
	private List<String> ls1 = new ArrayList<String>();
	/**
	 * Five record counts, in the order COD, NH3, TSP, SO2, NOX, which also picks each slice's
	 * colour.
	 */
	private List<String> ls2 = new ArrayList<String>();
	
	private WebDataConvert wdc = new WebDataConvert();
	
	/**
	 * Filter flags handed to getPreviewPollutantData; index 24 is the only one this class sets.
	 */
	private boolean[] bool = new boolean[30];
	/**
	 * One false entry per list row, rebuilt on every message 11 and handed to the adapter.
	 */
	private ArrayList<Boolean> checkState = new ArrayList<Boolean>();//存放选中位置的集合
	// Fills ls1 and ls2; they are read only once it has ended.
	private Thread contrastThread = new GetContrastThread();
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pollutanthome);
		
		initView();
		initEvent();
		
		// Set before the loader thread starts, so getPreviewPollutantData sees it.
		bool[24] = true;//bool[24]对应的是综合超标
		Thread mthread = new Thread(getDataFromDatabase);
		mthread.start();
		
		//初始化污染源对比度  由于该函数内执行比较耗时  因此放在子线程去执行
		contrastThread.start(); 
	}
	
	
	private void initView()
	{
		mlistView = (ListView)findViewById(R.id.h_sitelist);
		myprogressbar = (ProgressBar)findViewById(R.id.h_myprogressbar);
		main_time = (TextView)findViewById(R.id.h_main_time);
		sumTxv = (TextView)findViewById(R.id.h_sumTxv);
		selTxv = (TextView)findViewById(R.id.h_selTxv);
		pchart1 = (PieChartView)findViewById(R.id.h_pchart1);
		pchart2 = (PieChartView)findViewById(R.id.h_pchart2);
		
		// This count query runs on the UI thread while the views are set up.
		sumTxv.setText("点位总数："+wdc.getRecordCount(PollutantHomeActivity.this, "sitemark='3'"));
	}
	
	/**
	 * 点击ListView的点事件观察
	 * @description 获取本点位的名称和编号，以及是不是综合超标，跳转到点位详情页面
	 * @param position 被点击项在适配器中的位置
	*/
	private AdapterView.OnItemClickListener oitcl = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View convertView,
				int position, long id) {
			// position indexes listItems directly, the same list the adapter was built from, whose
			// maps carry "sitename" and "siteid" strings.
			String sitename = (String) listItems.get(position).get("sitename");
			String siteId = (String) listItems.get(position).get("siteid");
			Intent intent = new Intent(PollutantHomeActivity.this, PollutantParticularsActivity.class);
            // With CLEAR_TOP, an existing PollutantParticularsActivity in the task has the
            // activities above it cleared instead of a second copy stacking on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("sitename", sitename);
            intent.putExtra("siteId", siteId);
            if(bool[24])
            {
            	intent.putExtra("iscb", "1");//1代表是综合超标
            }
            else
            {
            	intent.putExtra("iscb", "0");
            }
            startActivity(intent);
		}
	};
	
	
	private void initEvent()
	{
		mlistView.setOnItemClickListener(oitcl);
	}

	/**
	 * 从数据库中获取超标点位列表，完成后通知Handler刷新列表
	 */

  Runnable getDataFromDatabase = new Runnable() {

	@Override
	public void run() {
		try{

			listItems = wdc.getPreviewPollutantData(PollutantHomeActivity.this,bool,"");
			
			// Only a successful load sends message 11; on an exception the progress bar is left
			// showing.
			cHandler.obtainMessage(11).sendToTarget();
    		
    	} catch (Exception e) {
	       e.printStackTrace();
	    }
	}
	};
	
	
	//在图表上需要显示的数据源
	private  void generateData() {
		
		List<SliceValue> values1 = new ArrayList<SliceValue>();//各个块的数据
		List<SliceValue> values2 = new ArrayList<SliceValue>();//各个块的数据
		int i;
		
		//1.第一个图表数据的加载值
		for (i = 0 ; i < ls1.size(); ++i ) 
		{
			// Slice i takes colour i, so strPollutantColorlv needs at least as many entries as
			// ls1; each string count is parsed back, e.g. "3" becomes 3.0f.
			SliceValue sliceValue = new SliceValue(Float.parseFloat(ls1.get(i)), Statics_String.strPollutantColorlv[i]);
			values1.add(sliceValue);
		}
		//2.第二个图表数据的加载值
		for (i = 0 ; i < ls2.size(); ++i ) 
		{
			SliceValue sliceValue = new SliceValue(Float.parseFloat(ls2.get(i)), Statics_String.strPollutantColor[i]);
			values2.add(sliceValue);
		}

		
		//设置显示数据信息
		
        pdata1 = new PieChartData(values1);
        pdata1.setHasLabels(true);//数字显示
        pdata1.setHasLabelsOnlyForSelected(false);//选中后数据才显示
        pdata1.setHasLabelsOutside(false);//数字是否显示到表格外面
        pdata1.setHasCenterCircle(true);

        pdata2 = new PieChartData(values2);
        pdata2.setHasLabels(true);//数字显示
        pdata2.setHasLabelsOnlyForSelected(false);//选中后数据才显示
        pdata2.setHasLabelsOutside(false);//数字是否显示到表格外面
        pdata2.setHasCenterCircle(true);
       
        
        pdata1.setSlicesSpacing(1);
        pdata2.setSlicesSpacing(1);

        pdata1.setCenterText1("污染比重");//环中间显示的文字
        pdata1.setValueLabelBackgroundEnabled(false);
        pdata1.setValueLabelsTextColor(Color.WHITE);
        
        pdata2.setCenterText1("污染分布");//环中间显示的文字
        pdata2.setValueLabelBackgroundEnabled(false);
        pdata2.setValueLabelsTextColor(Color.WHITE);

        	//环中间的样式
    	    Typeface tf = Typeface.createFromAsset(getAssets(), "Roboto-Italic.ttf");
            
            // Both centre texts use the italic font loaded from assets on each call.
            pdata1.setCenterText1Typeface(tf);
            pdata2.setCenterText1Typeface(tf);
            
            pdata1.setCenterText1FontSize(12);
            pdata2.setCenterText1FontSize(12);
        
        // Setting new data replaces what the charts show, so a later call redraws them from the
        // current ls1 and ls2.
        pchart1.setPieChartData(pdata1);
        pchart2.setPieChartData(pdata2);

	}

    private void toggleLabels() {
    	// Selection animation is off and each ring fills its whole view before the data is built.
    	pchart1.setValueSelectionEnabled(false);//数字选中后是否启用动画操作
        pchart1.setCircleFillRatio(1.0f);
        
        pchart2.setValueSelectionEnabled(false);//数字选中后是否启用动画操作
        pchart2.setCircleFillRatio(1.0f);
        
    	generateData();
    }

     private class GetContrastThread extends Thread
     {
       @Override
    	public void run() {
    		try{
            	
            	ls1.add(wdc.getRecordCount(PollutantHomeActivity.this, "sitemark='3' and sitewarning = '1'")+"");
            	// The second entry is computed from ls1.get(0), so the warning count must be added
            	// first; with 12 sites in total and "3" stored, this adds "9".
            	ls1.add((wdc.getRecordCount(PollutantHomeActivity.this, "sitemark='3'")-Integer.parseInt(ls1.get(0)))+"");
            	
            	//单位的排列顺序：COD NH3 TSP SO2 NOX
            	ls2.add(wdc.getPollutantRecordCount(PollutantHomeActivity.this, "COD")+"");
            	ls2.add(wdc.getPollutantRecordCount(PollutantHomeActivity.this, "NH3")+"");
            	ls2.add(wdc.getPollutantRecordCount(PollutantHomeActivity.this, "TSP")+"");
            	ls2.add(wdc.getPollutantRecordCount(PollutantHomeActivity.this, "SO2")+"");
            	ls2.add(wdc.getPollutantRecordCount(PollutantHomeActivity.this, "NOX")+"");

            	// Sent only after all seven entries are in place; an exception skips this message.
            	cHandler.obtainMessage(1).sendToTarget();
            	
            	
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
    	}
       
     } 
	
	
	/**
	 * Created while the activity is constructed, so its messages are handled on the main thread,
	 * where the views may be touched.
	 */
	private Handler cHandler = new Handler () {
		
	      @Override
	      public void handleMessage(Message msg) {
	           switch (msg.what) {
	           case 1:
	        	   
	        	   // Both messages redraw the charts; message 11 does so only once the contrast
	        	   // thread has ended.
	        	   toggleLabels();

	               break;
	           case 11:
	        	   
	        	   //每次运行的时候需要清空自己
	        	   	checkState.clear();
	        	   	// Sized to listItems so each row has a flag; for 5 rows the list becomes five
	        	   	// false values.
	        	   	for(int i=0;i<listItems.size();i++)
				   	{
	        	   		checkState.add(false);
					}
	        	   
	        	   //这个checkState是checkbox状态变化的接口，以下需要传递给adapt适配器
	        	    HomePollutantAdapter MyAdapter = new HomePollutantAdapter(PollutantHomeActivity.this,
	        	    		 listItems,R.layout.listviewitem_polhome,checkState);
	        	    mlistView.setAdapter(MyAdapter);
	        	    myprogressbar.setVisibility(View.GONE);
	        	    mlistView.setVisibility(View.VISIBLE);
	        	    
	        	    // "3" matches the sitemark value the other queries in this class use.
	        	    main_time.setText(wdc.getMainTimePollutant(PollutantHomeActivity.this, "3"));
	        	    
	        	    // The over-standard count is the number of rows loaded.
	        	    selTxv.setText("超标个数："+listItems.size());
	        	    
	        	    // While the contrast thread is still adding to ls1 and ls2, its message 1 draws
	        	    // the charts later.
	        	    if(!contrastThread.isAlive())
	        	    	toggleLabels();
	        	    
		           // Case 11 falls through to this default, which only breaks.
		           default:
		               break;
		           }
		       }
		};
	
	
	
}
