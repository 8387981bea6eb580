/*
 * Builds the fixed-length login packet. Setters store ten string fields, and getByte writes each
 * field into its own slot of one byte array, truncated or padded with spaces to the slot width.
 * Each START equals the previous START plus the previous SIZE, so the slots follow one another
 * with no gaps. A field left unset is written as spaces only.
 */
package app.connect;

public class PacketBuilder {
	//접속 패킷 필드의 크기와 시작 위치
	public static final int SIZE_ID				= 64;
	public static final int START_ID			  	= 0;

	public static final int SIZE_PASSWORD			= 8;
	public static final int START_PASSWORD		  	= START_ID + SIZE_ID;

	public static final int SIZE_OPTN			  	= 10;
	public static final int START_OPTN			 	= START_PASSWORD + SIZE_PASSWORD;

	public static final int SIZE_APPNAME			= 8;
	public static final int START_APPNAME		  	= START_OPTN + SIZE_OPTN;

	public static final int SIZE_PHONENUMBER	   	=12;
	public static final int START_PHONENUMBER	   	=START_APPNAME + SIZE_APPNAME;

	public static final int SIZE_MAPADDRESS	   	=16;
	public static final int START_MAPADDRESS	   	=START_PHONENUMBER + SIZE_PHONENUMBER;

	public static final int SIZE_DEVIECEID			= 32;
	public static final int START_DEVIECEID	   	= START_MAPADDRESS + SIZE_MAPADDRESS;

	public static final int SIZE_FILLER			= 16;
	public static final int START_FILLER	   		= START_DEVIECEID + SIZE_DEVIECEID;

	public static final int SIZE_EMAIL				= 64;
	public static final int START_EMAIL	   		= START_FILLER + SIZE_FILLER;

	public static final int SIZE_PUSHKEY			=256;
	public static final int START_PUSHKEY	   		= START_EMAIL + SIZE_EMAIL;
	
	/**
	 * The total is 64+8+10+8+12+16+32+16+64+256 = 486 bytes, and the push key slot covers bytes
	 * 230 to 485.
	 */
	public static final int SIZE					= 	SIZE_ID + SIZE_PASSWORD +SIZE_OPTN + SIZE_APPNAME +
														SIZE_PHONENUMBER + SIZE_MAPADDRESS + SIZE_DEVIECEID +SIZE_FILLER + SIZE_EMAIL + SIZE_PUSHKEY;
	
	private String id;
	private String password;
	private String optn;
	private String appName;
	private String phoneNumber;
	private String mapAddress;
	private String deviceId;
	private String filler;
	private String email;
	private String pushKey;
	
	/**
	 * Copies bytes of data from offset datastart into buff at buffstart, stopping at the end of
	 * the data or when index+datastart reaches maxsize, then pads the slot with spaces. Because
	 * maxsize bounds index+datastart, a nonzero datastart writes fewer than maxsize bytes; getByte
	 * always passes 0. For example, id "abc" writes 3 bytes and 61 spaces.
	 */
	private byte[] writeField(byte[] buff, String data, int buffstart, int datastart, int maxsize)
	{
		int index=0;
		if(data!=null)
		{
			byte[] sourceByte 	= data.getBytes();
			// The copy limit is the encoded byte count, so a multi-byte string is copied whole
			// when it fits. getBytes() uses the platform default charset.
			int datalen 		= sourceByte.length;

			while( ( index+datastart<maxsize ) && index+datastart < datalen ){
				buff[ buffstart+index ] = sourceByte[index + datastart];
				index++;
			}
		}

		// Padding starts where copying stopped, so null data fills the whole slot with spaces.
		while(index + datastart < maxsize ){
			buff[ buffstart+index ] = (byte)' ';
			index++;
		}
        
        return buff;
    }
	
	public byte[] getByte()
	{
        // A new array is made on each call, and all 486 bytes are overwritten because the slots
        // tile it exactly.
        byte[] buff = new byte[SIZE];
        
        /* filling buffer */
        buff = writeField(buff, id, 					START_ID			,0, SIZE_ID);
        buff = writeField(buff, password,	    		START_PASSWORD		,0, SIZE_PASSWORD);
        buff = writeField(buff, optn,	    			START_OPTN			,0, SIZE_OPTN);
        buff = writeField(buff, appName,	    		START_APPNAME		,0, SIZE_APPNAME);
        buff = writeField(buff, phoneNumber,			START_PHONENUMBER	,0, SIZE_PHONENUMBER);
        buff = writeField(buff, mapAddress,	    		START_MAPADDRESS	,0, SIZE_MAPADDRESS);
        buff = writeField(buff, deviceId,	    		START_DEVIECEID		,0, SIZE_DEVIECEID);
        buff = writeField(buff, filler,	    			START_FILLER		,0, SIZE_FILLER);
        buff = writeField(buff, email,	    			START_EMAIL			,0, SIZE_EMAIL);
        buff = writeField(buff, pushKey,	    		START_PUSHKEY		,0, SIZE_PUSHKEY);
        
        return buff;
	}
	
	public void setId			(String id)			{this.id = id;}
	public void setPassword		(String password)	{this.password = password;}
	public void setOptn			(String optn)		{this.optn = optn;}
	public void setAppName		(String appName)	{this.appName = appName;}
	/**
	 * A null, empty or whitespace-only value is stored as an empty string, which getByte pads to
	 * 12 spaces; any other value is stored trimmed.
	 */
	public void setPhoneFlag	(String value)		{this.phoneNumber = (value == null || value.trim().length() <= 0) ? "" : value.trim();}
	public void setMapAddress	(String mapAddress)	{this.mapAddress = mapAddress;}
	public void setDeviceID		(String value)	
	{
		// A null or empty value becomes an empty string; unlike the phone value, this one is not
		// trimmed.
		this.deviceId = (value == null || value.length() <= 0) ? "" : value;
	}
	public void setFiller		(String value)		{this.filler = value;}
	public void setEmail		(String value)		{this.email = value;}
	public void setPushkey		(String value)		{this.pushKey = value;}
}
