/*
 * Builds byte frames for device commands. Some commands are fixed arrays returned as they are;
 * others get user fields patched in and a checksum byte recomputed as the low eight bits of the
 * sum of the bytes before it. Each method returns its shared static array itself, so a later call
 * overwrites the bytes of a frame that an earlier call returned.
 */
package com.aldevan.app.utils;

public class InstructUtils {
	private static byte[] READ_USER_DATD= {104,2,0,3,0,1,81,0,-66,22} ;
	private static byte[] WRITE_USER_DATD= {104,2,0,5,0,1,81,0,0,0,-66,22} ;
	private static byte[] READ_TEST_DATD= {104,2,0,2,0,3,81,-64,22};
	private static byte[] READ_TEST_STATUS = {104,2,0,2,0,2,81,-65,22};
	public static byte[] SET_SUCCESS_STATUS = {104,2,0,3,0,3,81,1,-62,22};
	public static byte[] SET_FALIED_STATUS = {104,2,0,3,0,3,81,0,-63,22};
	
	private static byte[] READ_METRIC_UNIT = {104,2,0,2,0,4,81,-63,22}; 
	private static byte[] SET_IMPERIAL_UNITS = {104,6,0,3,0,4,81,1,-57,22};
	private static byte[] SET_USER_INFO = {104,6,0,5,0,1,81,4,28,-75,15,22};
	private static byte[] SET_IMPERIAL_GONG_UNITS = {104,6,0,3,0,4,81,0,-58,22};
	
	
	
	public static byte[] getCmdReadUser(int uid){
		byte[] usertytes=READ_USER_DATD;
		usertytes[7]=(byte) uid;
		// Byte 8 is reset first because the loop adds into it; without the reset, the previous
		// call's checksum would be carried into the new sum.
		usertytes[8]=0;
		for (int i = 0; i < 8; i++) {
			usertytes[8] += usertytes[i];
		}
		return usertytes;
	}
	
	public static byte[] getCmdTestData(){
		return READ_TEST_DATD;
	}
	
	public static byte[] getCmdTestStatus(){
		return READ_TEST_STATUS;
	}
	
	public static byte[] setMetricUnit(){
		return SET_IMPERIAL_UNITS;
	}
	
	/**
	 * Builds the user info command (sex in the high bit of the age byte, checksum in byte 10).
	 * @param height
	 * @param sex
	 * @param age
	 * @return
	 */
	public static byte[] setUserInfo(int height, int sex, int age){
		byte[] by = SET_USER_INFO;
		by[10]=0;
		// The hex round trip gives back the same number for non-negative input, so byte 8 is the
		// age, plus 128 when sex is not 0. For example, age 30 with sex 1 gives 158, which is
		// stored as -98. Byte 10 is zeroed before the summing loop for the same reason as in
		// getCmdReadUser.
		if (sex == 0){
			by[8] = (byte) Integer.parseInt(Integer.toHexString(age),16);
		}else{
			by[8] = (byte) Integer.parseInt(Integer.toHexString(age+128), 16);
		}
		
		by[9] = (byte) Integer.parseInt(Integer.toHexString(height),16);
		for (int i=0; i<10; i++) {				
			by[10] += by[i];
		}
		return by;	
	}
	
	public static byte[] setGongMetricUnit(){
		return SET_IMPERIAL_GONG_UNITS;
	}
	
	public static byte[] getCmdWriteUser(int sex,int age,int height,int uid){
		byte[] usertytes=WRITE_USER_DATD;
		usertytes[7]=(byte) uid;
		// Sex keeps only its low bit and age only its low seven bits, so an age of 130 is sent as
		// 2.
		usertytes[8]= (byte) ((sex & 0x01)<<7 | (age & 0x7f));
		usertytes[9]=(byte) height;
		int k=0;
		for(int i=0;i<10;i++){
			k+=usertytes[i];
		}
		// Summing in an int and then casting keeps the low eight bits, which gives the same result
		// as adding bytes.
		usertytes[10]=(byte) k;
		return usertytes;
	}
}
