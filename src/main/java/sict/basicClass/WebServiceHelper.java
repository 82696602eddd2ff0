/*
 * Every SOAP call goes through callService, which builds a request from name/value argument pairs,
 * posts it, and returns the operation's Result element. getStrings turns that element's children
 * into strings, and getStringList wraps it to swallow failures. getBeanList instead copies each
 * child into a bean by reflection. getWeatherForecastString bypasses SOAP with a plain HTTP GET.
 */
package sict.basicClass;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import sict.beans.GasData;
import sict.beans.WaterData;

/**
 * 监测数据web服务的SOAP客户端。每个方法调用一个同名操作（getSortData、getContrastData、
 * getContrastDataList 调用参数 method 所指的操作），参数按名称发送。服务地址取自系统属性
 * sysem.service.url，每次调用时读取。调用失败时返回空列表（或""），不返回null；getVersion 除外，它抛出异常。
 */
public class WebServiceHelper {

	// 命名空间
	private static final String NAMESPACE = "http://tempuri.org/";
	// 默认服务地址
	private static final String SERVICE_URL = "http://127.0.0.1:8089/MonitorService";

	/**
	 * 调用操作 methodName，args 为参数名与参数值交替排列；返回结果元素 methodName+"Result"。
	 */
	private SoapObject callService(String methodName, String... args) throws Exception {
		SoapObject request = new SoapObject(NAMESPACE, methodName);
		// Arguments are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException; for
		// example, ("city", "X") adds the single property city=X.
		for (int i = 0; i < args.length; i += 2) {
			request.addProperty(args[i], args[i + 1]);
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;
		HttpTransportSE ht = new HttpTransportSE(System.getProperty("sysem.service.url", SERVICE_URL));
		// The SOAP action is the namespace followed by the operation name.
		ht.call(NAMESPACE + methodName, envelope);
		// If bodyIn is not a SoapObject, the cast throws, and the callers handle the exception.
		SoapObject result = (SoapObject) envelope.bodyIn;
		Object reply = result.getProperty(methodName + "Result");
		// 空结果解析为字符串而非对象：作为无元素的结果
		return reply instanceof SoapObject ? (SoapObject) reply : new SoapObject(NAMESPACE, methodName);
	}

	/**
	 * 结果为字符串数组的操作
	 */
	private List<String> getStringList(String methodName, String... args) {
		try {
			// Any exception from the call or parsing is logged and replaced by a new empty list,
			// so callers cannot tell a failure from an empty result.
			return getStrings(methodName, args);
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<String>();
		}
	}

	/**
	 * 同 getStringList，但调用失败时抛出异常
	 */
	private List<String> getStrings(String methodName, String... args) throws Exception {
		SoapObject detail = callService(methodName, args);
		List<String> list = new ArrayList<String>();
		// Each child is turned into text with toString, and the list keeps the server's order.
		for (int i = 0; i < detail.getPropertyCount(); i++) {
			list.add(detail.getProperty(i).toString());
		}
		return list;
	}

	public List<String> getAllSiteAQI() {
		return getStringList("getAllSiteAQI");
	}

	public List<String> getForcastData(String city) {
		return getStringList("getForcastData", "city", city);
	}

	public List<String> getSYDailyReport() {
		return getStringList("getSYDailyReport");
	}

	public List<String> getAllSitePollutantList() {
		return getStringList("getAllSitePollutantList");
	}

	public List<String> getSYWRWData() {
		return getStringList("getSYWRWData");
	}

	public List<String> WaterGetSiteDataNewID() {
		return getStringList("WaterGetSiteDataNewID");
	}

	public List<String> WaterGetPollutionDataNewID() {
		return getStringList("WaterGetPollutionDataNewID");
	}

	/**
	 * 结果为对象数组的操作：每个对象的子元素按名称写入 clazz 的同名公有字段
	 */
	private <T> List<T> getBeanList(String methodName, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		try {
			SoapObject detail = callService(methodName);
			for (int i = 0; i < detail.getPropertyCount(); i++) {
				// Each child must itself be an object; a primitive child fails this cast and
				// empties the result.
				SoapObject so = (SoapObject) detail.getProperty(i);
				// newInstance needs an accessible no-argument constructor on the bean class.
				T bean = clazz.newInstance();
				// getFields returns every public field, inherited ones included. Each one is
				// assigned a String, so each must accept a String and have a child of exactly the
				// same name.
				for (Field f : clazz.getFields()) {
					f.set(bean, so.getProperty(f.getName()).toString());
				}
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the partly built list is emptied, so the result is either all rows or
			// none.
			list.clear();
		}
		return list;
	}

	public List<WaterData> getWaterData() {
		return getBeanList("getWaterData", WaterData.class);
	}

	public List<GasData> getGasData() {
		return getBeanList("getGasData", GasData.class);
	}

	public List<String> getAllSiteLocation() {
		return getStringList("getAllSiteLocation");
	}

	public List<String> getDatabySiteName(String siteName) {
		return getStringList("getDatabySiteName", "siteName", siteName);
	}

	public List<String> getHistoryAQIbySite(String siteID) {
		return getStringList("getHistoryAQIbySite", "siteID", siteID);
	}

	public List<String> getHistorybySiteWRWByHours(String siteID, String wrw, String hours) {
		return getStringList("getHistorybySiteWRWByHours", "siteID", siteID, "wrw", wrw, "hours", hours);
	}

	public List<String> getSiteDataValues(String siteName) {
		return getStringList("getSiteDataValues", "siteName", siteName);
	}

	public List<String> getPollutionDataValues(String siteName, String pollutant) {
		return getStringList("getPollutionDataValues", "siteName", siteName, "pollutant", pollutant);
	}

	public List<String> getGasPollutionDataValues(String siteID, String pollutant) {
		return getStringList("getGasPollutionDataValues", "siteID", siteID, "pollutant", pollutant);
	}

	public List<String> getWaterPollutionDataValues(String siteID, String pollutant) {
		return getStringList("getWaterPollutionDataValues", "siteID", siteID, "pollutant", pollutant);
	}

	/**
	 * 调用失败时抛出异常，调用者据此提示检查更新失败，而不是当作已是最新版本
	 */
	public List<String> getVersion(String versionCode) throws Exception {
		return getStrings("getVersion", "versionCode", versionCode);
	}

	/**
	 * method 为操作名：getCitysAQISortList_S（省内）或 getCitysAQISortList（全国）
	 */
	public List<String> getSortData(String method) {
		// The operation name comes from the caller, and no arguments are sent.
		return getStringList(method);
	}

	/**
	 * 天气接口（HTTP GET url?query），返回JSON文本
	 */
	public String getWeatherForecastString(String url, String query) {
		try {
			// query is appended after a single "?" as given, so it must already be URL-encoded.
			HttpURLConnection conn = (HttpURLConnection) new URL(url + "?" + query).openConnection();
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			is.close();
			// The body is decoded as UTF-8 whatever charset the response declares; any error
			// returns "".
			return bos.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public List<String> getSiteWarningMessage() {
		return getStringList("getSiteWarningMessage");
	}

	/**
	 * method 为操作名：getHistoryCityAQI24hByDay 或 getHistoryCityAQI30dByMouth
	 */
	public List<String> getContrastData(String id, String method, String page) {
		// Sends the parameters id and page to the operation named by method.
		return getStringList(method, "id", id, "page", page);
	}

	/**
	 * method 为操作名：getYearContrast4A、getSiteContrast、getWrwContrast、getCityMouthSortList（id 为年份）
	 */
	public List<String> getContrastDataList(String id, String method) {
		return getStringList(method, "id", id);
	}

	public List<String> getSiteContrastForYear(String year) {
		return getStringList("getSiteContrastForYear", "year", year);
	}

	public List<String> getSiteStateInfo() {
		return getStringList("getSiteStateInfo");
	}

	public List<String> getLoginState(String phone) {
		return getStringList("getLoginState", "phone", phone);
	}

	public List<String> getCityAqiMms(String city) {
		return getStringList("getCityAqiMms", "city", city);
	}
}
