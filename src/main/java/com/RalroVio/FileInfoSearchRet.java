/*
 * Holds one recorded-file entry returned by a record search: file name bytes, size, type, channel,
 * start and end times, and a UI selection flag. The search-response parser in SearchRecordSource
 * fills size, type, channel, name, reserve and the hour, minute and second fields through the
 * setters; the date fields keep their defaults unless a caller sets them. Formatting helpers turn
 * the stored values into display strings: size in megabytes, zero-padded HH:MM:SS times, a
 * start-to-end range, and the absolute span in seconds.
 */
package com.RalroVio;

import java.text.NumberFormat;

public class FileInfoSearchRet implements Cloneable{
	
	  /**
	   * setFileName replaces this array rather than filling it, so its length is whatever the
	   * caller passes; the parser asks decodeArray for 128 bytes.
	   */
	  private byte[]  fileName = new byte[128];//文件名(128 bytes)  
	  private short  start_year;//文件开始时间,年、月、日、 
	  private short  start_month;
	  private byte start_day;
	  private byte start_hour;//小时 
	  private byte start_min; //分钟 
	  private byte start_sec; //秒 
	    
	  private short  end_year;//文件结束时间,年、月、日、 
	  private short  end_month;
	  private byte end_day;
	  private byte end_hour; //小时 
	  private byte end_min; //分钟 
	  private byte end_sec;  //秒 
	  
	    
	  private int fileSize;//文件长度(bytes) 
	  private int recType;//文件类型
	  private byte reserve[] = new byte[2];
	  
	  private int  channel; //通道号
	    
	  private int  selected = 0; // 0=未选,  1=选中  
	  
	  public int getFileSize(){
		  return fileSize;
	  }
	
	  /**
	   * Converts fileSize from bytes to megabytes by dividing by 1024*1024 and formats the result
	   * with exactly two decimals through the default-locale NumberFormat. The decimal mark and
	   * grouping separators therefore follow the device locale, and both branches end the text
	   * with " M ".
	   */
	  public String getFileMSize(){
		  
		NumberFormat formater = NumberFormat.getInstance();
		formater.setMaximumFractionDigits(2);
		formater.setMinimumFractionDigits(2);
		String filesize_str;
		if(fileSize == 0){
			  filesize_str = formater.format(0);
			  filesize_str += " M ";
			  return filesize_str;
		
		}
		// Example: fileSize 1572864 gives 1.5, which prints as "1.50 M " in an English locale.
		double filesize_d = ((double)fileSize) / (1024 * 1024);
		  
		
		filesize_str = formater.format(filesize_d);
		filesize_str += " M ";
		  
		return filesize_str;
	
	  }
	
	  public void setFileSize(int fileSize){
		  this.fileSize = fileSize;
	  }
	  
	  public int getRecType(){
		  return recType;
	  }
	
	  public void setRecType(int recType){
		  this.recType = recType;
	  }
	  
	  public int getChannel(){
		  return channel;
	  }
	
	  public void setChannel(int  channel){
		  this.channel = channel;
	  }
	  
	  public byte[] getFileName(){
		  return fileName;
	  }
	  
	  /**
	   * Decodes every byte of the array with the platform default charset, so zero padding after
	   * the name stays in the string as NUL characters.
	   */
	  public String getFileNameStr(){
		  return new String(fileName);
	  }
	
	  public void setFileName(byte[] fileName){
		  this.fileName = fileName;
	  }
	  
	  public short getEnd_year(){
		  return end_year;
	  }
	
	  public void setEnd_year(short end_year){
		  this.end_year = end_year;
	  }
	  
	  public short getEnd_month(){
		  return end_month;
	  }
	
	  public void setEnd_month(short end_month){
		  this.end_month = end_month;
	  }
	  
	  public byte getEnd_day(){
		  return end_day;
	  }
	
	  public void setEnd_day(byte end_day){
		  this.end_day = end_day;
	  }
	  
	  public short getStart_year(){
		  return start_year;
	  }
	
	  public void setStart_year(short start_year){
		  this.start_year = start_year;
	  }
	  
	  public short getStart_month(){
		  return start_month;
	  }
	
	  public void setStart_month(short start_month){
		  this.start_month = start_month;
	  }
	  
	  public byte getStart_day(){
		  return start_day;
	  }
	
	  public void setStart_day(byte start_day ){
		  this.start_day = start_day;
	  }
	  
	  public byte getStart_hour(){
		  return start_hour;
	  }
	
	  public void setStart_hour(byte start_hour){
		  this.start_hour = start_hour;
	  }
	  
