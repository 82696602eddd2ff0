/*
 * Plain JUnit checks of Tools: the phone-number check, turning level names into digits, water
 * classes into Roman numerals, and the filter that empties placeholder values.
 */
package sict.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The Tools rules that decide a job's result: login phone check, level and class texts, empty values. */
public class ToolsTest {

	private final Tools tls = new Tools();

	@Test
	public void mobileNumberIsElevenDigitsFromThirteen() {
		// Eleven digits starting with 13 or 19 pass. A second digit of 2, ten or twelve digits, or
		// a letter each fail.
		assertTrue(Tools.isMobileNO("13800000001"));
		assertTrue(Tools.isMobileNO("19912345678"));
		assertFalse(Tools.isMobileNO("12800000001"));
		assertFalse(Tools.isMobileNO("1380000000"));
		assertFalse(Tools.isMobileNO("138000000012"));
		assertFalse(Tools.isMobileNO("1380000000a"));
	}

	@Test
	public void airLevelNameBecomesDigit() {
		assertEquals("1", tls.getLevelByAQI("一级"));
		assertEquals("6", tls.getLevelByAQI("六级"));
		// A text that is not a level name gives "0".
		assertEquals("0", tls.getLevelByAQI("NA"));
	}

	@Test
	public void waterClassBecomesRomanAndOtherTextStays() {
		assertEquals("Ⅲ", tls.To_luma("3"));
		// Class 6, worse than V, becomes "劣Ⅴ".
		assertEquals("劣Ⅴ", tls.To_luma("6"));
		// A text that is not a class digit comes back unchanged.
		assertEquals("NA", tls.To_luma("NA"));
	}

	@Test
	public void characterFilterEmptiesNullTheTextNullAndNoData() {
		assertEquals("", tls.characterFilter(null));
		assertEquals("", tls.characterFilter("null"));
		assertEquals("", tls.characterFilter("-"));
		assertEquals("1", tls.characterFilter("1"));
		// Surrounding spaces are trimmed, while a real value such as "1" is kept.
		assertEquals("41.8", tls.characterFilter(" 41.8 "));
	}
}
