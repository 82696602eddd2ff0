/*
 * Builds fixed in-memory data for a two-level expandable list with check boxes: three group
 * labels, the child labels for each group, and a parallel structure of check-box states. Every
 * entry is a single-key map keyed by one of the G_TEXT, C_TEXT and C_CB constants. Positions line
 * up by index: group i of getgroupData owns child list i of getchildData and check-box list i of
 * getchildCheckBox. Each call builds new lists, so a caller can change what it gets without
 * affecting later calls.
 */
package sict.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandableData {

	// 用于显示的文字
	private static final String G_TEXT = "G_TEXT";
	// 子项文字与勾选状态
	private static final String C_TEXT = "C_TEXT";
	/**
	 * Key of the Boolean check state in each map from getchildCheckBox.
	 */
	private static final String C_CB = "C_CB";

	// 用Map来作为显示的数据结构
	// 父列表
	public List<Map<String, String>> getgroupData() {
		// The add order fixes group indices 0, 1 and 2, which must match the order in which
		// getchildData adds its child lists.
		List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
		Map<String, String> groupMap1 = new HashMap<String, String>();
		Map<String, String> groupMap2 = new HashMap<String, String>();
		Map<String, String> groupMap3 = new HashMap<String, String>();

		groupMap1.put(G_TEXT, "污染源类型选择");
		groupMap2.put(G_TEXT, "区控类型选择");
		groupMap3.put(G_TEXT, "所属区县选择");

		groupData.add(groupMap1);
		groupData.add(groupMap2);
		groupData.add(groupMap3);

		return groupData;
	}

	// 子列表
	public List<List<Map<String, String>>> getchildData() {

		// 构造一个listView数据
		List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();

		// 子列表1
		List<Map<String, String>> children1 = new ArrayList<Map<String, String>>();
		Map<String, String> curChildMap11 = new HashMap<String, String>();
		Map<String, String> curChildMap12 = new HashMap<String, String>();
		Map<String, String> curChildMap13 = new HashMap<String, String>();

		curChildMap11.put(C_TEXT, "气类污染源");
		curChildMap12.put(C_TEXT, "水类污染源");
		curChildMap13.put(C_TEXT, "污水类污染源");

		children1.add(curChildMap11);
		children1.add(curChildMap12);
		children1.add(curChildMap13);

		childData.add(children1);

		// 子列表2
		List<Map<String, String>> children2 = new ArrayList<Map<String, String>>();
		Map<String, String> curChildMap21 = new HashMap<String, String>();
		Map<String, String> curChildMap22 = new HashMap<String, String>();

		curChildMap21.put(C_TEXT, "国控");
		curChildMap22.put(C_TEXT, "市控");

		children2.add(curChildMap21);
		children2.add(curChildMap22);

		childData.add(children2);

		// 子列表3
		List<Map<String, String>> children3 = new ArrayList<Map<String, String>>();
		Map<String, String> curChildMap3;
		// Eighteen district names; their array order becomes the child order under the third
		// group.
		String[] district = { "大东区", "法库县", "和平区", "皇姑区", "浑南新区", "经济开发区", "康平县",
				"浑河新城", "沈河区", "高新技术开发区", "苏家屯区", "铁西区", "新民市", "于洪区", "化工园区",
				"辽中县", "沈北新区", "沈抚新城" };

		for (int i = 0; i < district.length; i++) {
			curChildMap3 = new HashMap<String, String>();
			curChildMap3.put(C_TEXT, district[i]);
			children3.add(curChildMap3);
		}

		childData.add(children3);
		return childData;
	}

	// 为每个item添加一个checkbox

	public List<List<Map<String, Boolean>>> getchildCheckBox() {

		List<List<Map<String, Boolean>>> childCheckBox = new ArrayList<List<Map<String, Boolean>>>();
		//子列表数据
		for (int i = 0; i < 3; i++) {
			List<Map<String, Boolean>> childCB = new ArrayList<Map<String, Boolean>>();

			Map<String, Boolean> curCB;
			
			// Twenty states per group, a fixed count that covers the largest child list (18
			// districts). Groups 0 and 1 have only 3 and 2 children, so most of their states have
			// no matching label.
			for (int j = 0; j < 20; j++) {
				curCB = new HashMap<String, Boolean>();
				childCB.add(curCB);
				// Every child starts unchecked.
				curCB.put(C_CB, false);
			}

			childCheckBox.add(childCB);
		}
		return childCheckBox;
	}

}