	  /**
	   * The narrowing cast keeps only the low 8 bits. setStart_min(int) uses this overload to add
	   * its carried hours.
	   */
	  public void setStart_hour(int start_hour){
		  this.start_hour = (byte) start_hour;
	  }
	  
	  public byte getStart_min(){
		  return start_min;
	  }
	
	  public void setStart_min(byte start_min){
		  this.start_min = start_min;
	  }
	  
	  // 在当前分钟上累加, 满60则进位到小时
	  public void setStart_min(int start_min){
		  // Example: a current minute of 50 plus 25 gives 75, so the hour grows by 75/60 = 1 and
		  // the minute becomes 75%60 = 15.
		  int min = this.start_min + start_min;
		  if(min >= 60){
			  setStart_hour(start_hour + min / 60);
			  this.start_min = (byte) (min % 60);
		  }else{
			  this.start_min = (byte) min;
		  }
	  }
	  
	  public byte getStart_sec(){
		  return start_sec;
	  }
	
	  public void setStart_sec(byte start_sec){
		  this.start_sec = start_sec;
	  }
	
	  public byte getEnd_hour(){
		  return end_hour;
	  }
	
	  public void setEnd_hour(byte end_hour){
		  this.end_hour = end_hour;
	  }
	
	  public byte getEnd_min(){
		  return end_min;
	  }
	
	  public void setEnd_min(byte end_min){
		  this.end_min = end_min;
	  }
	
	
	  public byte getEnd_sec(){
	  	return end_sec;
	  }
	
	  public void setEnd_sec(byte end_sec){
	  	this.end_sec = end_sec;
	  }
	
	  public byte[] getReserve(){
	  	return reserve;
	  }
	
	  public void setReserve(byte[] reserve){
	  	this.reserve = reserve;
	  }
	  
	  public String getTime(){
		  return getStartTime() + " - " + getEndTime();
	  }
	  
	  public String getStartTime(){

		    String start_hour_str = String.valueOf(start_hour);		
		    String start_min_str = String.valueOf(start_min);		
		    String start_sec_str = String.valueOf(start_sec);	
		    
		    // Values below 10 get one leading zero, so hour 7, minute 5 and second 30 become
		    // "07:05:30"; getEndTime pads the same way.
		    if(start_hour < 10){
		    	start_hour_str = "0" + start_hour_str;
		    }
		    if(start_min < 10){
		    	start_min_str = "0" + start_min_str;
		    }
		    if(start_sec < 10){
		    	start_sec_str = "0" + start_sec_str;
		    }
 
			  return start_hour_str + ":" + start_min_str
			  	 + ":" + start_sec_str;
	  }	  
	  public String getEndTime(){

		    String end_hour_str = String.valueOf(end_hour);		
		    String end_min_str = String.valueOf(end_min);		
		    String end_sec_str = String.valueOf(end_sec);	
		    
		    if(end_hour < 10){
		    	end_hour_str = "0" + end_hour_str;
		    }
		    if(end_min < 10){
		    	end_min_str = "0" + end_min_str;
		    }
		    if(end_sec < 10){
		    	end_sec_str = "0" + end_sec_str;
		    }
 
			  return end_hour_str + ":" + end_min_str
			  	 + ":" + end_sec_str;
	  }
	  
	  
	  /**
	   * Uses only the time of day, ignores the date fields, and returns the absolute difference.
	   * Example: start 10:00:00 is 36000 s and end 10:05:30 is 36330 s, giving 330. Swapping them
	   * also gives 330, and equal times give 0.
	   */
	  public int getDifferTimeBySec(){
		  
		  int end_sec_value = end_hour*60*60 + end_min*60 + end_sec;
		  int start_sec_value = start_hour*60*60 + start_min*60 + start_sec;
		  if((end_sec_value - start_sec_value) > 0){
			  return (end_sec_value - start_sec_value);
		  }else{
			  return (start_sec_value - end_sec_value);
		  }
	  }
	  
	  /**
	   * Shallow copy from Object.clone: primitives are copied, but the copy shares the same
	   * fileName and reserve arrays, so a write into an array through one object shows in the
	   * other. The class implements Cloneable, so the catch branch is not reached and the copy is
	   * non-null.
	   */
	  @Override  
	  public Object clone(){  
	      FileInfoSearchRet copy = null;  
	      try{  
	          copy = (FileInfoSearchRet)super.clone();  
	      }catch(CloneNotSupportedException e) {  
	          e.printStackTrace();  
	      }  
	      return copy;  
	  }

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
}
