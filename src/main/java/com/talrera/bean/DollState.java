/*
 * Response with code, msg and a data block of five counters, each kept as a string.
 */
package com.talrera.bean;

public class DollState {
	
	public int code;
	public String msg;
	public Data data;
	 
	static public class Data {
	
		public String count1;
		public String count2; // 上一轮失败的人数
		public String count3; // 即将开始
		public String count4; // 成功的人数
		public String count5; // 抓中后没有发货，退币了的
	} 
}
