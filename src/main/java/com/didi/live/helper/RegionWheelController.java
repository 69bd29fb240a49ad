/*
 * Drives a province wheel and a dependent city wheel from the province_data.xml asset. setup()
 * must come first: loadRegionData parses the asset with RegionXmlHandler into provinceNames and
 * cityMap, then bindWheels sets the adapters and selects the first province. Later wheel moves
 * come back through onChanged and keep selectedProvince and selectedCity in step;
 * setSelectedRegion moves the wheels to given names and getSelectedRegion formats the pair.
 * Districts are parsed but not kept.
 */
package com.didi.live.helper;

import android.content.Context;

import com.didi.live.R;
import com.didi.live.entity.region.City;
import com.didi.live.entity.region.Province;
import com.didi.live.ui.adapter.WheelStringAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class RegionWheelController  implements OnWheelChangedListener{
	
	// 省列表
	private String[] provinceNames;

	/**
	 * Keyed by province name, so two provinces with the same name keep only the later one's
	 * cities.
	 */
	private HashMap<String, String[]> cityMap;

	private WheelView provinceWheel;
	private WheelView cityWheel;
	private Context context;

	private String selectedProvince;
	private String selectedCity;
	
	private WheelStringAdapter provinceAdapter;
	private WheelStringAdapter cityAdapter;
	
	public static RegionWheelController newInstance(Context context, WheelView provinceWheel, WheelView cityWheel){
		return new RegionWheelController(context, provinceWheel, cityWheel);
	}

	private RegionWheelController(Context context, WheelView provinceWheel, WheelView cityWheel) {
		this.context = context;
		this.provinceWheel = provinceWheel;
		this.cityWheel = cityWheel;
	}
	
	public void setup(){
		loadRegionData();
		bindWheels();
	}
	/**
	 * 解析省市XML
	 */
	public void loadRegionData() {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		InputStream input = null;
		try {
			SAXParser parser = spf.newSAXParser();
			input = context.getAssets().open("province_data.xml");
			RegionXmlHandler handler = new RegionXmlHandler();
			parser.parse(input, handler);
			List<Province> provinceList = handler.getProvinces();
			// Rebuilt on each call; if parsing throws, the exception is only printed and both
			// fields keep their previous values, null on a first load.
			cityMap = new HashMap<String, String[]>();

			provinceNames = new String[provinceList.size()];
			for (int i = 0 ;i < provinceList.size(); i++) {
				Province province = provinceList.get(i);
				provinceNames[i] = province.getName();
				List<City> cities = province.getCities();
				String[] names = new String[cities.size()];
				for (int j = 0; j < cities.size(); j++) {
					names[j] = cities.get(j).getName();
				}
				// City names keep the XML order, so index i on the city wheel is the i-th city of
				// that province.
				cityMap.put(provinceNames[i], names);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	private  void bindWheels(){
		provinceWheel
		.addChangingListener(this);
		cityWheel.addChangingListener(this);
		
		provinceAdapter = new WheelStringAdapter(context);
		cityAdapter = new WheelStringAdapter(context);
		
		provinceAdapter.setItems(provinceNames);
		provinceWheel.setViewAdapter(provinceAdapter);
		// Selects the first province and its first city, so the file needs at least one province
		// with at least one city.
		onProvinceSelected(0);

		provinceWheel.requestLayout();
		cityWheel.requestLayout();
	}
	

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Dispatches on view id, so the wheels must carry R.id.wv_province and R.id.wv_city; a
		// wheel with any other id is ignored. The position is read from getCurrentItem rather than
		// newValue.
		switch (wheel.getId()) {
			case R.id.wv_province:
				onProvinceSelected(wheel.getCurrentItem());
				break;
			case R.id.wv_city:
				onCitySelected(wheel.getCurrentItem());
				break;
		}
	}
	
	private void onProvinceSelected(final int current){
		selectedProvince = provinceNames[current];
		String[] cities = cityMap.get(selectedProvince);
		// The city wheel goes back to its first item and the first city is selected, so a province
		// switch never keeps an index from the old city list.
		cityWheel.setCurrentItem(0);
		selectedCity = cities[0];
		this.cityAdapter.setItems(cities);
		cityWheel.setViewAdapter(this.cityAdapter);
		onCitySelected(0);
	}
	
	
	public void setSelectedRegion(String selectedProvince,String selectedCity){
		this.selectedProvince = selectedProvince;
		this.selectedCity = selectedCity;
				
		int provinceIndex = Arrays.asList(provinceNames).indexOf(this.selectedProvince);
		if(provinceIndex != -1){
			// If this move fires onChanged, onProvinceSelected resets the city to the first one;
			// the next line puts the requested city back.
			provinceWheel.setCurrentItem(provinceIndex);
			this.selectedCity = selectedCity;
		}
		
		// An unknown province gives null here, and the city wheel is left as it is.
		String[] cityNames = cityMap.get(this.selectedProvince);
		if (cityNames == null) {
			return;
		}
		
		cityAdapter.setItems(cityNames);
		cityWheel.setViewAdapter(cityAdapter);
		
		// When the city is not in the list the wheel stays where it is, but selectedCity still
		// holds the requested name.
		int cityIndex = Arrays.asList(cityNames).indexOf(this.selectedCity);
		
		if(cityIndex != -1){
			cityWheel.setCurrentItem(cityIndex);
		}
	}
	
	private void onCitySelected(final int current){
		String[] cities = cityMap.get(selectedProvince);
		if (cities == null) {
			// An unknown province kept by setSelectedRegion: the wheels' province is taken.
			selectedProvince = provinceNames[provinceWheel.getCurrentItem()];
			cities = cityMap.get(selectedProvince);
		}
		selectedCity = cities[current];
	}
	
	public String getSelectedRegion(){
		// Equal names print once: province "A" with city "A" gives "A", while province "A" with
		// city "B" gives "A B".
		return selectedProvince.equals(selectedCity) ? selectedCity : selectedProvince + " " + selectedCity;		
	}

}
