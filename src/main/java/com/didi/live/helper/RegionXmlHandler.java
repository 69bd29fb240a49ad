/*
 * Builds a province, city and district tree from SAX events for elements named province, city and
 * district, each taking its "name" attribute. An object is made when its element opens and
 * attached to its parent when it closes, so a city goes to whichever province opened last and a
 * district to the last city; the file must nest them that way. Elements with other names are
 * ignored.
 */
package com.didi.live.helper;

import com.didi.live.entity.region.City;
import com.didi.live.entity.region.District;
import com.didi.live.entity.region.Province;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RegionXmlHandler extends DefaultHandler {

	private Province currentProvince;
	private City currentCity;
	private District currentDistrict;
	
	/**
	 * Never cleared, so parsing a second document with the same handler appends to the first
	 * result.
	 */
	private List<Province> provinces = new ArrayList<Province>();

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if(qName.equals("province")){
			currentProvince = new Province();
			currentProvince.setName(attributes.getValue("name"));
		}else if(qName.equals("city")){
			currentCity = new City();
			currentCity.setName(attributes.getValue("name"));
		}else if(qName.equals("district")){
			// Districts also read a "zipcode" attribute.
			currentDistrict = new District(attributes.getValue("name"), attributes.getValue("zipcode"));
		}
		
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if(qName.equals("province")){
			provinces.add(currentProvince);
		}else if(qName.equals("city")){
			currentProvince.addCity(currentCity);
		}else if(qName.equals("district")){
			currentCity.addDistrict(currentDistrict);
		}
	};

	
	public List<Province> getProvinces() {
		return provinces;
	}
}
