/*
 * Carries the parameters of one record-file search. SearchRecordSource.doOwspSearchRequest reads
 * them through the getters and writes them into the request packet in field order. The no-argument
 * constructor sets defaults; the other constructor starts from those defaults and then overrides
 * type, mask and the time range.
 */
package com.RalroVio;

import com.Player.Source.Utility;

public class TLV_SearchRequest {
	private byte filetype; //录像文件类型:
						   //0 - sensor record
						   //1 - motion detect record
						   //2 - sharp signal record
						   //3, all record type
	private byte searchType; //1:标准搜索; 2:辅码搜索; 3保留

	private byte reserve1;   //保留 
	private byte reserve0;   //保留 
	
	private short indexStart; //索引起始
	private short countOfPage; //每次搜索个数
	private int channelMask32; //通道掩码
	private Utility.Owsp_DATE startDate;
	private Utility.Owsp_TIME startTime;
	private Utility.Owsp_DATE endDate;
	private Utility.Owsp_TIME endTime;
	private int argSize;  
	
	/**
	 * Defaults: standard search (1), file type 3, a first page from index 0 with 50 entries, a
	 * channel mask with only bit 0 set, and fresh date and time objects.
	 */
	public TLV_SearchRequest(){
		searchType = 1;
		filetype = 3;
		reserve1 = 0;	
		reserve0= 0;
		indexStart=0;
		countOfPage = 50;
		channelMask32 = 0x00000001;
		argSize = 0;
		startDate = new Utility.Owsp_DATE();
		startTime = new Utility.Owsp_TIME();
		endDate = new Utility.Owsp_DATE();
		endTime = new Utility.Owsp_TIME();
	}
	public TLV_SearchRequest(byte filetype, 
							 int channelMask32,
							 Utility.Owsp_DATE startDate,
							 Utility.Owsp_TIME startTime,
							 Utility.Owsp_DATE endDate,
							 Utility.Owsp_TIME endTime){
		this();
		this.filetype = filetype;
		this.channelMask32 = channelMask32;
		// The date and time objects passed in are kept by reference, so the int-based setters
		// below also change the caller's objects.
		this.startDate = startDate;
		this.startTime = startTime;
		this.endDate = endDate;
		this.endTime = endTime;
	}

	public byte getSearchType() {
		return searchType;
	}
	public void setSearchType(byte searchType) {
		this.searchType = searchType;
	}
	
	public byte getFiletype() {
		return filetype;
	}
	
	public void setFiletype(byte filetype) {
		this.filetype = filetype;
	}
	
	public byte getReserve1() {
		return reserve1;
	}

	public void setReserve1(byte reserve1) {
		this.reserve1 = reserve1;
	}
	
	public byte getReserve0() {
		return reserve0;
	}

	public void setReserve0(byte reserve0) {
		this.reserve0 = reserve0;
	}
	
	public short getIndexStart() {
		return indexStart;
	}
	
	public void setIndexStart(short indexStart) {
		this.indexStart = indexStart;
	}
	
	public short getCountOfPage() {
		return countOfPage;
	}
	
	public void setCountOfPage(short countOfPage) {
		this.countOfPage = countOfPage;
	}
	
	public int getChannelMask32() {
		return channelMask32;
	}
	
	public void setChannelMask32(int channelMask32) {
		this.channelMask32 = channelMask32;
	}
	
	public Utility.Owsp_DATE getStartDate() {
		return startDate;
	}
	
	public void setStartDate(Utility.Owsp_DATE startDate) {
		this.startDate = startDate;
	}
	
	/**
	 * Writes into the held date object instead of replacing it. The casts keep only 16 bits of the
	 * year and 8 bits each of month and day.
	 */
	public void setStartDate(int m_year, int m_month, int m_day){
		this.startDate.m_year = (short) m_year;
		this.startDate.m_month = (byte) m_month;
		this.startDate.m_day = (byte) m_day;
	}

	public Utility.Owsp_TIME getStartTime() {
		return startTime;
	}
	
	public void setStartTime(Utility.Owsp_TIME startTime) {
		this.startTime = startTime;
	}
	
	/**
	 * Sets only hour and minute; seconds and microseconds keep their previous values. Each value
	 * goes through a byte cast, so values up to 127 are stored unchanged.
	 */
	public void setStartTime(int m_hour, int m_minute){
		this.startTime.m_hour = (byte) m_hour;
		this.startTime.m_minute = (byte) m_minute;
	}

	public Utility.Owsp_DATE getEndDate() {
		return endDate;
	}
	
	public void setEndDate(Utility.Owsp_DATE endDate) {
		this.endDate = endDate;
	}
	
	public void setEndDate(int m_year, int m_month, int m_day){
		this.endDate.m_year = (short) m_year;
		this.endDate.m_month = (byte) m_month;
		this.endDate.m_day = (byte) m_day;
	}
	
	public Utility.Owsp_TIME getEndTime() {
		return endTime;
	}
	
	public void setEndTime(Utility.Owsp_TIME endTime) {
		this.endTime = endTime;
	}
	
	/**
	 * Works like setStartTime(int, int): seconds and microseconds are left as they are.
	 */
	public void setEndTime(int m_hour, int m_minute){
		this.endTime.m_hour = (byte) m_hour;
		this.endTime.m_minute = (byte) m_minute;
	}
	
	public int getArgSize() {
		return argSize;
	}
	
	public void setArgSize(int argSize) {
		this.argSize = argSize;
	}


}
