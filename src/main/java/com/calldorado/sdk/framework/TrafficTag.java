/*
 * Labels four traffic categories: passive, response, throughput and video.
 */
package com.calldorado.sdk.framework;

enum TrafficTag {

	PassiveTAG,
	ResponseTAG,
	ThroughputTAG,
	VideoTAG,

}
