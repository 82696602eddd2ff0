/*
 * Reads an XML stream with the Android pull parser and turns each repeated record element into a
 * bean, collecting the beans in a list. Both methods run the same event loop. The list is created
 * on START_DOCUMENT and a fresh bean on the record's start tag. Each recognised child tag's
 * trimmed text is copied into that bean, and the bean is appended and cleared on the record's end
 * tag. The record element is Subsite for pollutant sites and Section for water sections, and child
 * tags a method does not name are ignored. Each call uses its own parser and local variables, so
 * the two methods share no state.
 */
package sict.util;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import sict.beans.Site_Info;
import sict.beans.WaterSection;

public class DecodePollutantSiteInfo {
	
	
	/**
	 * 解析获得站点信息
	 * @throws Exception 
	 */	
	public List<Site_Info> getPollutantSites(InputStream xml) throws Exception{
		// Stays null until START_DOCUMENT is handled; the pull parser reports that as its first
		// event, so the list exists before any record is added.
		List<Site_Info> sites = null;
		// Bean for the Subsite currently open; field tags write into it, so the code expects them
		// to appear inside a Subsite element.
		Site_Info site = null;
		
		//get PULL parser
		XmlPullParser pullParser = Xml.newPullParser();
		// The stream is read as UTF-8.
		pullParser.setInput(xml, "UTF-8");
		
		//get parser's event type
		int event = pullParser.getEventType();
		
		while(event != XmlPullParser.END_DOCUMENT)
		{
			switch(event){
				case XmlPullParser.START_DOCUMENT:
					sites = new ArrayList<Site_Info>();
					break;
				
				case XmlPullParser.START_TAG:
					if("Subsite".equals(pullParser.getName())){
						site = new Site_Info();
					}	
					else if("sid".equals(pullParser.getName())){
						// nextText returns the element's text and leaves the parser on this
						// field's END_TAG, so the next() at the loop end moves past it; that
						// END_TAG is not Subsite and falls through. Text that is blank after
						// trimming is skipped, leaving the bean's field as it was.
						String sid = pullParser.nextText().trim();
						if (sid != null && !sid.equals("")) {
							site.setSiteID(sid);
						}
					}
					else if("sname".equals(pullParser.getName())){
						String sname = pullParser.nextText().trim();
						if (sname != null && !sname.equals("")) {
							site.setSitename(sname);
						}
					}
					else if("area".equals(pullParser.getName())){
						String area = pullParser.nextText().trim();
						if (area != null && !area.equals("")) {
							site.setBelongdistinate(area);
						}
					}
					else if("siteaddress".equals(pullParser.getName())){
						String siteaddress = pullParser.nextText().trim();
						if (siteaddress != null && !siteaddress.equals("")) {
							site.setSiteaddress(siteaddress);
						}
					}
					else if("linkman".equals(pullParser.getName())){
						String linkman = pullParser.nextText().trim();
						if (linkman != null && !linkman.equals("")) {
							site.setLinkman(linkman);
						}
					}
					else if("linkphone".equals(pullParser.getName())){
						String linkphone = pullParser.nextText().trim();
						if (linkphone != null && !linkphone.equals("")) {
							site.setLinkphone(linkphone);
						}
					}
					else if("longitude".equals(pullParser.getName())){
						String longitude = pullParser.nextText().trim();
						if (longitude != null && !longitude.equals("")) {
							site.setLongitude(longitude);
						}
					}
					else if("latitude".equals(pullParser.getName())){
						String latitude = pullParser.nextText().trim();
						if (latitude != null && !latitude.equals("")) {
							site.setLatitude(latitude);
						}
					}
					else if("sitecontrol".equals(pullParser.getName())){
						String sitecontrol = pullParser.nextText().trim();
						if (sitecontrol != null && !sitecontrol.equals("")) {
							site.setSitecontrol(sitecontrol);
						}
					}
					else if("pollutanttype".equals(pullParser.getName())){
						String pollutanttype = pullParser.nextText().trim();
						if (pollutanttype != null && !pollutanttype.equals("")) {
							site.setPollutanttype(pollutanttype);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// Only the record's end tag finishes a bean, e.g. <Subsite><sid> 7
					// </sid></Subsite> yields one Site_Info whose site ID is "7" and whose other
					// fields were never set.
					if("Subsite".equals(pullParser.getName())){
						sites.add(site);
						site = null;
					}
					break;
				default:
					break;
			}
			event = pullParser.next();
		}
		// Records come back in document order; a document without Subsite elements gives an empty
		// list.
		return sites;
	}
	
	
	/**
	 * 解析获得站点信息
	 * @throws Exception 
	 */	
	public List<WaterSection> getWaterSites(InputStream xml) throws Exception{
		// Created on START_DOCUMENT, as in getPollutantSites.
		List<WaterSection> sections = null;
		WaterSection section = null;
		
		//get PULL parser
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(xml, "UTF-8");
		
		//get parser's event type
		int event = pullParser.getEventType();
		
		while(event != XmlPullParser.END_DOCUMENT)
		{
			switch(event){
				case XmlPullParser.START_DOCUMENT:
					sections = new ArrayList<WaterSection>();
					break;
				
				case XmlPullParser.START_TAG:
					// A Section start tag opens a new bean, which the following field tags fill
					// in.
					if("Section".equals(pullParser.getName())){
						section = new WaterSection();
					}
					else if("sname".equals(pullParser.getName())){
						// The same sname tag that sets a site name above sets the section name
						// here; sid, area, linkman and the other site-only tags are not read by
						// this method.
						String sname = pullParser.nextText().trim();
						if (sname != null && !sname.equals("")) {
							section.setSectionName(sname);
						}
					}
					else if("longitude".equals(pullParser.getName())){
						String longitude = pullParser.nextText().trim();
						if (longitude != null && !longitude.equals("")) {
							section.setLongitude(longitude);
						}
					}
					else if("latitude".equals(pullParser.getName())){
						String latitude = pullParser.nextText().trim();
						if (latitude != null && !latitude.equals("")) {
							section.setLatitude(latitude);
						}
					}
					else if("sitecontrol".equals(pullParser.getName())){
						String sitecontrol = pullParser.nextText().trim();
						if (sitecontrol != null && !sitecontrol.equals("")) {
							section.setSiteControl(sitecontrol);
						}
					}
					else if("sitetype".equals(pullParser.getName())){
						String sitetype = pullParser.nextText().trim();
						if (sitetype != null && !sitetype.equals("")) {
							section.setSiteType(sitetype);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// Appends the finished section and clears the reference, so a field tag
					// appearing after this point has no bean to write into.
					if("Section".equals(pullParser.getName())){
						sections.add(section);
						section = null;
					}
					break;
				default:
					break;
				}
			event = pullParser.next();
			}
		return sections;
		}
}
