/* Stand-in for GPUImageFilterTools of the GPUImage 1.x sample app (not part of any served library; no renderer is rebuilt): the filter list as named filters. */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo filters offered by the filter screens, in the order of their names and thumbnails.
 * Each type gives a filter of its own class, so callers can tell them apart.
 */
public class GPUImageFilterTools {

	public enum FilterType {
		YUANTU("原图"), YUNDUAN("云端"), LIUNIAN("流年"), DANYA("淡雅"), HOUNIAO("候鸟"), YOUGE("优格"), BIBO("碧波"),
		HEIBAI("黑白"), LOMO("LOMO"), HUAIJIU("怀旧"), WUCHA("午茶"), DIANYA("典雅"), REQING("热情"), RICHU("日出"),
		BAILU("白露"), NUANQIU("晚秋"), FENGYE("枫叶"), QIANGLIE("强烈"), JIYI("记忆"), BAINAOHUI("百老汇"), LIRI("丽日");

		final String title;

		FilterType(String title) {
			this.title = title;
		}
	}

	public static class FilterList {
		public final List<FilterType> filters = new ArrayList<FilterType>();
	}

	public static FilterList initFilters() {
		FilterList list = new FilterList();
		for (FilterType type : FilterType.values()) list.filters.add(type);
		return list;
	}

	public static GPUImageFilter createFilterForType(Context context, FilterType type) {
		switch (type) {
		case YUNDUAN: return new GPUImageFilter(type.title) {};
		case LIUNIAN: return new GPUImageFilter(type.title) {};
		case DANYA: return new GPUImageFilter(type.title) {};
		case HOUNIAO: return new GPUImageFilter(type.title) {};
		case YOUGE: return new GPUImageFilter(type.title) {};
		case BIBO: return new GPUImageFilter(type.title) {};
		case HEIBAI: return new GPUImageFilter(type.title) {};
		case LOMO: return new GPUImageFilter(type.title) {};
		case HUAIJIU: return new GPUImageFilter(type.title) {};
		case WUCHA: return new GPUImageFilter(type.title) {};
		case DIANYA: return new GPUImageFilter(type.title) {};
		case REQING: return new GPUImageFilter(type.title) {};
		case RICHU: return new GPUImageFilter(type.title) {};
		case BAILU: return new GPUImageFilter(type.title) {};
		case NUANQIU: return new GPUImageFilter(type.title) {};
		case FENGYE: return new GPUImageFilter(type.title) {};
		case QIANGLIE: return new GPUImageFilter(type.title) {};
		case JIYI: return new GPUImageFilter(type.title) {};
		case BAINAOHUI: return new GPUImageFilter(type.title) {};
		case LIRI: return new GPUImageFilter(type.title) {};
		default: return new GPUImageFilter(type.title);
		}
	}

	/** Would adjust the filter's strength; the named filters have none, so it does nothing. */
	public static class FilterAdjuster {
		public FilterAdjuster(GPUImageFilter filter) {
		}
	}
}
