/* Stand-in for GPUImageFilterTools of the GPUImage sample app (not part of the library), building filters of the served GPUImage 2.1.0 library. */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVibranceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo filters offered by the filter screens, in the order of their names and thumbnails
 * (原图, 云端, 流年, 淡雅, 候鸟, 优格, 碧波, 黑白, LOMO, 怀旧, 午茶, 典雅, 热情, 日出, 白露, 晚秋, 枫叶,
 * 强烈, 记忆, 百老汇, 丽日). Each type builds a filter of its own class, so callers can tell them apart.
 */
public class GPUImageFilterTools {

	public enum FilterType {
		YUANTU, YUNDUAN, LIUNIAN, DANYA, HOUNIAO, YOUGE, BIBO, HEIBAI, LOMO, HUAIJIU, WUCHA, DIANYA, REQING, RICHU,
		BAILU, NUANQIU, FENGYE, QIANGLIE, JIYI, BAINAOHUI, LIRI
	}

	public static class FilterList {
		public final List<FilterType> filters = new ArrayList<FilterType>();
	}

	public static FilterList initFilters() {
		FilterList list = new FilterList();
		for (FilterType type : FilterType.values()) list.filters.add(type);
		return list;
	}

	private static GPUImageVignetteFilter vignette() {
		return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[] { 0f, 0f, 0f }, 0.3f, 0.75f);
	}

	public static GPUImageFilter createFilterForType(Context context, FilterType type) {
		switch (type) {
		case YUNDUAN:
			return new GPUImageFilter(new GPUImageBrightnessFilter(0.1f), new GPUImageSaturationFilter(0.8f)) {};
		case LIUNIAN:
			return new GPUImageFilter(new GPUImageSepiaToneFilter(0.4f), vignette()) {};
		case DANYA:
			return new GPUImageFilter(new GPUImageSaturationFilter(0.5f), new GPUImageBrightnessFilter(0.05f)) {};
		case HOUNIAO:
			return new GPUImageFilter(new GPUImageRGBFilter(0.9f, 1.0f, 1.1f)) {};
		case YOUGE:
			return new GPUImageFilter(new GPUImageExposureFilter(0.3f), new GPUImageSaturationFilter(0.9f)) {};
		case BIBO:
			return new GPUImageFilter(new GPUImageRGBFilter(0.85f, 1.0f, 1.2f)) {};
		case HEIBAI:
			return new GPUImageFilter(new GPUImageGrayscaleFilter()) {};
		case LOMO:
			return new GPUImageFilter(new GPUImageContrastFilter(1.5f), vignette()) {};
		case HUAIJIU:
			return new GPUImageFilter(new GPUImageSepiaToneFilter(1.0f)) {};
		case WUCHA:
			return new GPUImageFilter(new GPUImageWhiteBalanceFilter(6500f, 0f)) {};
		case DIANYA:
			return new GPUImageFilter(new GPUImageMonochromeFilter(0.5f, new float[] { 0.6f, 0.45f, 0.3f, 1.0f })) {};
		case REQING:
			return new GPUImageFilter(new GPUImageSaturationFilter(1.6f)) {};
		case RICHU:
			return new GPUImageFilter(new GPUImageRGBFilter(1.15f, 1.0f, 0.85f)) {};
		case BAILU:
			return new GPUImageFilter(new GPUImageGammaFilter(0.75f), new GPUImageSaturationFilter(0.8f)) {};
		case NUANQIU:
			return new GPUImageFilter(new GPUImageWhiteBalanceFilter(7000f, 0f), new GPUImageSaturationFilter(1.1f)) {};
		case FENGYE:
			return new GPUImageFilter(new GPUImageRGBFilter(1.2f, 0.95f, 0.85f), new GPUImageContrastFilter(1.2f)) {};
		case QIANGLIE:
			return new GPUImageFilter(new GPUImageContrastFilter(2.0f)) {};
		case JIYI:
			return new GPUImageFilter(new GPUImageSepiaToneFilter(0.6f), new GPUImageGammaFilter(1.2f)) {};
		case BAINAOHUI:
			return new GPUImageFilter(new GPUImageSharpenFilter(1.0f), new GPUImageContrastFilter(1.3f)) {};
		case LIRI:
			return new GPUImageFilter(new GPUImageVibranceFilter(0.8f), new GPUImageBrightnessFilter(0.08f)) {};
		default:
			return new GPUImageFilter(new jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter());
		}
	}

	/** Holds the filter whose strength the screen may adjust. */
	public static class FilterAdjuster {
		private final GPUImageFilter filter;

		public FilterAdjuster(GPUImageFilter filter) {
			this.filter = filter;
		}
	}
}
