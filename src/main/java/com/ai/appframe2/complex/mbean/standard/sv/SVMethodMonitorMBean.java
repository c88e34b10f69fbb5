/*
 * Management interface for service method monitoring: summary snapshots and printed summaries per
 * class name, current call points, and inherited controls.
 */
package com.ai.appframe2.complex.mbean.standard.sv;

import com.ai.appframe2.complex.mbean.standard.IControl;

public interface SVMethodMonitorMBean extends IControl {

	/**
	 * 返回系统中所有SVMethodSummary的统计结果（是快照）
	 * @return 统计结果快照
	 */
	SVMethodSummary[] fetchSVMethodSummary(String clsName);

	/**
	 * 打印当前统计情况
	 * 
	 * @param clsName 统计分类
	 */
	String printSVMethodSummary(String clsName);
	
	SVCurrentPoint[] fetchSVCurrentPoint();

}
