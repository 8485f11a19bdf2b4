/*
 * Lets the user pick a city in three ways: the current location from the AMap location service, a
 * fixed grid of hot cities, or a full list read from the city database. The full list is sorted by
 * pinyin and grouped under sticky letter headers. initData loads the list, then builds
 * CityAdapter, which indexes the first row of each letter, and adds the header view before it sets
 * the adapter. The side letter bar jumps through that index. Every pick stores the name under
 * "city" in preferences, sets result 1001 and finishes the activity.
 */
package com.solroza.app.ui.activity.home;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.solroza.app.db.city.City;
import com.solroza.app.db.city.CityDBHelper;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.util.ObjectUtil;
import com.solroza.app.util.py.CharacterParser;
import com.solroza.app.util.py.PinyinComparator;
import com.solroza.edu.student.R;
import com.neusoft.app.ui.gridview.nest.NestGridView;
import com.neusoft.app.ui.listview.stickylist.NeuLetterView;
import com.neusoft.app.ui.listview.stickylist.StickyListAdapter;
import com.neusoft.app.ui.listview.stickylist.StickyListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 
 * 城市切换
 *
 */
public class CityActivity extends BaseActivity {
	/**
	 * Keys on the side letter bar, in display order; a key with no matching city falls back to the
	 * top of the list through getPositionForKey.
	 */
	public static String[] letter = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
			"Y", "Z" };
	public CharacterParser characterParser;
	/**
	 * Full city list from the database; it stays null if the query throws, and then no adapter or
	 * header is set up.
	 */
	private List<City> mData;
	private NeuLetterView letterView;
	private ListView lvCity;
	CityAdapter mAdapter;
	private TextView txtLoc;

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_city);
	}

	@Override
	protected void initView() {
		lvCity = (StickyListView) findViewById(R.id.lv_city);
		letterView = (NeuLetterView) findViewById(R.id.letter_view);
		// Touching a letter scrolls the list to the first city filed under it.
		letterView.setOnTouchingLetterChangedListener(new NeuLetterView.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String key) {
						try {
							int position = mAdapter.getPositionForKey(key);

							if (position >= 0) {
								// The offset skips the header added by addHead; for example, the
								// first "B" city at data index 5, with one header, becomes list
								// position 6.
								lvCity.setSelection(position + lvCity.getHeaderViewsCount());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("城市切换");
		characterParser = CharacterParser.getInstance();
		letterView.setKey(letter);
		getAllcity();
		if (mData != null) {
			// The adapter must exist before addHead and setAdapter run, and the header is added
			// before setAdapter so it sits above the first row.
			mAdapter = new CityAdapter();
			addHead();
			lvCity.setAdapter(mAdapter);
		}
		
		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				

			}
		});
	}

	/**
	 * Builds the list header: a current-city label, a location label and the hot-city grid. The
	 * location label starts disabled with a placeholder and is enabled only once a city name
	 * arrives, so it cannot be picked before a real result.
	 */
	public void addHead() {
		View view = getLayoutInflater().inflate(R.layout.view_city_head, null);
		txtLoc = (TextView) view.findViewById(R.id.txt_location);
		NestGridView nestGv = (NestGridView) view.findViewById(R.id.gv_city);
		lvCity.addHeaderView(view);
		txtLoc.setText("定位中...");
		txtLoc.setEnabled(false);
		TextView txtCity = (TextView) view.findViewById(R.id.txt_curr);
		// Shows the stored choice, or the default when nothing has been saved yet.
		txtCity.setText(preUtil.getString("city", "南京"));
		txtCity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Keeps the current city: the activity finishes without setting a result.
				finish();
			}
		});
		nestGv.setAdapter(new HotCityAdapter());
		txtLoc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves whatever the label shows, which by then is the located city, because the
				// label stays disabled until one arrives.
				preUtil.put("city", txtLoc.getText());
				setResult(1001);
				finish();
			}
		});
		// The location request is posted on the main thread 200 ms later. Its callback updates
		// txtLoc only when both the location and its city name are non-empty.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				LocationManagerProxy netLcaManager = LocationManagerProxy
						.getInstance(mContext);
				netLcaManager.requestLocationData("lbs", -1, 10,
						new AMapLocationListener() {
							@Override
							public void onStatusChanged(String provider,
									int status, Bundle extras) {
							
							}

							@Override
							public void onProviderEnabled(String provider) {
								
							}

							@Override
							public void onProviderDisabled(String provider) {
						
							}

							@Override
							public void onLocationChanged(Location location) {
								
							}

							@Override
							public void onLocationChanged(AMapLocation aMapLocation) {
							
								if (!ObjectUtil.isNullOrEmpty(aMapLocation) && !ObjectUtil.isNullOrEmpty(aMapLocation.getCity())) {
									txtLoc.setText(aMapLocation.getCity());
									txtLoc.setEnabled(true);
								}
								
							}
						});
			}
		}, 200);
	}

	/**
	 * Fixed city names for the hot-city grid, read by position in HotCityAdapter.
	 */
	String[] hot = { "北京", "上海", "南京", "广州", "深圳", "天津", "苏州", "杭州" };

	/**
	 * Any exception is printed and swallowed; if the query itself throws, mData keeps its previous
	 * value, which is null on first load.
	 */
	public void getAllcity() {
		try {
			mData = CityDBHelper.getInstatnce(mContext).queryAllCity();
			Collections.sort(mData, new PinyinComparator());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adapter over mData that also supplies the sticky letter headers; rows and headers use the
	 * same positions as mData.
	 */
	class CityAdapter extends BaseAdapter implements StickyListAdapter {
		private ArrayList<String> sections = new ArrayList<String>();
		/**
		 * Maps each sort letter to the index of its first city.
		 */
		private Map<String, Integer> keyPostion = new HashMap<String, Integer>();

		/**
		 * Makes a single pass over the sorted list and records a letter only the first time it
		 * appears; for example, letters [A, A, B] give A→0 and B→2.
		 */
		public CityAdapter() {

			for (int i = 0; i < mData.size(); i++) {
				City city = mData.get(i);
				if (!sections.contains(city.getSortLetters())) {
			
					sections.add(city.getSortLetters());
					keyPostion.put(city.getSortLetters(), i);
				}
			}

		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.view_list_city, parent, false);
				holder.cityTxt = (TextView) convertView
						.findViewById(R.id.txt_city);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The listener is set again on every bind, so a recycled row saves the city it now
			// shows, not the one it was first built for.
			final String name = mData.get(position).getName();
			holder.cityTxt.setText(name);
			holder.cityTxt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					preUtil.put("city", name);
					setResult(1001);
					finish();
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView cityTxt;

		}

		@Override
		public View getHeaderView(int position, View convertView,
				ViewGroup parent) {
			HeaderViewHolder holder;
			if (convertView == null) {
				holder = new HeaderViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.view_list_city_lebal, parent, false);
				holder.letterTxt = (TextView) convertView
						.findViewById(R.id.letter_txt);
				convertView.setTag(holder);
			} else {
				holder = (HeaderViewHolder) convertView.getTag();
			}
			holder.letterTxt.setText(mData.get(position).getSortLetters());
			return convertView;
		}

		class HeaderViewHolder {
			TextView letterTxt;
		}

		@Override
		public long getHeaderId(int position) {
			// Cities whose sort letter starts with the same character get the same id, so they
			// share one sticky header.
			return mData.get(position).getSortLetters().charAt(0);

		}

		public int getPositionForKey(String key) {
			// Unknown keys map to 0, so the caller's non-negative check always passes and the list
			// jumps to the first city.
			return keyPostion.get(key) != null ? keyPostion.get(key) : 0;
		}
	}

	class HotCityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return hot.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the city name.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.view_list_hot_city, null);
				holder = new Holder();
				holder.txtHot = (TextView) convertView.findViewById(R.id.txt_city);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final String name = hot[position];
			holder.txtHot.setText(name);
			// The listener is set again on each bind, as in the main list, so a recycled cell
			// saves its current name.
			holder.txtHot.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					preUtil.put("city", name);
					setResult(1001);
					finish();
					
				}
			});
			return convertView;
		}

		class Holder {
			TextView txtHot;
		}

	}
}
