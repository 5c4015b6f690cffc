/*
 * Downloads a reply over HTTP and reads an integer result code from its XML, with an RC4 helper
 * for encrypting bytes. BeginToDown reads the whole body at a URL into a byte array. parseXml
 * walks that array as UTF-8 XML and hands each start tag to startElement, which returns the
 * integer "value" attribute of a Result or result tag. Getp2pLicense returns 0 without doing
 * either step.
 */
package com.CyteTec;

import android.util.Log;
import android.util.Xml;

import encode.RC4;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.xmlpull.v1.XmlPullParser;

public class P2plicense  
{
		
	static final String decode_key = "YOUR_DECODE_KEY";
	public static HttpURLConnection c0 = null;
	public static InputStream is = null;
    public static int Getp2pLicense()
    {
    	return 0;
    }
    /**
     * Returns null when key is null or when RC4 throws. Otherwise it returns encrypt's output over
     * contenx, keyed by the key's bytes in the platform default charset.
     */
    private static byte[] getRC4(byte[] contenx,String key)
    {
    	byte[] sKey = null;
    	  if (key == null) {  
    		       return sKey;  
    		    }  
		try {
			RC4 temprc4 = new RC4();
			
			temprc4.setKey(key.getBytes());
			sKey = temprc4.encrypt(contenx);
		} catch (Exception e) {			
		}
		return sKey ;
    }


    public static byte[] BeginToDown(String url) throws IOException {
    	     HttpURLConnection c = null;

    	     // Stays null unless the whole body is read. Any IOException inside the try, including
    	     // the non-200 one thrown below, ends with a printed stack trace and a null return.
    	     // Failures from new URL or openConnection, above the try, still propagate.
    	     byte[]bytes = (byte[])null;
    	     URL connectUrl = new URL(url);
    	     Log.d("Network", "BeginToDown url is:" + url);
    	     URLConnection urlConnection = connectUrl.openConnection();
    	     HttpURLConnection c1 = (HttpURLConnection) urlConnection;
    	     c = c1;
    	     try {
		          c.setAllowUserInteraction(false);
		          c.setInstanceFollowRedirects(true);
		          c.setRequestMethod("GET");
		          // Allows 15 seconds to connect; no read timeout is set.
		          c.setConnectTimeout(15000);
		          c.connect();
		          int rc = c.getResponseCode();
		          // Response code: 200 ok
		          if (rc != HttpURLConnection.HTTP_OK) {
		         	 throw new IOException("HTTP response code: "+ rc);
		          }
		          InputStream is = c.getInputStream();
		          byte[] b = new byte[1024];
		          ByteArrayOutputStream baos = new  ByteArrayOutputStream();
		          DataOutputStream dos = new DataOutputStream(baos);
		          // Copies the body in chunks of up to 1024 bytes until read returns -1. A
		          // 2500-byte body therefore takes at least three reads before the end.
		          while (true) {
		        	  int len = is.read(b);
				          if (len == -1) {
				         	 dos.close();
				         	 is.close();
				         	 bytes= baos.toByteArray();
				         	 break;
				          }
				          dos.write(b, 0, len);
		          }
		     } catch (ClassCastException e) {
		          throw new IllegalArgumentException("Not an HTTP URL");
		     } 
			catch(IOException ex){
				ex.printStackTrace();
		          }
    	     if(is != null)
    	     {
    	    	 try {
    			  is.close();
    	    	 } catch(IOException ex){
    			    	  ex.printStackTrace();
    	    	 }
    	     }
    	   return bytes;
    }
    /**
     * Name of the most recent start tag seen by startElement, shared by every caller.
     */
    static private String key = null;
    public static int parseXml(byte[] xml)
    {
    	if(xml == null)
    	{
    		 // A return of 0 covers several cases: null input, no matching tag, a result of 0, or
    		 // any parse error, including a non-numeric value.
    		 return 0; 
    	}
    	ByteArrayInputStream bytes = new ByteArrayInputStream(xml);
    	int ret = 0;	
    	
		try {
			InputStreamReader reader = new InputStreamReader(bytes, "UTF-8");
			XmlPullParser parser= Xml.newPullParser();
			parser.setInput(reader);
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
	            switch (eventType) {
	            case XmlPullParser.START_DOCUMENT:

	            	System.out.println("KXmlParser起始节点：" + parser.getName());
	                break;

	            case XmlPullParser.START_TAG:
	                	// A nonzero code stops parsing at once, while a Result tag with value 0
	                	// lets the walk continue to later tags.
	                	ret = startElement(parser);
		                if(ret != 0)
		                	return ret;
	                break;
	            case XmlPullParser.END_TAG:
	                break;

	            default:

	                break;

	            }
	            //进入下一个元素并触发相应事件
	            eventType = parser.next();
	        }

		} catch (Exception e) {
			return 0;
		}
		return 0;
    }
    public static int startElement(XmlPullParser parser)throws Exception
    {
    	key = parser.getName();
    	// Only these two spellings match. Attributes are scanned in order and the first one named
    	// "value" decides, so <Result value="7"/> yields 7.
    	if(key.equals("Result") || key.equals("result"))
    	{
    		 //获取属性的个数    
    		 int count = parser.getAttributeCount();    
    		 Log.d("KXmlParser", "count"+count);
    		 //遍历所有的属性     
    		 for (int i = 0; i < count; i++) {    
	    		 String name= parser.getAttributeName(i);    
	    		 if(name.equals("value"))
	    		 {
		    		 String value = parser.getAttributeValue(i);    
		    		 int ret = Integer.parseInt(value);
		    		 return ret;
	    		 }
    		 }
    	}
    	return 0;
    }

    


}
