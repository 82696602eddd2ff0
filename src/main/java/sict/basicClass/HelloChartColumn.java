/*
 * Turns a list of readings and an end time into hellocharts data: generateColumnData makes one
 * colored bar per reading, generateLineData splits the series into zero and non-zero runs, and
 * both label the x axis through getx. Bar heights, colors, y ticks and time steps switch on the
 * application's getWhichSystemIsSelect code (8, 9 or 10), so the constructor's context must belong
 * to a GlobalParameterApplication.
 */
package sict.basicClass;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.ValueShape;

import sict.beans.GlobalParameterApplication;
import sict.statics.Statics_String;

/*
 * 所要实现的功能：使用hellochart设计自己的视图
 */
public class HelloChartColumn extends View {

	private boolean hasLabels = true;
	private boolean hasLabelForSelected = false;
	private boolean hasAxes = true;
	private boolean hasAxesNames = false;
	private GlobalParameterApplication myapp;

	public HelloChartColumn(Context context) {
		super(context);
		// Kept for the system-code checks; the cast throws ClassCastException if the application
		// is another class.
		myapp = (GlobalParameterApplication) context.getApplicationContext();
	}

	/**
	 * Builds one single-subcolumn column per reading, so column i lines up with x label i. The
	 * caller's list is changed in place: readings above 200 are replaced by their compressed
	 * heights.
	 */
	public ColumnChartData generateColumnData(List<Float> aqi, Date date) {

		int numSubcolumns = 1;
		int numColumns = aqi.size();
		
		// Column can have many subcolumns, here we have 1 subcolumn.
		List<Column> columns = new ArrayList<Column>();
		List<SubcolumnValue> values;

		for (int i = 0; i < numColumns; ++i) {
			values = new ArrayList<SubcolumnValue>();
			for (int j = 0; j < numSubcolumns; ++j) {
				SubcolumnValue temp = new SubcolumnValue();
				// The label is taken before compression and truncated, so 400.7 shows "400" though
				// its bar is drawn lower.
				temp.setLabel(String.valueOf(aqi.get(i).intValue()));

				// 压缩高值区间，使柱高与Y轴刻度对应
				if (aqi.get(i) > 500) {
					// Above 500 is capped at 300; 300 to 500 is quartered onto 250-300 (400
					// becomes 275); 200 to 300 is halved onto 200-250 (260 becomes 230).
					aqi.set(i, (float) 300);
				} else if (aqi.get(i) > 300) {
					aqi.set(i, (aqi.get(i) - 300) / 4 + 250);
				} else if (aqi.get(i) > 200) {
					aqi.set(i, (aqi.get(i) - 200) / 2 + 200);
				}
				temp.setValue(aqi.get(i));
				// Color comes from the compressed height: 400, now 275, gets index 5; 260, now
				// 230, gets index 4.
				temp.setColor(color(aqi.get(i)));

				values.add(temp);

				Column column = new Column(values);
				column.setHasLabels(hasLabels);
				column.setHasLabelsOnlyForSelected(hasLabelForSelected);

				// A zero reading becomes an empty Column, keeping its slot so later bars stay
				// under their x labels.
				if (aqi.get(i) != 0.0) {
					columns.add(column);
				} else {
					columns.add(new Column());
				}
			}
		}

		ColumnChartData mColumnChartData = new ColumnChartData(columns);

		if (hasAxes) {
			Axis axisX = new Axis();
			List<AxisValue> axisYValues;
			List<AxisValue> axisXValues;
				axisXValues = getx(date, aqi);
				axisX.setValues(axisXValues);

			// Drawn without grid lines; y ticks are set only for systems 8 and 9.
			Axis axisY = new Axis().setHasLines(false);

			if (myapp.getWhichSystemIsSelect() == 8) {
				// Fixed ticks at heights 30 to 280, 50 apart, each showing its own label text on
				// the compressed scale.
				AxisValue value1 = new AxisValue(30);
				value1.setLabel("50");
				AxisValue value2 = new AxisValue(80);
				value2.setLabel("100");
				AxisValue value3 = new AxisValue(130);
				value3.setLabel("150");
				AxisValue value4 = new AxisValue(180);
				value4.setLabel("200");
				AxisValue value5 = new AxisValue(230);
				value5.setLabel("300");
				AxisValue value6 = new AxisValue(280);
				value6.setLabel("500");
				axisYValues = new ArrayList<AxisValue>();
				axisYValues.add(value1);
				axisYValues.add(value2);
				axisYValues.add(value3);
				axisYValues.add(value4);
				axisYValues.add(value5);
				axisYValues.add(value6);
				axisY.setValues(axisYValues);
			} else if (myapp.getWhichSystemIsSelect() == 9) {
				// Ticks sit at 0.5 to 5.5, so label n is drawn at n - 0.5, midway up the bar of
				// height n.
				AxisValue value1 = new AxisValue((float) (1.0/2));
				value1.setLabel("1");
				AxisValue value2 = new AxisValue((float) (1.0/2+1));
				value2.setLabel("2");
				AxisValue value3 = new AxisValue((float) (1.0/2+2));
				value3.setLabel("3");
				AxisValue value4 = new AxisValue((float) (1.0/2+3));
				value4.setLabel("4");
				AxisValue value5 = new AxisValue((float) (1.0/2+4));
				value5.setLabel("5");
				AxisValue value6 = new AxisValue((float) (1.0/2+5));
				value6.setLabel("6");
				axisYValues = new ArrayList<AxisValue>();
				axisYValues.add(value1);
				axisYValues.add(value2);
				axisYValues.add(value3);
				axisYValues.add(value4);
				axisYValues.add(value5);
				axisYValues.add(value6);
				axisY.setValues(axisYValues);
			}

			if (hasAxesNames) {
				axisX.setName("Axis X(xyz的坐标轴)");
				axisY.setName("Axis Y");
			}

			mColumnChartData.setAxisXBottom(axisX);
			mColumnChartData.setAxisYLeft(axisY);
		} else {
			mColumnChartData.setAxisXBottom(null);
			mColumnChartData.setAxisYLeft(null);
		}
		mColumnChartData.setValueLabelBackgroundEnabled(false);
		return mColumnChartData;
	}

