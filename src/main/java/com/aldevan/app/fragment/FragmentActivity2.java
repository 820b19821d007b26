/*
 * Shows one user's stored body measurements as a bar chart for a single day, a 7-day window or a
 * 28-day window, with one button per measurement and two arrows that step the window back or
 * forward. The period mode (typeStr), the measurement code (type_), the window bounds and the
 * header text calender_t live in static fields. The arrow handlers parse calender_t, and
 * getLongTime moves the window by rewriting startDate, endDate and the header. Changes end in
 * initData, which clears the working lists and queries MyNoteDataHelper, adding zero-valued
 * HealthyBean rows for empty slots. It then passes dataList through getBarData (labels, values,
 * colors), GetMaxVF (axis maxima) and showBarChart (styling). All dates are yyyy/MM/dd strings
 * from one shared SimpleDateFormat, and every split on "/" and "-" depends on that shape.
 */
package com.aldevan.app.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldevan.app.MyApplication;
import com.aldevan.app.R;
import com.aldevan.app.custom.RoundImageView;
import com.aldevan.app.db.MyNoteDataHelper;
import com.aldevan.app.model.HealthyBean;
import com.aldevan.app.shareference.MyShareference;
import com.aldevan.app.view.mainview.MyViewPagerActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fragment that is its own click listener: every view registered in setOnclick is routed to
 * onClick, which switches on the view id.
 */
@SuppressLint({ "NewApi", "ResourceAsColor" })
public class FragmentActivity2 extends Fragment implements OnClickListener {
	private View view;
	private ImageView left, right;
	private RoundImageView head;
	// Static so the static getLongTime can write the new window into the header; it refers to the
	// view bound by whichever instance ran initView last.
	private static TextView calendar;
	private TextView month, day, week;
	private BarChart mBarChart;
	private BarData mBarData;
	// Number of real records loaded in day mode before padding; getColors uses it to tell real
	// bars from padding rows.
	private static int TOTALSUM = 0;
	// Shared yyyy/MM/dd formatter; every date string here, and every split on "/" in the click
	// handlers, relies on this exact shape.
	private static SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
	// Header text as last written: a single date in day mode, or "start-end" in week and month
	// mode, which gives five parts when split on "/".
	private static String calender_t = "";
	// Cursors for the per-day loops in initData: selectStartDate is the day being queried and
	// selectDate the day after it; selectDate must be emptied before each loop starts.
	private String selectDate = "";
	private String selectStartDate = "";
	// Window bounds passed to the queries; initView and the tab handlers overwrite these before
	// any load, so the initial values are not used for the first chart.
	private static String startDate = "2016/01/01";// 查询的起始日期
	private static String endDate = "2016/12/31";// 查询的最终日期
	// Period mode, one of "day", "week" or "month"; it is also copied to MyApplication.typeStr so
	// a restored fragment can reopen in the same mode.
	public static String typeStr = "day";
	// Measurement code set by the buttons: "we", "fa", "bm", "mu", "wt", "bo", "nz" or "jc";
	// getBarData reads the matching HealthyBean field and showBarChart picks the axis range from
	// it.
	public static String type_ = "we";
	private TextView Button_weight, Button_fat, Button_bmi, Button_muscle,
			Button_water, Button_bone, Button_nzzz, Button_jcdx;
	private String nowDate = "";
	// list holds raw query results and DAOXUlist their reversed copy in day mode; dataList is the
	// final bar sequence that getBarData, getColors and GetMaxVF all index in the same order, so
	// bar i, label i and color i describe the same record.
	private List<HealthyBean> list = new ArrayList<HealthyBean>();
	private List<HealthyBean> DAOXUlist = new ArrayList<HealthyBean>();
	private List<HealthyBean> timelist = new ArrayList<HealthyBean>();
	private ArrayList<HealthyBean> dataList = new ArrayList<HealthyBean>();
	// Largest nz value and largest bone value in whole units for the shown window; reset by
	// clear() and filled by GetMaxVF.
	private int maxVF = 0;
	private int maxBone = 0;
	private int ji = 0;
	private TextView title_text, valueType, x_value;// 用户名 单位

