/*
 * Lazily created singleton list of modules, searched by tag.
 */
package com.s.core.module;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块管理
 */
public final class SModuleManager {

	private static SModuleManager instance;

	private List<SModule> modules = new ArrayList<SModule>();

	public static SModuleManager getInstance() {
		if (instance == null) {
			instance = new SModuleManager();
		}
		return instance;
	}

	public void addModule(SModule module) {
		modules.add(module);
	}

	/**
	 * 按模块标记查找模块
	 */
	public SModule getModuleByTag(int tag) {
		// Linear scan in insertion order: if two modules share a tag the first one added wins, and
		// no match gives null.
		for (SModule module : modules) {
			if (module.getTag() == tag) {
				return module;
			}
		}
		return null;
	}
}