	/**
	 * For system 8 the bands are 50 wide and include their upper end, so 50 gets index 0 and 50.1
	 * index 1; heights above 250, zero or negative fall to index 5. Codes other than 8 and 9 keep
	 * strAirLvlColor[0].
	 */
	private int color(float f) {
		int color = Statics_String.strAirLvlColor[0];
		if (myapp.getWhichSystemIsSelect() == 8) {
			if (0 < f && f <= 50) {
				color = Statics_String.strAirLvlColor[0];
			} else if (50 < f && f <= 100) {
				color = Statics_String.strAirLvlColor[1];
			} else if (100 < f && f <= 150) {
				color = Statics_String.strAirLvlColor[2];
			} else if (150 < f && f <= 200) {
				color = Statics_String.strAirLvlColor[3];
			} else if (200 < f && f <= 250) {
				color = Statics_String.strAirLvlColor[4];
			} else {
				color = Statics_String.strAirLvlColor[5];
			}
		} else if (myapp.getWhichSystemIsSelect() == 9) {
			// The height is truncated first: 3.9 is level 3 and uses index 2; levels outside 1 to
			// 6 use index 0.
			switch ((int)f) {
			case 1: color = WATER_SECTION_COLORS[0];
				break;
			case 2: color = WATER_SECTION_COLORS[1];
				break;
			case 3: color = WATER_SECTION_COLORS[2];
				break;
			case 4: color = WATER_SECTION_COLORS[3];
				break;
			case 5: color = WATER_SECTION_COLORS[4];
				break;
			case 6: color = WATER_SECTION_COLORS[5];
				break;
			default: color = WATER_SECTION_COLORS[0];
			}
		}
		return color;
	}

