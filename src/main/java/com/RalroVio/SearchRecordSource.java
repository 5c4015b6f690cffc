/*
 * Runs a record-file search against a device over TCP. Source_Start opens a socket, sends one
 * search request packet built from a TLV_SearchRequest, and starts a background receive thread.
 * That thread polls the input stream, appends raw bytes to mQueue and calls Notify, which cuts the
 * stream into length-prefixed packets and passes each payload to doSearchResponse.
 * doSearchResponse turns a search answer into FileInfoSearchRet entries, which callers read
 * through getRecordVideoArray and getIndex. ThreadisTrue is shared between the caller's thread and
 * the receive loop, and Source_Start calls Source_Stop before opening a new socket.
 */
package com.RalroVio;

import android.util.Log;

import com.Player.Source.ArrayQueue;
import com.Player.Source.Utility;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SearchRecordSource{
    /**
     * Outer frame of each packet: a length, then a sequence number. The length read back in Notify
     * counts the sequence field plus the payload.
     */
    final class OwspPacketHeader{
    	  int packet_length;
    	  int packet_seq;
		}    

    
	    final class TLV_Header{
    	        short  tlv_type ;//0xffff 
    	        short  tlv_len  ;//0xffff
	    };
	    /**
	     * Fixed 12-byte head of a search answer (2+2+1+1+2+4), read in this order by
	     * doSearchResponse before the file records.
	     */
	    final class TLV_SearchResponse{
    	  short result;     //RESULT_SUCCESS：成功；RESULT_FAIL：失败； 
    	  short wReserve;   //保留 

    	  byte   argType;
    	  byte   reserve;
    	  short  totalCount;  //file count
    	  int   argSize; // attachment size

    	  //arg 需要另外解析
	   };
	Socket socket;
	private static final short TLV_T_RECORDFILE_SEARCH_REQUEST       = 74;
	private static final short TLV_T_RECORDFILE_SEARCH_ANSWER = 75; //录像文件搜索应答;
	DataOutputStream dos=null;
	DataInputStream dis=null;
	/**
	 * Post-incremented for each request, so the first request carries sequence 0.
	 */
	private int iSendPacketSeq = 0;
	/**
	 * Shared by the receive thread, which enqueues, and Notify, which dequeues. Its free space,
	 * size() minus length(), gates each socket read.
	 */
	public ArrayQueue mQueue      = new ArrayQueue(128*1024);//接收数据缓存
    public ArrayQueue mQueuecmd   = new ArrayQueue(128*1024);//接收数据缓存
	
	private String address;
	private int port;
	/**
	 * Set true by Source_Start just before the thread starts and cleared by Source_Stop; the
	 * receive loop rechecks it on every pass.
	 */
	private boolean ThreadisTrue = false;

    private int checkconnection = 0;
    
    /**
     * Holds the result of the last parsed search answer. It starts empty, gets a new array for
     * each answer that has records, and becomes null for an answer without records.
     */
    private FileInfoSearchRet[] recordVideoArray = new FileInfoSearchRet[0];
    /**
     * Stays -1 until the first search answer is parsed; after that it holds the entry count of
     * recordVideoArray.
     */
    private int index = -1;
	
    public SearchRecordSource(String address,int port){
        this.address						= address;
        this.port						= port;
    }
    
    /**
     * Builds the request packet in memory: the outer frame, the TLV header with type 74, then the
     * request fields in a fixed order. DataOutputStream.write(int) emits only the low byte, so
     * each plain byte field, month, day and time part takes one byte. Year, index, page size, mask
     * and argSize go through IntShort2byteArray. Returns null if writing throws.
     */
    public byte[] doOwspSearchRequest(TLV_SearchRequest search) {
    	ByteArrayOutputStream byte_Out = null;
		try {

	         byte_Out = new ByteArrayOutputStream();
			 DataOutputStream data_Out = new DataOutputStream(byte_Out);
			 OwspPacketHeader owsp_hdr = new OwspPacketHeader();
			 TLV_Header    tlv_hdr = new TLV_Header();

			 // owsp hdr:
			 owsp_hdr.packet_seq    = iSendPacketSeq++;
			 // Both lengths here are fixed constants, not computed from the bytes written, so they
			 // must change together with any change to the body layout.
			 owsp_hdr.packet_length = 0x28;
			 
			data_Out.write(Utility.htonl(owsp_hdr.packet_length));
			data_Out.write(Utility.IntShort2byteArray(owsp_hdr.packet_seq));
		 
			 // tlv hdr:
			 tlv_hdr.tlv_type  = TLV_T_RECORDFILE_SEARCH_REQUEST;
			 tlv_hdr.tlv_len   = 0x20;
			 
			data_Out.write(Utility.IntShort2byteArray(tlv_hdr.tlv_type));
			data_Out.write(Utility.IntShort2byteArray(tlv_hdr.tlv_len));

			 //录像文件查找请求消息结构
			data_Out.write(search.getSearchType());		//1:标准搜索；2：辅码搜索; 3保留；
			data_Out.write(search.getFiletype());		//数据的类型; 0 - sensor record ; 1 - motion detect record ; 2 - sharp signal record
												//3, all record type
			data_Out.write(search.getReserve1());	//保留1字节
			data_Out.write(search.getReserve0());	//保留1字节
			
			data_Out.write(Utility.IntShort2byteArray(search.getIndexStart()));//索引起始
			data_Out.write(Utility.IntShort2byteArray(search.getCountOfPage()));//数据个数(每页)
			data_Out.write(Utility.IntShort2byteArray(search.getChannelMask32()));//通道掩码
			
			data_Out.write(Utility.IntShort2byteArray(search.getStartDate().m_year));
			data_Out.write(search.getStartDate().m_month);
			data_Out.write(search.getStartDate().m_day);
			data_Out.write(search.getStartTime().m_hour);
			data_Out.write(search.getStartTime().m_minute);
			data_Out.write(search.getStartTime().m_second);
			data_Out.write(search.getStartTime().m_microsecond);
			
			
			Log.d("EndDate", search.getEndDate().m_year + "-" + search.getEndDate().m_month + "-" + search.getEndDate().m_day);
			
			data_Out.write(Utility.IntShort2byteArray(search.getEndDate().m_year));
			data_Out.write(search.getEndDate().m_month);
			data_Out.write(search.getEndDate().m_day);
			data_Out.write(search.getEndTime().m_hour);
			data_Out.write(search.getEndTime().m_minute);
			data_Out.write(search.getEndTime().m_second);
			data_Out.write(search.getEndTime().m_microsecond);
			
			data_Out.write(Utility.IntShort2byteArray(search.getArgSize()));

		} catch (Exception e) {
			System.err.println(e.getMessage());
			return null;
		}
		return byte_Out.toByteArray();	
    }
	 //开始
    public synchronized boolean Source_Start(TLV_SearchRequest search){
    	boolean result = true;
        try {
        	Source_Stop();
        	Thread.sleep(300);
        	
        	socket =new Socket();
			socket.connect(new InetSocketAddress(address,port),12000);
			dos=new DataOutputStream(socket.getOutputStream());
			dis=new DataInputStream(socket.getInputStream());
    		Network_Send(TLV_T_RECORDFILE_SEARCH_REQUEST, search);
    		
			ThreadisTrue = true;
			Thread.sleep(200);
			
            Thread t = new Thread(doReciveThreadProcessing);
            t.start();
			
        } catch (Exception e) {
        	result = false;
            e.printStackTrace();
        }
        
        return result;
    }

    public synchronized void Source_Stop(){
    	try {

    		ThreadisTrue = false;
    		// The receive loop sleeps 30 ms per pass, so this 100 ms wait spans several of its
    		// flag checks before the socket is closed.
    		Thread.sleep(100);
    		
			checkconnection = 0;
            Log.d("TCP", "disconnect");
            CloseConn();
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }
    
    //关闭套接字
    private synchronized void CloseConn() {
        try {
            try {
                // Closes the socket only if it is connected and still open. The field is nulled
                // either way, so the next start creates a fresh socket.
                if (socket != null && socket.isConnected() && !socket.isClosed())
                	socket.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            
            socket = null;
        }
        catch (Exception e) {
        	 e.printStackTrace();
        }
    }
    
    private void Network_Send(int type, TLV_SearchRequest search) throws IOException {

		switch(type){
		case TLV_T_RECORDFILE_SEARCH_REQUEST:{
			try {
				byte[] messes = doOwspSearchRequest(search);
			    int length = messes.length;
				
			    Log.d("SEARCH_REQUEST", "length is:" + length);
			    dos.write(messes,0,length);
		    	dos.flush();

		    }catch(Exception e){
				throw e;
		    }
		}
		break;
		default:
		break;
		}
	}
    
	public Runnable doReciveThreadProcessing = new Runnable() {
    	public void run() {
    		try {
				ReciveThreadProcessing();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};
  	public void ReciveThreadProcessing() throws InterruptedException{
		 
		try {
  		    // A read is tried only when bytes are available and the queue has more free space than
  		    // the 8196-byte buffer, so one read cannot overfill the queue. Otherwise the pass
  		    // counts as idle.
  		    byte[] datavideoEx = new byte[8196];
  		    boolean tag = true;
  		    int left = mQueue.size() - mQueue.length();
  		    while(tag && ThreadisTrue){
  		    	if(dis.available() > 0 && left > datavideoEx.length){
  		    		 
  		    		int Readdatasize = dis.read(datavideoEx, 0, datavideoEx.length);				//获取数据
  					Log.d("ReciveThreadProcessing", "disvideo.read length:" + Readdatasize);
  		    		
  		    		if(Readdatasize > 0){
  		    			checkconnection = 0;
  		    			
  		    			// A false return from enqueue ends the loop. Notify then splits the new
  		    			// bytes into packets right away on this same thread.
  		    			tag = mQueue.enqueue(datavideoEx,Readdatasize);
           			    Notify();	
  		    		}
  		    		
  		    		left = mQueue.size() - mQueue.length();
  		    	}else{
  		    		checkconnection++;
  		    		// At 30 ms per pass, 250 idle passes take about 7.5 s; the counter simply
  		    		// returns to 0.
  		    		if(checkconnection >= 250){
                       	 checkconnection = 0;
				    }
  		    	}
  		    	Thread.sleep(30);
  		    }
  			
  		    dis.close();    
		} catch (Exception e) {
			e.printStackTrace();
		}
  	} 
  	 
  	// 从缓存中拆出完整的包: 4字节长度 + 4字节序号 + 数据
  	public synchronized void Notify() throws Exception{	

		try{  	
	  	    int bytes_left = mQueue.length();
  	
	  	    while( bytes_left > 8 ){
	  	    	byte[] bytes = new byte[4];
	  	    	int  nRet = 0;
		
	  	    	// The four length bytes are stored in reverse order, with the first dequeued byte
	  	    	// at index 3, before ByteArrayToint converts them.
	  	    	for(int j = 3; j >= 0; j--)
	  	    	{
	  	    		bytes[j] = mQueue.dequeue();
	  	    	}

	  	    	nRet = Utility.ByteArrayToint(bytes);
            
				// Incomplete packet: the four length bytes go back to the queue through
				// GotoBack(4), and parsing waits for the next read to call Notify again.
				if(nRet > mQueue.length()){
                	 mQueue.GotoBack(4);
                	 return;
		    	}		
		    	 
		    	for(int j = 0; j < 4; j++){
		    		bytes[j] = mQueue.dequeue();
		    	}
		    	
		    	// Example: a length of 40 means the 4 sequence bytes, which are read and dropped,
		    	// followed by a 36-byte payload.
		    	int payloadLength = nRet - 4;
			doSearchResponse(mQueue.dequeue(payloadLength));
			bytes_left = mQueue.length();
			Log.d("Demux", "bytes left:" + bytes_left);
	   		}
		}catch ( Exception e) {
			e.printStackTrace();
		}
	}
    
    public void doSearchResponse(byte[] data) {
    	TLV_SearchResponse tlv_v_search = new TLV_SearchResponse();
	    TLV_Header    tlv_hdr = new TLV_Header();
	    int iInc = 0;
    	 
    	// The payload starts with a 2-byte TLV type and a 2-byte length. A search answer (type 75)
    	// then has 12 bytes of response fields, so file records begin at offset 16. Other types
    	// are ignored and leave the previous results in place.
    	tlv_hdr.tlv_type  = Utility.decodeShort(data, iInc, 2);
        iInc += 2;
    	tlv_hdr.tlv_len  = Utility.decodeShort(data, iInc, 2);	 
        iInc += 2;
        
        if(tlv_hdr.tlv_type == TLV_T_RECORDFILE_SEARCH_ANSWER){
        	tlv_v_search.result  = Utility.decodeShort(data, iInc, 2);	 
        	iInc += 2;      
        	tlv_v_search.wReserve  = Utility.decodeShort(data, iInc, 2);	 
        	iInc += 2;      
        	tlv_v_search.argType  = Utility.decodeByte(data, iInc, 1);	 
        	iInc += 1;      
        	tlv_v_search.reserve  = Utility.decodeByte(data, iInc, 1);	 
        	iInc += 1;      
        	tlv_v_search.totalCount  = Utility.decodeShort(data, iInc, 2);	 
        	iInc += 2;              
        	tlv_v_search.argSize  = Utility.decodeInt(data, iInc,4);	 
        	iInc += 4;      
        	Log.d("\u9644\u4ef6\u957f\u5ea6", "\u9644\u4ef6\u957f\u5ea6\u4e3a:" + tlv_v_search.argSize);
        	
            // 每条录像文件记录148字节
            if((tlv_v_search.argType == 1) && (tlv_v_search.argSize > 0)){
            	// The record count is capped by the bytes actually present. Example: argSize 296
            	// with a 312-byte payload gives min(296, 296) = 296, which is 2 records. With a
            	// 200-byte payload only 184 bytes remain, which is 1 record.
            	int argAvailable = Math.min(tlv_v_search.argSize, Math.max(0, data.length - iInc));
            	index = argAvailable / 148;
            	recordVideoArray = new FileInfoSearchRet[index];
            	for(int i = 0; i < index; i++){
            		recordVideoArray[i] = new FileInfoSearchRet();
            		recordVideoArray[i].setFileSize(Utility.decodeInt(data, iInc,4));//文件长度(bytes)
            		iInc += 4;
            		recordVideoArray[i].setRecType(Utility.decodeInt(data, iInc,4));//文件类型
            		iInc += 4;
            		recordVideoArray[i].setChannel(Utility.decodeInt(data, iInc,4));//通道号
            		iInc += 4;
            		recordVideoArray[i].setFileName(Utility.decodeArray(data, iInc,128));//文件名(128 bytes)
            		iInc += 128;
            		// After its 140-byte head, each record has one byte each for start hour,
            		// minute and second and end hour, minute and second, then 2 reserve bytes.
            		// decodeByte yields a byte, so the byte overload of setStart_min stores the
            		// minute directly instead of adding to it.
            		recordVideoArray[i].setStart_hour(Utility.decodeByte(data, iInc, 1));
                	iInc += 1;
            		recordVideoArray[i].setStart_min(Utility.decodeByte(data, iInc, 1));
                	iInc += 1;
            		recordVideoArray[i].setStart_sec(Utility.decodeByte(data, iInc, 1));
                	iInc += 1;
                	recordVideoArray[i].setEnd_hour(Utility.decodeByte(data, iInc, 1));
                	iInc += 1;
                	recordVideoArray[i].setEnd_min(Utility.decodeByte(data, iInc, 1));
                	iInc += 1;
                	recordVideoArray[i].setEnd_sec(Utility.decodeByte(data, iInc, 1));
                	iInc += 1;
                	recordVideoArray[i].setReserve(Utility.decodeArray(data, iInc, 2));
                	iInc += 2;
                	
                	
                	Log.d("\u5f55\u50cf\u6587\u4ef6\u540d\u79f0", "\u5f55\u50cf\u6587\u4ef6\u540d\u79f0\u4e3a:" + new String(recordVideoArray[i].getFileName()));
                 }
            }else{
            	// An answer with no records, or with a different argType, clears the results to
            	// null with a count of 0.
            	recordVideoArray = null;
            	index = 0;
            }
        }
    }
    
    public	FileInfoSearchRet[]	getRecordVideoArray(){
    	return recordVideoArray ;
    }
    
    public int getIndex(){
		return index;
    }
}
