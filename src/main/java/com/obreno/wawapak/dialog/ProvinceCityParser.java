/*
 * A lazily created singleton that parses the asset myfile/provinceandcity.xml with SAX on the
 * first getInstance call. The result is a tree of Province, City and County objects, kept in file
 * order in a list and also keyed by province id in a map. During parsing it tracks a current
 * province and city: each Province element starts a new province, City elements are appended to
 * it, and Area elements add counties to the latest city. Parse and I/O errors are only printed,
 * leaving whatever was read up to that point. The lookup methods turn the tree into lists of
 * names, dropping repeats and entries equal to a string resource, and reduce municipalities and
 * special regions to the province's own name.
 */
package com.obreno.wawapak.dialog;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.scene.WaWaSystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ProvinceCityParser extends DefaultHandler{
	static public class Province{
		//id
		public int id;
		//省份名称
		public String name;
		//城市
		public List<City> cities=new ArrayList<City>();
	}
	static public class City{
		//城市名称
		public String name;
		//县区
		public List<County> counties=new ArrayList<County>();
	}
	static public class County{
		//县区名称
		public String name;
	}
	
	/**香港*/
	public static final int CITY_XIANGGANG = 810000;
	/**澳门*/
	public static final int CITY_AOMEN = 820000;
	/**台湾*/
	public static final int CITY_TAIWAN = 710000;
	/**北京*/
	public static final int CITY_BEIJING = 110000;
	/**上海*/
	public static final int CITY_SHANGHAI = 310000;
	/**天津*/
	public static final int CITY_TIANJIN = 120000;
	/**重庆*/
	public static final int CITY_CHONGQING = 500000;

	
	private ArrayList<Province> provincees=new ArrayList<ProvinceCityParser.Province>();
	private ArrayList<County> counties=new ArrayList<ProvinceCityParser.County>();
	Province province;
	private City city;
	private static ProvinceCityParser parser;
	/**
	 * Not synchronized. The first call reads the asset through WaWaSystem's current activity, so
	 * it must come after that activity is set.
	 */
	public static ProvinceCityParser getInstance(){
		if(parser==null){
			parser=new ProvinceCityParser();
		} 
		return parser;
	}
	
	Map<Integer,Province> map=new HashMap<Integer,Province>();
	private ProvinceCityParser() {
		parseXml();
	}
	
	private void parseXml(){
		SAXParserFactory spf =SAXParserFactory.newInstance();
		try {
			SAXParser parser =spf.newSAXParser();
			InputStream is = null;
			try {
				is = WaWaSystem.getActivity().getAssets().open("myfile/provinceandcity.xml");
				parser.parse(is, this);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} 
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		
		
		LogWawa.i("开始解析");
	}
	
	@Override
	public void startElement(String uri, String localName, 
			String qName, Attributes attributes)throws SAXException {
		
		if(localName.equals("Province")){
			counties.clear();
			city =null;
			province =null;
			province=new Province();
			for(int i=0;i<attributes.getLength();i++){
				if(attributes.getLocalName(i).equals("id")){
					province.id = Integer.parseInt(attributes.getValue(i));
					// The province is put in the map as soon as its id attribute is read, so a
					// repeated id replaces the earlier map entry while both provinces stay in the
					// list.
					map.put(province.id, province);
				}else if(attributes.getLocalName(i).equals("name")){
					province.name=attributes.getValue(i);
				}
			}
			provincees.add(province);
			
		}
		
		if(localName.equals("City")){
			counties.clear();
			// City elements that appear before any Province are ignored.
			if(province!=null){
				city=new City();
				for(int i=0;i<attributes.getLength();i++){
					if(attributes.getLocalName(i).equals("id")){
						//暂时用不上
					}else if(attributes.getLocalName(i).equals("name")){
						city.name=attributes.getValue(i);
						LogWawa.i("City查看数据name:"+city.name);
					}
				}
				province.cities.add(city);
			}
		}
		if(localName.equals("Area")){
			if(province!=null){
				County county = new County();
				for(int i=0;i<attributes.getLength();i++){
					if(attributes.getLocalName(i).equals("id")){
						//暂时用不上
					}else if(attributes.getLocalName(i).equals("name")){
						county.name=attributes.getValue(i);
					}
				}
			// Counties are attached to the most recent city of the current province.
			city.counties.add(county);	
			}
		}
		
		
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
	}
	
	@Override
	public void endDocument() throws SAXException {
		LogWawa.i();
		super.endDocument();
	}
	
	public List<Province> getProvinces(){
		return provincees;
	}
	
	/**
	 * For the listed municipalities and special regions, the only entry returned is the province
	 * name itself; for example, CITY_BEIJING gives a one-element list. Other provinces return
	 * their city names in file order, skipping null names, repeats and any name equal to the
	 * provincecityparser_key string.
	 */
	public List<String> getCityById(int provinceId){
		List<String> city=new ArrayList<String> ();
		Province province =map.get(provinceId);
		//特殊地区城市处理
		if(provinceId==CITY_AOMEN){
			city.add(province.name);
			//澳门特别行政区
		}else if(provinceId==CITY_BEIJING){
			city.add(province.name);
			//北京
		}else if(provinceId==CITY_TIANJIN){
			city.add(province.name);
			//天津
		}else if(provinceId==CITY_CHONGQING){
			city.add(province.name);
			//重庆
		}else if(provinceId==CITY_SHANGHAI){
			city.add(province.name);
		}else if(provinceId==CITY_XIANGGANG){
			city.add(province.name);
		}else if(provinceId==CITY_TAIWAN){
			city.add(province.name);
		}else{
			for(City c :province.cities){
				//去重操作
				if(c.name !=null && (!city.contains(c.name))
						&& !c.name.equals(WaWaSystem.getString(R.string.provincecityparser_key))){
					city.add(c.name);
				}
			}
		}
		return city;
	}
	
	//获取省份下指定城市的县区列表
	public List<String> getCountyByPos(Province province,int id){
		List<String> city=new ArrayList<String> ();
		
		// For the four municipalities the index is forced to 0, so their counties always come from
		// the first city. CITY_XIANGGANG, CITY_TAIWAN and CITY_AOMEN return just the province
		// name.
		if(province.id == CITY_BEIJING){
			id=0;
		}else if(province.id == CITY_TIANJIN){
			id=0;
		}else if(province.id == CITY_CHONGQING){
			id=0;
		}else if(province.id == CITY_SHANGHAI){
			id=0;
		}else if(province.id == CITY_XIANGGANG || province.id == CITY_TAIWAN || province.id == CITY_AOMEN){
			city.add(province.name);
			return city;
		}
		LogWawa.i("查看县长度:"+province.cities.size());
		// id must not be negative; an index at or beyond the number of cities returns an empty
		// list.
		if(id<province.cities.size()){
			for(City c :province.cities){
				LogWawa.i("查看市名称:"+c.name);
			}
			City cc =province.cities.get(id);
			for(County c :cc.counties){
				LogWawa.i("查看县名称:"+cc.name);
				// Uses the same filtering as getCityById: null entries, null names, repeats and
				// the key string are skipped.
				if(c!=null && c.name !=null && !city.contains(c.name)
						&& !c.name.equals(WaWaSystem.getString(R.string.provincecityparser_key))){
					city.add(c.name);
				}
			}
		}
		return city;
	}
	
	/**
	 * Searches in file order and returns the first province whose name matches, or null if none
	 * does.
	 */
	public Province getProvinceByName(String name){
		for(Province p : provincees){
			if(p.name.equals(name)){
				return p;
			}
		}
		return null;
	}
}