	// Inflates the layout, registers the host activity with MyApplication, restores the saved
	// period mode when the activity flags a return from recent apps, then binds the views and
	// loads the first chart through initView before setting the avatar.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.viewpager_view_two, null, false);
		MyApplication.getApp().addActivity(getActivity());
		mBarChart = (BarChart) view.findViewById(R.id.spread_bar_chart);
		// An empty saved mode is ignored, so the default "day" stays.
		if (MyViewPagerActivity.isClickRecentApps == 1
				&& !MyApplication.typeStr.equalsIgnoreCase("")) {
			typeStr = MyApplication.typeStr;
		}
		initView();
		showPhoto();
		return view;
	}

	// Refreshes the weight unit label and consumes the recent-apps flag.
	@Override
	public void onResume() {
		// Pounds only when the stored language preference is not zh and the device country is not
		// CN; either one alone selects kilograms, the same rule getBarData uses for its 2.2
		// conversion.
		if (!MyShareference.getInstance(getActivity()).getZH()
				.equalsIgnoreCase("zh")
				&& !getResources().getConfiguration().locale.getCountry()
						.equalsIgnoreCase("cn")) {
			valueType
					.setText(getResources().getString(R.string.weigtht) + "（lb）");
		} else {
			valueType
					.setText(getResources().getString(R.string.weigtht) + "（kg）");
		}
		// The flag is set back to 0 so the restore happens once; only the typeStr field changes
		// here, and this method does not reload the chart.
		if (MyViewPagerActivity.isClickRecentApps == 1) {
			MyViewPagerActivity.isClickRecentApps = 0;
			if (!MyApplication.typeStr.equalsIgnoreCase("")) {
				typeStr = MyApplication.typeStr;
			}
		}
		super.onResume();
	}

	// Applies data and styling to the chart; it must run after GetMaxVF, because the axis choice
	// below reads maxVF and maxBone.
	private void showBarChart(BarChart barChart, BarData barData) {
		barChart.setDrawBorders(false); // 是否添加边框
		barChart.setDescription("");// 数据描述
		barChart.setNoDataText("");// 如果没有数据的时候，会显示这个字段
		barChart.setDrawGridBackground(true); // 是否显示表格颜色
		barChart.setHorizontalFadingEdgeEnabled(false);
		barChart.setTouchEnabled(false); // 设置是否可以触摸
		barChart.setDragEnabled(false);// 是否可以拖拽
		barChart.setScaleEnabled(false);// 是否可以缩放
		barChart.setPinchZoom(false);
		// For water the axis is fixed at 0-100%. When visceral fat or bone is shown and the whole
		// period has no value of it above zero, a fixed 0-3 axis with 4 labels is used, so an
		// all-zero chart still shows a scale. Otherwise the library picks the maximum.
		if (type_.equalsIgnoreCase("wt")) {
			barChart.getAxisLeft().setLabelCount(5, true);
			barChart.getAxisLeft().setAxisMaxValue(100f);
		} else if ((type_.equalsIgnoreCase("nz") && maxVF == 0)
				|| (type_.equalsIgnoreCase("bo") && maxBone == 0)) {
			barChart.getAxisLeft().setLabelCount(4, true);
			barChart.getAxisLeft().setAxisMaxValue(3f);
		} else {
			barChart.getAxisLeft().setLabelCount(5, true);
			barChart.getAxisLeft().resetAxisMaxValue();
		}

		barChart.setDrawBarShadow(false);
		// getData() further down returns the BarData set here, so this call has to stay before it.
		barChart.setData(barData); // 设置数据
		barChart.getAxisRight().setEnabled(false); // 不显示右边
		barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM); // 设置x轴默认显示在底部
		barChart.getXAxis().setGridColor(Color.TRANSPARENT);
		barChart.getData().setDrawValues(false);
		barChart.getXAxis().setAxisLineColor(Color.WHITE);
		barChart.getAxisLeft().setAxisLineColor(Color.WHITE);
		barChart.getAxisLeft().setGridColor(Color.TRANSPARENT); // 设置Y轴网格线的颜色
		// Keeps 40 percent of the axis range as empty room above the tallest bar.
		barChart.getAxisLeft().setSpaceTop(40f);
		barChart.getXAxis().setAxisLineWidth(1f);
		barChart.setGridBackgroundColor(Color.TRANSPARENT);
		barChart.setBackgroundColor(Color.TRANSPARENT);
		barChart.getXAxis().setTextColor(Color.WHITE);
		barChart.getAxisLeft().setTextColor(Color.WHITE);
		barChart.getXAxis().setTextSize(0.1f); // X轴显示字体的大小

		// Bars grow upward over 800 ms each time the chart is rebuilt.
		barChart.animateY(800);
		barChart.getAxisLeft().setValueFormatter(new YAxisValueFormatter() {
			// 设置左边坐标的值的显示格式 位数为小数点后一位
			@Override
			public String getFormattedValue(float value, YAxis yAxis) {
				// Pattern "#.#" prints at most one decimal and drops a trailing zero, so 72.0
				// shows as 72 and 72.46 as 72.5.
				DecimalFormat decimalFormat = new DecimalFormat("#.#");
				return decimalFormat.format(value);
			}
		});
		barChart.getXAxis().setSpaceBetweenLabels(0);
		Legend mLegend = barChart.getLegend(); // 设置比例图标示
		mLegend.setEnabled(false);
	}

	/**
	 * 生成一个数据
	 */
	private BarData getBarData() {
		// Builds the x labels and bar values from dataList, one entry per element, then picks the
		// bar spacing from the element count.
		ArrayList<String> xValues = new ArrayList<String>();// 数据x轴
		for (int i = 0; i < dataList.size(); i++) {
			// In day mode each label is the record's time cut to its first two colon-separated
			// fields; with many bars only some positions get a label and the rest get an empty
			// string so the labels stay readable.
			if (typeStr.equalsIgnoreCase("day")) {
				String[] timeStr = dataList.get(i).getTime().toString().trim()
						.split(":");
				// Up to seven bars every position is labelled. An entry whose time is empty gets a
				// blank label; this check must come first, because splitting an empty string
				// yields one empty element and reading timeStr[1] would throw.
				if (dataList.size() < 8) {
					if (timeStr[0].equalsIgnoreCase("")) {
						xValues.add("");

					} else {
						xValues.add(timeStr[0] + ":" + timeStr[1]);
					}
				} else if (dataList.size() < 15 && dataList.size() > 7) {
					ji = dataList.size();
					// 8 to 14 bars: labels at even positions 0 to 12 plus the last bar, with the
					// position just before the last blanked so two labels never sit side by side;
					// for 8 bars labels fall on 0, 2, 4 and 7.
					switch (i) {
					case 0:
						xValues.add(timeStr[0] + ":" + timeStr[1]);
						break;
					case 2:

						xValues.add(timeStr[0] + ":" + timeStr[1]);
						break;
					case 4:
						xValues.add(timeStr[0] + ":" + timeStr[1]);
						break;
					case 6:
						if (dataList.size() == 8) {
							xValues.add("");
						} else {
							xValues.add(timeStr[0] + ":" + timeStr[1]);
						}
						break;
					case 8:
						if (dataList.size() == 10) {
							xValues.add("");
						} else {
							xValues.add(timeStr[0] + ":" + timeStr[1]);
						}
						break;
					case 10:
						if (dataList.size() == 12) {
							xValues.add("");
						} else {
							xValues.add(timeStr[0] + ":" + timeStr[1]);
						}
						break;
					case 12:
						if (dataList.size() == 14) {
							xValues.add("");
						} else {
							xValues.add(timeStr[0] + ":" + timeStr[1]);
						}
						break;
					default:
						if (i == dataList.size() - 1) {
							xValues.add(timeStr[0] + ":" + timeStr[1]);
						} else {
							xValues.add("");
						}
						break;
					}
				} else if (dataList.size() < 22 && dataList.size() > 14) {
					ji = dataList.size();
					// 15 to 21 bars: every third position from 0 to 18 plus the last, with 15
					// blanked for 17 bars and 18 blanked for 20 or 21, keeping the last label
					// apart from the one before it.
					switch (i) {
					case 0:
						xValues.add(timeStr[0] + ":" + timeStr[1]);
						break;
					case 3:
						xValues.add(timeStr[0] + ":" + timeStr[1]);
						break;
					case 6:

						xValues.add(timeStr[0] + ":" + timeStr[1]);
						break;
					case 9:
						xValues.add(timeStr[0] + ":" + timeStr[1]);
						break;
					case 12:
						xValues.add(timeStr[0] + ":" + timeStr[1]);
						break;
					case 15:
						if (dataList.size() == 17) {
							xValues.add("");
						} else {
							xValues.add(timeStr[0] + ":" + timeStr[1]);
						}
						break;
					case 18:
						if (dataList.size() == 20 || dataList.size() == 21) {
							xValues.add("");
						} else {
							xValues.add(timeStr[0] + ":" + timeStr[1]);
						}
						break;
					default:
						if (i == dataList.size() - 1) {
							xValues.add(timeStr[0] + ":" + timeStr[1]);
						} else {
							xValues.add("");
						}
						break;
					}
				} else {
					// 22 or more bars: every fourth position from 0 to 20 plus the last, with 20
					// blanked for 22 bars; positions past 20 other than the last stay blank.
					switch (i) {
					case 0:
						xValues.add(timeStr[0] + ":" + timeStr[1]);
						break;
					case 4:
						xValues.add(timeStr[0] + ":" + timeStr[1]);
						break;
					case 8:
						xValues.add(timeStr[0] + ":" + timeStr[1]);
						break;
					case 12:
						xValues.add(timeStr[0] + ":" + timeStr[1]);
						break;
					case 16:
						xValues.add(timeStr[0] + ":" + timeStr[1]);
						break;
					case 20:
						if (dataList.size() == 22) {
							xValues.add("");
						} else {
							xValues.add(timeStr[0] + ":" + timeStr[1]);
						}
						break;
					default:
						if (i == dataList.size() - 1) {
							xValues.add(timeStr[0] + ":" + timeStr[1]);
						} else {
							xValues.add("");
						}
						break;
					}
				}
			} else if (typeStr.equalsIgnoreCase("week")) {
				// Week labels are the 1-based position of each bar.
				xValues.add((i + 1) + "");
			} else {
				// Month mode labels positions 0, 3, ..., 27 with their 1-based number (1, 4, ...,
				// 28); every other position, including any past 27, is blank.
				switch (i) {
				case 0:
					xValues.add(String.valueOf(i + 1));
					break;
				case 3:
					xValues.add(String.valueOf(i + 1));
					break;
				case 6:
					xValues.add(String.valueOf(i + 1));
					break;
				case 9:
					xValues.add(String.valueOf(i + 1));
					break;
				case 12:
					xValues.add(String.valueOf(i + 1));
					break;
				case 15:
					xValues.add(String.valueOf(i + 1));
					break;
				case 18:
					xValues.add(String.valueOf(i + 1));
					break;
				case 21:
					xValues.add(String.valueOf(i + 1));
					break;
				case 24:
					xValues.add(String.valueOf(i + 1));
					break;
				case 27:
					xValues.add(String.valueOf(i + 1));
					break;
				default:
					xValues.add("");
					break;
				}
			}
		}

		// y轴的数据
		ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
		// Values are stored in tenths for every code except nz and jc, hence the division by 10.0;
		// a stored weight of 725 plots as 72.5 kg, or about 159.5 lb after the 2.2 factor.
		float value = 0;
		for (int i = 0; i < dataList.size(); i++) {
			if (type_.equalsIgnoreCase("we")) {
				// Pounds rule as in onResume: a non-zh preference together with a non-CN country
				// selects the 2.2 factor; muscle and bone below use the same test.
				if (!MyShareference.getInstance(getActivity()).getZH()
						.equalsIgnoreCase("ZH")
						&& !getResources().getConfiguration().locale
								.getCountry().equalsIgnoreCase("cn")) {
					value = (float) ((dataList.get(i).getWeight_kg() / 10.0) * 2.2);
				} else {
					value = (float) (dataList.get(i).getWeight_kg() / 10.0);
				}
			}
			if (type_.equalsIgnoreCase("fa")) {
				value = (float) (dataList.get(i).getFat() / 10.0);
			}
			if (type_.equalsIgnoreCase("bm")) {
				value = (float) (dataList.get(i).getBmi() / 10.0);
			}
			if (type_.equalsIgnoreCase("mu")) {
				if (!MyShareference.getInstance(getActivity()).getZH()
						.equalsIgnoreCase("ZH")
						&& !getResources().getConfiguration().locale
								.getCountry().equalsIgnoreCase("cn")) {
					value = (float) ((dataList.get(i).getMuscle_kg() / 10.0) * 2.2);
				} else {
					value = (float) (dataList.get(i).getMuscle_kg() / 10.0);
				}
			}
			if (type_.equalsIgnoreCase("bo")) {
				if (!MyShareference.getInstance(getActivity()).getZH()
						.equalsIgnoreCase("ZH")
						&& !getResources().getConfiguration().locale
								.getCountry().equalsIgnoreCase("cn")) {
					value = (float) ((dataList.get(i).getBone_kg() / 10.0) * 2.2);
				} else {
					value = (float) (dataList.get(i).getBone_kg() / 10.0);
				}
			}
			if (type_.equalsIgnoreCase("wt")) {
				value = (float) (dataList.get(i).getWater() / 10.0);
			}
			// nz and jc are plotted as stored, without the tenths scaling.
			if (type_.equalsIgnoreCase("nz")) {
				value = (float) dataList.get(i).getNzzz();
			}
			if (type_.equalsIgnoreCase("jc")) {
				value = (float) dataList.get(i).getJcdx();
			}

			// The second argument is the x index, which ties bar i to label i and to color i from
			// getColors.
			yValues.add(new BarEntry(value, i));
		}

		// y轴数据集
		BarDataSet barDataSet = new BarDataSet(yValues, "");
		// 用y轴的集合来设置参数
		barDataSet.setColors(getColors());// 设置柱状图颜色

		// Fewer bars get a larger gap so each bar keeps a similar width: 95 percent for one bar,
		// five less per extra bar down to 30 at 14, then 25 for 15 to 18; above 18 the library
		// default stays.
		if (dataList.size() == 1) {
			barDataSet.setBarSpacePercent(95.f);
		} else if (dataList.size() == 2) {
			barDataSet.setBarSpacePercent(90.f);
		} else if (dataList.size() == 3) {
			barDataSet.setBarSpacePercent(85.f);
		} else if (dataList.size() == 4) {
			barDataSet.setBarSpacePercent(80.f);
		} else if (dataList.size() == 5) {
			barDataSet.setBarSpacePercent(75.f);
		} else if (dataList.size() == 6) {
			barDataSet.setBarSpacePercent(70.f);
		} else if (dataList.size() == 7) {
			barDataSet.setBarSpacePercent(65.f);
		} else if (dataList.size() == 8) {
			barDataSet.setBarSpacePercent(60.f);
		} else if (dataList.size() == 9) {
			barDataSet.setBarSpacePercent(55.f);
		} else if (dataList.size() == 10) {
			barDataSet.setBarSpacePercent(50.f);
		} else if (dataList.size() == 11) {
			barDataSet.setBarSpacePercent(45.f);
		} else if (dataList.size() == 12) {
			barDataSet.setBarSpacePercent(40.f);
		} else if (dataList.size() == 13) {
			barDataSet.setBarSpacePercent(35.f);
		} else if (dataList.size() == 14) {
			barDataSet.setBarSpacePercent(30.f);
		} else if (dataList.size() == 15) {
			barDataSet.setBarSpacePercent(25.f);
		} else if (dataList.size() == 16) {
			barDataSet.setBarSpacePercent(25.f);
		} else if (dataList.size() == 17) {
			barDataSet.setBarSpacePercent(25.f);
		} else if (dataList.size() == 18) {
			barDataSet.setBarSpacePercent(25.f);
		}

		ArrayList<BarDataSet> barDataSets = new ArrayList<BarDataSet>();
		barDataSets.add(barDataSet); // add the datasets
		// 创建bardata

		BarData barData = new BarData(xValues, barDataSets);
		return barData;
	}

	/**
	 * 设置颜色
	 */
	private int[] getColors() {
		// Returns one color per bar: bars before the last real record are chart_white, and the
		// trailing bars are white only when the last element of dataList is dated today. CheckNow
		// runs first so that comparison uses the current date.
		CheckNow();
		int stacksize = 0;
		if (typeStr.equalsIgnoreCase("day")) {
			stacksize = dataList.size();// 有几个堆栈，就要有几个颜色
		} else {
			stacksize = dataList.size();// 有几个堆栈，就要有几个颜色
		}
		int[] VORDIPLOM_COLORS = new int[stacksize];

		for (int j = 0; j < VORDIPLOM_COLORS.length; j++) {
			if (typeStr.equalsIgnoreCase("day")) {
				// Day mode with up to seven records: after padding dataList has seven elements, so
				// the bound works out to TOTALSUM - 1. For TOTALSUM 3, bars 0 and 1 are
				// chart_white and bars 2 to 6 go to the today check below.
				if (TOTALSUM < 8 && j < dataList.size() - 1 - (7 - TOTALSUM)) {
					VORDIPLOM_COLORS[j] = getResources().getColor(
							R.color.chart_white);
				} else if (TOTALSUM > 7 && j < dataList.size() - 1) {
					// More than seven records means no padding, so only the last bar reaches the
					// today check.
					VORDIPLOM_COLORS[j] = getResources().getColor(
							R.color.chart_white);
				} else if (nowDate.equalsIgnoreCase(dataList.get(
						dataList.size() - 1).getDate())) {
					// The today check looks at the last element of dataList, not at bar j, so in
					// padded day mode all trailing bars share one result.
					VORDIPLOM_COLORS[j] = getResources().getColor(R.color.white);
				} else {
					VORDIPLOM_COLORS[j] = getResources().getColor(
							R.color.chart_white);
				}
			} else {
				// Week and month: every bar but the last is chart_white; the last is white when
				// its date is today.
				if (j < dataList.size() - 1) {
					VORDIPLOM_COLORS[j] = getResources().getColor(
							R.color.chart_white);
				} else if (nowDate.equalsIgnoreCase(dataList.get(
						dataList.size() - 1).getDate())) {
					VORDIPLOM_COLORS[j] = getResources().getColor(R.color.white);
				} else {
					VORDIPLOM_COLORS[j] = getResources().getColor(
							R.color.chart_white);
				}

			}
		}

		int[] colors = new int[stacksize];
		for (int i = 0; i < stacksize; i++) {
			colors[i] = VORDIPLOM_COLORS[i];
		}

		return colors;
	}

	// Icons for the eight measurement buttons in the order weight, fat, BMI, muscle, water, bone,
	// nzzz, jcdx; the single-digit set goes on unselected buttons and the doubled-digit set on the
	// selected one.
	public Drawable drawableTop0, drawableTop1, drawableTop2,
			drawableTop3, drawableTop4, drawableTop5, drawableTop6,
			drawableTop7;
	public Drawable drawableTop00, drawableTop11, drawableTop22, drawableTop33,
			drawableTop44, drawableTop55, drawableTop66, drawableTop77;

	/**
	 * 图片
	 */
	public void init() {
		// Loads both icon sets; initView calls this before anything else, so the drawables exist
		// before any button handler swaps them.
		drawableTop00 = getResources().getDrawable(R.drawable.w_1);
		drawableTop11 = getResources().getDrawable(R.drawable.f2);
		drawableTop22 = getResources().getDrawable(R.drawable.b2);
		drawableTop33 = getResources().getDrawable(R.drawable.j2);
		drawableTop44 = getResources().getDrawable(R.drawable.wa2);
		drawableTop55 = getResources().getDrawable(R.drawable.g2);
		drawableTop66 = getResources().getDrawable(R.drawable.n2);
		drawableTop77 = getResources().getDrawable(R.drawable.ji2);
		drawableTop0 = getResources().getDrawable(R.drawable.w_2);
		drawableTop1 = getResources().getDrawable(R.drawable.f_2);
		drawableTop2 = getResources().getDrawable(R.drawable.b_2);
		drawableTop3 = getResources().getDrawable(R.drawable.j_2);
		drawableTop4 = getResources().getDrawable(R.drawable.wa_2);
		drawableTop5 = getResources().getDrawable(R.drawable.g_2);
		drawableTop6 = getResources().getDrawable(R.drawable.n_2);
		drawableTop7 = getResources().getDrawable(R.drawable.ji_2);
	}

	// Picks the avatar from the stored icon code: empty or "0" shows the first built-in picture
	// and "1" to "3" the other three; any other value leaves head unchanged.
	private void showPhoto() {
		if (MyApplication.user.getUserIcon().equalsIgnoreCase("")) {
			head.setImageResource(R.drawable.one_user);
		} else {
			if (MyApplication.user.getUserIcon().equalsIgnoreCase("0")) {
				head.setImageResource(R.drawable.one_user);
			}
			if (MyApplication.user.getUserIcon().equalsIgnoreCase("1")) {
				head.setImageResource(R.drawable.two_user);
			}
			if (MyApplication.user.getUserIcon().equalsIgnoreCase("2")) {
				head.setImageResource(R.drawable.three_user);
			}
			if (MyApplication.user.getUserIcon().equalsIgnoreCase("3")) {
				head.setImageResource(R.drawable.four_user);
			}
		}
	}

	// Binds views, sets the user name and unit label, registers listeners, then loads the first
	// chart; listeners and drawables are ready before onClick is called directly below.
	private void initView() {
		init();
		day = (TextView) view.findViewById(R.id.day);
		week = (TextView) view.findViewById(R.id.week);
		month = (TextView) view.findViewById(R.id.month);
		calendar = (TextView) view.findViewById(R.id.calendar);
		left = (ImageView) view.findViewById(R.id.left);
		right = (ImageView) view.findViewById(R.id.right);
		head = (RoundImageView) view.findViewById(R.id.head);
		Button_weight = (TextView) view.findViewById(R.id.Button_weight);
		Button_fat = (TextView) view.findViewById(R.id.Button_fat);
		Button_bmi = (TextView) view.findViewById(R.id.Button_bmi);
		Button_muscle = (TextView) view.findViewById(R.id.Button_muscle);
		Button_water = (TextView) view.findViewById(R.id.Button_water);
		Button_bone = (TextView) view.findViewById(R.id.Button_bone);
		Button_nzzz = (TextView) view.findViewById(R.id.Button_nzzz);
		Button_jcdx = (TextView) view.findViewById(R.id.Button_jcdx);
		valueType = (TextView) view.findViewById(R.id.valueType);
		title_text = (TextView) view.findViewById(R.id.title_text);
		x_value = (TextView) view.findViewById(R.id.x_value);
		title_text.setText(MyApplication.user.getUserName());
		// Here only the stored preference decides the unit; onResume, which runs after
		// onCreateView, rewrites the label using the device country as well.
		if (MyShareference.getInstance(getActivity()).getZH()
				.equalsIgnoreCase("zh")) {
			valueType
					.setText(getResources().getString(R.string.weigtht) + "（kg）");
		} else {
			valueType
					.setText(getResources().getString(R.string.weigtht) + "（lb）");
		}
		setOnclick();

		// The chart opens on today's single day: start, end and calender_t are all today.
		// calender_t is what the arrow handlers parse. A restored week or month mode opens on the
		// period ending today, as its button does.
		Calendar c = Calendar.getInstance();
		calendar.setText(df.format(c.getTime()));// 获取年月日的日期
		calender_t = calendar.getText().toString();
		startDate = calender_t;
		endDate = df.format(c.getTime());
		if (typeStr.equalsIgnoreCase("week")) {
			onClick(week);
		} else if (typeStr.equalsIgnoreCase("month")) {
			onClick(month);
		} else {
			initData();
		}
		CheckNow();
	}

	// Stores today's date in yyyy/MM/dd form in nowDate for the comparison in getColors.
	private void CheckNow() {
		Calendar c = Calendar.getInstance();
		nowDate = df.format(c.getTime());// 获取年月日的日期
	}

	// The eight measurement buttons, the three period tabs and both arrows all route to onClick.
	private void setOnclick() {
		Button_weight.setOnClickListener(this);
		Button_fat.setOnClickListener(this);
		Button_bmi.setOnClickListener(this);
		Button_muscle.setOnClickListener(this);
		Button_water.setOnClickListener(this);
		Button_bone.setOnClickListener(this);
		Button_nzzz.setOnClickListener(this);
		Button_jcdx.setOnClickListener(this);
		day.setOnClickListener(this);
		week.setOnClickListener(this);
		month.setOnClickListener(this);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
	}

	// Moves the window one step back (whitch 0) or forward (any other value) and writes the new
	// bounds into startDate, endDate, the header and calender_t; dateType '1' steps one day, '2'
	// seven days, '3' 28 days. year, month (1-based) and lastDay name the window's first day when
	// stepping back and its last day when stepping forward.
	public static long getLongTime(char dateType, int year, int month,
			int lastDay, int whitch) {
		Calendar c = Calendar.getInstance();
		// Calendar is lenient by default, so a day of month outside the month rolls over: day 0 of
		// March becomes the last day of February and day 32 of January becomes 1 February.
		Calendar last = Calendar.getInstance();
		last.set(Calendar.YEAR, year);
		last.set(Calendar.MONTH, month - 1);
		last.set(Calendar.DAY_OF_MONTH, lastDay);
		switch (dateType) {
		case '3':
			String endM = "";
			// Back: the new window ends the day before the old first day; forward: it starts the
			// day after the old last day.
			if (whitch == 0) {
				last.set(Calendar.DAY_OF_MONTH, lastDay - 1);
				endM = df.format(last.getTime());
				endDate = endM;
			} else {
				last.set(Calendar.DAY_OF_MONTH, lastDay + 1);
				startDate = df.format(last.getTime());
			}
			int daym = 0;
			if (whitch == 0) {
				// 27 days from that anchor spans 28 dates. Going back from a window starting
				// 2016/03/29: endDate 2016/03/28, start day 28 - 27 = 1, giving
				// 2016/03/01-2016/03/28.
				daym = last.get(Calendar.DAY_OF_MONTH) - 27;
			} else {
				daym = last.get(Calendar.DAY_OF_MONTH) + 27;
			}
			last.set(Calendar.DAY_OF_MONTH, daym);
			if (whitch == 0) {
				startDate = df.format(last.getTime());
				calendar.setText(startDate + "-" + endM);// 获取年月日的日期
				calender_t = calendar.getText().toString();
			} else {
				endDate = df.format(last.getTime());
				calendar.setText(startDate + "-" + endDate);// 获取年月日的日期
				calender_t = calendar.getText().toString();
			}
			break;
		// Same steps as '3' with a 7-day window. Going forward from a window ending 2016/03/07:
		// start 2016/03/08, end day 8 + 6 = 14, giving 2016/03/08-2016/03/14.
		case '2':
			String end = "";
			if (whitch == 0) {
				last.set(Calendar.DAY_OF_MONTH, lastDay);
				endDate = df.format(last.getTime());
				last.set(Calendar.DAY_OF_MONTH, lastDay - 1);
				end = df.format(last.getTime());
				endDate = end;
			} else {
				last.set(Calendar.DAY_OF_MONTH, lastDay + 1);
				startDate = df.format(last.getTime());
			}
			int day = 0;
			if (whitch == 0) {
				day = last.get(Calendar.DAY_OF_MONTH) - 6;
			} else {
				day = last.get(Calendar.DAY_OF_MONTH) + 6;
			}
			last.set(Calendar.DAY_OF_MONTH, day);
			if (whitch == 0) {
				startDate = df.format(last.getTime());
				calendar.setText(startDate + "-" + end);// 获取年月日的日期
				calender_t = calendar.getText().toString();
			} else {
				endDate = df.format(last.getTime());
				calendar.setText(startDate + "-" + endDate);// 获取年月日的日期
				calender_t = calendar.getText().toString();
			}
			last.set(Calendar.DAY_OF_MONTH, day + 1);
			break;
		// Uses the day variable declared in case '2', since all cases share one switch scope; a
		// single date moves one day and both bounds become that date.
		case '1':
			if (whitch == 0) {
				day = last.get(Calendar.DAY_OF_MONTH) - 1;
			} else {
				day = last.get(Calendar.DAY_OF_MONTH) + 1;
			}
			last.set(Calendar.DAY_OF_MONTH, day);
			calendar.setText(df.format(last.getTime()));// 获取年月日的日期
			calender_t = calendar.getText().toString();
			startDate = df.format(last.getTime());
			startDate.split("/");
			endDate = df.format(last.getTime());
			break;
		default:
			break;
		}
		// The result is the time read when c was created, not the new date; onClick does not use
		// it.
		return c.getTimeInMillis();
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		// Loads dataList for the current mode and window, then builds and shows the chart; each of
		// the three branches starts with clear(), so lists and maxima never carry over from a
		// previous load.
		if (typeStr.equalsIgnoreCase("day")) {
			clear();
			// Day mode: one query for startDate to endDate, which the day handlers set to the same
			// date; the results are then copied in reverse order into DAOXUlist.
			list = MyNoteDataHelper.newinstance(getActivity())
					.queryHealthyValueByDateFromDataBaseForDay(startDate,
							endDate, MyApplication.user.getUserId() + "");
			for (int i = 0; i < list.size(); i++) {
				DAOXUlist.add(list.get(list.size() - (i + 1)));
			}
			dataList.addAll(DAOXUlist);
			// TOTALSUM counts real records before padding; getColors depends on it.
			TOTALSUM = dataList.size();

			if (dataList.size() < 8) {
				// Pads up to seven bars: the loop adds 7 - TOTALSUM zero rows dated startDate, so
				// 3 records become 7 bars and 0 records become 7 empty bars.
				for (int i = 1; i < 8 - TOTALSUM; i++) {
					HealthyBean healthBea = new HealthyBean(
							MyApplication.user.getUserId(), startDate, 0, 0, 0,
							0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "");
					dataList.add(healthBea);
				}
			}
		} else if (typeStr.equalsIgnoreCase("week")) {
			// selectDate is emptied so the first pass queries startDate itself.
			selectDate = "";
			clear();
			// Seven passes, one per day: each pass queries selectStartDate (startDate first, then
			// the previous selectDate) and advances selectDate to startDate + i; for startDate
			// 2016/03/01 the queried days are 03/01 to 03/07.
			for (int i = 1; i < 8; i++) {
				Calendar last = null;
				last = Calendar.getInstance();
				// startDate is split again on every pass; adding i to the day and letting the
				// lenient Calendar roll over handles month ends.
				String[] str = startDate.split("/");
				if (!selectDate.equalsIgnoreCase("")) {
					selectStartDate = selectDate;
				} else {
					selectStartDate = startDate;
				}
				int y = Integer.parseInt(str[0]);
				int m = Integer.parseInt(str[1]);
				int d = Integer.parseInt(str[2]);
				last.set(Calendar.YEAR, y);
				last.set(Calendar.MONTH, m - 1);
				last.set(Calendar.DAY_OF_MONTH, d + i);
				selectDate = df.format(last.getTime());
				list.clear();
				// Each query covers a single day, from selectStartDate to selectStartDate.
				list.addAll(MyNoteDataHelper.newinstance(getActivity())
						.queryHealthyValueByDate(selectStartDate,
								selectStartDate,
								MyApplication.user.getUserId() + ""));
				// Every record returned for the day is appended, so dataList can exceed seven
				// entries; a day with none gets one zero row dated that day so it still takes a
				// bar.
				if (list.size() > 0) {
					dataList.addAll(list);
				} else {
					HealthyBean healthBea = new HealthyBean(
							MyApplication.user.getUserId(), selectStartDate, 0,
							0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "0");
					dataList.add(healthBea);
				}
			}
		} else if (typeStr.equalsIgnoreCase("month")) {
			selectDate = "";
			clear();
			// Month mode repeats the week loop for 28 consecutive days starting at startDate.
			for (int i = 1; i < 29; i++) {
				Calendar last = null;
				last = Calendar.getInstance();
				String[] str = startDate.split("/");
				if (!selectDate.equalsIgnoreCase("")) {
					selectStartDate = selectDate;
				} else {
					selectStartDate = startDate;
				}
				int y = Integer.parseInt(str[0]);
				int m = Integer.parseInt(str[1]);
				int d = Integer.parseInt(str[2]);
				last.set(Calendar.YEAR, y);
				last.set(Calendar.MONTH, m - 1);
				last.set(Calendar.DAY_OF_MONTH, d + i);
				selectDate = df.format(last.getTime());
				list.clear();
				list.addAll(MyNoteDataHelper.newinstance(getActivity())
						.queryHealthyValueByDate(selectStartDate,
								selectStartDate,
								MyApplication.user.getUserId() + ""));
				if (list.size() > 0) {
					dataList.addAll(list);
				} else {
					HealthyBean healthBea = new HealthyBean(
							MyApplication.user.getUserId(), selectStartDate, 0,
							0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "0");
					dataList.add(healthBea);
				}
			}
		}

		// Order matters: getBarData reads dataList and TOTALSUM, GetMaxVF then fills the maxima,
		// and showBarChart reads them to choose the axis.
		mBarData = getBarData();
		GetMaxVF();
		showBarChart(mBarChart, mBarData);
	}

	// Scans dataList for the largest nz value and the largest bone value in whole units; the
	// maxima only grow, so they rely on clear() having reset them first.
	private void GetMaxVF() {
		int lenght = dataList.size();
		for (int i = 0; i < lenght; i++) {
			int vf = dataList.get(i).getNzzz();
			if (vf > maxVF) {
				maxVF = vf;
			}
			// Integer division drops the tenths, so any stored bone value below 10 counts as 0 and
			// maxBone stays 0 unless some value reaches 1.0 or more.
			int bone = dataList.get(i).getBone_kg() / 10;
			if (bone > maxBone) {
				maxBone = bone;
			}
		}
	}

	// Greys the first seven views and gives the eighth the main color; callers pass the pressed
	// button last.
	private void setTextColor(TextView one, TextView two, TextView three,
			TextView four, TextView five, TextView six, TextView seven,
			TextView other) {
		one.setTextColor(this.getResources().getColor(R.color.grey));
		two.setTextColor(this.getResources().getColor(R.color.grey));
		three.setTextColor(this.getResources().getColor(R.color.grey));
		four.setTextColor(this.getResources().getColor(R.color.grey));
		five.setTextColor(this.getResources().getColor(R.color.grey));
		six.setTextColor(this.getResources().getColor(R.color.grey));
		seven.setTextColor(this.getResources().getColor(R.color.grey));
		other.setTextColor(this.getResources().getColor(R.color.main));
	}

	/**
	 * 清空数据
	 */
	private void clear() {
		// Resets the maxima and empties all four lists; initData refills dataList, list and
		// DAOXUlist.
		maxVF = 0;
		maxBone = 0;
		dataList.clear();
		list.clear();
		timelist.clear();
		DAOXUlist.clear();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// Arrows step the window, tabs switch period mode and reset the window to end today, and
	// measurement buttons switch type_, the unit label and the icon highlight; the handlers reload
	// the chart through initData after updating that state.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			// selectDate is emptied so the per-day loops in initData start from the new startDate.
			selectDate = "";
			if (typeStr.equalsIgnoreCase("day")) {
				// Day mode: calender_t is a single date, split into year, month and day and
				// stepped back one day.
				String[] str = calender_t.toString().trim().split("/");
				int year = Integer.parseInt(str[0]);
				int month = Integer.parseInt(str[1]);
				int lastDay = Integer.parseInt(str[2]);
				getLongTime('1', year, month, lastDay, 0);
				clear();
				initData();
			} else if (typeStr.equalsIgnoreCase("week")) {
				String[] str = calender_t.toString().trim().split("/");
				// calender_t is "start-end"; splitting on "/" gives [year, month,
				// "startDay-endYear", month, endDay], and the part before the dash is the window's
				// first day, the anchor getLongTime steps back from.
				String[] minstr = str[2].split("-");
				int year = Integer.parseInt(str[0]);
				int month = Integer.parseInt(str[1]);
				int lastDay = Integer.parseInt(minstr[0]);
				getLongTime('2', year, month, lastDay, 0);
				clear();
				initData();
			} else if (typeStr.equalsIgnoreCase("month")) {
				String[] str = calender_t.toString().trim().split("/");
				String[] minstr = str[2].split("-");
				int year = Integer.parseInt(str[0]);
				int month = Integer.parseInt(str[1]);
				int lastDay = Integer.parseInt(minstr[0]);
				getLongTime('3', year, month, lastDay, 0);
				clear();
				initData();
			}
			break;
		case R.id.right:
			selectDate = "";
			if (typeStr.equalsIgnoreCase("day")) {
				String[] str = calender_t.toString().trim().split("/");
				int year = Integer.parseInt(str[0]);
				int month = Integer.parseInt(str[1]);
				int lastDay = Integer.parseInt(str[2]);
				getLongTime('1', year, month, lastDay, 1);
				clear();
				initData();
			} else if (typeStr.equalsIgnoreCase("week")) {
				String[] str = calender_t.toString().trim().split("/");
				String[] minstr = str[2].split("-");
				int year, month, lastDay;
				// Five parts means the range form: the end year is after the dash and the end
				// month and day are parts 3 and 4, so stepping forward starts the day after the
				// window's last day; a single date falls to the else branch.
				if (str.length == 5) {
					year = Integer.parseInt(minstr[1]);
					month = Integer.parseInt(str[3]);
					lastDay = Integer.parseInt(str[4]);
				} else {
					year = Integer.parseInt(str[0]);
					month = Integer.parseInt(str[1]);
					lastDay = Integer.parseInt(minstr[0]);
				}
				getLongTime('2', year, month, lastDay, 1);
				clear();
				initData();
			} else if (typeStr.equalsIgnoreCase("month")) {
				String[] str = calender_t.toString().trim().split("/");
				String[] minstr = str[2].split("-");
				int year, month, lastDay;
				// Same parsing as the week branch, with a 28-day step.
				if (str.length == 5) {
					year = Integer.parseInt(minstr[1]);
					month = Integer.parseInt(str[3]);
					lastDay = Integer.parseInt(str[4]);
				} else {
					year = Integer.parseInt(str[0]);
					month = Integer.parseInt(str[1]);
					lastDay = Integer.parseInt(minstr[0]);
				}
				getLongTime('3', year, month, lastDay, 1);
				clear();
				initData();
			}
			break;
		// Day tab: the window becomes today alone, and the mode is saved to MyApplication.typeStr
		// for a later restore.
		case R.id.day:
			x_value.setText(R.string.week_avg);
			Calendar dayC = Calendar.getInstance();
			calendar.setText(df.format(dayC.getTime()));// 获取年月日的日期
			calender_t = calendar.getText().toString();
			startDate = calender_t;
			endDate = startDate;
			typeStr = "day";
			MyApplication.typeStr = typeStr;
			clear();
			initData();
			// Tab styling follows the reload: the chosen tab gets white text and its full
			// background, the other two blue text and empty backgrounds.
			day.setTextColor(Color.WHITE);
			week.setTextColor(this.getResources().getColor(R.color.blue));
			month.setTextColor(this.getResources().getColor(R.color.blue));
			day.setBackgroundResource(R.drawable.day_full);
			week.setBackgroundResource(R.drawable.week_null);
			month.setBackgroundResource(R.drawable.month_null);
			break;
		// Week tab: the window becomes the seven days ending today.
		case R.id.week:
			x_value.setText(R.string.day);
			typeStr = "week";
			MyApplication.typeStr = typeStr;
			selectDate = "";
			Calendar c = Calendar.getInstance();
			calendar.setText(df.format(c.getTime()));// 获取年月日的日期
			calender_t = calendar.getText().toString();

			String[] strD = calender_t.toString().trim().split("/");
			int day_year = Integer.parseInt(strD[0]);
			int day_month = Integer.parseInt(strD[1]);
			int day_day = Integer.parseInt(strD[2]);
			Calendar lastd = Calendar.getInstance();
			lastd.set(Calendar.YEAR, day_year);
			lastd.set(Calendar.MONTH, day_month - 1);
			lastd.set(Calendar.DAY_OF_MONTH, day_day);
			endDate = df.format(lastd.getTime());
			// Six days back from today gives seven dates; the lenient Calendar rolls into the
			// previous month, so 2016/03/03 gives startDate 2016/02/26.
			int dayd = lastd.get(Calendar.DAY_OF_MONTH) - 6;
			lastd.set(Calendar.DAY_OF_MONTH, dayd);
			startDate = df.format(lastd.getTime());
			calendar.setText(startDate + "-" + endDate);// 获取年月日的日期
			calender_t = calendar.getText().toString();
			clear();
			initData();
			day.setTextColor(this.getResources().getColor(R.color.blue));
			week.setTextColor(Color.WHITE);
			month.setTextColor(this.getResources().getColor(R.color.blue));
			day.setBackgroundResource(R.drawable.day_null);
			week.setBackgroundResource(R.drawable.week_full);
			month.setBackgroundResource(R.drawable.month_null);
			break;
		// Month tab: same steps as the week tab with a 27-day offset.
		case R.id.month:
			x_value.setText(R.string.day);
			typeStr = "month";
			MyApplication.typeStr = typeStr;
			selectDate = "";
			Calendar mo = Calendar.getInstance();
			calendar.setText(df.format(mo.getTime()));// 获取年月日的日期
			calender_t = calendar.getText().toString();
			String[] strmon = calender_t.toString().trim().split("/");
			int mon_year = Integer.parseInt(strmon[0]);
			int mon_month = Integer.parseInt(strmon[1]);
			int mon_day = Integer.parseInt(strmon[2]);
			Calendar lastmon = Calendar.getInstance();
			lastmon.set(Calendar.YEAR, mon_year);
			lastmon.set(Calendar.MONTH, mon_month - 1);
			lastmon.set(Calendar.DAY_OF_MONTH, mon_day);
			endDate = df.format(lastmon.getTime());
			// The month view is the 28 days ending today, not a calendar month.
			int daym = lastmon.get(Calendar.DAY_OF_MONTH) - 27;
			lastmon.set(Calendar.DAY_OF_MONTH, daym);
			startDate = df.format(lastmon.getTime());
			calendar.setText(startDate + "-" + endDate);// 获取年月日的日期
			calender_t = calendar.getText().toString();
			clear();
			initData();
			day.setTextColor(this.getResources().getColor(R.color.blue));
			week.setTextColor(this.getResources().getColor(R.color.blue));
			month.setTextColor(Color.WHITE);
			day.setBackgroundResource(R.drawable.day_null);
			week.setBackgroundResource(R.drawable.week_null);
			month.setBackgroundResource(R.drawable.month_full);
			break;
		// Each measurement button sets type_ and the unit label, reloads, greys the other seven
		// buttons and swaps icons so only the pressed button shows its selected icon.
		case R.id.Button_weight:
			type_ = "we";
			if (!MyShareference.getInstance(getActivity()).getZH()
					.equalsIgnoreCase("zh")
					&& !getResources().getConfiguration().locale.getCountry()
							.equalsIgnoreCase("cn")) {
				valueType.setText(getResources().getString(R.string.weigtht) + "（lb）");
			} else {
				valueType
						.setText(getResources().getString(R.string.weigtht) + "（kg）");
			}
			clear();
			initData();
			setTextColor(Button_fat, Button_bmi, Button_bone, Button_jcdx,
					Button_muscle, Button_nzzz, Button_water, Button_weight);
			Button_weight.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop00, null, null);
			Button_fat.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop1, null, null);
			Button_bmi.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop2, null, null);
			Button_muscle.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop3, null, null);
			Button_water.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop4, null, null);
			Button_bone.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop5, null, null);
			Button_nzzz.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop6, null, null);
			Button_jcdx.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop7, null, null);
			break;
		case R.id.Button_fat:
			type_ = "fa";
			// Fat is shown in percent, with no unit conversion.
			valueType.setText(getResources().getString(R.string.fat) + "（%）");
			clear();
			initData();
			setTextColor(Button_weight, Button_bmi, Button_bone, Button_jcdx,
					Button_muscle, Button_nzzz, Button_water, Button_fat);
			Button_weight.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop0, null, null);
			Button_fat.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop11, null, null);
			Button_bmi.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop2, null, null);
			Button_muscle.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop3, null, null);
			Button_water.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop4, null, null);
			Button_bone.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop5, null, null);
			Button_nzzz.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop6, null, null);
			Button_jcdx.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop7, null, null);
			break;
		case R.id.Button_bmi:
			type_ = "bm";
			valueType.setText(R.string.BMI);
			clear();
			initData();
			setTextColor(Button_fat, Button_weight, Button_bone, Button_jcdx,
					Button_muscle, Button_nzzz, Button_water, Button_bmi);
			Button_weight.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop0, null, null);
			Button_fat.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop1, null, null);
			Button_bmi.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop22, null, null);
			Button_muscle.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop3, null, null);
			Button_water.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop4, null, null);
			Button_bone.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop5, null, null);
			Button_nzzz.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop6, null, null);
			Button_jcdx.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop7, null, null);
			break;
		case R.id.Button_muscle:
			type_ = "mu";
			// The test is the inverse form of the weight branch but gives the same result:
			// kilograms when the preference is zh or the country is CN, pounds only when neither
			// holds.
			if (MyShareference.getInstance(getActivity()).getZH()
					.equalsIgnoreCase("zh")
					|| getResources().getConfiguration().locale.getCountry()
							.equalsIgnoreCase("cn")) {
				valueType.setText(getResources().getString(R.string.muscle) + "（kg）");
			} else {
				valueType.setText(getResources().getString(R.string.muscle) + "（lb）");
			}
			clear();
			initData();
			setTextColor(Button_fat, Button_bmi, Button_bone, Button_jcdx,
					Button_weight, Button_nzzz, Button_water, Button_muscle);
			Button_weight.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop0, null, null);
			Button_fat.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop1, null, null);
			Button_bmi.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop2, null, null);
			Button_muscle.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop33, null, null);
			Button_water.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop4, null, null);
			Button_bone.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop5, null, null);
			Button_nzzz.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop6, null, null);
			Button_jcdx.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop7, null, null);
			break;
		case R.id.Button_water:
			type_ = "wt";
			valueType.setText(getResources().getString(R.string.water) + "（%）");
			clear();
			setTextColor(Button_fat, Button_bmi, Button_bone, Button_jcdx,
					Button_muscle, Button_nzzz, Button_weight, Button_water);
			Button_weight.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop0, null, null);
			Button_fat.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop1, null, null);
			Button_bmi.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop2, null, null);
			Button_muscle.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop3, null, null);
			Button_water.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop44, null, null);
			Button_bone.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop5, null, null);
			Button_nzzz.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop6, null, null);
			Button_jcdx.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop7, null, null);
			initData();
			// For users under 18 a tip dialog follows the reload; getUserAge must hold a decimal
			// integer, or parseInt throws NumberFormatException. Type 0 selects the water text.
			if (Integer.parseInt(MyApplication.user.getUserAge()) < 18) {
				showMenuDialog(0);
			}
			break;
		case R.id.Button_bone:
			type_ = "bo";
			if (MyShareference.getInstance(getActivity()).getZH()
					.equalsIgnoreCase("zh")
					|| getResources().getConfiguration().locale.getCountry()
							.equalsIgnoreCase("cn")) {
				valueType.setText(getResources().getString(R.string.bone) + "（kg）");
			} else {
				valueType.setText(getResources().getString(R.string.bone) + "（lb）");
			}
			clear();
			initData();
			setTextColor(Button_fat, Button_bmi, Button_weight, Button_jcdx,
					Button_muscle, Button_nzzz, Button_water, Button_bone);
			Button_weight.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop0, null, null);
			Button_fat.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop1, null, null);
			Button_bmi.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop2, null, null);
			Button_muscle.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop3, null, null);
			Button_water.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop4, null, null);
			Button_bone.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop55, null, null);
			Button_nzzz.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop6, null, null);
			Button_jcdx.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop7, null, null);
			break;
		case R.id.Button_nzzz:
			type_ = "nz";
			// The nz label comes from a string resource with no unit appended; its axis may be
			// fixed to 0-3 in showBarChart.
			valueType.setText(R.string.NZ);
			clear();
			setTextColor(Button_fat, Button_bmi, Button_bone, Button_jcdx,
					Button_muscle, Button_weight, Button_water, Button_nzzz);
			Button_weight.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop0, null, null);
			Button_fat.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop1, null, null);
			Button_bmi.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop2, null, null);
			Button_muscle.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop3, null, null);
			Button_water.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop4, null, null);
			Button_bone.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop5, null, null);
			Button_nzzz.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop66, null, null);
			Button_jcdx.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop7, null, null);
			initData();
			// Same age check, with the nz tip text.
			if (Integer.parseInt(MyApplication.user.getUserAge()) < 18) {
				showMenuDialog(1);
			}
			break;
		case R.id.Button_jcdx:
			// jc values are plotted unscaled and labelled in kcal.
			type_ = "jc";
			valueType
					.setText(getResources().getString(R.string.JC) + "（kcal）");
			clear();
			setTextColor(Button_fat, Button_bmi, Button_bone, Button_weight,
					Button_muscle, Button_nzzz, Button_water, Button_jcdx);
			Button_weight.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop0, null, null);
			Button_fat.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop1, null, null);
			Button_bmi.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop2, null, null);
			Button_muscle.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop3, null, null);
			Button_water.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop4, null, null);
			Button_bone.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop5, null, null);
			Button_nzzz.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop6, null, null);
			Button_jcdx.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop77, null, null);
			initData();
			// Same age check, with the jc tip text.
			if (Integer.parseInt(MyApplication.user.getUserAge()) < 18) {
				showMenuDialog(2);
			}
			break;
		default:
			break;
		}
	}

	// Shows a tip dialog whose text depends on textType: 0 water, 1 nz, 2 jc; any other value
	// leaves t unchanged.
	public void showMenuDialog(int textType) {
		final AlertDialog alg = new AlertDialog.Builder(getActivity())
				.create();
		// show() comes before setContentView because AlertDialog builds its own content when first
		// shown and would replace a layout set earlier.
		alg.show();
		Window win = alg.getWindow();
		win.setContentView(R.layout.dia_tips);
		TextView closeBtn = (TextView) win.findViewById(R.id.closeBtn);
		TextView t = (TextView) win.findViewById(R.id.t);
		switch (textType) {
		case 0:
			t.setText(R.string.wt_eighting);
			break;
		case 1:
			t.setText(R.string.nz_eighting);
			break;
		case 2:
			t.setText(R.string.jc_eighting);
			break;

		default:
			break;
		}
		// The close control only dismisses the dialog; alg is final so the listener can capture
		// it.
		closeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alg.dismiss();
			}
		});
	}

}