	/**
	 * Each run of consecutive zeros or non-zeros becomes its own Line, so zero gaps never join
	 * real data. For [0, 0, 5, 6.5, 0] it yields unconnected zero points 0-1, a white polyline
	 * over points 2-3 with 6.5 labelled, and zero point 4.
	 */
	public LineChartData generateLineData(List<Float> aqi, Date date) {
		List<Line> lines = new ArrayList<Line>();
		List<PointValue> values = new ArrayList<PointValue>();
		Line line = new Line();
		
		for (int i = 0; i < aqi.size(); ++i) {
			//判断数据是0还是正常数据
			if(aqi.get(i) == 0){
				//判断是不是数据序列开始的前一个点
				PointValue temp = new PointValue(i, aqi.get(i));
				if (aqi.get(i) % 1 != 0) {
					temp.setLabel(String.valueOf(aqi.get(i)));
				}
				values.add(temp);
				// At a change of kind or at the list end, the gathered points close into one line
				// and a new list starts.
				if (i + 1 < aqi.size() && aqi.get(i + 1) == 0) {
				} else {
					line = new Line(values).setColor(4);
					line.setHasLines(false);
					lines.add(line);
					values = new ArrayList<PointValue>();
				}
			}else{
				//判断是不是数据序列结束的最后一个点
				PointValue temp = new PointValue(i, aqi.get(i));
				// Only fractional readings are labelled: 6.5 shows "6.5", 6.0 shows nothing.
				if (aqi.get(i) % 1 != 0) {
					temp.setLabel(String.valueOf(aqi.get(i)));
				}
				values.add(temp);
				if (i + 1 < aqi.size() && aqi.get(i + 1) != 0) {
				} else {
					line = new Line(values).setColor(Color.WHITE);
					line.setHasLabels(hasLabels);
					line.setShape(ValueShape.CIRCLE);
					line.setPointRadius(3);
					line.setStrokeWidth(2);
					line.setCubic(false);
					lines.add(line);
					values = new ArrayList<PointValue>();
				}
			}
		}
		
		LineChartData mLineChartData = new LineChartData(lines);
		mLineChartData.setValueLabelBackgroundEnabled(false);

		if (hasAxes) {
			Axis axisX = new Axis();
			List<AxisValue> axisXValues = new ArrayList<AxisValue>();
			axisXValues = getx(date, aqi);
			axisX.setValues(axisXValues);

			Axis axisY = new Axis();

			if (hasAxesNames) {
				axisX.setName("Axis X(xyz的坐标轴)");
				axisY.setName("Axis Y");
			}
			mLineChartData.setAxisXBottom(axisX);
			mLineChartData.setAxisYLeft(axisY);
		} else {
			mLineChartData.setAxisXBottom(null);
			mLineChartData.setAxisYLeft(null);
		}
		
		return mLineChartData;
	}

	/**
	 * One label per reading, counting back from date so the last label is date itself; systems 8
	 * and 10 step one hour, 9 steps four hours, other codes get an empty list. With date at 10:00
	 * and three readings, system 8 starts at 07:00 and labels 8, 9, 10.
	 */
	private List<AxisValue> getx(Date date, List<Float> aqi) {

		List<AxisValue> axisXValues = new ArrayList<AxisValue>();
		Calendar calendar = new GregorianCalendar();

		calendar.setTime(date);
		if (myapp.getWhichSystemIsSelect() == 8) {
			calendar.add(Calendar.HOUR, -aqi.size());

			date = calendar.getTime();
			for (int i = 0; i < aqi.size(); ++i) {
				AxisValue temp = new AxisValue(i);

				calendar.setTime(date);
				calendar.add(Calendar.HOUR, 1);
				date = calendar.getTime();
				// Midnight shows month and day instead, such as 3月5日; getMonth counts from 0,
				// hence the +1.
				if (date.getHours() != 0) {
					temp.setLabel(String.valueOf(date.getHours()));
				} else {
					temp.setLabel(String.valueOf(date.getMonth() + 1) + "月"
							+ date.getDate() + "日");
				}
				axisXValues.add(temp);
			}
		}else if (myapp.getWhichSystemIsSelect() == 9) {
			// n readings span 4n hours back from date.
			calendar.add(Calendar.HOUR, -aqi.size()*4);

			date = calendar.getTime();
			for (int i = 0; i < aqi.size(); ++i) {
				AxisValue temp = new AxisValue(i);

				calendar.setTime(date);
				calendar.add(Calendar.HOUR, 4);
				date = calendar.getTime();
				if (date.getHours() != 0) {
					temp.setLabel(String.valueOf(date.getHours()));
				} else {
					temp.setLabel(String.valueOf(date.getMonth() + 1) + "月"
							+ date.getDate() + "日");
				}
				axisXValues.add(temp);
			}
		}else if (myapp.getWhichSystemIsSelect() == 10) {
			calendar.add(Calendar.HOUR, -aqi.size());

			date = calendar.getTime();
			for (int i = 0; i < aqi.size(); ++i) {
				AxisValue temp = new AxisValue(i);

				calendar.setTime(date);
				calendar.add(Calendar.HOUR, 1);
				date = calendar.getTime();
				if (date.getHours() != 0) {
					temp.setLabel(String.valueOf(date.getHours()));
				} else {
					temp.setLabel(String.valueOf(date.getMonth() + 1) + "月"
							+ date.getDate() + "日");
				}
				axisXValues.add(temp);
			}
		}
		return axisXValues;
	}

	private static final int[] AIR_SECTION_COLORS = { 0xff8fc31f,
			0xffdae000,
			0xfff9c557,
			0xfff29972,
			0xffcf3d4f,
			0xff730009 };
	
	/**
	 * Level n uses index n-1 in color; index 0 is also the fallback.
	 */
	private static final int[] WATER_SECTION_COLORS = { 0xff6c8fc3,
			                                            0xff6c8fc3,
			                                            0xff78c06e,
			                                            0xffeadf90,
			                                            0xffeaaa80,
			                                            0xffcb5c5c       };
}
